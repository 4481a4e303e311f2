package com.Alvoza.alvoza.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson reply of the version check; each field stays null when the JSON omits it.
 */
class AppUpdateModel {
    @SerializedName("body")
    @Expose
    var body: ArrayList<AppUpdateBodyItem>? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}

class AppUpdateBodyItem {
    @SerializedName("android_version")
    @Expose
    var android_version: Int? = null
}
