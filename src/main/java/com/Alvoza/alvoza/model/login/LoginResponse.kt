/*
 * Gson fills the nullable properties, and a missing key leaves null. The signed-in user arrives as
 * the first element of the body list, which may be empty or absent.
 */
package com.Alvoza.alvoza.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson reply of a login; body holds the signed-in user.
 */
class LoginResponse {
    @SerializedName("body")
    @Expose
    var body: ArrayList<LoginBodyItem>? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}

class LoginBodyItem {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    /**
     * A boxed Int?, so code branching on the user type has to handle null first.
     */
    @SerializedName("user_type")
    @Expose
    var userType: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("mobile_no")
    @Expose
    var mobileNo: String? = null

    @SerializedName("profile_image")
    @Expose
    var profileImage: String? = null
}
