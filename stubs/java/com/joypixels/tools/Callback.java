// Stand-in for the JoyPixels Client's callback: receives the converted text.
package com.joypixels.tools;

import android.text.SpannableStringBuilder;
import java.io.IOException;

public interface Callback {
    void onFailure(IOException e);

    void onSuccess(SpannableStringBuilder ssb);
}
