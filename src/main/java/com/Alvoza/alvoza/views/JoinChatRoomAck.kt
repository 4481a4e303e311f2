/*
 * Empty acknowledgement for joining the chat room; any reply arguments are dropped.
 */
package com.Alvoza.alvoza.views

import io.socket.client.Ack

object JoinChatRoomAck : Ack {
    override fun call(vararg args: Any?) {
    }

}
