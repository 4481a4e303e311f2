/*
 * Empty acknowledgement for sending a message; any reply arguments are dropped.
 */
package com.Alvoza.alvoza.views

import io.socket.client.Ack

object SendMessageAck : Ack {
    override fun call(vararg args: Any?) {
    }
}
