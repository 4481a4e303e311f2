/*
 * Checks the FAQ and privacy-policy screens reached from the home menu. fromMenu() builds
 * HomeActivity, clicks the item and builds whichever screen that click started. The FAQ set
 * depends on the user type stored in preferences, so it is set before the screen is opened.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FAQTest extends ServerTest {
    /** Opens a screen from the home menu, as the app does. */
    private static <T extends Activity> T fromMenu(int item, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(item);
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String secondQuestion(int userType) {
        UsersharedPrefernce.getInstance().setusertype(userType);
        RecyclerView list = fromMenu(R.id.menuFAQ, FAQActivity.class).findViewById(R.id.rvFAQ);
        // Idling the main looper lets the RecyclerView lay out its rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter().getItemCount() + " " + ((TextView) list.getChildAt(1).findViewById(R.id.tvQus)).getText();
    }

    @Test
    public void aTeacherGetsTheTeacherSetAndALearnerTheLearnerSet() {
        assertEquals("8 how do I change my profile?", secondQuestion(1));
        assertEquals("7 How do I Create a booking?", secondQuestion(2));
    }

    @Test
    public void aTapOpensItsOwnAnswerAndARowReusedOnScrollingStartsClosed() {
        UsersharedPrefernce.getInstance().setusertype(1);
        RecyclerView list = fromMenu(R.id.menuFAQ, FAQActivity.class).findViewById(R.id.rvFAQ);
        shadowOf(Looper.getMainLooper()).idle();
        // Opens row 0 and then row 1, so the check below shows that the row that was tapped last
        // has its answer shown.
        list.getChildAt(0).findViewById(R.id.tvQus).performClick();
        list.getChildAt(1).findViewById(R.id.tvQus).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tvAns).getVisibility());

        // A fixed 320×200 size lets only a few rows fit. Scrolling 100 steps of 20px (2000px) then
        // recycles holders into positions that were never tapped, and each of those must start
        // with its answer GONE.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 200);
        for (int step = 0; step < 100; step++) {
            list.scrollBy(0, 20);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (list.getChildAdapterPosition(row) > 1) assertEquals(View.GONE, row.findViewById(R.id.tvAns).getVisibility());
            }
        }
    }

    @Test
    public void thePrivacyPolicyLoadsItsPage() {
        WebView page = fromMenu(R.id.menuPrivacyPolicy, PrivacyPolicyActivity.class).findViewById(R.id.webView);
        assertEquals("https://app-site.example/privacy-policy", shadowOf(page).getLastLoadedUrl());
    }
}
