package com.Alvoza.alvoza.model.alllanguage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One language of the languages list; the rating calls reuse it for a rating given ("0": none yet).
 */
public class AllLanguagModel {
    @SerializedName("language") @Expose private String language;
    @SerializedName("rating") @Expose private String rating;
    private Boolean isSelected = false;

    public String getLanguage() { return language; }
    public String getRating() { return rating; }

    public Boolean getIsSelected() { return isSelected; }
    public void setIsSelected(Boolean isSelected) { this.isSelected = isSelected; }

    /** A spinner's selectedItem.toString() gives the language. */
    @Override
    public String toString() { return language; }
}
