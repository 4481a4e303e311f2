/*
 * Only success and language are mapped. Gson ignores any other key the server sends back.
 */
package com.Alvoza.alvoza.model.learnerupdateprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply to a learner's profile update; body holds the stored language.
 */
public class LearnerUpdateResponse {
    @SerializedName("success") @Expose private Integer success;
    @SerializedName("body") @Expose private List<BodyItem> body;

    public Integer getSuccess() { return success; }
    public List<BodyItem> getBody() { return body; }

    /**
     * Static nested, so Gson can instantiate it on its own. A missing language key leaves the
     * field null.
     */
    public static class BodyItem {
        @SerializedName("language") @Expose private String language;

        public String getLanguage() { return language; }
    }
}
