package com.Alvoza.alvoza.model;

/**
 * One weekday of the days picker and whether it is picked.
 */
public class DaysList {
    private String day;
    private boolean isSelected;

    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }

    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }
}
