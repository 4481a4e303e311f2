/*
 * Gson model for the teacher profile reply: a list of profile body items plus a numeric success
 * code and a message, all nullable.
 */
package com.Alvoza.alvoza.model.teacherprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeacherProfileResponse {
    @SerializedName("body")
    @Expose
    var body: ArrayList<TeacherProfileBodyItem>? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

}
