package com.Alvoza.alvoza.sharedpreferences;

import android.app.Application;
import android.content.Context;

import com.stripe.android.Stripe;

/**
 * The application; hands its context to code that has none of its own.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static Stripe getStripe(Context context) {
        return new Stripe(context, "YOUR_STRIPE_PUBLISHABLE_KEY");
    }
}
