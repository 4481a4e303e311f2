package com.Alvoza.alvoza.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson reply of a learner sign-up; only its success code is read.
 */
class Response {
    @SerializedName("success")
    @Expose
    var success: Int? = null
}
