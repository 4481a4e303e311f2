package com.Alvoza.alvoza.model.teacherdetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson reply of a teacher's details: body holds the teacher, feedback what learners gave.
 */
class TeacherDetailsResponse {
    @SerializedName("body")
    @Expose
    var body: ArrayList<TeacherDetailsBodyItem>? = null

    @SerializedName("feedback")
    @Expose
    var feedback: ArrayList<TeacherDetailsBodyItem>? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null
}

/**
 * The teacher (level, completeBooking, experience, other_language) or one feedback (feedback*);
 * name and profileImage are the teacher's or the learner's who gave the feedback.
 */
class TeacherDetailsBodyItem {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("profile_image")
    @Expose
    var profileImage: String? = null

    @SerializedName("level")
    @Expose
    var level: Int? = null

    @SerializedName("complete_booking")
    @Expose
    var completeBooking: Int? = null

    @SerializedName("experience")
    @Expose
    var experience: String? = null

    @SerializedName("other_language")
    @Expose
    var other_language: String? = null

    @SerializedName("feedback_message")
    @Expose
    var feedbackMessage: String? = null

    @SerializedName("feedback_rating")
    @Expose
    var feedbackRating: String? = null

    @SerializedName("feedback_timeing")
    @Expose
    var feedbackTimeing: Date? = null
}
