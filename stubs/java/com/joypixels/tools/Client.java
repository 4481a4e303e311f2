// Stand-in for the JoyPixels Client: unicode emoji <-> :shortname: for a small table of common emoji.
package com.joypixels.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;

public class Client {
    private static final String[][] EMOJI = {
        {"\uD83D\uDE00", ":grinning:"}, {"\uD83D\uDE02", ":joy:"}, {"\uD83D\uDE0A", ":blush:"},
        {"\uD83D\uDE0D", ":heart_eyes:"}, {"\uD83D\uDE09", ":wink:"}, {"\uD83D\uDE22", ":cry:"},
        {"\uD83D\uDC4D", ":thumbsup:"}, {"\uD83D\uDE4F", ":pray:"}, {"\uD83D\uDC4B", ":wave:"},
        {"\uD83C\uDF89", ":tada:"}, {"\u2764\uFE0F", ":heart:"}};
    private boolean shortcodes;

    public Client(Context context) {}

    public boolean getShortcodes() { return shortcodes; }

    public void setShortcodes(boolean shortcodes) { this.shortcodes = shortcodes; }

    public String toShortname(String text) {
        for (String[] e : EMOJI) text = text.replace(e[0], e[1]);
        return text;
    }

    /** Hands back the text with its emoji shown; with shortcodes on, :shortname: text becomes the emoji too. */
    public void toImage(String text, int size, Callback callback) {
        if (text == null) text = "";
        if (shortcodes) for (String[] e : EMOJI) text = text.replace(e[1], e[0]);
        callback.onSuccess(new SpannableStringBuilder(text));
    }
}
