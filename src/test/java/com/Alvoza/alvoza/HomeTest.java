/*
 * Exercises the home screen's booking list for teachers and learners against server state.
 * booking() stores a 30-minute booking in the Los Angeles zone, and home() signs a user in through
 * preferences, builds HomeActivity and polls until the list shows the expected number of rows.
 * Tests rebuild home() several times, so the controller and home fields always point at the newest
 * instance, while earlier instances stay alive unless a test destroys them. The tests also cover
 * status changes, rating dialogs after a session ends, and socket listeners that must not pile up
 * across refreshes or rebinding.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.fragments.HomeFragment;
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.Alvoza.alvoza.utils.SocketNetworking;
import com.Alvoza.alvoza.views.ChatActivity;
import com.Alvoza.alvoza.views.ConfirmDetailActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerTest {
    /**
     * Computed once when the class loads. Tests that need the exact current time call now() again
     * with its zone, since NOW may be older by then.
     */
    private static final ZonedDateTime NOW = ZonedDateTime.now(ZoneId.of("America/Los_Angeles"));
    private int teacher;
    private int learner;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void users() throws Exception {
        teacher = user(1, "Tom Teacher", "tom@example.com", "secret");
        learner = user(2, "Lea Learner", "lea@example.com", "secret");
    }

    /** A scheduled 30 min session at $10 in the status, starting at the Los Angeles time. */
    private int booking(int status, ZonedDateTime start) throws Exception {
        // The hour is written without zero padding, so 9 AM becomes 9:00:00.
        DateTimeFormatter time = DateTimeFormatter.ofPattern("H:mm:ss");
        // Returns the id of the new booking. The end time is always 30 minutes after the start,
        // formatted the same way.
        return add("bookings", String.format("{\"learner_id\":%d,\"teacher_id\":%d,\"language\":\"English\",\"level\":1,"
                + "\"session_time\":\"30\",\"amount\":\"10\",\"booking_type\":1,\"booking_date\":\"%s\",\"start_time\":\"%s\","
                + "\"end_time\":\"%s\",\"timezone\":\"America/Los_Angeles\",\"status\":%d,\"rating\":\"0\"}", learner, teacher,
                start.toLocalDate(), start.format(time), start.plusMinutes(30).format(time), status));
    }

    /** Home as the user, once its list shows the rows. */
    private RecyclerView home(int id, int type, int rows) throws Exception {
        UsersharedPrefernce prefs = UsersharedPrefernce.getInstance();
        prefs.setuserid(id);
        // Type 1 is the teacher and type 2 the learner. The same id is also stored as the learner
        // id.
        prefs.setusertype(type);
        prefs.setlearnerid(id);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Two seconds of looper time let the first load run before polling for a populated,
        // laid-out adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = home.findViewById(R.id.recyclerPersons);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private JsonObject first(String list) throws Exception {
        return state().getAsJsonArray(list).get(0).getAsJsonObject();
    }

    @Test
    public void theTeacherAcceptsARequestFromTheListAndTheLearnerPaysIt() throws Exception {
        // A status 0 booking tomorrow and a status 5 booking in two days. The earlier one is row
        // 0, reading as waiting for the teacher, and the later one reads Scheduled.
        booking(0, NOW.plusDays(1));
        booking(5, NOW.plusDays(2));
        RecyclerView list = home(learner, 2, 2);
        assertEquals("Tom Teacher", text(list, 0, R.id.personName));
        assertEquals("Waiting for teacher to Accept (teacher has 30 min to accept)", text(list, 0, R.id.textStatus));
        assertEquals("Scheduled", text(list, 1, R.id.textStatus));
        // Tapping a scheduled row opens ChatActivity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The same two bookings, now seen by the teacher. This instance replaces the home field.
        RecyclerView teachers = home(teacher, 1, 2);
        assertEquals("Lea Learner", text(teachers, 0, R.id.personName));
        teachers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAccept).performClick();
        idleUntil(() -> teachers.getChildCount() == 2
                && "Waiting for learner to pay (Learner has 30 min to pay)".equals(text(teachers, 0, R.id.textStatus)));
        // Accepting moves the booking to status 4, which the teacher's row shows as waiting for
        // payment.
        assertEquals(4, first("bookings").get("status").getAsInt());
        // The options menu is built on a PopupMenu's Menu so that both callbacks run and the
        // booking-requests title, with its count in parentheses, can be read.
        Menu menu = new PopupMenu(home, teachers).getMenu();
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        assertEquals("Booking requests (1)", menu.findItem(R.id.menuBookingRequests).getTitle().toString());

        RecyclerView learners = home(learner, 2, 2);
        // For the learner, the status 4 row reads "Pay", and tapping it opens the confirmation
        // screen with the $10 amount.
        assertEquals("Pay", text(learners, 0, R.id.textStatus));
        learners.findViewHolderForAdapterPosition(0).itemView.performClick();
        ConfirmDetailActivity confirm = Robolectric.buildActivity(ConfirmDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Total  : $10", ((TextView) confirm.findViewById(R.id.tv_totalPrice)).getText().toString());
    }

    /**
     * getShownDialogs also keeps dialogs that have since been closed, so only those still showing
     * are kept.
     */
    private static List<Dialog> showing() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).collect(Collectors.toList());
    }

    /** The one rating dialog on screen, once the row shows its session completed. */
    private static Dialog ratingDialog(RecyclerView list, int completed) throws InterruptedException {
        // Waits until both rows are laid out, the given row reads Completed, and some dialog is
        // up. It then requires exactly one dialog.
        idleUntil(() -> list.getChildCount() == 2 && "Completed".equals(text(list, completed, R.id.textStatus)) && !showing().isEmpty());
        assertEquals(1, showing().size());
        return showing().get(0);
    }

    /** Gives the stars and comment in the rating dialog, submits, and waits until it has closed. */
    private static void rate(Dialog rating, float stars, String comment) throws InterruptedException {
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) rating.findViewById(R.id.etComment)).setText(comment);
        rating.findViewById(R.id.tvSubmit).performClick();
        // Submitting with stars closes the dialog. The poll makes sure it has closed before the
        // caller goes on.
        idleUntil(() -> !rating.isShowing());
    }

    /** The session booked first ends last, after the list was refreshed: it is completed and rated once. */
    @Test
    public void anEndedSessionIsCompletedOnceAndItsRatingBecomesTheTeachersFeedback() throws Exception {
        // Started 29 minutes ago, so this session ends within the next minute, while the other one
        // ended two hours ago. The older session sits at row 1 and is completed and rated first,
        // and bookings[1] in the state is that older one.
        int endsLast = booking(5, ZonedDateTime.now(NOW.getZone()).minusMinutes(29));
        booking(5, NOW.minusHours(2));
        RecyclerView list = home(learner, 2, 2);
        Dialog rating = ratingDialog(list, 1);
        assertEquals(6, state().getAsJsonArray("bookings").get(1).getAsJsonObject().get("status").getAsInt());
        // Submitting with no stars raises a toast and leaves the dialog open.
        rating.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please give Rating", ShadowToast.getTextOfLatestToast());

        // The trailing space is trimmed in the stored comment, and 4 stars are stored as "4.0".
        rate(rating, 4, "Clear and patient ");
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        JsonObject feedback = first("feedback");
        assertEquals(teacher, feedback.get("teacher_id").getAsInt());
        assertEquals("4.0", feedback.get("rating").getAsString());
        assertEquals("Clear and patient", feedback.get("comment").getAsString());

        // One minute passes the 30-minute end of the later session, so row 0 now completes and
        // asks for its own rating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Dialog last = ratingDialog(list, 0);
        rate(last, 5, "Fun");
        // No dialog is left for the booking already rated, and its second feedback entry belongs
        // to the session that ended last.
        assertEquals(0, showing().size());
        assertEquals(endsLast, state().getAsJsonArray("feedback").get(1).getAsJsonObject().get("booking_id").getAsInt());
    }

    /** A home stopped below another (as a back arrow leaves it) opens no rating dialog when the session ends. */
    @Test
    public void onlyTheHomeInFrontAsksForTheRating() throws Exception {
        // A session that ends within the minute, plus an unrelated booking tomorrow, so the list
        // has the two rows ratingDialog expects.
        booking(5, ZonedDateTime.now(NOW.getZone()).minusMinutes(29));
        booking(5, NOW.plusDays(1));
        home(learner, 2, 2);
        ActivityController<HomeActivity> below = controller;
        // The first home is paused and stopped, as happens below another activity, before a second
        // home is built in front of it.
        below.pause().stop();
        RecyclerView front = home(learner, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Dialog rating = ratingDialog(front, 0);
        // The dialog belongs to the front home, which the home field now holds.
        assertSame(home, ((ContextWrapper) rating.getContext()).getBaseContext());
        rate(rating, 4, "Good");
        // The front home is closed and the one below is brought back. After three seconds that
        // older home must not open a dialog for the session already rated.
        controller.pause();
        below.restart().resume();
        controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, showing().size());
    }

    /** A refresh keeps one reply listener for the list, and leaving the home removes it. */
    @Test
    public void aRefreshedHomeListensOnceUntilItIsLeft() throws Exception {
        booking(0, NOW.plusDays(1));
        // Runs the same check as the teacher (type 1) and then as the learner (type 2), on the one
        // pending booking.
        for (int type = 1; type <= 2; type++) {
            String replies = "returnHomepageSocket" + (type == 1 ? teacher : learner);
            RecyclerView list = home(type == 1 ? teacher : learner, type, 1);
            RecyclerView.Adapter<?> shown = list.getAdapter();
            ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).onRefresh();
            idleUntil(() -> list.getAdapter() != shown);
            // After the refresh there is still exactly one reply listener, not one per load, and
            // destroying the home removes it.
            assertEquals(1, SocketNetworking.getSocket().listeners(replies).size());
            controller.pause().stop().destroy();
            assertEquals(0, SocketNetworking.getSocket().listeners(replies).size());
        }
    }

    /** Rows scrolled away and back are bound anew: other rows get no countdown, the session counts from now and completes once. */
    @Test
    public void scrolledRowsCountDownOnlyTheOngoingSession() throws Exception {
        // An ongoing session that began 20 minutes ago, plus 12 pending bookings on the following
        // days, makes 13 rows with the ongoing one at row 0.
        int ongoing = booking(5, ZonedDateTime.now(NOW.getZone()).minusMinutes(20));
        for (int day = 1; day <= 12; day++) booking(0, NOW.plusDays(day));
        for (int type = 1; type <= 2; type++) {
            int id = type == 1 ? teacher : learner;
            // Resets the ongoing booking to status 5 before each user's pass, since the teacher's
            // pass ends with it completed.
            post("updateBookingStatus", "booking_id", String.valueOf(ongoing), "status", "5");
            RecyclerView list = home(id, type, 13);
            for (int pass = 1; pass <= 2; pass++) {
                // Scrolls in 40px steps until the end, so row 0 is recycled out of view.
                while (list.canScrollVertically(1)) {
                    list.scrollBy(0, 40);
                    idleUntil(() -> true);
                }
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    // Row 0 must be off screen, and each visible row keeps its date shown and no
                    // countdown, even if its holder was reused from the counting row.
                    assertNotEquals(0, list.getChildAdapterPosition(row));
                    assertEquals(View.VISIBLE, row.findViewById(R.id.llDateTime).getVisibility());
                    assertNotEquals(View.VISIBLE, row.findViewById(R.id.textCounter).getVisibility());
                }
                // A minute passes while row 0 is away, then it is scrolled back and bound anew.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
                list.scrollToPosition(0);
                idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
            }
            // Twenty minutes already gone plus two one-minute idles leave under 8 of the 30
            // minutes, so the rebound counter must read 7 minutes, counted from now rather than
            // from an earlier binding.
            assertTrue(text(list, 0, R.id.textCounter).startsWith("7 : "));

            AtomicInteger reloads = new AtomicInteger();
            // Each homepage reply is counted here, so the number of reloads shows how many times
            // the session was completed.
            SocketNetworking.getSocket().on("returnHomepageSocket" + id, args -> reloads.incrementAndGet());
            // Eight more minutes pass the session's end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
            idleUntil(() -> reloads.get() > 0);
            // A real half-second sleep lets any late socket reply arrive before the count is
            // checked: exactly one reload means the session was completed once, despite the rows
            // having been rebound.
            Thread.sleep(500);
            idleUntil(() -> true);
            assertEquals(1, reloads.get());
            controller.pause().stop().destroy();
        }
    }
}
