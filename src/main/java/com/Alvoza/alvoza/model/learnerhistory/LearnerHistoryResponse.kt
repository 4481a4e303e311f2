/*
 * Gson fills these Kotlin properties through their backing fields. Every property is nullable with
 * a null default, so a key missing from the JSON leaves null, and readers must handle that.
 * Payment, rating and session values arrive as strings, and nothing here converts them to numbers
 * or times.
 */
package com.Alvoza.alvoza.model.learnerhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson reply of a learner's booking history.
 */
class LearnerHistoryResponse {
    @SerializedName("body")
    @Expose
    var body: ArrayList<LearnerHistoryBodyItem>? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}

class LearnerHistoryBodyItem {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("profile_image")
    @Expose
    var profileImage: String? = null

    @SerializedName("payment_amount")
    @Expose
    var paymentAmount: String? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = null

    @SerializedName("session_time")
    @Expose
    var sessionTime: String? = null

    @SerializedName("end_session")
    @Expose
    var endSession: String? = null

    /**
     * Parsed into a Date by the Gson instance's date format. Text that does not match that format
     * makes deserialization fail.
     */
    @SerializedName("created_at")
    @Expose
    var createdAt: Date? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
