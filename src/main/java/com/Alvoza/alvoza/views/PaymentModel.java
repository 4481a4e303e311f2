package com.Alvoza.alvoza.views;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of a booking payment; body is the payment made (its transaction id).
 */
public class PaymentModel {
    @SerializedName("success") @Expose private Integer success;
    @SerializedName("message") @Expose private String message;
    @SerializedName("body") @Expose private Body body;

    public Integer getSuccess() { return success; }
    public String getMessage() { return message; }
    public Body getBody() { return body; }

    public static class Body {
        @SerializedName("id") @Expose private String id;

        public String getId() { return id; }
    }
}
