/*
 * Drives ChatActivity under Robolectric against the test server and a connected socket, one test
 * per chat behaviour: history and countdown, text, image, video and audio sends, voice playback,
 * audio calls, back navigation, sends while offline, failed uploads and the camera tile. The
 * @Before method seeds two users, one booking and two messages, so every chat opens with rows 0
 * and 1 and new messages land at position 2 onward. open stores the user identity in shared
 * preferences before building the activity, then waits for the history to be laid out. Each test
 * checks both the visible rows and the server's stored messages through lastMessage.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.adapters.ImageChooserRecylerViewAdap;
import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageBodyItem;
import com.Alvoza.alvoza.model.teacherhomepage.TeacherHomePageBodyItem;
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.Alvoza.alvoza.utils.SocketNetworking;
import com.Alvoza.alvoza.views.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jitsi.meet.sdk.JitsiMeetView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class BookingChatTest extends ServerTest {
    /**
     * 1 800 000 ms is thirty minutes, passed as mills so the countdown does not run out during
     * most tests; the call test idles a minute past it on purpose.
     */
    private static final long HALF_HOUR = 1800000;
    /**
     * Ids returned by the seeding calls; booking is also the suffix of the socket event names the
     * tests listen on, such as returnAll_Messages_List.
     */
    private int teacher, learner, booking;
    /**
     * Kept so tests can drive lifecycle steps such as pause, resume and destroy on the same
     * activity that open built.
     */
    private ActivityController<ChatActivity> controller;

    /** A paid booking (status 5) holding two messages; the home screen that opens its chat has the socket connected. */
    @Before
    public void booking() throws Exception {
        // The first argument is the user type, 1 for a teacher and 2 for a learner, the same
        // values open passes to setusertype.
        teacher = user(1, "Tom Teacher", "tom@example.com", "secret");
        learner = user(2, "Lea Learner", "lea@example.com", "secret");
        booking = add("bookings", "{\"learner_id\":" + learner + ",\"teacher_id\":" + teacher + ",\"status\":5}");
        add("messages", "{\"booking_id\":" + booking + ",\"sender_id\":" + teacher + ",\"receiver_id\":" + learner + ",\"message\":\"Hello\",\"message_type\":1}");
        add("messages", "{\"booking_id\":" + booking + ",\"sender_id\":" + learner + ",\"receiver_id\":" + teacher + ",\"message\":\"Hi :wave:\",\"message_type\":1}");
        // Granted up front so the camera, gallery and recorder paths run without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Socket socket = SocketNetworking.getSocket();
        socket.connect();
        // Waits for the connection so the chat opened next starts with a live socket.
        idleUntil(socket::connected);
    }

    /** Opens the chat with the extras HomeFragment passes: its list as learnerlist1, the row, the side, the time left and the status. */
    private ChatActivity open(int type, int user, Class<? extends Serializable> item, String side, long mills) throws Exception {
        // The preferences come from getInstance, so the values set here are the ones in place when
        // the activity is built below; the id goes to the teacher slot for type 1 and to the
        // learner slot for type 2, with the other slot set to 0.
        UsersharedPrefernce prefs = UsersharedPrefernce.getInstance();
        prefs.setuserid(user);
        prefs.setusertype(type);
        prefs.setteacherid(type == 1 ? user : 0);
        prefs.setlearnerid(type == 2 ? user : 0);
        // One JSON row is parsed by Gson into whichever item class the caller passes, so the same
        // string serves both home list types; name is the other party's name, which the top bar
        // shows.
        String row = "{\"id\":" + booking + ",\"booking_id\":" + booking + ",\"learner_id\":" + learner + ",\"teacher_id\":" + teacher
                + ",\"name\":\"" + (type == 1 ? "Lea Learner" : "Tom Teacher") + "\",\"status\":5,\"booking_status\":5}";
        // learnerlist1 carries a one-element ArrayList, which is Serializable, and position1 = 0
        // selects that element.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("learnerlist1", new ArrayList<>(List.of(new Gson().fromJson(row, item)))).putExtra("position1", 0)
                .putExtra("iscomingfrom", side).putExtra("mills", mills).putExtra("status", 5);
        // setup() runs the activity through create, start and resume, so it is on screen when
        // returned.
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        // Waiting for row 1, the second seeded message, means callers start with the history
        // already shown.
        row(chat, 1);
        return chat;
    }

    private ChatActivity learnerChat(long mills) throws Exception {
        // Learner side: type 2, the learner home item class and iscomingfrom "1"; the teacher
        // tests pass "2".
        return open(2, learner, LearnerHomePageBodyItem.class, "1", mills);
    }

    /** The row of a message once it is laid out. */
    private static View row(ChatActivity chat, int position) throws InterruptedException {
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        // The list fills from a socket reply, so this polls until the holder exists instead of
        // asserting at once.
        idleUntil(() -> messages.findViewHolderForAdapterPosition(position) != null);
        return messages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private JsonObject lastMessage(int count) throws Exception {
        // Asserts the exact count before returning the last message, so each call also proves
        // nothing was sent twice or lost; two seeded messages plus one send gives count 3.
        JsonArray all = state().getAsJsonArray("messages");
        assertEquals(count, all.size());
        return all.get(count - 1).getAsJsonObject();
    }

    /** A picked file, as the picker hands it back. */
    private static Intent picked(String name) throws IOException {
        // Three bytes are enough because the tests check the upload and the listed row, not the
        // media content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return new Intent().setData(Uri.fromFile(file));
    }

    private static void pickVideo(ChatActivity chat, Intent picked) {
        chat.findViewById(R.id.tv_video).performClick();
        // Pops the picker intent that the tv_video tap started and answers it with the picked
        // file, as the picker would.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, picked);
    }

    /** A picture in the device's gallery. */
    private static void galleryImage(ChatActivity chat) throws IOException {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        // Inserting into MediaStore yields a row whose DATA column holds a file path, and the JPEG
        // is written there so the gallery strip finds a real image.
        Uri photo = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor row = chat.getContentResolver().query(photo, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // A 20 by 20 bitmap at quality 90 is just a decodable image.
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /** The camera the gallery strip's camera tile holds open. */
    private static Camera camera(Object chooser) throws Exception {
        // Reads the adapter's private camera field by reflection so the test can check whether
        // that Camera is released.
        Field camera = ImageChooserRecylerViewAdap.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(chooser);
    }

    @Test
    public void theLearnerSeesTheHistoryAndTheTimeLeftAndTheChatClosesWhenTheTimeIsUp() throws Exception {
        // 65 500 ms is 1 min 5.5 s, shown as "1 : 5 ", so the half second is dropped; idling 66 s
        // passes zero and the chat finishes.
        ChatActivity chat = learnerChat(65500);
        assertEquals("Tom Teacher", text(chat.getWindow().getDecorView(), R.id.top_name));
        assertEquals("1 : 5 ", text(chat.getWindow().getDecorView(), R.id.tvTime));
        // For the learner, the teacher's seeded message sits on the receiving side and the
        // learner's own reply at row 1 on the sending side, with the stored :wave: shown as its
        // emoji.
        assertEquals("Hello", text(row(chat, 0), R.id.reciever_message));
        assertEquals(View.VISIBLE, shown(row(chat, 0), R.id.rel_reciever));
        assertEquals("Hi \uD83D\uDC4B", text(row(chat, 1), R.id.sender_message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theTeacherSendsATextWithAnEmojiAsItsShortnameAndSeesIt() throws Exception {
        ChatActivity chat = open(1, teacher, TeacherHomePageBodyItem.class, "2", HALF_HOUR);
        EditText field = chat.findViewById(R.id.ed_typemessage);
        // Whitespace only is rejected with a toast, so no row or message is added before the real
        // send.
        field.setText("  ");
        chat.findViewById(R.id.iv_send).performClick();
        assertEquals("Enter message", ShadowToast.getTextOfLatestToast());
        field.setText("Ready? \uD83D\uDE00");
        chat.findViewById(R.id.iv_send).performClick();
        // Row 2 follows the two seeded messages; the screen keeps the emoji while the server holds
        // its shortname :grinning:.
        assertEquals("Ready? \uD83D\uDE00", text(row(chat, 2), R.id.sender_message));
        JsonObject sent = lastMessage(3);
        assertEquals("Ready? :grinning:", sent.get("message").getAsString());
        assertEquals(teacher, sent.get("sender_id").getAsInt());
        assertEquals(learner, sent.get("receiver_id").getAsInt());
    }

    @Test
    public void anImageFromTheGalleryStripIsSent() throws Exception {
        ChatActivity chat = learnerChat(HALF_HOUR);
        // The image is inserted before the strip opens so it is the strip's only child.
        galleryImage(chat);
        chat.findViewById(R.id.iv_add_image).performClick();
        RecyclerView strip = chat.findViewById(R.id.rv_galleryimages);
        idleUntil(() -> strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, shown(row(chat, 2), R.id.rel_senderimage));
        ImageView sentImage = row(chat, 2).findViewById(R.id.iv_sender);
        idleUntil(() -> sentImage.getDrawable().getIntrinsicWidth() == 160); // the download, not the placeholder's 48
        // After an image send the bottom input layout is hidden; in the camera-tile test a tile
        // tap leaves it visible.
        assertEquals(View.GONE, chat.findViewById(R.id.li_bottomlayout).getVisibility());
        JsonObject sent = lastMessage(3);
        // Type 3 is the image message, whose text is the uploaded path under /uploads/image.
        assertEquals(3, sent.get("message_type").getAsInt());
        assertTrue(sent.get("message").getAsString().startsWith("/uploads/image"));
    }

    /** The recorder app's file is an .m4a: it is uploaded under an .mp3 name. */
    @Test
    public void aPickedVideoAndARecordedAudioAreUploadedAndListed() throws Exception {
        ChatActivity chat = learnerChat(HALF_HOUR);
        // The video becomes row 2 and message 3 with type 4; the audio then becomes row 3 and
        // message 4 with type 2.
        pickVideo(chat, picked("clip.mp4"));
        assertEquals(View.VISIBLE, shown(row(chat, 2), R.id.rel_sendervideo));
        assertEquals(4, lastMessage(3).get("message_type").getAsInt());
        chat.findViewById(R.id.ivRecordAudio).performClick();
        // The recorder launch is seen only once the main looper has run, so this waits before
        // popping it.
        idleUntil(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent record = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.getAction());
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK, picked("memo.m4a"));
        assertEquals(View.VISIBLE, shown(row(chat, 3), R.id.rlSenderAudio));
        JsonObject audio = lastMessage(4);
        assertEquals(2, audio.get("message_type").getAsInt());
        assertTrue(audio.get("message").getAsString().startsWith("/uploads/"));
    }

    /** The teacher's own voice message of 5 s, which takes 2 s to load: the tap does not wait for it, it plays once loaded, and its player is let go at its end. */
    @Test
    public void aVoiceMessageLoadsWithoutHoldingTheScreenAndItsPlayerIsReleasedAtItsEnd() throws Exception {
        // A third stored message of type 2, so the voice row is at position 2.
        add("messages", "{\"booking_id\":" + booking + ",\"sender_id\":" + teacher + ",\"receiver_id\":" + learner + ",\"message\":\"/uploads/voice.mp3\",\"message_type\":2}");
        // MediaInfo(5000, 2000) gives a 5 s duration and a 2 s preparation delay, keyed on the
        // media_url prefix plus the stored path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication().getString(R.string.media_url) + "/uploads/voice.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 2000));
        ChatActivity chat = open(1, teacher, TeacherHomePageBodyItem.class, "2", HALF_HOUR);
        // Under Robolectric the main-looper clock advances only when idled, so equal readings
        // before and after the tap show it returned without waiting on the load.
        long tapped = SystemClock.uptimeMillis();
        row(chat, 2).findViewById(R.id.ivPlayAudio).performClick();
        assertEquals(tapped, SystemClock.uptimeMillis()); // the main thread was not held for the load
        MediaPlayer player = chat.getChatListingAdapter().getPlayer();
        // Idling 2 s covers the preparation delay, so playback has started; 5 more seconds reach
        // the 5 s end, where the player must be in END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void anAudioCallIsRequestedAndJoinedInTheChatAndTheOtherSidesEndClosesIt() throws Exception {
        ChatActivity chat = learnerChat(HALF_HOUR);
        AtomicReference<JSONObject> request = new AtomicReference<>();
        // Captures the server's relay of the call request on the booking-suffixed event, that is,
        // the payload the chat emitted.
        SocketNetworking.getSocket().on("returncallRequest" + booking, args -> request.set((JSONObject) args[0]));
        chat.findViewById(R.id.ivAudioCall).performClick();
        idleUntil(() -> request.get() != null);
        // call_type "1" is what the audio-call icon sends, and the receiver is the teacher because
        // the learner opened the chat.
        assertEquals("1", request.get().getString("call_type"));
        assertEquals(teacher, request.get().getInt("receiver_id"));
        // The conference view is the content root's first child, and its room must match the
        // request's channel_id.
        View conference = ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(request.get().getString("channel_id"), ((JitsiMeetView) conference).getRoom());
        // A pause and resume checks that the call survives a lifecycle round trip.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HALF_HOUR + 60000)); // the call outlasts the session's time
        assertFalse(chat.isFinishing());
        AtomicBoolean left = new AtomicBoolean(); // this side leaves its call and says so
        SocketNetworking.getSocket().on("returncallStatusRequest" + booking, args -> left.compareAndSet(false,
                "sender".equals(((JSONObject) args[0]).optString("endCall"))));
        // Emitting as the other side with status "2" and endCall "receiver" must make the chat
        // close, show a toast, start HomeActivity and report its own end as "sender".
        SocketNetworking.getSocket().emit("callStatusRequest", new JSONObject().put("booking_id", booking)
                .put("status", "2").put("endCall", "receiver"));
        idleUntil(chat::isFinishing);
        idleUntil(left::get);
        assertEquals("Call Ended", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenedImageThenTheChatWhichTakesItsListenersOffTheSocket() throws Exception {
        // A type 3 message from the teacher gives row 2 a received image to tap.
        add("messages", "{\"booking_id\":" + booking + ",\"sender_id\":" + teacher + ",\"receiver_id\":" + learner
                + ",\"message\":\"/uploads/p.jpg\",\"message_type\":3}");
        ChatActivity chat = learnerChat(HALF_HOUR);
        row(chat, 2).findViewById(R.id.iv_reciever).performClick();
        // Tapping the image puts a fragment in R.id.container; the first back removes it and keeps
        // the chat open, and only the second back finishes it.
        idleUntil(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        chat.onBackPressed();
        idleUntil(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) == null);
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        // Destroy must take the booking-suffixed listeners off the shared socket, which the two
        // hasListeners checks confirm.
        controller.destroy();
        assertFalse(SocketNetworking.getSocket().hasListeners("returncallStatusRequest" + booking));
        assertFalse(SocketNetworking.getSocket().hasListeners("returnAll_Messages_List" + booking));
    }

    @Test
    public void aTextSentWhileTheSocketIsDownGoesOutOnceAndNotAgainOnTheNextReconnect() throws Exception {
        ChatActivity chat = learnerChat(HALF_HOUR);
        Socket socket = SocketNetworking.getSocket();
        // With the socket down, the send must still show locally at row 2.
        socket.disconnect();
        ((EditText) chat.findViewById(R.id.ed_typemessage)).setText("Later");
        chat.findViewById(R.id.iv_send).performClick();
        assertEquals("Later", text(row(chat, 2), R.id.sender_message));
        // Disconnect then connect forces a fresh reconnect, the point where a queued send could go
        // out again.
        socket.disconnect();
        socket.connect();
        idleUntil(socket::connected);
        AtomicBoolean answered = new AtomicBoolean(); // the server has read all that came before
        socket.once("returnAll_Messages_List" + booking, args -> answered.set(true));
        // The list reply comes after the server has read everything emitted earlier, so once it
        // arrives the count is final: exactly 3 means the text went out once.
        socket.emit("all_Messages_List", new JSONObject().put("booking_id", booking));
        idleUntil(answered::get);
        assertEquals("Later", lastMessage(3).get("message").getAsString());
    }

    /** A video that cannot be read, then one from Downloads whose path is not known, after one was sent. */
    @Test
    public void aVideoThatCannotBeSentSaysWhyAndTheEarlierOneIsNotSentAgain() throws Exception {
        ChatActivity chat = learnerChat(HALF_HOUR);
        pickVideo(chat, picked("clip.mp4"));
        assertEquals(View.VISIBLE, shown(row(chat, 2), R.id.rel_sendervideo));
        // gone.mp4 is never written, so its upload fails and the toast must name its path.
        File gone = new File(chat.getCacheDir(), "gone.mp4");
        pickVideo(chat, new Intent().setData(Uri.fromFile(gone)));
        // The progress dialog must close on that failure.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(gone.getPath()));
        // A raw: Downloads URI whose path is not known must make the chat ask for another file and
        // leave no dialog open.
        pickVideo(chat, new Intent().setData(download(chat, "raw:/sdcard/Download/b.mp4")));
        idleUntil(() -> "Please choose a file".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Still 3 messages: only the first video was sent, with no repeat and nothing from the two
        // failures.
        lastMessage(3);
    }

    /** A device with a camera: the strip's first tile is its live picture. */
    @Test
    public void theCameraTileTakesNoImageTapsAndFreesTheCameraWhileTheChatIsPaused() throws Exception {
        // Declaring the camera feature makes the strip's first tile the camera preview.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ChatActivity chat = learnerChat(HALF_HOUR);
        // Twelve images make the strip long enough that scrolling to position 11 and back rebinds
        // the tile at position 0.
        for (int i = 0; i < 12; i++) galleryImage(chat);
        chat.findViewById(R.id.iv_add_image).performClick();
        RecyclerView strip = chat.findViewById(R.id.rv_galleryimages);
        RecyclerView.Adapter<?> chooser = strip.getAdapter();
        idleUntil(() -> strip.findViewHolderForAdapterPosition(0) != null);
        // notifyItemChanged(0) rebinds the camera tile once more before the scroll.
        chooser.notifyItemChanged(0);
        idleUntil(() -> !strip.hasPendingAdapterUpdates());
        strip.scrollToPosition(11);
        idleUntil(() -> strip.findViewHolderForAdapterPosition(11) != null);
        strip.scrollToPosition(0);
        idleUntil(() -> strip.findViewHolderForAdapterPosition(0) != null);
        // A tap on the camera tile sends nothing, so the bottom layout stays visible.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.li_bottomlayout).getVisibility());
        Camera camera = camera(chooser);
        // Pausing must release the camera; after resume the field is read again because it may
        // hold a new Camera, which must be open.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        idleUntil(() -> strip.findViewHolderForAdapterPosition(0) != null);
        assertFalse(shadowOf(camera(chooser)).isReleased());
    }
}
