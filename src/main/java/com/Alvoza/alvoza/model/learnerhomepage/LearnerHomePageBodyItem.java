/*
 * Implementing Serializable lets a whole item go through Java serialization, for example as a
 * Bundle extra. Every field is a String, Integer or Double, all of which are Serializable. The
 * fields are public, and only seven of them have getters, so the rest are read directly.
 */
package com.Alvoza.alvoza.model.learnerhomepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One booking of the learner's home list, with its teacher's name, image, price and rating.
 */
public class LearnerHomePageBodyItem implements Serializable {
    @SerializedName("booking_id") @Expose public Integer bookingId;
    @SerializedName("learner_id") @Expose public Integer learnerId;
    @SerializedName("teacher_id") @Expose public Integer teacherId;
    @SerializedName("name") @Expose public String name;
    @SerializedName("profile_image") @Expose public String profileImage;
    @SerializedName("language") @Expose public String language;
    @SerializedName("level") @Expose public String level;
    @SerializedName("session_time") @Expose public String sessionTime;
    /**
     * Boxed Integer, so it stays null when the key is missing.
     */
    @SerializedName("booking_type") @Expose public Integer bookingType;
    @SerializedName("booking_status") @Expose public Integer bookingStatus;
    /**
     * Kept as the raw string. Nothing here parses the date, its time zone or the session times
     * below.
     */
    @SerializedName("booking_date") @Expose public String bookingdate;
    @SerializedName("start_session") @Expose public String startSession;
    @SerializedName("end_session") @Expose public String endSession;
    @SerializedName("timezone") @Expose public String timezone;
    /**
     * Amount is an Integer, while payment_amount below is a String. They are separate keys and are
     * not converted into each other.
     */
    @SerializedName("amount") @Expose public Integer amount;
    @SerializedName("payment_amount") @Expose public String paymentAmount;
    /**
     * The only Double field; it stays null when the teacher has no total_rating key.
     */
    @SerializedName("total_rating") @Expose public Double total_rating;
    @SerializedName("stripe_user_id") @Expose public String stripe_user_id;

    public Integer getBookingId() { return bookingId; }
    public Integer getLearnerId() { return learnerId; }
    public Integer getTeacherId() { return teacherId; }
    public String getName() { return name; }
    public String getProfileImage() { return profileImage; }
    public Integer getAmount() { return amount; }
    public Double getTotal_rating() { return total_rating; }
}
