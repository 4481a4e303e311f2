package com.Alvoza.alvoza.model.learnerhomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson reply of the learner's home list, with the server's time ("yyyy-MM-dd HH:mm:ss", Los Angeles).
 */
class LearnerHomePageResponse {
    @SerializedName("body")
    @Expose
    var body: ArrayList<LearnerHomePageBodyItem>? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("currentdateTime")
    @Expose
    var currentdateTime: String? = null
}
