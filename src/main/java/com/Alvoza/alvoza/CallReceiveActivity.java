/*
 * Shows an incoming call over the lock screen, plays a looping ringtone and lets the user accept
 * or reject it over a shared Socket.IO socket, then hosts the Jitsi conference in the same
 * activity. Call details arrive as intent extras and are sent back in every status message on
 * "callStatusRequest". Replies come on an event named "returncallStatusRequest" followed by the
 * booking id: status 1 opens an audio or video room named by the channel id, 2 tears the
 * conference down and returns home, and 3 closes the screen. Listeners are tracked in
 * socketListeners so onDestroy can remove them before the socket is disconnected.
 */
package com.Alvoza.alvoza;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.Alvoza.alvoza.utils.SocketListeners;
import com.Alvoza.alvoza.utils.SocketNetworking;
import com.facebook.react.modules.core.PermissionListener;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.jitsi.meet.sdk.JitsiMeetActivityDelegate;
import org.jitsi.meet.sdk.JitsiMeetActivityInterface;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jitsi.meet.sdk.JitsiMeetUserInfo;
import org.jitsi.meet.sdk.JitsiMeetView;
import org.jitsi.meet.sdk.JitsiMeetViewListener;
import org.json.JSONException;
import org.json.JSONObject;

public class CallReceiveActivity extends FragmentActivity implements JitsiMeetActivityInterface {

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {

    }

