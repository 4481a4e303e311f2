// Stand-in for Google Play's billing service (not part of this project), the service behind
// utils/sub's IabHelper: it sells the subscriptions of its catalogue and keeps the purchases made in the
// app's own storage. It answers unpaid: its purchase screen ends without a purchase, unless a test's
// own call answerPaid(context, true) makes it complete the purchase.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBilling {
    public static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ERROR = 6;
    public static final String RESPONSE_CODE = "RESPONSE_CODE", PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final Map<String, String> PRICES = Map.of("bronze", "$14.99", "silver_pkg", "$24.99", "gold_pkg", "$39.99");

    private static SharedPreferences store(Context c) {
        return c.getSharedPreferences("play_billing", 0);
    }

    /** For tests only: makes the purchase screen complete purchases (true) or end without one (false). */
    public static void answerPaid(Context c, boolean paid) {
        store(c).edit().putBoolean("paid", paid).apply();
    }

    public static int isBillingSupported(String type) {
        return "subs".equals(type) || "inapp".equals(type) ? OK : ERROR;
    }

    /** The catalogue's details (JSON) of the asked products that it sells. */
    public static List<String> getSkuDetails(String type, List<String> skus) throws JSONException {
        List<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (PRICES.containsKey(sku)) {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("price", PRICES.get(sku)).toString());
            }
        }
        return details;
    }

    /** The purchases (JSON) the user owns. */
    public static List<String> getPurchases(Context c, String type) {
        List<String> owned = new ArrayList<>();
        for (Map.Entry<String, ?> e : store(c).getAll().entrySet()) {
            if (e.getKey().startsWith("purchase:")) owned.add((String) e.getValue());
        }
        return owned;
    }

    /** The purchase screen for a product; oldSkus are the subscriptions it replaces. */
    public static Intent getBuyIntent(Context c, String sku, String type, List<String> oldSkus, String payload) {
        return new Intent(c, PurchaseScreen.class).putExtra("sku", sku).putExtra("type", type).putExtra("payload", payload)
                .putStringArrayListExtra("oldSkus", oldSkus == null ? null : new ArrayList<>(oldSkus));
    }

    /** Play's purchase screen: ends at once, with the purchase when set to paid, else cancelled by the user. */
    public static class PurchaseScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent in = getIntent();
            String sku = in.getStringExtra("sku");
            Intent out = new Intent();
            if (!PRICES.containsKey(sku)) {
                setResult(RESULT_OK, out.putExtra(RESPONSE_CODE, ITEM_UNAVAILABLE));
            } else if (!store(this).getBoolean("paid", false)) {
                setResult(RESULT_CANCELED, out.putExtra(RESPONSE_CODE, USER_CANCELED));
            } else {
                try {
                    String purchase = new JSONObject().put("productId", sku).put("purchaseTime", System.currentTimeMillis())
                            .put("autoRenewing", "subs".equals(in.getStringExtra("type")))
                            .put("developerPayload", in.getStringExtra("payload")).toString();
                    SharedPreferences.Editor edit = store(this).edit().putString("purchase:" + sku, purchase);
                    List<String> old = in.getStringArrayListExtra("oldSkus");
                    if (old != null) for (String o : old) edit.remove("purchase:" + o);
                    edit.apply();
                    setResult(RESULT_OK, out.putExtra(RESPONSE_CODE, OK).putExtra(PURCHASE_DATA, purchase));
                } catch (JSONException e) {
                    setResult(RESULT_OK, out.putExtra(RESPONSE_CODE, ERROR));
                }
            }
            finish();
        }
    }
}
