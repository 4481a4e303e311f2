/*
 * Serializable, with private fields and getters only. Values therefore come solely from Gson or
 * from Java deserialization, and no caller can change them afterwards. Booking times, dates and
 * money amounts stay as the server's strings.
 */
package com.Alvoza.alvoza.model.teacherhomepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One booking of the teacher's home list, with its learner's name, image and goals; id and booking_id are both the booking's id.
 */
public class TeacherHomePageBodyItem implements Serializable {
    @SerializedName("id") @Expose private Integer id;
    @SerializedName("booking_id") @Expose private Integer booking_id;
    @SerializedName("learner_id") @Expose private Integer learnerId;
    @SerializedName("teacher_id") @Expose private Integer teacherId;
    @SerializedName("name") @Expose private String name;
    @SerializedName("profile_image") @Expose private String profile_image;
    /**
     * The learner's own description of their goals, passed through unchanged.
     */
    @SerializedName("learner_description") @Expose private String learner_description;
    @SerializedName("level") @Expose private String level;
    @SerializedName("session_time") @Expose private String sessionTime;
    @SerializedName("booking_type") @Expose private Integer bookingType;
    /**
     * Read from the key "status", while the learner's item uses "booking_status". Code handling
     * both lists must read different fields.
     */
    @SerializedName("status") @Expose private Integer status;
    /**
     * Kept as raw text. Nothing here parses the booking date, the start time or the timezone.
     */
    @SerializedName("booking_date") @Expose private String bookingdate;
    @SerializedName("start_session") @Expose private String startSession;
    @SerializedName("timezone") @Expose private String timezone;
    /**
     * Amount is an Integer, while payment_amount is a String. They are separate keys.
     */
    @SerializedName("amount") @Expose private Integer amount;
    @SerializedName("payment_amount") @Expose private String paymentAmount;

    public Integer getId() { return id; }
    public Integer getBooking_id() { return booking_id; }
    public Integer getLearnerId() { return learnerId; }
    public Integer getTeacherId() { return teacherId; }
    public String getName() { return name; }
    public String getProfile_image() { return profile_image; }
    public String getLearner_description() { return learner_description; }
    public String getLevel() { return level; }
    public String getSessionTime() { return sessionTime; }
    public Integer getBookingType() { return bookingType; }
    public Integer getStatus() { return status; }
    public String getBookingdate() { return bookingdate; }
    public String getStartSession() { return startSession; }
    public String getTimezone() { return timezone; }
    public Integer getAmount() { return amount; }
    public String getPaymentAmount() { return paymentAmount; }
}
