package com.Alvoza.alvoza.views

import io.socket.emitter.Emitter

/**
 * A stateless single instance that accepts every event and ignores all arguments.
 */
object HitSocketListener : Emitter.Listener {
    override fun call(vararg args: Any?) {
    }

}