    ImageView ivRejectCall, ivAcceptCall;
    Socket socket;
    /**
     * Filled from intent extras in onCreate and sent back in each status payload; channelId starts
     * as "" and keeps that value when the intent has no "channel_id", and it is the room name
     * passed to both setRoom methods.
     */
    String callerName, senderName, channelId = "", bookingId, receiverId, callType, callerId, userType;
    TextView tvCallerName, tvCallType;
    URL serverURL;
    JitsiMeetView view;
    /**
     * The looping ringtone; the accept button, the reject button and onDestroy each stop it.
     */
    MediaPlayer mMediaPlayer;
    CountDownTimer countDownTimer;
    // The listeners this screen puts on the shared socket, taken off again in onDestroy.
    final SocketListeners socketListeners = new SocketListeners();
    public void OnClickAccept(View view) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to the Jitsi SDK so it can complete camera or microphone
        // requests it started.
        JitsiMeetActivityDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_receive);
        // Both window flags let the ringing screen appear and be used while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        ivRejectCall = findViewById(R.id.ivRejectCall);
        tvCallerName = findViewById(R.id.tvCallerName);
        ivAcceptCall = findViewById(R.id.ivAcceptCall);
        tvCallType = findViewById(R.id.tvCallType);

        // setLooping(true) keeps the tone playing until an accept, reject or destroy path calls
        // stop().
        mMediaPlayer = MediaPlayer.create(this, R.raw.incoming_tone);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();

        try {
            socket = SocketNetworking.getSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A malformed URL here aborts onCreate with a RuntimeException instead of continuing.
        try {
            serverURL = new URL("https://meet.jit.si");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid server URL!");
        }
        Intent intent = getIntent();
        // With no intent, onCreate returns before the status listener is registered and before
        // either button gets a click listener.
        if (intent == null) {
            return;
        } else {
            // All extras are read only when "channel_id" is present; otherwise every call field
            // stays null and sendCallStatus sends a payload without those keys.
            if (intent.getStringExtra("channel_id") != null) {
                channelId = intent.getStringExtra("channel_id");
                callerId = intent.getStringExtra("caller_id");
                receiverId = intent.getStringExtra("receiver_id");
                callerName = intent.getStringExtra("caller_name");
                userType = intent.getStringExtra("user_type");
                callType = intent.getStringExtra("call_type");
                senderName = intent.getStringExtra("sender_name");
                bookingId = intent.getStringExtra("booking_id");
            }

        }
        // Registered while still ringing, so a status 2 from the other side (caller hung up)
        // reaches callEndedHandler even if the user never answers.
        notifyToUserByCallStatus();
        if (callerName != null) {
            tvCallerName.setText(callerName);
        }

        if (callType != null) {
            // Only callType "1" counts as audio; any other value, for example "2", gets the video
            // label.
            if (callType.equalsIgnoreCase("1")) {
                tvCallType.setText("Audio Call");
            } else {
                tvCallType.setText("Vedio Call");
            }
        }
        // Accept sends status "1"; the room is opened only later, when the server replies with
        // status 1 on the booking's reply event.
        ivAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mMediaPlayer!=null) {
                    mMediaPlayer.stop();
                }
                // Status "1" (accept) is emitted at once if the socket reports connected right after
                // connect(). Otherwise it is emitted once the connection is up.
                socket.connect();
                if (socket.connected()) {
                    sendCallStatus("1");
                } else {
                    socketListeners.once(socket, Socket.EVENT_CONNECT, args -> sendCallStatus("1"));
                    socket.connect();
                }
                if (callType != null) {
                    if (callType.equalsIgnoreCase("1")) {
                        tvCallType.setText("Audio Call");
                    } else {
                        tvCallType.setText("Video Call");
                    }
                }
                // Both buttons clear notification id 12; here it happens after the accept status
                // is sent or queued for the connect event.
                cancelNotification(CallReceiveActivity.this, 12);
            }
        });
        // Reject fetches the socket again before connecting and sends status "3"; a reply with
        // status 3 then reaches the listener in socketCutCallResponse, which calls finish().
        ivRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelNotification(CallReceiveActivity.this, 12);
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                try {
                    socket = SocketNetworking.getSocket();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                socket.connect();
                if (socket.connected()) {
                    sendCallStatus("3");
                } else {
                    socketListeners.once(socket, Socket.EVENT_CONNECT, args -> sendCallStatus("3"));
                    socket.connect();
                }
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lifecycle events are forwarded to JitsiMeetActivityDelegate so the SDK tracks this
        // activity as its host.
        JitsiMeetActivityDelegate.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JitsiMeetActivityDelegate.onHostPause(this);
    }

    /**
     * Builds audio-only options with the room set to the given token and callerName as both
     * display name and subject, then swaps the ringing layout for a new JitsiMeetView. When the
     * conference terminates it sends status "2", which both tells the server and registers one
     * more reply listener.
     */
    private void setRoomForReceiveCallAudio(String roomToken) {

        JitsiMeetUserInfo userInfo = new JitsiMeetUserInfo();
        userInfo.setDisplayName(callerName);
        JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions.Builder()
                .setRoom(roomToken)
                .setAudioOnly(true)
                .setUserInfo(userInfo)
                .setSubject(callerName)
                .build();
        view = new JitsiMeetView(CallReceiveActivity.this);
        view.setListener(new JitsiMeetViewListener() {
            @Override
            public void onConferenceJoined(Map<String, Object> map) {
                Log.e("yes","joined");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onConferenceTerminated(Map<String, Object> map) {
                sendCallStatus("2");
            }

            @Override
            public void onConferenceWillJoin(Map<String, Object> map) {
                Log.e("yes","willjoin");
            }

        });
        view.join(options);
        // Replacing the content view removes the ringing layout, so the accept and reject buttons
        // are gone from then on.
        setContentView(view);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // From the first resume onward, view is non-null, so callEndedHandler's check passes even
        // before a room is joined. A conference view already there is kept.
        if (view == null) {
            view = new JitsiMeetView(CallReceiveActivity.this);
        }
        JitsiMeetActivityDelegate.onHostResume(this);
    }

    /**
     * Trace for an audio accept: sendCallStatus("1") sends the payload, then socketCutCallResponse
     * listens; a reply {"status":"1"} with callType "1" goes to callAcceptHandler, which calls
     * setRoomForReceiveCallAudio(channelId).
     */
    private void sendCallStatus(String action) {
        JSONObject objSend = new JSONObject();

        try {

            // org.json's put removes the key when the value is null, so missing extras are left
            // out of the payload rather than sent as null.
            objSend.put("user_type", userType);
            objSend.put("call_type", callType);
            objSend.put("caller_id", callerId);
            objSend.put("receiever_id", receiverId);
            objSend.put("booking_id", bookingId);
            // time_count is always "0" and endCall always "receiver" for every status this screen
            // sends.
            objSend.put("time_count", "0");
            objSend.put("status", action);
            objSend.put("endCall", "receiver");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same payload goes out twice: once via send() and once as "callStatusRequest" with an
        // acknowledgement callback that does nothing.
        socket.send(objSend);
        Log.e("objSend", String.valueOf(objSend));
        socket.emit("callStatusRequest", objSend, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
            }
        });
        socketCutCallResponse();
    }
    /**
     * Each call adds another listener for "returncallStatusRequest" plus bookingId, and earlier
     * listeners stay registered until onDestroy. When the socket is not connected, no listener is
     * added and only a connect is issued.
     */
    private void socketCutCallResponse() {

        if (socket.connected()) {

            socketListeners.on(socket, "returncallStatusRequest" + bookingId, new Emitter.Listener() {

                @Override
                public void call(Object... args) {

                    Message msg = new Message();
                    // The reply's first argument is cast to JSONObject; a reply without "status"
                    // makes getString throw, and that JSONException is only printed.
                    JSONObject obj = (JSONObject) args[0];
                    msg.obj = obj;
                    try {
                        if (obj.getString("status") != null) {

                            if (obj.getString("status").equalsIgnoreCase("1")) {
                                // For status 1 with a null callType, neither accept handler is
                                // called.
                                if (callType != null) {

                                    if (callType.equalsIgnoreCase("1")) {
                                        callAcceptHandler.sendMessage(msg);
                                    } else {
                                        callAcceptVedioHandler.sendMessage(msg);
                                    }

                                }

                            } else if (obj.getString("status").equalsIgnoreCase("2")) {
                                callEndedHandler.sendMessage(msg);
                            } else if (obj.getString("status").equalsIgnoreCase("3")) {
                                // Status 3 closes this screen without opening HomeActivity, unlike
                                // the status 2 path.
                                finish();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });
        } else {
            socket.connect();
        }


    }
    private void setRoomForReceiveCall(String roomToken) {

        JitsiMeetUserInfo userInfo = new JitsiMeetUserInfo();
        userInfo.setDisplayName(callerName);
        JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions.Builder()
                .setRoom(roomToken)
                .setUserInfo(userInfo)
                .setAudioOnly(false)
                .setSubject(callerName)
                .build();
        view = new JitsiMeetView(CallReceiveActivity.this);
        view.setListener(new JitsiMeetViewListener() {
            @Override
            public void onConferenceJoined(Map<String, Object> map) {
                // Cancels countDownTimer only when one has been set; joining otherwise has no
                // effect besides the log line.
                Log.e("yes","joined");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onConferenceTerminated(Map<String, Object> map) {
                // Termination reports status "2" with the same payload fields as accept and
                // reject.
                sendCallStatus("2");
            }

            @Override
            public void onConferenceWillJoin(Map<String, Object> map) {
                Log.e("yes","willjoin");
            }

        });
        view.join(options);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        // Stops the ringtone, leaves and disposes any conference view, then tells the Jitsi
        // delegate, and removes listeners before disconnecting so no reply handler runs against a
        // destroyed activity.
        super.onDestroy();
        if(mMediaPlayer!=null) {
            mMediaPlayer.stop();
        }
        if (view != null) {
            view.leave();
            view.dispose();
            view = null;
        }
        JitsiMeetActivityDelegate.onHostDestroy(this);
        socketListeners.off();
        socket.disconnect();
    }
    /**
     * Removes the posted notification with the given id through the system NotificationManager.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    /**
     * Listener registered before any answer, or once the socket connects. It reacts only to status
     * "2", meaning the call ended, and ignores every other status. It uses the socket obtained in
     * onCreate.
     */
    public void notifyToUserByCallStatus() {

        if (socket.connected()) {
            Log.e("book", String.valueOf(bookingId));
            socketListeners.on(socket, "returncallStatusRequest" + bookingId, new Emitter.Listener() {

                @Override
                public void call(Object... args) {

                    Message msg = new Message();
                    JSONObject obj = (JSONObject) args[0];
                    msg.obj = obj;
                    try {
                        if (obj.getString("status") != null) {
                            if (obj.getString("status").equalsIgnoreCase("2")) {
                                callEndedHandler.sendMessage(msg);
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });
        } else {
            // When not connected, the method re-runs itself on the next connect event, and that
            // second run registers the reply listener.
            socketListeners.once(socket, Socket.EVENT_CONNECT, args -> notifyToUserByCallStatus());
            socket.connect();
        }


    }
    /**
     * Shows "Call Ended", releases the conference view and opens HomeActivity. Both reply
     * listeners can post a status 2 message for the same reply; the first run sets view to null,
     * so later runs do nothing.
     */
    private Handler callEndedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CallReceiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        Toast.makeText(CallReceiveActivity.this, "Call Ended", Toast.LENGTH_SHORT).show();
                        view.leave();
                        view.dispose();
                        view = null;
                        Intent h = new Intent(CallReceiveActivity.this, HomeActivity.class);
                        startActivity(h);
                        finish();
                    }
                }

            });
        }
    };
    /**
     * Joins the audio-only room named by channelId; each status 1 message builds a new conference
     * view.
     */
    private Handler callAcceptHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CallReceiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRoomForReceiveCallAudio(channelId);
                }
            });
        }
    };
    /**
     * Same as callAcceptHandler but opens the room with video through setRoomForReceiveCall.
     */
    private Handler callAcceptVedioHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CallReceiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRoomForReceiveCall(channelId);
                }
            });
        }
    };
}
