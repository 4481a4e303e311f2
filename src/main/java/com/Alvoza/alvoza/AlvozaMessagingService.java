/*
 * Receives push messages and turns each one into an incoming-call alert. The message's data map is
 * copied into one intent for CallReceiveActivity. That intent is both wrapped as the
 * notification's tap action and started directly, so the call screen opens at once and can be
 * reopened from the notification. A new token replaces the stored one whenever the push service
 * issues it.
 */
package com.Alvoza.alvoza;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The app's push receiver. It keeps the device token that sign-up and login send, and a call push
 * posts the incoming-call notification (id 12, which CallReceiveActivity cancels) and opens
 * CallReceiveActivity with the call's values.
 */
public class AlvozaMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Kept in preferences so the next login request can send it to the server.
        UsersharedPrefernce.getInstance().setdevicetoken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // NEW_TASK is needed because startActivity at the end is called from a service, not an
        // activity.
        Intent intent = new Intent(this, CallReceiveActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each of the eight keys is copied as it is; a key missing from the push becomes a null
        // extra.
        for (String key : new String[]{"channel_id", "caller_id", "receiver_id", "caller_name", "user_type", "call_type", "sender_name", "booking_id"}) {
            intent.putExtra(key, data.get(key));
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up a notification must name an existing channel, so "calls" is
            // registered before notify.
            manager.createNotificationChannel(new NotificationChannel("calls", getString(R.string.incoming_call), NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent, and a later
        // call overwrites its extras; FLAG_IMMUTABLE is required from API 31.
        PendingIntent open = PendingIntent.getActivity(this, 12, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id makes each new call replace the previous notification; call_type "1" reads
        // as audio, and any other value, or none, as video.
        manager.notify(12, new NotificationCompat.Builder(this, "calls")
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(data.get("caller_name"))
                .setContentText(getString("1".equals(data.get("call_type")) ? R.string.audiocall : R.string.videocall))
                .setContentIntent(open)
                .build());
        startActivity(intent);
    }
}
