/*
 * Inflates the payment_confirmed layout as a static screen with no listeners or state;
 * ConfirmTeacherDetailFragment shows it.
 */
package com.Alvoza.alvoza.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.Alvoza.alvoza.R

class PaymentConfirmedFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // container!! requires a parent view; a null container throws.
        var v = LayoutInflater.from(container!!.context).inflate(R.layout.payment_confirmed,container ,false)




        return v
    }
}
