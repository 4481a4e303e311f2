package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends ServerTest {
    /** Spinners select as on a device: the listener gets the selected row's view once laid out. */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private int learner() throws Exception {
        int id = user(2, "Lea Learner", "lea@example.com", "secret", "language", "English");
        UsersharedPrefernce prefs = UsersharedPrefernce.getInstance();
        prefs.setuserid(id);
        prefs.setlearnerid(id);
        prefs.setusertype(2);
        return id;
    }

    private static int teacher(String name, String email, String language) throws Exception {
        return user(1, name, email, "secret", "language", language, "level", "2", "amount", "10", "experience", "3");
    }

    /** CreateBooking as HomeActivity's menu opens it. */
    private static CreateBooking createBooking() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menuCreateBooking);
        return Robolectric.buildActivity(CreateBooking.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Picks the language in LanguagesActivity and hands its result back; sets 60 min and Intermediate. */
    private static void fill(CreateBooking booking, String language) throws Exception {
        booking.findViewById(R.id.tvChooseLanguage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(booking).getNextStartedActivityForResult();
        shadowOf(booking).clearNextStartedActivities();
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, request.intent).setup().get();
        RecyclerView popular = languages.findViewById(R.id.rvPopularLanguage);
        idleUntil(() -> row(popular, language) != null);
        row(popular, language).performClick();
        shadowOf(booking).receiveResult(request.intent, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        ((Spinner) booking.findViewById(R.id.spinnerSessionTime)).setSelection(2);
        ((Spinner) booking.findViewById(R.id.spinnerLevel)).setSelection(2);
        idleUntil(() -> booking.getPostime() == 2 && booking.getPoslevel() == 2);
    }

    /** The laid-out row of a list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView t = v instanceof TextView ? (TextView) v : v.findViewById(R.id.tvTeacherName);
            if (text.contentEquals(t.getText())) return v;
        }
        return null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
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

        details.findViewById(R.id.teacherDetailRequestSend).performClick();
        next(details, HomeActivity.class);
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
        idleUntil(() -> "No available Teacher".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(booking).getNextStartedActivity());

        teacher("Tina Tutor", "tina@example.com", "Spanish");
        booking.findViewById(R.id.searchTeacher).performClick();
        idleUntil(() -> shadowOf(booking).getNextStartedActivity() != null);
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
}
