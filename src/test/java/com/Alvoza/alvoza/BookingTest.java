/*
 * Runs a learner's booking flow through real activities under Robolectric against the test server:
 * CreateBooking opened from HomeActivity's menu, a language chosen in LanguagesActivity, then
 * search, the available-teacher list, teacher details and the request. Each screen's started
 * intent is handed to the next activity by next, which asserts the target class first, so the
 * chain follows navigation as on a device. learner() stores the logged-in identity in shared
 * preferences before any screen opens. Results are checked on screen and in the server's stored
 * bookings and notifications.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends ServerTest {
    /** Spinners select as on a device: the listener gets the selected row's view once laid out. */
    @Before
    public void realSpinners() {
        // Set before each test and cleared after, so other test classes keep the default spinner
        // behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private int learner() throws Exception {
        // Type 2 with a language field; the returned id is stored as both the user id and the
        // learner id.
        int id = user(2, "Lea Learner", "lea@example.com", "secret", "language", "English");
        UsersharedPrefernce prefs = UsersharedPrefernce.getInstance();
        prefs.setuserid(id);
        prefs.setlearnerid(id);
        prefs.setusertype(2);
        return id;
    }

    private static int teacher(String name, String email, String language) throws Exception {
        // Teachers are type 1 with level, amount and experience; level "2" is shown as
        // Intermediate on the details screen in the first test.
        return user(1, name, email, "secret", "language", language, "level", "2", "amount", "10", "experience", "3");
    }

    private ActivityController<CreateBooking> controller;

    /** CreateBooking as HomeActivity's menu opens it. */
    private CreateBooking createBooking() {
        // Reaching the booking screen through HomeActivity's menu item means its intent is the one
        // that menu path builds.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menuCreateBooking);
        controller = Robolectric.buildActivity(CreateBooking.class, shadowOf(home).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** Picks the language in LanguagesActivity and hands its result back; sets 60 min and Intermediate. */
    private static void fill(CreateBooking booking, String language) throws Exception {
        booking.findViewById(R.id.tvChooseLanguage).performClick();
        // The chooser's request is taken and the started queue cleared, so a later next() sees
        // only the activity the search starts.
        ShadowActivity.IntentForResult request = shadowOf(booking).getNextStartedActivityForResult();
        shadowOf(booking).clearNextStartedActivities();
        // LanguagesActivity is built from that same intent, and its result code and intent are fed
        // back to CreateBooking as the framework would.
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, request.intent).setup().get();
        RecyclerView popular = languages.findViewById(R.id.rvPopularLanguage);
        idleUntil(() -> row(popular, language) != null);
        row(popular, language).performClick();
        shadowOf(booking).receiveResult(request.intent, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        ((Spinner) booking.findViewById(R.id.spinnerSessionTime)).setSelection(2);
        ((Spinner) booking.findViewById(R.id.spinnerLevel)).setSelection(2);
        // Selections reach the listener only after layout, so this polls until both getPostime and
        // getPoslevel read position 2.
        idleUntil(() -> booking.getPostime() == 2 && booking.getPoslevel() == 2);
    }

    /** The laid-out row of a list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Measuring and laying out at 1000 by 4000 makes the RecyclerView create child views for
        // the rows that fit, which the loop below then searches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // A row is either a bare TextView, as in the language list, or a layout holding
            // tvTeacherName, as in the teacher list.
            TextView t = v instanceof TextView ? (TextView) v : v.findViewById(R.id.tvTeacherName);
            if (text.contentEquals(t.getText())) return v;
        }
        return null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Polls because the next screen may start only after a server reply.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aLearnerFindsATeacherAndRequestsIt() throws Exception {
        int learner = learner();
        int tom = teacher("Tom Teacher", "tom@example.com", "Spanish");
        teacher("Tina Tutor", "tina@example.com", "Spanish");
        add("feedback", "{\"teacher_id\":" + tom + ",\"learner_id\":" + learner + ",\"rating\":5,\"comment\":\"Great class\"}");
        CreateBooking booking = createBooking();
        fill(booking, "Spanish");
        booking.findViewById(R.id.searchTeacher).performClick();

        AvailableTeacherActivity available = next(booking, AvailableTeacherActivity.class);
        RecyclerView list = available.findViewById(R.id.recyclerAvailbaleTeacher);
        // Both Spanish teachers are listed; typing "tom" filters the list to one.
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) available.findViewById(R.id.etSearch)).setText("tom");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, "Tom Teacher").performClick();

        TeacherDetailsBookingActivity details = next(available, TeacherDetailsBookingActivity.class);
        TextView name = details.findViewById(R.id.nameTeacherDetail);
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("Tom Teacher", name.getText().toString());
        assertEquals("Intermediate", ((TextView) details.findViewById(R.id.levelTeacherDetail)).getText().toString());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.teacherRecyclerview)).getAdapter().getItemCount());

        // Two taps must start HomeActivity only once: after that start is popped and 500 ms pass,
        // no second start is queued.
        details.findViewById(R.id.teacherDetailRequestSend).performClick();
        details.findViewById(R.id.teacherDetailRequestSend).performClick();
        next(details, HomeActivity.class);
        Thread.sleep(500);
        idleUntil(() -> true);
        assertNull(shadowOf(details).getNextStartedActivity());
        // The stored booking must have status 0 and the first notification must go to the chosen
        // teacher.
        JsonObject state = state();
        JsonObject held = state.getAsJsonArray("bookings").get(0).getAsJsonObject();
        assertEquals(tom, held.get("teacher_id").getAsInt());
        assertEquals(learner, held.get("learner_id").getAsInt());
        assertEquals(0, held.get("status").getAsInt());
        assertEquals(tom, state.getAsJsonArray("notifications").get(0).getAsJsonObject().get("user_id").getAsInt());
    }

    @Test
    public void aSearchThatMatchesNobodySaysSoAndTheNextOneOpensOneTeacherList() throws Exception {
        learner();
        teacher("Tom Teacher", "tom@example.com", "French");
        CreateBooking booking = createBooking();
        fill(booking, "Spanish");
        booking.findViewById(R.id.searchTeacher).performClick();
        // A French-only teacher does not match a Spanish search, so the toast shows and no
        // activity starts.
        idleUntil(() -> "No available Teacher".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(booking).getNextStartedActivity());

        teacher("Tina Tutor", "tina@example.com", "Spanish");
        booking.findViewById(R.id.searchTeacher).performClick();
        idleUntil(() -> shadowOf(booking).getNextStartedActivity() != null);
        // After the first start, 500 ms more must bring no second start, so one search opens one
        // list.
        Thread.sleep(500);
        assertNull(shadowOf(booking).getNextStartedActivity());
    }

    @Test
    public void searchingBeforeChoosingALanguageAsksForOne() throws Exception {
        learner();
        CreateBooking booking = createBooking();
        booking.findViewById(R.id.searchTeacher).performClick();
        assertEquals("Choose Language to Learn", ShadowToast.getTextOfLatestToast());
    }

    /** The price and rating filters stay chosen while the language chooser is open and after it. */
    @Test
    public void theFiltersStayChosenAfterChoosingALanguage() throws Exception {
        learner();
        CreateBooking booking = createBooking();
        Spinner price = booking.findViewById(R.id.spinnerPricePerHr);
        Spinner rating = booking.findViewById(R.id.spinnerRatingFilter);
        price.setSelection(2);
        rating.setSelection(1);
        // Stopping the screen while the language chooser runs mirrors leaving it; the price and
        // rating positions 2 and 1 must survive the restart.
        controller.pause().stop();
        fill(booking, "Spanish");
        controller.restart().resume();
        idleUntil(() -> true);
        assertEquals(2, price.getSelectedItemPosition());
        assertEquals(1, rating.getSelectedItemPosition());
    }

    private static void pickDay(LocalDate day) throws InterruptedException {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence getMonthValue() - 1.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
    }

    private static JsonObject search(CreateBooking booking, int nth) throws Exception {
        // Resetting toasts means the wait below sees only this search's toast, and nth selects the
        // booking row this search stored.
        ShadowToast.reset();
        booking.findViewById(R.id.searchTeacher).performClick();
        idleUntil(() -> "No available Teacher".equals(ShadowToast.getTextOfLatestToast()));
        return state().getAsJsonArray("bookings").get(nth).getAsJsonObject();
    }

    /** A cancelled time picker leaves the booking for now; a scheduled one ends after the session length chosen last. */
    @Test
    public void aScheduledSearchSendsThePickedStartAndTheChosenLength() throws Exception {
        learner();
        CreateBooking booking = createBooking();
        fill(booking, "Spanish");
        LocalDate day = LocalDate.now().plusDays(1);
        booking.findViewById(R.id.scheduleBookingButton).performClick();
        pickDay(day);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).cancel();
        // With the time picker cancelled, the stored booking_type is 0.
        assertEquals(0, search(booking, 0).get("booking_type").getAsInt());

        booking.findViewById(R.id.scheduleBookingButton).performClick();
        pickDay(day);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) booking.findViewById(R.id.spinnerSessionTime)).setSelection(3);
        idleUntil(() -> booking.getPostime() == 3);
        JsonObject scheduled = search(booking, 1);
        assertEquals(day.toString(), scheduled.get("booking_date").getAsString());
        assertEquals("10:00:00", scheduled.get("start_time").getAsString());
        assertEquals("11:30:00", scheduled.get("end_time").getAsString());
    }
}
