/*
 * Covers signing in and out against the test server: login() types an email and password into
 * LoginActivity and taps the login view, and each test then checks what the preferences hold,
 * which screen comes next, or the toast the server's error produced.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {
    /**
     * Leaves the screen open after the tap; callers wait on the server's answer themselves.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensHome() throws Exception {
        int id = user(1, "Tom Teacher", "tom@example.com", "secret");
        LoginActivity login = login("tom@example.com", "secret");
        // The screen finishes only after a successful reply, so this wait also covers the server
        // round trip.
        idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        UsersharedPrefernce prefs = UsersharedPrefernce.getInstance();
        assertEquals(id, prefs.getuserid());
        // A teacher signs in with type 1 and the same id stored as teacher id; learners elsewhere
        // use type 2 and the learner id.
        assertEquals(1, prefs.getusertype());
        assertEquals(id, prefs.getteacherid());
        assertEquals("Tom Teacher", prefs.getname());
        assertFalse(prefs.getboolean());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        user(2, "Lea Learner", "lea@example.com", "secret");
        LoginActivity login = login("lea@example.com", "wrong");
        // The error arrives as a toast showing the server's message text, and the screen neither
        // finishes nor starts another.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        UsersharedPrefernce prefs = UsersharedPrefernce.getInstance();
        // The signed-in state is set directly, so logout is tested without a login round trip.
        prefs.setuserid(7);
        prefs.setusertype(2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menuLogout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Logout happens only after the confirmation dialog's positive button; idling then runs
        // the posted work that clears the user id to 0 and opens the login screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getuserid());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
