/*
 * Covers the learner and teacher profile screens against the test server. profile() stores a
 * signed-in user the way the login screen does and opens the profile from the home menu, teacher()
 * adds a Spanish teacher and waits until the screen has loaded, and open() clicks a view and
 * returns the dialog it shows. Each test edits through the dialogs and then reads the first stored
 * user with stored(), checking that the edited field changed and that fields such as language and
 * level stayed as they were.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.Alvoza.alvoza.views.TeacherProfile;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ServerTest {
    /** Signs the user in as LoginActivity does (id, type, name) and opens the profile from the home menu. */
    private static <T extends Activity> T profile(int type, int id, String name, Class<T> screen) {
        UsersharedPrefernce prefs = UsersharedPrefernce.getInstance();
        prefs.setuserid(id);
        prefs.setusertype(type);
        prefs.setname(name);
        // A teacher's id goes into the teacher id, anyone else's into the learner id, matching
        // what the screens read for each type.
        if (type == 1) prefs.setteacherid(id); else prefs.setlearnerid(id);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menuProfile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The menu picks the screen by user type, so the intent must name the class the caller
        // expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Tom, a teacher of Spanish at level 2, with his profile open once it has loaded. */
    private TeacherProfile teacher() throws Exception {
        // Extra arguments are key and value pairs stored on the user: language Spanish, level 2,
        // amount 10 and experience "3-5 years".
        int id = user(1, "Tom Teacher", "tom@example.com", "secret", "language", "Spanish", "level", "2", "amount", "10", "experience", "3-5 years");
        TeacherProfile screen = profile(1, id, "Tom Teacher", TeacherProfile.class);
        // The amount text fills in only after the profile has loaded, so a non-empty amount means
        // the screen is ready.
        idleUntil(() -> text(screen, R.id.teacherAmount).length() > 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a view and returns the dialog it opens. */
    private static Dialog open(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A field of the first user the server holds. */
    private static String stored(String key) {
        try {
            JsonElement value = state().getAsJsonArray("users").get(0).getAsJsonObject().get(key);
            // An absent key and a JSON null both give null; any other value comes back as its
            // string form.
            return value == null || value.isJsonNull() ? null : value.getAsString();
        } catch (Exception e) {
            // Rethrown unchecked so conditions such as those passed to idleUntil can call stored()
            // directly.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aLearnerSeesTheProfileAndChangesTheName() throws Exception {
        int id = user(2, "Lea Learner", "lea@example.com", "secret", "language", "Spanish");
        LearnerProfileActivity screen = profile(2, id, "Lea Learner", LearnerProfileActivity.class);
        idleUntil(() -> text(screen, R.id.learnerheaderEmail).length() > 0);
        // The phone number "5550100" is shown though the test never sets one.
        assertEquals("Lea Learner lea@example.com 5550100 Selected Language : Spanish", text(screen, R.id.learnername) + " "
                + text(screen, R.id.learnerheaderEmail) + " " + text(screen, R.id.learnernumber) + " " + text(screen, R.id.learnerLanguage));
        Dialog dialog = open(screen, R.id.learnertapToChangeName);
        ((EditText) dialog.findViewById(R.id.mdialogname)).setText("Lea Lopez");
        dialog.findViewById(R.id.changenamesubmit).performClick();
        idleUntil(() -> "Lea Lopez".equals(stored("name")));
        // Renaming must not drop the language that was already stored.
        assertEquals("Spanish", stored("language"));
    }

    @Test
    public void aLearnerWithoutALanguageRenamesAndAPickedImageThatIsNoFileIsSkipped() throws Exception {
        int id = user(2, "Lea Learner", "lea@example.com", "secret");
        LearnerProfileActivity screen = profile(2, id, "Lea Learner", LearnerProfileActivity.class);
        idleUntil(() -> text(screen, R.id.learnerheaderEmail).length() > 0);
        Dialog dialog = open(screen, R.id.learnertapToChangeName);
        ((EditText) dialog.findViewById(R.id.mdialogname)).setText("Lea Lopez");
        dialog.findViewById(R.id.changenamesubmit).performClick();
        idleUntil(() -> "Lea Lopez".equals(stored("name")));

        // As on a device, an image that can't be read decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((AlertDialog) open(screen, R.id.learnerchangeProfile)).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // A content URI from another provider, and then a raw download path, are fed back as
        // gallery results; neither may lead to an upload.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.cloud/photo/1")));
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(download(screen, "raw:/sdcard/Download/me.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        // The stored image path stays empty after both picks.
        assertEquals("", stored("profile_image"));
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndAMatchingConfirmation() throws Exception {
        TeacherProfile screen = teacher();
        // The same dialog is used twice: the wrong old password is refused, the right one
        // succeeds, and each time the mismatched confirmation "frseh" is caught before any
        // request.
        for (String old : new String[] {"wrong", "secret"}) {
            Dialog dialog = open(screen, R.id.tapToChangePassword);
            ((EditText) dialog.findViewById(R.id.oldPassword)).setText(old);
            ((EditText) dialog.findViewById(R.id.newPassword)).setText("fresh");
            EditText confirm = dialog.findViewById(R.id.confirmNewPassword);
            confirm.setText("frseh");
            dialog.findViewById(R.id.passwordSubmitButton).performClick();
            assertEquals("password is not same", confirm.getError().toString());
            confirm.setText("fresh");
            dialog.findViewById(R.id.passwordSubmitButton).performClick();
            // The failure toast joins "failed" and the server's message with no space between
            // them.
            String message = old.equals("wrong") ? "failedOld password is incorrect" : "Password changed successfully";
            idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only the second, correct attempt changed the stored password.
        assertEquals("fresh", stored("password"));
    }

    @Test
    public void aTeacherChangesTheAmountAndTheDays() throws Exception {
        TeacherProfile screen = teacher();
        Dialog amount = open(screen, R.id.tapToChangeAmount);
        EditText field = amount.findViewById(R.id.mdialogamount);
        // The dialog shows the current amount with a "$ " prefix.
        assertEquals("$ 10", field.getText().toString());
        field.setText("25");
        amount.findViewById(R.id.changeAmountSubmit).performClick();

        Dialog days = open(screen, R.id.llDaysofWeek);
        RecyclerView list = days.findViewById(R.id.rvDays);
        // A dialog's RecyclerView has no children until it is measured and laid out; 600 by 2000
        // pixels leaves room for all the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        // Rows 0 and 4 are stored as "Monday,Friday", in that order.
        list.getChildAt(0).performClick();
        list.getChildAt(4).performClick();
        days.findViewById(R.id.tvDone).performClick();
        idleUntil(() -> "25".equals(stored("amount")) && "Monday,Friday".equals(stored("teacher_available_days")));
        assertEquals("Monday,Friday $ 25", text(screen, R.id.tvDaysTeacher) + " " + text(screen, R.id.teacherAmount));
        // Changing amount and days keeps language and level.
        assertEquals("Spanish 2", stored("language") + " " + stored("level"));
    }

    @Test
    public void aTeachersNewNameAndUnchangedExperienceReachTheServerWithLanguageAndLevelKept() throws Exception {
        TeacherProfile screen = teacher();
        Dialog dialog = open(screen, R.id.tapToChangeName);
        ((EditText) dialog.findViewById(R.id.mdialogname)).setText("Tom Torres");
        dialog.findViewById(R.id.changenamesubmit).performClick();
        idleUntil(() -> "Tom Torres".equals(stored("name")));
        assertEquals("Spanish 2", stored("language") + " " + stored("level"));

        ShadowToast.reset();
        // Confirming the experience dialog untouched still sends an update, and the stored and
        // shown experience both stay "3-5 years".
        open(screen, R.id.tapToChangeExperience).findViewById(R.id.tvDoneExperience).performClick();
        idleUntil(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3-5 years 3-5 years", text(screen, R.id.teacherExperience) + " " + stored("experience"));
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsShownUploadedAndStored() throws Exception {
        TeacherProfile screen = teacher();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((AlertDialog) open(screen, R.id.changeProfile)).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // A real PNG from the app's resources, so its byte length can be compared with the
        // uploaded copy.
        File photo = new File("src/main/res/drawable/connect_with_stripe.png");
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ImageView image = screen.findViewById(R.id.personGirlProfile);
        // Runs at most 20 main-looper tasks, stopping early once the view shows the picked bitmap
        // instead of the placeholder.
        for (int i = 0; i < 20 && !(image.getDrawable() instanceof BitmapDrawable && shows(image.getDrawable())); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shows(image.getDrawable()));
        idleUntil(() -> UsersharedPrefernce.getInstance().getprofileimage() != null);
        String path = UsersharedPrefernce.getInstance().getprofileimage();
        assertEquals(path, stored("profile_image"));
        // The stored path is appended to SERVER without its first character, and the downloaded
        // bytes must match the picked file's length.
        try (InputStream kept = new URL(SERVER + path.substring(1)).openStream()) {
            assertEquals(photo.length(), kept.readAllBytes().length);
        }
        // The app also writes a non-empty copy into an "Alvoza" folder on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Alvoza").listFiles()[0].length() > 0);
    }

    /** The picked 480 x 96 picture, not the 48 x 48 placeholder. */
    private static boolean shows(Drawable drawable) {
        // Checks the width alone, which tells the 480-wide pick apart from the 48-wide
        // placeholder.
        return ((BitmapDrawable) drawable).getBitmap().getWidth() == 480;
    }

    @Test
    public void theTeacherSeesTheFeedbackALearnerGave() throws Exception {
        TeacherProfile screen = teacher();
        // The teacher id that profile() stored, so the feedback row is addressed to the signed-in
        // teacher.
        int teacher = UsersharedPrefernce.getInstance().getteacherid();
        int learner = user(2, "Lea Learner", "lea@example.com", "secret");
        add("feedback", "{\"teacher_id\":" + teacher + ",\"learner_id\":" + learner + ",\"rating\":4,\"comment\":\"Clear and patient\"}");
        screen.findViewById(R.id.llViewFeedBack).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView list = feedback.findViewById(R.id.rvFeedback);
        idleUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // A row shows the learner's name, the comment and the rating.
        assertEquals("Lea Learner Clear and patient 4", ((TextView) row.findViewById(R.id.teacherdetailName)).getText() + " "
                + ((TextView) row.findViewById(R.id.tvFeedback)).getText() + " " + ((TextView) row.findViewById(R.id.tvRating)).getText());
    }
}
