/*
 * Unlike the snake_case keys elsewhere, the booking id uses the camel-case key bookingID. The
 * response holds that id and a list of teachers.
 */
package com.Alvoza.alvoza.model.searchteacher

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson reply of a teacher search: the new booking's id and the teachers free for it.
 */
class SearchTeacherResponse {
    @SerializedName("bookingID")
    @Expose
    var bookingID: Int? = null

    @SerializedName("body")
    @Expose
    var body: ArrayList<SearchTeacherBodyItem>? = null
}

/**
 * Serializable, while the enclosing response is not, so single teachers can be passed on but the
 * whole reply cannot. All property types are serializable.
 */
class SearchTeacherBodyItem : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("profile_image")
    @Expose
    var profileImage: String? = null

    @SerializedName("language")
    @Expose
    var language: String? = null

    /**
     * Arrives as a String here, whereas LearnerHomePageBodyItem maps its amount as an Integer.
     */
    @SerializedName("amount")
    @Expose
    var amount: String? = null

    @SerializedName("total_rating")
    @Expose
    var totalRating: Double? = null
}
