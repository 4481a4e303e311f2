/*
 * Gson fills the private fields, and readers use only the getters. Body is a JSON array even for a
 * single profile, so a reader indexes into it and must handle an empty or missing array.
 */
package com.Alvoza.alvoza.model.learnerprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of a learner's profile.
 */
public class LearnerprofileResponse {
    @SerializedName("success") @Expose private Integer success;
    @SerializedName("body") @Expose private List<BodyItem> body;

    public Integer getSuccess() { return success; }
    public List<BodyItem> getBody() { return body; }

    /**
     * Static, so Gson can build it without an enclosing LearnerprofileResponse instance.
     */
    public static class BodyItem {
        @SerializedName("email") @Expose private String email;
        @SerializedName("mobile_no") @Expose private String mobileNo;
        @SerializedName("language") @Expose private String language;
        @SerializedName("learner_description") @Expose private String learner_description;
        @SerializedName("profile_image") @Expose private String profileImage;

        public String getEmail() { return email; }
        public String getMobileNo() { return mobileNo; }
        public String getLanguage() { return language; }
        public String getLearner_description() { return learner_description; }
        public String getProfileImage() { return profileImage; }
    }
}
