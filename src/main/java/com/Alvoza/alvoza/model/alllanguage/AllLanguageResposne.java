/*
 * Gson fills the private fields by reflection, using the @SerializedName keys. The class has only
 * getters and no setters. Each list stays null when its key is absent from the JSON, so a reader
 * must check a list before iterating it.
 */
package com.Alvoza.alvoza.model.alllanguage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of the languages list (body: all, plus popular and other); the rating calls reuse it.
 */
public class AllLanguageResposne {
    @SerializedName("success") @Expose private Integer success;
    @SerializedName("message") @Expose private String message;
    @SerializedName("body") @Expose private ArrayList<AllLanguagModel> body;
    @SerializedName("popular") @Expose private ArrayList<AllLanguagModel> popular;
    @SerializedName("other") @Expose private ArrayList<AllLanguagModel> other;

    public Integer getSuccess() { return success; }
    public String getMessage() { return message; }
    public ArrayList<AllLanguagModel> getBody() { return body; }
    public ArrayList<AllLanguagModel> getPopular() { return popular; }
    public ArrayList<AllLanguagModel> getOther() { return other; }
}
