package com.Alvoza.alvoza.model.bookingStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of a booking status change, a notification delete or a chat file upload (body: the stored message).
 */
public class BookingStatusResponse {
    @SerializedName("success") @Expose private Integer success;
    @SerializedName("message") @Expose private String message;
    @SerializedName("body") @Expose private List<BodyItem> body;

    public Integer getSuccess() { return success; }
    public String getMessage() { return message; }
    public List<BodyItem> getBody() { return body; }

    public static class BodyItem {
        @SerializedName("id") @Expose private Integer id;
        @SerializedName("message") @Expose private String message;

        public Integer getId() { return id; }
        public String getMessage() { return message; }
    }
}
