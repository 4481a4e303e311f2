/*
 * Gson fills these nullable properties, and a missing key leaves null. Level and completeJob are
 * numbers; amount, experience and the language fields stay strings.
 */
package com.Alvoza.alvoza.model.teacherprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The teacher of a teacher profile reply.
 */
class TeacherProfileBodyItem {
    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("mobile_no")
    @Expose
    var mobileNo: String? = null

    @SerializedName("level")
    @Expose
    var level: Int? = null

    @SerializedName("experience")
    @Expose
    var experience: String? = null

    @SerializedName("language")
    @Expose
    var language: String? = null

    @SerializedName("other_language")
    @Expose
    var other_language: String? = null

    @SerializedName("complete_job")
    @Expose
    var completeJob: Int? = null

    /**
     * Read as a plain string. This matches getteacherupdateprofile, which sends document as a text
     * part rather than a file.
     */
    @SerializedName("document")
    @Expose
    var document: String? = null

    @SerializedName("amount")
    @Expose
    var amount: String? = null

    /**
     * A single string. This class does not split it into separate days.
     */
    @SerializedName("teacher_available_days")
    @Expose
    var teacher_available_days: String? = null
}
