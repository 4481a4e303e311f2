/*
 * Tests the subscription screen: open() reaches it from the home menu and waits for the price.
 * buy() presses the button, builds PlayBilling's purchase screen from the started intent, and
 * feeds its result back. Unless PlayBilling.answerPaid(sub, true) is called before buy(), the
 * purchase ends unpaid, leaving the preference flag false and the screen open. A paid purchase
 * sets the flag, starts HomeActivity and finishes the screen.
 */
package com.Alvoza.alvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.Alvoza.alvoza.views.subscription.Subscription;
import com.android.vending.billing.PlayBilling;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubscriptionTest extends ServerTest {
    /** Opens the subscription screen from the home menu and waits for the inventory's price. */
    private Subscription open() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menuSubscription);
        Subscription sub = Robolectric.buildActivity(Subscription.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // An empty price means the package data has not been loaded yet.
        idleUntil(() -> price(sub).length() > 0);
        return sub;
    }

    private static String price(Subscription sub) {
        return ((TextView) sub.findViewById(R.id.textView_package_price)).getText().toString();
    }

    /** Buy now: runs the billing service's purchase screen and hands its result back, as Android does. */
    private static void buy(Subscription sub) {
        sub.findViewById(R.id.button_buy_now).performClick();
        Intent flow = shadowOf(sub).getNextStartedActivity();
        // create() alone is enough for the purchase screen to set its result.
        Activity play = Robolectric.buildActivity(PlayBilling.PurchaseScreen.class, flow).create().get();
        shadowOf(sub).receiveResult(flow, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        // Advances the clock two seconds so that work posted with a delay after the result gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsThePriceOfTheChosenPackage() throws Exception {
        Subscription sub = open();
        assertEquals("$24.99", price(sub));
        sub.findViewById(R.id.button_gold).performClick();
        // Choosing gold reloads the price, so the test waits for the new value.
        idleUntil(() -> price(sub).equals("$39.99"));
    }

    @Test
    public void buyingEndsUnpaid() throws Exception {
        Subscription sub = open();
        buy(sub);
        assertFalse(UsersharedPrefernce.getInstance().getboolean());
        assertNull(shadowOf(sub).getNextStartedActivity());
        assertFalse(sub.isFinishing());
    }

    @Test
    public void aPaidPurchaseSetsTheFlagAndOpensHome() throws Exception {
        Subscription sub = open();
        PlayBilling.answerPaid(sub, true);
        buy(sub);
        assertTrue(UsersharedPrefernce.getInstance().getboolean());
        assertEquals(HomeActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sub.isFinishing());
    }
}
