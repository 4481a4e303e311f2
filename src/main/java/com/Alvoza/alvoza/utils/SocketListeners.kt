package com.Alvoza.alvoza.utils

import io.socket.emitter.Emitter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners one screen adds to the shared socket, so that it takes off just those (none of
 * another screen's) when it is destroyed. Listeners may be added on the socket's thread.
 */
class SocketListeners {
    private val added = CopyOnWriteArrayList<Triple<Emitter, String, Emitter.Listener>>()

    fun on(socket: Emitter, event: String, listener: Emitter.Listener) {
        added.add(Triple(socket, event, listener))
        socket.on(event, listener)
    }

    /** For the next event only. */
    fun once(socket: Emitter, event: String, listener: Emitter.Listener) {
        added.add(Triple(socket, event, listener))
        socket.once(event, listener)
    }

    fun off() {
        for ((socket, event, listener) in added) socket.off(event, listener)
        added.clear()
    }
}
