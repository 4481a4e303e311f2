/*
 * Gson fills the fields from the JSON keys. One class serves two shapes: message fields (booking,
 * sender, receiver, message, type) and list-row fields (name, last_msg, profile_image). In a given
 * reply, the fields of the other shape are simply left null. Only the message fields and createdAt
 * have setters; the list-row fields, booking status and mills are read-only.
 */
package com.Alvoza.alvoza.model.chatList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A chat message of a booking, or a row of the chat list (name, last_msg, profile_image).
 */
public class ChatListBodyItem {
    @SerializedName("id") @Expose private Integer id;
    @SerializedName("booking_id") @Expose private Integer bookingId;
    @SerializedName("sender_id") @Expose private Integer senderId;
    @SerializedName("receiver_id") @Expose private Integer receiverId;
    @SerializedName("message") @Expose private String message;
    @SerializedName("message_type") @Expose private Integer messageType;
    /**
     * Gson parses created_at straight into a Date. The text must match the date format of the Gson
     * instance doing the parsing, or deserialization throws.
     */
    @SerializedName("created_at") @Expose private Date createdAt;
    @SerializedName("name") @Expose private String name;
    @SerializedName("last_msg") @Expose private String last_msg;
    @SerializedName("profile_image") @Expose private String profile_image;
    /**
     * This is a boxed Integer, so a missing booking_status stays null instead of becoming zero.
     */
    @SerializedName("booking_status") @Expose private Integer bookingStatus;
    /**
     * This is boxed, so unboxing a missing mills into a primitive long throws
     * NullPointerException.
     */
    @SerializedName("mills") @Expose private Long mills;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Integer getBookingId() { return bookingId; }
    public void setBookingId(Integer bookingId) { this.bookingId = bookingId; }
    public Integer getSenderId() { return senderId; }
    public void setSenderId(Integer senderId) { this.senderId = senderId; }
    public Integer getReceiverId() { return receiverId; }
    public void setReceiverId(Integer receiverId) { this.receiverId = receiverId; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Integer getMessageType() { return messageType; }
    public void setMessageType(Integer messageType) { this.messageType = messageType; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
    public String getName() { return name; }
    public String getLast_msg() { return last_msg; }
    public String getProfile_image() { return profile_image; }
    public Integer getBookingStatus() { return bookingStatus; }
    public Long getMills() { return mills; }
}
