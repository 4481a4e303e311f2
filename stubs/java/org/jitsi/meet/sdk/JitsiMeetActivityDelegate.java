// Stand-in for the Jitsi Meet SDK's activity delegate: the host's lifecycle needs nothing here.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.Intent;

public class JitsiMeetActivityDelegate {
    public static void onHostResume(Activity activity) {}

    public static void onHostPause(Activity activity) {}

    public static void onHostDestroy(Activity activity) {}

    public static void onNewIntent(Intent intent) {}

    public static void onBackPressed() {}

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
