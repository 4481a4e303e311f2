/*
 * startSetup answers synchronously. queryInventoryAsync and launchPurchaseFlow each claim the
 * single asyncOperation slot through startAsync, which throws while another operation holds it.
 * The inventory query frees the slot inside a main-thread task. The purchase flow frees it only
 * when the activity passes the matching result to handleActivityResult. Until then, any further
 * async call fails.
 */
package com.Alvoza.alvoza.utils.sub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.android.vending.billing.PlayBilling

/**
 * The app's side of Google Play billing: setup, the inventory of products and purchases, and the
 * purchase flow, whose result comes back through the activity's onActivityResult. One asynchronous
 * operation at a time; a disposed helper calls no listener. The public key would check the service's
 * signatures; the billing service here signs nothing.
 */
class IabHelper(private val context: Context, base64PublicKey: String) {
    interface OnIabSetupFinishedListener {
        fun onIabSetupFinished(result: IabResult)
    }

    interface QueryInventoryFinishedListener {
        fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?)
    }

    interface OnIabPurchaseFinishedListener {
        fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?)
    }

    class IabAsyncInProgressException(message: String) : Exception(message)

    private var debug = false
    private var disposed = false
    private var asyncOperation: String? = null
    private var purchaseRequest = -1
    private var purchaseListener: OnIabPurchaseFinishedListener? = null

    fun enableDebugLogging(enable: Boolean) {
        debug = enable
    }

    fun startSetup(listener: OnIabSetupFinishedListener) {
        // Only subscription support is checked. The listener runs before this method returns, and
        // a response of 0 means success.
        val response = PlayBilling.isBillingSupported("subs")
        listener.onIabSetupFinished(IabResult(response, if (response == 0) "Setup successful." else "Subscriptions not available."))
    }

    fun queryInventoryAsync(skus: List<String>?, listener: QueryInventoryFinishedListener) {
        startAsync("refresh inventory")
        // The work is posted rather than run inline, so the listener runs after this call returns
        // even when it is called on the main thread.
        Handler(Looper.getMainLooper()).post {
            val inventory = Inventory()
            // A null list queries no product details, but owned subscriptions are still read into
            // the inventory.
            PlayBilling.getSkuDetails("subs", skus ?: emptyList()).forEach { inventory.add(SkuDetails(it)) }
            PlayBilling.getPurchases(context, "subs").forEach { inventory.add(Purchase(it)) }
            // The slot is freed before the disposed check, so disposing never leaves it held.
            asyncOperation = null
            if (!disposed) listener.onQueryInventoryFinished(IabResult(0, "Inventory refresh successful."), inventory)
        }
    }

    fun launchPurchaseFlow(
        act: Activity, sku: String, itemType: String, oldSkus: List<String>?, requestCode: Int,
        listener: OnIabPurchaseFinishedListener, extraData: String
    ) {
        startAsync("launchPurchaseFlow")
        // The request code is stored so handleActivityResult can tell this flow's result from
        // other activity results; -1 means no flow is waiting.
        purchaseRequest = requestCode
        purchaseListener = listener
        act.startActivityForResult(PlayBilling.getBuyIntent(act, sku, itemType, oldSkus, extraData), requestCode)
    }

    /** Takes the purchase screen's result; false if the result is not the purchase flow's. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != purchaseRequest) return false
        purchaseRequest = -1
        asyncOperation = null
        // A missing Intent counts as a user cancel, while an Intent without a response code counts
        // as an error.
        val response = data?.getIntExtra(PlayBilling.RESPONSE_CODE, PlayBilling.ERROR) ?: PlayBilling.USER_CANCELED
        val json = data?.getStringExtra(PlayBilling.PURCHASE_DATA)
        // Success needs RESULT_OK, response 0 and purchase JSON. A 0 response that fails the other
        // checks is reported as ERROR, so a failed result never carries 0; for example,
        // RESULT_CANCELED with response 0 gives ERROR.
        val result = if (resultCode == Activity.RESULT_OK && response == 0 && json != null) IabResult(0, "Success")
            else IabResult(if (response == 0) PlayBilling.ERROR else response, "No purchase made.")
        logDebug("Purchase result: $result")
        // The json!! cannot fail here, because success required json to be non-null.
        if (!disposed) purchaseListener?.onIabPurchaseFinished(result, if (result.isSuccess) Purchase(json!!) else null)
        return true
    }

    fun disposeWhenFinished() {
        disposed = true
    }

    private fun startAsync(operation: String) {
        // The message names both operations, for example when launchPurchaseFlow is started while
        // refresh inventory is still running.
        asyncOperation?.let { throw IabAsyncInProgressException("Can't start $operation because $it is in progress.") }
        asyncOperation = operation
        logDebug("Starting $operation")
    }

    private fun logDebug(msg: String) {
        if (debug) Log.d("IabHelper", msg)
    }
}
