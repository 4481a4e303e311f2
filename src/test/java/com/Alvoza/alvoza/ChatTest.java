/*
 * Drives the chat screens through Robolectric against the server helpers inherited from
 * ServerTest, and checks both the widgets and the server's stored state. Each test reaches a chat
 * the way the app does: chatList() opens the chat list from the home menu, and open() follows a
 * row click into ChatShowActivity and waits until the history is laid out. Events emitted on
 * SocketNetworking's shared socket play the other user's part, such as a reply or a call
 * rejection. Several tests also count socket listeners after an activity is destroyed, to check
 * that closing a screen unregisters what it added.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.adapters.ChatAdapter;
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem;
import com.Alvoza.alvoza.newchatcall.ChatShowActivity;
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.Alvoza.alvoza.utils.SocketNetworking;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jitsi.meet.sdk.JitsiMeetView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends ServerTest {
    /**
     * Ids returned by the server helpers, recreated before every test, so each test gets its own
     * teacher, learner and booking.
     */
    private int teacher, learner, booking;
    /**
     * Kept so a test can destroy the chat list itself and then check that its socket listener is
     * gone.
     */
    private ActivityController<ChatListActivity> listController;

    /** A signed-in learner and a paid booking with a teacher, going on now, holding two messages. */
    @Before
    public void booking() throws Exception {
        // The first argument is the user type; 1 is used for the teacher and 2 for the learner,
        // matching setusertype(2) further down.
        teacher = user(1, "Tom Teacher", "tom@example.com", "secret");
        learner = user(2, "Lea Learner", "lea@example.com", "secret");
        // Starting one minute in the past in UTC makes the 30-minute booking already running when
        // the tests act. withNano(0) trims the times to whole seconds, so a start of 10:00:30.4
        // gives an end of 10:30:30.
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(1);
        // add returns the new row's id, and the socket event names in these tests end with it.
        booking = add("bookings", "{\"learner_id\":" + learner + ",\"teacher_id\":" + teacher + ",\"status\":5,\"timezone\":\"UTC\""
                + ",\"booking_date\":\"" + start.toLocalDate() + "\",\"start_time\":\"" + start.toLocalTime().withNano(0)
                + "\",\"end_time\":\"" + start.plusMinutes(30).toLocalTime().withNano(0) + "\"}");
        // Insertion order matters: the teacher's "Hello" is history position 0 and the learner's
        // "Hi" is position 1, which also makes "Hi" the last message shown in the list.
        add("messages", "{\"booking_id\":" + booking + ",\"sender_id\":" + teacher + ",\"receiver_id\":" + learner + ",\"message\":\"Hello\",\"message_type\":1}");
        add("messages", "{\"booking_id\":" + booking + ",\"sender_id\":" + learner + ",\"receiver_id\":" + teacher + ",\"message\":\"Hi\",\"message_type\":1}");
        // The app reads the signed-in user from this singleton, so the learner is set as user,
        // type 2 and learner id before any activity is built.
        UsersharedPrefernce prefs = UsersharedPrefernce.getInstance();
        prefs.setuserid(learner);
        prefs.setusertype(2);
        prefs.setlearnerid(learner);
        // Granted up front so the camera, recording and storage actions run without stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Goes through the home menu and builds the list from the intent it started, so any extras the
     * app passes are kept. The rows arrive asynchronously, which is why it polls until at least
     * one is laid out.
     */
    private ChatListActivity chatList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menuChatList);
        listController = Robolectric.buildActivity(ChatListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ChatListActivity list = listController.get();
        RecyclerView rows = list.findViewById(R.id.rvChatList);
        idleUntil(() -> rows.getChildCount() > 0);
        return list;
    }

    /** Opens the list's chat and waits for its history. */
    private ChatShowActivity open(ChatListActivity list) throws Exception {
        ((RecyclerView) list.findViewById(R.id.rvChatList)).getChildAt(0).performClick();
        // Waiting for position 1, the second stored message, means both history rows exist when
        // open returns.
        ChatShowActivity chat = Robolectric.buildActivity(ChatShowActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        row(chat, 1);
        return chat;
    }

    /** The row of a message once it is laid out (the list scrolls to new ones). */
    private static View row(ChatShowActivity chat, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so this polls
        // before dereferencing.
        RecyclerView messages = chat.findViewById(R.id.rvNewChat);
        idleUntil(() -> messages.findViewHolderForAdapterPosition(position) != null);
        return messages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Messages are appended in the server state, so the last element is the newest one. An empty
     * array would throw here.
     */
    private JsonObject lastMessage() throws Exception {
        JsonArray all = state().getAsJsonArray("messages");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void theChatListShowsTheUsersChatsAndOpensOneWithItsNameAndHistory() throws Exception {
        ChatListActivity list = chatList();
        View row = ((RecyclerView) list.findViewById(R.id.rvChatList)).getChildAt(0);
        // The list's only row belongs to the booking made in setup, so it shows the teacher and
        // the latest message.
        assertEquals("Tom Teacher", text(row, R.id.tvChatPersonName));
        assertEquals("Hi", text(row, R.id.tvLastMessage));
        ChatShowActivity chat = open(list);
        // The heading lives in the activity's window rather than the list, hence the lookup
        // through the decor view.
        assertEquals("Tom Teacher", text(chat.getWindow().getDecorView(), R.id.tvHeadingName));
        // Because the learner is signed in, the teacher's message uses the receiver layout and the
        // learner's uses the sender layout.
        assertEquals("Hello", text(row(chat, 0), R.id.tvReceiverTextMessage));
        assertEquals("Hi", text(row(chat, 1), R.id.tvSenderTextMessage));
    }

    @Test
    public void aTextIsStoredAndShownTheOtherSidesReplyShowsAndAnEmptyTextIsNotSent() throws Exception {
        ChatShowActivity chat = open(chatList());
        View send = chat.findViewById(R.id.imageViewSend);
        // A click with the field still empty must only raise a toast and store nothing.
        send.performClick();
        assertEquals("Enter message", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("See you \uD83D\uDE00");
        send.performClick();
        // The row shows the text exactly as typed, while the stored copy checked below holds the
        // converted form.
        assertEquals("See you \uD83D\uDE00", text(row(chat, 2), R.id.tvSenderTextMessage));
        JsonObject sent = lastMessage();
        // Two seeded messages plus one send gives 3, which proves the empty click stored nothing.
        assertEquals(3, state().getAsJsonArray("messages").size());
        assertEquals("See you :grinning:", sent.get("message").getAsString());
        assertEquals(learner, sent.get("sender_id").getAsInt());
        assertEquals(teacher, sent.get("receiver_id").getAsInt());
        // Emitting as the teacher makes the server deliver a reply to the open chat, which then
        // appears as receiver row 3.
        SocketNetworking.getSocket().emit("Chat_SendMessage", new JSONObject().put("booking_id", booking)
                .put("sender_id", teacher).put("receiver_id", learner).put("message", "Ready?").put("message_type", "1"));
        assertEquals("Ready?", text(row(chat, 3), R.id.tvReceiverTextMessage));
    }

    @Test
    public void anAudioFromTheRecorderAndAHeldRecordingAreUploadedAndListed() throws Exception {
        ChatShowActivity chat = open(chatList());
        // The audio button starts the recorder for a result. The test builds that recorder itself
        // from the same intent and later feeds its result back to the chat.
        chat.findViewById(R.id.imageViewAudio).performClick();
        Intent record = shadowOf(chat).getNextStartedActivityForResult().intent;
        AudioRecorderActivity recorder = Robolectric.buildActivity(AudioRecorderActivity.class, record).setup().get();
        // The first tap starts recording and the second stops it, after which the recorder
        // finishes with a result.
        recorder.findViewById(R.id.tvRecord).performClick();
        recorder.findViewById(R.id.tvRecord).performClick();
        assertTrue(recorder.isFinishing());
        shadowOf(chat).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals("Audio", text(row(chat, 2), R.id.tvIndex));
        JsonObject audio = lastMessage();
        assertEquals(2, audio.get("message_type").getAsInt());
        // Audio messages are stored with type 2, and their message field holds the path of the
        // uploaded file rather than text.
        assertTrue(audio.get("message").getAsString().startsWith("/uploads/"));

        // The hold-to-record view sends on release: a down then an up event yields a second audio
        // at position 3.
        View hold = chat.findViewById(R.id.recording);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("Audio", text(row(chat, 3), R.id.tvIndex));
        assertEquals(2, lastMessage().get("message_type").getAsInt());
    }

    /** Starts an audio call from the chat: the call screen's intent. */
    private Intent call() throws Exception {
        // Builds a fresh chat and taps the audio-call button. The chat finishes itself when it
        // launches CallingActivity, so the poll waits for both the finish and the started intent.
        ChatShowActivity chat = open(chatList());
        chat.findViewById(R.id.ivNewAudioCall).performClick();
        idleUntil(() -> chat.isFinishing() && shadowOf(chat).peekNextStartedActivity() != null);
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
        return call;
    }

    /**
     * Emits the call-status event for this booking with the receiver marked as ending the call,
     * which the call screen treats as a rejection.
     */
    private void reject() throws Exception {
        SocketNetworking.getSocket().emit("callStatusRequest", new JSONObject().put("booking_id", booking)
                .put("status", "3").put("endCall", "receiver"));
    }

    @Test
    public void anAudioCallJoinsItsChannelAndEndsWhenTheOtherSideRejects() throws Exception {
        Intent call = call();
        assertEquals(String.valueOf(teacher), call.getStringExtra("receiverId"));
        CallingActivity calling = Robolectric.buildActivity(CallingActivity.class, call).setup().get();
        // The conference view is added only after a delay, so a second of looper time is idled
        // before the first content child is read as a JitsiMeetView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View conference = ((ViewGroup) calling.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(call.getStringExtra("channelId"), ((JitsiMeetView) conference).getRoom());
        reject();
        idleUntil(calling::isFinishing);
    }

    @Test
    public void aCallTheOtherSideRejectsInItsFirstSecondJoinsNoConferenceAndOnceClosedListensNoMore() throws Exception {
        Intent call = call();
        // The reply event name is suffixed with the booking id. Counting its listeners before the
        // call lets the end of the test check that the call screen left none behind.
        String event = "returncallStatusRequest" + booking;
        int before = SocketNetworking.getSocket().listeners(event).size();
        ActivityController<CallingActivity> calling = Robolectric.buildActivity(CallingActivity.class, call).setup();
        // The rejection is sent straight after setup, before the one-second delay that the other
        // call test idles through, so no conference has been joined yet.
        reject();
        idleUntil(calling.get()::isFinishing);
        calling.pause().stop().destroy();
        // Idling a second after destroy gives any delayed join a chance to run, which the next
        // assertion rules out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((ViewGroup) calling.get().findViewById(android.R.id.content)).getChildAt(0) instanceof JitsiMeetView);
        assertEquals(before, SocketNetworking.getSocket().listeners(event).size());
    }

    @Test
    public void aClosedChatListTakesItsListenerOffTheSocket() throws Exception {
        chatList();
        listController.destroy();
        // The list's reply event is suffixed with the signed-in learner's id.
        assertFalse(SocketNetworking.getSocket().hasListeners("returnChat_Listing" + learner));
    }

    @Test
    public void aChatListRowReusedForAChatWithoutNameMessageOrTimeShowsThemEmpty() {
        // The second item is parsed from an empty object, so its name, last message and time are
        // all null. Binding it into the holder that just showed the first item checks that no
        // stale text survives.
        Gson gson = new Gson();
        ArrayList<ChatListBodyItem> chats = new ArrayList<>(List.of(
                gson.fromJson("{\"name\":\"Tom Teacher\",\"last_msg\":\"Hi\",\"created_at\":\"2024-01-02T10:30:00Z\"}", ChatListBodyItem.class),
                gson.fromJson("{}", ChatListBodyItem.class)));
        // The click callback is a no-op because this test only binds rows.
        ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication(), chats, (id, name) -> { });
        ChatAdapter.holder row = adapter.onCreateViewHolder(new RecyclerView(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tvChatPersonName));
        assertEquals("", text(row.itemView, R.id.tvLastMessage));
        assertEquals("", text(row.itemView, R.id.tvTime));
    }

    @Test
    public void whileTheSocketConnectsTheChatLoadsSendsAndCallsAndOnClosingDropsItsListeners() throws Exception {
        ChatListActivity list = chatList();
        // connecting() returns a latch that is counted down only after the action under test has
        // been started, so the history load, the send and the call are each triggered before it is
        // released.
        CountDownLatch hold = connecting();
        ((RecyclerView) list.findViewById(R.id.rvChatList)).getChildAt(0).performClick();
        ActivityController<ChatShowActivity> screen = Robolectric.buildActivity(ChatShowActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        ChatShowActivity chat = screen.get();
        hold.countDown();
        assertEquals("Hello", text(row(chat, 0), R.id.tvReceiverTextMessage));
        hold = connecting();
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("Still there?");
        chat.findViewById(R.id.imageViewSend).performClick();
        hold.countDown();
        assertEquals("Still there?", text(row(chat, 2), R.id.tvSenderTextMessage));
        hold = connecting();
        chat.findViewById(R.id.ivNewAudioCall).performClick();
        hold.countDown();
        idleUntil(() -> chat.isFinishing() && shadowOf(chat).peekNextStartedActivity() != null);
        // After destroy, none of the three per-booking events may still have a listener on the
        // shared socket.
        screen.pause().stop().destroy();
        for (String event : new String[] {"returnAll_Messages_List", "returnChat_SendMessage", "returncallRequest"}) {
            assertFalse(event, SocketNetworking.getSocket().hasListeners(event + booking));
        }
    }

    @Test
    public void aPickedPictureThatCannotBeOpenedIsNotSent() throws Exception {
        ChatShowActivity chat = open(chatList());
        chat.findViewById(R.id.imageViewCamera).performClick();
        // The camera button shows a chooser dialog, and item 1 starts a picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The returned URI points at a file that does not exist, so the picture cannot be opened.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("target/missing.jpg"))));
        assertEquals("something went wrong !! please try again", ShadowToast.getTextOfLatestToast());
        // Still only the two seeded messages, so nothing was uploaded or stored.
        assertEquals(2, state().getAsJsonArray("messages").size());
    }
}
