package com.Alvoza.alvoza.model.amountchange

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson reply to a teacher's amount change.
 */
class AmountChangeResponse {
    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}
