/*
 * Checks the learner's booking history reached from the home menu. openHistory() signs in a
 * learner through preferences, opens BookingHistory via the menu and waits until the list has an
 * adapter, which also lets an empty result be checked.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.Alvoza.alvoza.views.BookingHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends ServerTest {
    /** Opens the history from the learner's home menu and waits for the list. */
    private RecyclerView openHistory(int learner) throws Exception {
        // History is opened as a learner (type 2), and the learner id read from preferences
        // selects whose bookings are loaded.
        UsersharedPrefernce.getInstance().setusertype(2);
        UsersharedPrefernce.getInstance().setlearnerid(learner);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menuHistory);
        BookingHistory history = Robolectric.buildActivity(BookingHistory.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerBookingHistory);
        // Waits only for the adapter, not for rows, because with no bookings no row is ever laid
        // out.
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aLearnerSeesTheirPastBookings() throws Exception {
        int teacher = user(1, "Tom Teacher", "tom@example.com", "secret");
        int learner = user(2, "Lea Learner", "lea@example.com", "secret");
        int other = user(2, "Otto Other", "otto@example.com", "secret");
        // Only this booking belongs to the learner. The other learner's booking must be left out,
        // which gives the item count of 1 below.
        add("bookings", "{\"learner_id\":" + learner + ",\"teacher_id\":" + teacher + ",\"status\":6,\"payment_amount\":\"25\","
                + "\"start_time\":\"10:00:00\",\"end_time\":\"10:30:00\",\"rating\":\"4\"}");
        add("bookings", "{\"learner_id\":" + other + ",\"teacher_id\":" + teacher + ",\"status\":6,\"payment_amount\":\"40\"}");
        RecyclerView list = openHistory(learner);
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Tom Teacher", ((TextView) list.getChildAt(0).findViewById(R.id.personName)).getText().toString());
        // The stored amount "25" is shown with a dollar prefix and a space.
        assertEquals("$ 25", ((TextView) list.getChildAt(0).findViewById(R.id.paymentamount)).getText().toString());
        assertEquals("Completed", ((TextView) list.getChildAt(0).findViewById(R.id.textStatus)).getText().toString());
    }

    @Test
    public void withNoBookingsTheListIsEmpty() throws Exception {
        RecyclerView list = openHistory(user(2, "Lea Learner", "lea@example.com", "secret"));
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty history shows an empty list and raises no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
