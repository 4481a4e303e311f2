package com.Alvoza.alvoza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.Alvoza.alvoza.utils.SocketNetworking;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.socket.thread.EventThread;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: brings the stub server of stubs/server up once, empties it before each test,
 * and lets a test call the server and wait for the app's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /** The server address of the api_base_url setting, as the app and the stub server read it. */
    static final String SERVER = setting("api_base_url");
    private static final int PORT = URI.create(SERVER).getPort();
    private static Process server;

    @Before
    public void startServer() throws Exception {
        if (!listening()) {
            if (server == null || !server.isAlive()) {
                server = new ProcessBuilder("node", "stubs/server/index.js")
                        .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            }
            long end = System.currentTimeMillis() + 20000;
            while (!listening()) {
                assertTrue("stub server did not start", System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
        post("test/reset");
    }

    @After
    public void dropSocketListeners() throws Exception {
        SocketNetworking.getSocket().off();
        SocketNetworking.getSocket().disconnect();
    }

    private static boolean listening() {
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String setting(String name) {
        try {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile(name + "\"[^>]*>([^<]+)<").matcher(xml);
            m.find();
            return m.group(1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts form fields (name, value, name, value, ...) to a server path and returns its JSON. */
    static JsonObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Adds a record given as JSON to one of the server's lists (bookings, messages, ...) and returns its id. */
    static int add(String list, String json) throws Exception {
        return post("test/add/" + list, "record", json).getAsJsonArray("body").get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** The server's whole state. */
    static JsonObject state() throws Exception {
        try (InputStream in = new URL(SERVER + "test/state").openStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Drops the shared socket and holds it from connecting again until the returned latch is counted down. */
    static CountDownLatch connecting() throws Exception {
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        SocketNetworking.getSocket().disconnect();
        EventThread.exec(() -> {
            held.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        held.await();
        return release;
    }

    /** The Uri of a document with the given id in the Downloads provider, which the screen's device then has. */
    static Uri download(Activity screen, String id) throws Exception {
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = screen.getPackageName();
        downloads.name = "Downloads";
        shadowOf(screen.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(screen.getPackageManager()).addIntentFilterForProvider(new ComponentName(screen.getPackageName(), "Downloads"),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        return DocumentsContract.buildDocumentUri(downloads.authority, id);
    }

    /** Makes a learner (type 2) or teacher (type 1) on the server and returns its id. */
    static int user(int type, String name, String email, String password, String... more) throws Exception {
        String[] fields = new String[10 + more.length];
        String[] base = {"user_type", String.valueOf(type), "name", name, "email", email, "password", password, "mobile_no", "5550100"};
        System.arraycopy(base, 0, fields, 0, 10);
        System.arraycopy(more, 0, fields, 10, more.length);
        return post(type == 1 ? "signup" : "signup2", fields).getAsJsonArray("body").get(0).getAsJsonObject().get("id").getAsInt();
    }
}
