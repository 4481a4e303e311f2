/*
 * Drives an incoming audio call on one device whose stored push token is also the teacher's, so
 * the signed-in learner's call from a session chat rings right back here. The @Before method
 * stores a booking that is running now and signs the learner in. push() walks from home to the
 * chat, starts the call, runs the messaging service and returns the call screen's intent, and
 * ring() builds that screen from it. Status messages the server emits for the booking collect in
 * statuses. listeners() counts the socket's handlers for that event, so tests can check that a
 * destroyed screen removed its own.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.newchatcall.ChatShowActivity;
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.Alvoza.alvoza.utils.SocketNetworking;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.jitsi.meet.sdk.JitsiMeetView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class IncomingCallTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ids the server returned for the signed-in learner and for the booking; the booking id also
     * names the socket event that carries call statuses.
     */
    private int learner, booking;
    private ServiceController<AlvozaMessagingService> fcm;
    private CallingActivity calling;
    /**
     * Copy-on-write because the socket client appends from its own event thread while test
     * conditions read the list on the test thread.
     */
    private final List<JSONObject> statuses = new CopyOnWriteArrayList<>();

    /** The teacher's device has its push token; a signed-in learner has a session with that teacher going on now. */
    @Before
    public void booking() throws Exception {
        // Created first so that push() can later run its command, after the call has been placed.
        fcm = Robolectric.buildService(AlvozaMessagingService.class).create();
        // The teacher's device_token is this device's stored token, so a push meant for the
        // teacher is delivered to this same test device.
        int teacher = user(1, "Tom Teacher", "tom@example.com", "secret", "device_token", UsersharedPrefernce.getInstance().getDevicetoken());
        learner = user(2, "Lea Learner", "lea@example.com", "secret");
        // Starting one minute ago in UTC, with timezone UTC, puts "now" inside the session: at
        // 10:00:30 the times become 09:59:30 to 10:29:30 once withNano(0) drops fractions of a
        // second.
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(1);
        booking = add("bookings", "{\"learner_id\":" + learner + ",\"teacher_id\":" + teacher + ",\"status\":5,\"timezone\":\"UTC\""
                + ",\"booking_date\":\"" + start.toLocalDate() + "\",\"start_time\":\"" + start.toLocalTime().withNano(0)
                + "\",\"end_time\":\"" + start.plusMinutes(30).toLocalTime().withNano(0) + "\"}");
        // Signs the learner in by the same three preferences the login screen stores, so the chat
        // and the call run as the caller.
        UsersharedPrefernce.getInstance().setuserid(learner);
        UsersharedPrefernce.getInstance().setusertype(2);
        UsersharedPrefernce.getInstance().setlearnerid(learner);
        // Granted up front so the call screens find camera, storage and microphone already allowed
        // and show no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // ShadowMediaPlayer prepares only sources that have registered media info; this gives the
        // ring tone a 500 ms length so the ringing player can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.incoming_tone),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** The learner calls from the chat of the session; the push reaches this (the teacher's) device. */
    private CallReceiveActivity ring() throws Exception {
        // setup() takes the screen through create, start and resume, so the ringing and
        // notification are in place when this returns.
        return Robolectric.buildActivity(CallReceiveActivity.class, push()).setup().get();
    }

    /** The learner calls from the chat of the session and the push reaches this device: the call screen's intent. */
    private Intent push() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The caller's route to the call: home menu, then chat list, then the first chat.
        shadowOf(home).clickMenuItem(R.id.menuChatList);
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvChatList);
        // The rows load from the server asynchronously, so the first click waits until at least
        // one has been laid out.
        idleUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        ChatShowActivity chat = Robolectric.buildActivity(ChatShowActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idleUntil(() -> chat.findViewById(R.id.ivNewAudioCall).isShown());
        chat.findViewById(R.id.ivNewAudioCall).performClick();
        // Placing a call finishes the chat and starts the calling screen; both must have happened
        // before that intent can be taken.
        idleUntil(() -> chat.isFinishing() && shadowOf(chat).peekNextStartedActivity() != null);
        calling = Robolectric.buildActivity(CallingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // One second of main-looper time lets the calling screen finish its startup work before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Registered before the push, so the first status the server emits for this booking is
        // already captured.
        SocketNetworking.getSocket().on("returncallStatusRequest" + booking, args -> statuses.add((JSONObject) args[0]));
        // Running the service's command lets it hand the pending push to the app, which then
        // starts the call screen from the application context.
        fcm.startCommand(0, 1);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallReceiveActivity.class.getName(), call.getComponent().getClassName());
        return call;
    }

    private static View content(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private int listeners() throws Exception {
        return SocketNetworking.getSocket().listeners("returncallStatusRequest" + booking).size();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Checks ringing, then accepting: the ring stops, notification 12 goes, both sides join one
     * conference room, and the caller's hang-up sends the receiver home.
     */
    @Test
    public void aCallRingsWithTheCallersNameAcceptJoinsItAndTheCallersHangUpClosesItToHome() throws Exception {
        CallReceiveActivity receive = ring();
        assertEquals("Lea Learner", shadowOf(notifications()).getNotification(12).extras.getString("android.title"));
        assertEquals("Lea Learner", ((TextView) receive.findViewById(R.id.tvCallerName)).getText().toString());
        assertEquals("Audio Call", ((TextView) receive.findViewById(R.id.tvCallType)).getText().toString());
        assertTrue(receive.mMediaPlayer.isPlaying());
        receive.findViewById(R.id.ivAcceptCall).performClick();
        assertFalse(receive.mMediaPlayer.isPlaying());
        assertNull(shadowOf(notifications()).getNotification(12));
        idleUntil(() -> content(receive) instanceof JitsiMeetView);
        View conference = content(receive);
        View callerConference = content(calling);
        assertEquals(((JitsiMeetView) callerConference).getRoom(), ((JitsiMeetView) conference).getRoom());
        // Accepting sends status "1" with the caller's id before the caller's screen is touched.
        assertEquals("1", statuses.get(0).getString("status"));
        assertEquals(String.valueOf(learner), statuses.get(0).getString("caller_id"));
        // The caller's screen must stay open after the accept; only its leave() below ends the
        // call.
        assertFalse(calling.isFinishing());
        ((JitsiMeetView) callerConference).leave();
        idleUntil(receive::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(receive).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectSendsStatusThreeAndClosesBothScreens() throws Exception {
        CallReceiveActivity receive = ring();
        receive.findViewById(R.id.ivRejectCall).performClick();
        idleUntil(() -> calling.isFinishing() && receive.isFinishing());
        assertEquals("3", statuses.get(0).getString("status"));
        assertNull(shadowOf(notifications()).getNotification(12));
    }

    @Test
    public void anAcceptWhileTheSocketConnectsJoinsTheCallAndAfterAResumeTheHangUpLeavesThatConference() throws Exception {
        Intent call = push();
        // The latch is counted down only after the click, so the click lands while the socket is
        // still connecting, as the test name states.
        CountDownLatch connecting = connecting();
        ActivityController<CallReceiveActivity> receive = Robolectric.buildActivity(CallReceiveActivity.class, call).setup();
        receive.get().findViewById(R.id.ivAcceptCall).performClick();
        connecting.countDown();
        idleUntil(() -> content(receive.get()) instanceof JitsiMeetView);
        // The pause and resume must not lose the conference the receiver joined, or the caller's
        // hang-up below would not close it.
        receive.pause().resume();
        ((JitsiMeetView) content(calling)).leave();
        idleUntil(receive.get()::isFinishing);
        // The receiver's own end of the call arrives as status "2" marked with endCall "receiver".
        idleUntil(() -> statuses.stream().anyMatch(s -> "2".equals(s.optString("status")) && "receiver".equals(s.optString("endCall"))));
    }

    @Test
    public void aRejectWhileTheSocketConnectsClosesBothScreensAndTheClosedScreenListensNoMore() throws Exception {
        Intent call = push();
        // Counted before this screen exists, so the equality after destroy shows the screen
        // removed every handler it added.
        int before = listeners();
        CountDownLatch connecting = connecting();
        ActivityController<CallReceiveActivity> receive = Robolectric.buildActivity(CallReceiveActivity.class, call).setup();
        receive.get().findViewById(R.id.ivRejectCall).performClick();
        connecting.countDown();
        idleUntil(() -> calling.isFinishing() && receive.get().isFinishing());
        assertEquals("3", statuses.get(0).getString("status"));
        receive.pause().stop().destroy();
        assertEquals(before, listeners());
    }

    @Test
    public void theCallersHangUpBeforeTheAnswerClosesAScreenOpenedWhileTheSocketConnects() throws Exception {
        Intent call = push();
        CountDownLatch connecting = connecting();
        CallReceiveActivity receive = Robolectric.buildActivity(CallReceiveActivity.class, call).setup().get();
        connecting.countDown();
        // Waiting for the connection ensures the caller's hang-up is sent on a live socket, not
        // queued behind the connect.
        idleUntil(SocketNetworking.getSocket()::connected);
        ((JitsiMeetView) content(calling)).leave();
        idleUntil(receive::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(receive).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherCallScreenRingsAnAcceptWhileTheSocketConnectsJoinsAndOnceClosedItListensNoMore() throws Exception {
        // The same push intent retargeted to the other call screen, which keeps its ringing player
        // in no field the test can read.
        Intent call = push().setClass(app, NewCallReceiveActivity.class);
        List<MediaPlayer> players = new ArrayList<>();
        // Captures every player created from here on, so players.get(0) is the ring tone this
        // screen starts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        int before = listeners();
        CountDownLatch connecting = connecting();
        ActivityController<NewCallReceiveActivity> receive = Robolectric.buildActivity(NewCallReceiveActivity.class, call).setup();
        assertTrue(players.get(0).isPlaying());
        receive.get().findViewById(R.id.ivNewAcceptCall).performClick();
        assertFalse(players.get(0).isPlaying());
        connecting.countDown();
        idleUntil(() -> content(receive.get()) instanceof JitsiMeetView);
        receive.pause().stop().destroy();
        assertEquals(before, listeners());
    }
}
