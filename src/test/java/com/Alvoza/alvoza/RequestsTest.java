/*
 * Tests the teacher's list of booking requests against the stub server. Each test first seeds the
 * server: two users are created before every test, and request() adds a pending booking together
 * with a notification for the teacher. open() then reaches NotificationScreen through
 * HomeActivity's menu, and the test works the rows, reading bookings and notifications back with
 * state(). Rows must be seeded before open() is called, because open() waits for an exact row
 * count.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.Alvoza.alvoza.utils.SocketNetworking;
import com.Alvoza.alvoza.views.NotificationScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RequestsTest extends ServerTest {
    private int teacher;
    private int learner;

    @Before
    public void users() throws Exception {
        // Type 1 goes through the signup path and type 2 through signup2, so the teacher and the
        // learner are different kinds of account.
        teacher = user(1, "Tom Teacher", "tom@example.com", "secret");
        learner = user(2, "Lea Learner", "lea@example.com", "secret");
    }

    /** The learner's request of a 30-minute session at the hour (booking status 0) and the teacher's notification of it. */
    private int request(int hour) throws Exception {
        // The hour is formatted unpadded: hour 10 gives a start of "10:00:00", which the row shows
        // as "at 10:00:00"; hour 1 gives "1:00:00".
        int booking = add("bookings", String.format("{\"learner_id\":%d,\"teacher_id\":%d,\"language\":\"English\",\"level\":1,"
                + "\"session_time\":\"30\",\"amount\":\"10\",\"booking_type\":0,\"booking_date\":\"2026-01-10\",\"start_time\":\"%d:00:00\","
                + "\"end_time\":\"%d:30:00\",\"timezone\":\"America/Los_Angeles\",\"status\":0,\"rating\":\"0\"}", learner, teacher, hour, hour));
        // Ties the notification to the new booking so the teacher's screen can show it as a
        // request.
        add("notifications", String.format("{\"user_id\":%d,\"booking_id\":%d,\"message\":\"New session request\"}", teacher, booking));
        return booking;
    }

    /** Opens the teacher's requests from the home menu and waits for the rows. */
    private RecyclerView open(int rows) throws Exception {
        // Must be set before the home activity is built so that the requests screen loads this
        // user's rows.
        UsersharedPrefernce.getInstance().setuserid(teacher);
        HomeActivity home = home(1, true);
        // Robolectric only records the started intent, so the next line builds NotificationScreen
        // from it by hand.
        shadowOf(home).clickMenuItem(R.id.menuBookingRequests);
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerNotification);
        // Waits for exactly the expected number of rows, at least one laid-out child, and a
        // connected socket, so accept and reject act on a ready screen.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0 && screen.getSocket().connected());
        return list;
    }

    /** Home for a user of the type, checking whether its menu offers the booking requests. */
    private static HomeActivity home(int userType, boolean offersRequests) {
        // The user type is stored before the activity is built, so the menu check below sees this
        // type.
        UsersharedPrefernce.getInstance().setusertype(userType);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // PopupMenu serves only as a source of an empty Menu; its constructor needs an anchor
        // view.
        Menu menu = new PopupMenu(home, home.findViewById(R.id.homeContainer)).getMenu();
        home.onCreateOptionsMenu(menu);
        // Create then prepare, in the framework's order, so visibility set in either step is what
        // gets asserted.
        home.onPrepareOptionsMenu(menu);
        assertEquals(offersRequests, menu.findItem(R.id.menuBookingRequests).isVisible());
        return home;
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition is null for a position not laid out, so callers pass
        // only on-screen positions.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    private static int status(int booking) throws Exception {
        // Scans the server's whole bookings list; a missing id fails the test through the
        // AssertionError below.
        for (JsonElement b : state().getAsJsonArray("bookings")) {
            if (b.getAsJsonObject().get("id").getAsInt() == booking) return b.getAsJsonObject().get("status").getAsInt();
        }
        throw new AssertionError("no booking " + booking);
    }

    @Test
    public void aTeacherSeesAPendingRequestWithTheLearnersName() throws Exception {
        request(10);
        RecyclerView list = open(1);
        assertEquals("Lea Learner", text(list, 0, R.id.personName));
        assertEquals("Requested a 30 min session at 10:00:00", text(list, 0, R.id.notificationMessage));
        assertEquals(View.VISIBLE, row(list, 0, R.id.llCurruntNotification).getVisibility());

        // A learner (type 2) must not be offered the requests item.
        home(2, false);
    }

    @Test
    public void acceptingTellsTheLearnerAndRejectingDeclines() throws Exception {
        int first = request(10);
        int second = request(12);
        AtomicReference<String> told = new AtomicReference<>();
        // Registered before the screen opens so the event on this learner's own channel is caught;
        // only the first argument is kept, as text.
        SocketNetworking.getSocket().on("returnHomepageSocket" + learner, args -> told.set(args[0].toString()));
        RecyclerView list = open(2);

        // Row 0 is the 10 o'clock booking, as the status check on first below confirms.
        row(list, 0, R.id.textAccept).performClick();
        // Both rows stay listed; the answered row only changes its message.
        idleUntil(() -> told.get() != null && list.getChildCount() == 2 && "Accepted session request".equals(text(list, 0, R.id.notificationMessage)));
        // Accepting moves the booking from 0 to 4 on the server.
        assertEquals(4, status(first));
        // The socket payload carries the accepted booking in body[0] with its new status.
        JsonObject home = new JsonParser().parse(told.get()).getAsJsonObject();
        assertEquals(first, home.getAsJsonArray("body").get(0).getAsJsonObject().get("booking_id").getAsInt());
        assertEquals(4, home.getAsJsonArray("body").get(0).getAsJsonObject().get("booking_status").getAsInt());
        // Once a request is answered, its accept / reject bar is hidden.
        assertEquals(View.GONE, row(list, 0, R.id.llCurruntNotification).getVisibility());

        row(list, 1, R.id.textReject).performClick();
        idleUntil(() -> list.getChildCount() == 2 && "Declined session request".equals(text(list, 1, R.id.notificationMessage)));
        // Rejecting moves the booking from 0 to 1.
        assertEquals(1, status(second));
    }

    /** Scrolled rows are bound anew: a paid booking's row shows its own text and no accept / reject. */
    @Test
    public void scrolledRowsShowTheirOwnStatus() throws Exception {
        // Hours 8 to 14 (seven bookings, adapter positions 7 to 13) are set to status 5; hours 1
        // to 7 stay pending.
        for (int hour = 1; hour <= 14; hour++) {
            int booking = request(hour);
            if (hour > 7) post("updateBookingStatus", "booking_id", String.valueOf(booking), "status", "5");
        }
        RecyclerView list = open(14);
        // Scrolls 40 px at a time, running the looper once per step so that recycled holders are
        // rebound before the next step.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 40);
            idleUntil(() -> true);
        }
        // Only the children laid out at the end are checked, and of those only the status-5
        // positions.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            if (position < 7) continue;
            assertEquals(View.GONE, row(list, position, R.id.llCurruntNotification).getVisibility());
            // A status-5 row shows the notification's stored message and not the request wording
            // of a pending row.
            assertEquals("New session request", text(list, position, R.id.notificationMessage));
        }
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        // Down time and event time are both "now"; the final 0 is the meta state.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void swipingARowAwayAndTappingDeleteRemovesTheNotification() throws Exception {
        request(10);
        RecyclerView list = open(1);
        View foreground = row(list, 0, R.id.llSlideLeft);
        View delete = row(list, 0, R.id.ivDelete);
        float y = foreground.getHeight() / 2f;
        // Starts 5 px inside the list's right edge, on the row's vertical middle.
        float right = list.getWidth() - 5;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        // Ten moves of 15 px each drag the row 150 px to the left before the release.
        for (int i = 1; i <= 10; i++) touch(list, MotionEvent.ACTION_MOVE, right - 15 * i, y);
        touch(list, MotionEvent.ACTION_UP, right - 150, y);
        // The row comes to rest moved left by exactly the delete icon's width, revealing the icon
        // without passing it.
        assertEquals(-delete.getWidth(), foreground.getTranslationX(), 0.1);

        // A tap at the right edge now lands on the revealed delete icon.
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_UP, right, y);
        // Waits for both the toast and the empty list, since deletion round-trips to the server.
        idleUntil(() -> ShadowToast.getLatestToast() != null && list.getChildCount() == 0);
        assertEquals("Notification deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, state().getAsJsonArray("notifications").size());
    }
}
