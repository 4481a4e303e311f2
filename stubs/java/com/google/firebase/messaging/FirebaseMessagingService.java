// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService and for FCM's delivery to this device.
// When the service is first created the device gets its token (a random id, kept in the stand-in's own
// preferences) and onNewToken is told. Each start of the service (as the host starts it when pushes wait)
// fetches the pushes waiting for that token from the stub server (fcm/receive at the api_base_url setting)
// and hands each to onMessageReceived on a worker thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {}

    public void onMessageReceived(RemoteMessage message) {}

    private SharedPreferences prefs() { return getSharedPreferences("firebase_messaging", MODE_PRIVATE); }

    @Override
    public void onCreate() {
        super.onCreate();
        if (prefs().getString("token", null) == null) {
            String token = UUID.randomUUID().toString();
            prefs().edit().putString("token", token).apply();
            onNewToken(token);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = getString(getResources().getIdentifier("api_base_url", "string", getPackageName())) + "fcm/receive";
        String token = prefs().getString("token", "");
        new Thread(() -> {
            try {
                Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("token", token).build()).build();
                JSONArray pushes = new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONArray("body");
                for (int i = 0; i < pushes.length(); i++) {
                    JSONObject push = pushes.getJSONObject(i);
                    Map<String, String> data = new HashMap<>();
                    for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.put(key, push.getString(key));
                    }
                    onMessageReceived(new RemoteMessage(data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
