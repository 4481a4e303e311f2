/*
 * Drives sign-up the way the app chains its screens: the login screen, then a chooser screen, then
 * SignUpActivity, with each screen built from the intent its predecessor recorded. A test fills
 * the form, submits it, and checks the server's users list from state(). The server is reset
 * before each test, so index 0 of that list is the first user made in the test.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends ServerTest {
    /** Opens the sign-up as the app does: a link of the login screen, then that screen's choice. */
    private SignUpActivity signUp(int link, Class<? extends Activity> screen, int choice) throws Exception {
        // Robolectric records started intents without launching them, so each next screen is built
        // from the previous screen's recorded intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        Activity first = Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity()).setup().get();
        first.findViewById(choice).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        // Waits for the screen's initial loading to finish before any field is typed.
        idleUntil(() -> signUp.findViewById(R.id.progressBarSignUp).getVisibility() == View.GONE);
        return signUp;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void fill(Activity a, String name, String email) {
        type(a, R.id.nameSignup, name);
        type(a, R.id.emailSignup, email);
        // A fixed phone number and password; tests vary only the name and the e-mail.
        type(a, R.id.mobileNumberSignup, "5550123");
        type(a, R.id.passwordSignup, "secret");
    }

    private static JsonArray users() throws Exception {
        return state().getAsJsonArray("users");
    }

    @Test
    public void aLearnerSignsUpWithALanguageAndCanLogIn() throws Exception {
        SignUpActivity signUp = signUp(R.id.tvSignUpLearner, SignUpSignInActivity.class, R.id.tvLearnerSignIn);
        fill(signUp, "Lea Learner", "lea@example.com");
        ((Spinner) signUp.findViewById(R.id.spinner_languages)).setSelection(2, false);
        // The selection listener runs through the looper, so the test waits until the screen
        // reports index 2 as French.
        idleUntil(() -> "French".equals(signUp.getSelectedLanguage()));
        signUp.findViewById(R.id.textNextoSignUp).performClick();
        // A successful sign-up finishes the screen and starts login.
        idleUntil(signUp::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // The only user on the reset server, so it sits at index 0.
        JsonObject lea = users().get(0).getAsJsonObject();
        assertEquals(2, lea.get("user_type").getAsInt());
        assertEquals("French", lea.get("language").getAsString());

        // A fresh login screen proves that the stored e-mail and password are accepted.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "lea@example.com");
        type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.tvLogin).performClick();
        idleUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeacherSignsUpWithLevelExperienceAmountDaysAndStripe() throws Exception {
        // The teacher's path goes through the other login link and the "as" chooser.
        SignUpActivity signUp = signUp(R.id.tvSignUp, SignUpAsActivity.class, R.id.tvTeacherAs);
        fill(signUp, "Tom Teacher", "tom@example.com");
        // The next step shows the personal-information section holding the teacher's fields.
        signUp.findViewById(R.id.textNext).performClick();
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.llPersonalInformation).getVisibility());
        ((Spinner) signUp.findViewById(R.id.experienceSignup)).setSelection(2, false);
        type(signUp, R.id.price, "25");
        ((EditText) signUp.findViewById(R.id.price)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After IME done the field displays "25/30 min", yet the server receives only "25".
        assertEquals("25/30 min", ((EditText) signUp.findViewById(R.id.price)).getText().toString());
        // The intermediate choice is stored as level "2".
        signUp.findViewById(R.id.tvIntermidiate).performClick();

        signUp.findViewById(R.id.tvSelectDays).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // Runs the looper so the dialog's list lays out its rows before row 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) days.findViewById(R.id.rvDays)).getChildAt(0).performClick();
        days.findViewById(R.id.tvDone).performClick();
        // Done closes the dialog.
        assertFalse(days.isShowing());
        signUp.findViewById(R.id.tvSelectDays).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening the dialog shows whether the day picked earlier is still marked.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable check = ((RecyclerView) again.findViewById(R.id.rvDays)).getChildAt(0).findViewById(R.id.tvCheck).getBackground();
        // Drawables are compared by constant state, since each view holds its own instance.
        assertEquals(signUp.getDrawable(R.drawable.back_selected_day).getConstantState(), check.getConstantState());
        again.findViewById(R.id.tvDone).performClick();

        // The Stripe step: its page redirects with a new account, which goes back to the sign-up.
        signUp.findViewById(R.id.btn_connect_with_stripe).performClick();
        // The connect button starts its web screen for a result, which this test must hand back by
        // hand.
        IntentForResult toStripe = shadowOf(signUp).getNextStartedActivityForResult();
        StripeWebViewActivity stripe = Robolectric.buildActivity(StripeWebViewActivity.class, toStripe.intent).setup().get();
        // The screen's content view holds the WebView as its first child.
        WebView page = (WebView) ((ViewGroup) stripe.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // The page is fetched directly, without following redirects, so its Location header can be
        // read.
        c.setInstanceFollowRedirects(false);
        // Location may be relative, so it is resolved against the request URL.
        String redirect = new URL(c.getURL(), c.getHeaderField("Location")).toString();
        // The client takes over the redirect and sets RESULT_OK on its screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        assertEquals(Activity.RESULT_OK, shadowOf(stripe).getResultCode());
        // Hands the web screen's result intent back to the sign-up, as Android would.
        shadowOf(signUp).receiveResult(toStripe.intent, Activity.RESULT_OK, shadowOf(stripe).getResultIntent());
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.ivGreenTick).getVisibility());

        // An e-mail already registered is refused and said so; another one registers.
        user(2, "Tom Learner", "tom@example.com", "secret");
        // The e-mail is already held by a learner created just above, so the sign-up is refused
        // even across user types.
        signUp.findViewById(R.id.textNextoSignUp).performClick();
        idleUntil(() -> signUp.findViewById(R.id.progressBarSignUp).getVisibility() == View.GONE);
        assertEquals("Not registered Email already registered", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the form open so the user can correct it.
        assertFalse(signUp.isFinishing());
        type(signUp, R.id.emailSignup, "tom.t@example.com");
        signUp.findViewById(R.id.textNextoSignUp).performClick();
        idleUntil(signUp::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // Index 1, because the conflicting learner is at index 0.
        JsonObject tom = users().get(1).getAsJsonObject();
        assertEquals(1, tom.get("user_type").getAsInt());
        assertEquals("2", tom.get("level").getAsString());
        assertEquals("3-5 years", tom.get("experience").getAsString());
        assertEquals("25", tom.get("amount").getAsString());
        // The account id the redirect carried in stripe_user_id is the one the server stored.
        assertEquals(Uri.parse(redirect).getQueryParameter("stripe_user_id"), tom.get("stripe_user_id").getAsString());
        assertTrue(tom.get("stripe_publishable_key").getAsString().startsWith("pk_"));
    }

    @Test
    public void anEmptyNameShowsItsMessageAndSendsNothing() throws Exception {
        SignUpActivity signUp = signUp(R.id.tvSignUp, SignUpAsActivity.class, R.id.tvLearnerAs);
        // Only the name is empty; the other fields are valid.
        fill(signUp, "", "lea@example.com");
        signUp.findViewById(R.id.textNextoSignUp).performClick();
        // A single looper pass is enough, since validation fails before anything is sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter the name", ((EditText) signUp.findViewById(R.id.nameSignup)).getError().toString());
        // Nothing reached the server.
        assertEquals(0, users().size());
        assertFalse(signUp.isFinishing());
    }
}
