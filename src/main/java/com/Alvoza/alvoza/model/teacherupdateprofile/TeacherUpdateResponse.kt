/*
 * Gson model for the teacher profile update reply: a list of update body items plus a numeric
 * success code and a message, all nullable.
 */
package com.Alvoza.alvoza.model.teacherupdateprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeacherUpdateResponse {
    @SerializedName("body")
    @Expose
    var body: ArrayList<TeacherUpdateBodyItem>? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

}
