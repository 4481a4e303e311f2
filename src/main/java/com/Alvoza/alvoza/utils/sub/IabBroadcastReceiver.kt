package com.Alvoza.alvoza.utils.sub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Tells its listener when the billing service announces that the user's purchases have changed.
 */
class IabBroadcastReceiver(private val listener: IabBroadcastListener?) : BroadcastReceiver() {
    interface IabBroadcastListener {
        fun receivedBroadcast()
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener?.receivedBroadcast()
    }
}
