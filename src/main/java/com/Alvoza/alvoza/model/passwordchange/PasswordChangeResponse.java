/*
 * Gson fills success and message. Both stay null if the server omits them, so unboxing success
 * directly can throw.
 */
package com.Alvoza.alvoza.model.passwordchange;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply to a password change.
 */
public class PasswordChangeResponse {
    @SerializedName("success") @Expose private Integer success;
    @SerializedName("message") @Expose private String message;

    public Integer getSuccess() { return success; }
    public String getMessage() { return message; }
}
