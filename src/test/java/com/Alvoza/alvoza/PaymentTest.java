/*
 * Walks a learner's payment for an accepted booking: confirm() stores the booking on the test
 * server, hands a matching list item to the confirmation screen and opens the payment screen from
 * it, and pay() fills the name and the card widget's three fields and submits. Tests then read the
 * stored booking back through booking() to check the status, the amounts, the times and the
 * transaction. Card outcomes depend on the server's stripe setting; the tests that expect a paid
 * booking set it to "accept" first, and the declined test leaves it unset.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageBodyItem;
import com.Alvoza.alvoza.views.ConfirmDetailActivity;
import com.Alvoza.alvoza.views.PayementActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends ServerTest {
    private int bookingId;

    /** An accepted 60 min booking at the amount per 30 min, confirmed as the home list opens it; returns the payment screen. */
    private PayementActivity confirm(int amount) throws Exception {
        // Status 4 is the booking's state before payment; a successful payment turns it into 5.
        bookingId = add("bookings", "{\"learner_id\":1,\"teacher_id\":2,\"language\":\"English\",\"level\":2,"
                + "\"session_time\":\"60\",\"amount\":" + amount + ",\"booking_type\":0,\"status\":4}");
        // The item copies the stored booking's id, teacher, level, length and amount, since the
        // confirmation screen reads them from this item rather than from the server.
        LearnerHomePageBodyItem item = new LearnerHomePageBodyItem();
        item.bookingId = bookingId;
        item.teacherId = 2;
        item.name = "Tom Teacher";
        item.level = "2";
        item.sessionTime = "60";
        item.bookingType = 0;
        item.amount = amount;
        item.total_rating = 4.0;
        item.stripe_user_id = "acct_tom";
        ArrayList<LearnerHomePageBodyItem> list = new ArrayList<>();
        list.add(item);
        Intent start = new Intent().putExtra("learnerlist", list).putExtra("position", 0);
        ConfirmDetailActivity confirm = Robolectric.buildActivity(ConfirmDetailActivity.class, start).setup().get();
        // The amount is per 30 minutes, so a 60 minute session totals twice it: 25 gives "Total  :
        // $50".
        assertEquals("Total  : $" + 2 * amount, ((TextView) confirm.findViewById(R.id.tv_totalPrice)).getText().toString());
        confirm.findViewById(R.id.RequestSendLayout).performClick();
        return Robolectric.buildActivity(PayementActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
    }

    private void pay(PayementActivity pay, String name, String number, String expiry, String cvc) {
        ((EditText) pay.findViewById(R.id.ed_name)).setText(name);
        // The card widget's first three children are the number, the expiry and the CVC, in that
        // order.
        ViewGroup card = pay.findViewById(R.id.card_multiline_widget);
        ((EditText) card.getChildAt(0)).setText(number);
        ((EditText) card.getChildAt(1)).setText(expiry);
        ((EditText) card.getChildAt(2)).setText(cvc);
        pay.findViewById(R.id.tv_signUp).performClick();
    }

    private JsonObject booking() throws Exception {
        // Each test adds exactly one booking, so the first entry is the one being paid.
        return state().getAsJsonArray("bookings").get(0).getAsJsonObject();
    }

    @Test
    public void anAcceptedCardPaysTheBookingAndShowsTheTransaction() throws Exception {
        post("test/config", "stripe", "accept");
        PayementActivity pay = confirm(25);
        pay(pay, "Lea Learner", "4242424242424242", "12/30", "123");
        idleUntil(() -> pay.findViewById(R.id.tvTransID) != null);
        JsonObject b = booking();
        assertEquals(5, b.get("status").getAsInt());
        // Of a 50 payment the trainer's cut is 35, that is 70 percent.
        assertEquals("50", b.get("payment_amount").getAsString());
        assertEquals("35", b.get("trainers_cut").getAsString());
        assertEquals("acct_tom", b.get("stripe_user_id").getAsString());
        DateTimeFormatter f = DateTimeFormatter.ofPattern("H:mm:ss");
        // Minutes are taken modulo 1440 so a session that crosses midnight still counts as 60:
        // 23:30 to 00:30 gives -1380, and floorMod turns that into 60.
        long minutes = Duration.between(LocalTime.parse(b.get("start_time").getAsString(), f),
                LocalTime.parse(b.get("end_time").getAsString(), f)).toMinutes();
        assertEquals(60, Math.floorMod(minutes, 1440));
        assertEquals("Transaction Id : " + b.get("transaction_id").getAsString(),
                ((TextView) pay.findViewById(R.id.tvTransID)).getText().toString());
        pay.findViewById(R.id.tvGoToHome).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    /** Two quick taps pay once, and the trainer's cut keeps its decimal point on a device set to German. */
    @Test
    public void twoTapsPayOnceAndTheCutKeepsItsPoint() throws Exception {
        Locale device = Locale.getDefault();
        // A German default locale writes decimals with a comma, so formatting the cut there would
        // give "18,2"; the device locale is restored in finally so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            post("test/config", "stripe", "accept");
            PayementActivity pay = confirm(13);
            pay(pay, "Lea Learner", "4242424242424242", "12/30", "123");
            // A second tap before the reply must not start another payment; only one payment
            // method may be stored.
            pay.findViewById(R.id.tv_signUp).performClick();
            idleUntil(() -> pay.findViewById(R.id.tvTransID) != null);
            assertEquals(1, state().getAsJsonArray("payment_methods").size());
            // At 13 per 30 minutes the total is 26, and 70 percent of it is 18.2.
            assertEquals("18.2", booking().get("trainers_cut").getAsString());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aDeclinedCardLeavesTheBookingUnpaid() throws Exception {
        PayementActivity pay = confirm(25);
        pay(pay, "Lea Learner", "4242424242424242", "12/30", "123");
        idleUntil(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        // A decline leaves the booking at status 4 and hides the progress bar again.
        assertEquals(4, booking().get("status").getAsInt());
        assertEquals(View.GONE, pay.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void anEmptyNameOrAnIncompleteCardSendsNothing() throws Exception {
        PayementActivity pay = confirm(25);
        // A name of only a space counts as empty.
        pay(pay, " ", "4242424242424242", "12/30", "123");
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        pay(pay, "Lea Learner", "4242424242424242", "12/30", "");
        assertEquals("Card details are invalid", ShadowToast.getTextOfLatestToast());
        // Neither invalid form shows the progress bar, so no request was started.
        assertEquals(View.GONE, pay.findViewById(R.id.progressbar).getVisibility());
    }
}
