package com.Alvoza.alvoza.model.profilechange;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply to a profile photo upload; body holds the stored image path.
 */
public class ProfileChangeResponse {
    @SerializedName("success") @Expose private Integer success;
    @SerializedName("body") @Expose private List<BodyItem> body;

    public Integer getSuccess() { return success; }
    public List<BodyItem> getBody() { return body; }

    public static class BodyItem {
        @SerializedName("profile_image") @Expose private String profileImage;

        public String getProfileImage() { return profileImage; }
    }
}
