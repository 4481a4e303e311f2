package com.Alvoza.alvoza.model.teacherupdateprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The languages stored by a teacher profile update.
 */
class TeacherUpdateBodyItem {
    @SerializedName("language")
    @Expose
    var language: String? = null

    @SerializedName("other_language")
    @Expose
    var other_language: String? = null
}
