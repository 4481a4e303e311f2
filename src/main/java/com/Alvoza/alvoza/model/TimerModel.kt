package com.Alvoza.alvoza.model

/**
 * The time left of a running session, as the home list's countdown last showed it.
 */
class TimerModel {
    var min: Long? = null
    var sec: Long? = null
}
