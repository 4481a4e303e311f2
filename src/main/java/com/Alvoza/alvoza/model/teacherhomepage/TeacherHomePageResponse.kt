package com.Alvoza.alvoza.model.teacherhomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson reply of the teacher's home list, with the server's time ("yyyy-MM-dd HH:mm:ss", Los Angeles).
 */
class TeacherHomePageResponse {
    @SerializedName("body")
    @Expose
    var body: ArrayList<TeacherHomePageBodyItem>? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("currentdateTime")
    @Expose
    var currentdateTime: String? = null
}
