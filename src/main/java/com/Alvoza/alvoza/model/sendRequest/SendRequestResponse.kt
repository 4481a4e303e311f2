package com.Alvoza.alvoza.model.sendRequest

/**
 * Gson reply to a teacher request; nothing of it is read.
 */
class SendRequestResponse
