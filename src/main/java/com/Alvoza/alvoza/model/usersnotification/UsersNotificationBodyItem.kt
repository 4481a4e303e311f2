/*
 * Gson fills one element of the notifications reply, matching each field to the JSON key in its
 * annotation. Every field starts as null and stays null when the reply lacks its key, so readers
 * must check before use.
 */
package com.Alvoza.alvoza.model.usersnotification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One notification, with its booking's status, session and both parties' names and images.
 */
class UsersNotificationBodyItem {
    @SerializedName("notification_id")
    @Expose
    var notificationID: Int? = null

    @SerializedName("notification_message")
    @Expose
    var notificationMessage: String? = null

    @SerializedName("booking_id")
    @Expose
    var bookingID: Int? = null

    @SerializedName("booking_status")
    @Expose
    var bookingStatus: Int? = null

    /**
     * The session and start times stay as raw server strings; nothing in this class parses them.
     */
    @SerializedName("booking_session_time")
    @Expose
    var bookingSessionTime: String? = null

    @SerializedName("booking_start_time")
    @Expose
    var bookingStartTime: String? = null

    /**
     * The property is spelled leasrnerID while its JSON key is learner_id, so Kotlin callers must
     * use that spelling.
     */
    @SerializedName("learner_id")
    @Expose
    var leasrnerID: Int? = null

    @SerializedName("learner_name")
    @Expose
    var learnerName: String? = null

    @SerializedName("learner_profile")
    @Expose
    var learnerProfile: String? = null

    @SerializedName("teacher_name")
    @Expose
    var teacherName: String? = null

    @SerializedName("teacher_profile")
    @Expose
    var teacherProfile: String? = null
}
