/*
 * Checks that Splash gates the way forward on a minimum version it reads from the stub server, set
 * beforehand through test/config. A lower minimum lets Continue open login and finish the splash.
 * A higher one shows the update dialog and leaves Continue without effect.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.Alvoza.alvoza.views.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends ServerTest {
    @Test
    public void continueOpensLoginWhenTheBuildIsCurrent() throws Exception {
        post("test/config", "min_android_version", "29");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The Continue listener appears only once the server's answer has arrived.
        idleUntil(() -> splash.findViewById(R.id.tvContinue).hasOnClickListeners());
        splash.findViewById(R.id.tvContinue).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anOlderBuildShowsTheUpdateDialogAndContinueDoesNothing() throws Exception {
        post("test/config", "min_android_version", "30");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btUpdate));
        splash.findViewById(R.id.tvContinue).performClick();
        // No screen was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
