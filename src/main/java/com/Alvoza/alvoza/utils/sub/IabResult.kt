package com.Alvoza.alvoza.utils.sub

/**
 * The outcome of a billing call: the billing service's response code (0 is success) and a message.
 */
class IabResult(val response: Int, val message: String) {
    val isSuccess: Boolean get() = response == 0
    val isFailure: Boolean get() = !isSuccess

    override fun toString() = "IabResult: $message (response $response)"
}
