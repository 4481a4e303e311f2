// Stand-in for Stripe Android's client: the app only keeps it; card payments go through stubs/server.
package com.stripe.android;

import android.content.Context;

public class Stripe {
    public Stripe(Context context, String publishableKey) {}
}
