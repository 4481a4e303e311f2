package com.Alvoza.alvoza.views

import io.socket.client.Ack
import io.socket.emitter.Emitter

/**
 * A stateless single instance that accepts every event and ignores all arguments; as an Ack it is
 * the acknowledgement of hitSocket's emit.
 */
object HitSocketAck : Emitter.Listener, Ack {
    override fun call(vararg args: Any?) {
    }

}
