/*
 * Holds the account id and publishable key values for Stripe.
 */
package com.Alvoza.alvoza.views

class StripeModelClass {
    var id: String? = null
    var stripe_user_id: String? = null
    var stripe_publishable_key: String? = null
}
