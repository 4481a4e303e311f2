/*
 * Empty acknowledgement for the call socket emit; any reply arguments are dropped.
 */
package com.Alvoza.alvoza.views

import io.socket.client.Ack

object SocketForCallAck : Ack {
    override fun call(vararg args: Any?) {}
}
