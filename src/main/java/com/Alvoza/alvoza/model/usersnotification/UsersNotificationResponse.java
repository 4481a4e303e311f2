/*
 * Gson fills success and the notification list from the reply; either is null when its key is
 * missing, so callers check before iterating.
 */
package com.Alvoza.alvoza.model.usersnotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of a user's notifications.
 */
public class UsersNotificationResponse {
    @SerializedName("success") @Expose private Integer success;
    @SerializedName("body") @Expose private ArrayList<UsersNotificationBodyItem> body;

    public Integer getSuccess() { return success; }
    public ArrayList<UsersNotificationBodyItem> getBody() { return body; }
}
