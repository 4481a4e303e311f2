/*
 * Runs a subscription screen on in-app billing. The user picks one of three plans, the screen
 * shows that plan's price from the billing inventory, and a buy button starts a subscription
 * purchase. Each plan tap disposes the billing helper and broadcast receiver, then rebuilds them
 * through initSubscription. Its async setup registers the receiver and queries the inventory, and
 * mGotInventoryListener sets the price and the active-subscription state. A purchase result
 * reaches mPurchaseFinishedListener through onActivityResult. A null mHelper marks billing as
 * disposed, and the billing callbacks check it before acting.
 */
package com.Alvoza.alvoza.views.subscription

import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.HomeActivity
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.sub.IabBroadcastReceiver
import com.Alvoza.alvoza.utils.sub.IabHelper
import com.Alvoza.alvoza.utils.sub.IabResult
import com.Alvoza.alvoza.utils.sub.Inventory
import com.Alvoza.alvoza.utils.sub.Purchase

class Subscription: AppCompatActivity(), View.OnClickListener,
    IabBroadcastReceiver.IabBroadcastListener {

    // Does the user have an active subscription to the subscription?
    private var isSubscribed: Boolean = false
    /**
     * Set from the inventory query or a finished purchase to whether the active plan renews
     * automatically.
     */
    private var isAutoRenewable: Boolean = false
    private var packageTypeImg: ImageView? = null
    private var packagePriceTxt: TextView? = null
    private var packageBenefitTxt: TextView? = null
    private var packageDurationTxt: TextView? = null
    private var subBackPress: ImageView? = null

    /**
     * SKU of the plan the inventory reports as auto-renewing, or empty when none renews;
     * startPurchaseFlow passes it as the old SKU to replace when a different plan is bought.
     */
    var mActiveSub = ""
    /**
     * SKU chosen by the plan buttons and bought by the purchase flow; it starts as silver_pkg, so
     * the first query shows that plan's price.
     */
    var mSelectedSub = "silver_pkg"

    var progressDialog: ProgressDialog? = null
    /**
     * Rebuilt by initSubscription and set to null whenever disposed, so callbacks arriving after
     * disposal return early.
     */
    private var mHelper: IabHelper? = null
    private var usersharedPrefernce: UsersharedPrefernce? = null

    // Listener that's called when we finish querying the items and subscriptions we own
    private val mGotInventoryListener: IabHelper.QueryInventoryFinishedListener = object : IabHelper.QueryInventoryFinishedListener {
        override fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?) {
            Log.d(TAG, "Querying finished")
            if (mHelper == null) return
            if (result.isFailure) {
                Log.d(TAG, "Querying fail")
                return
            }
            Log.d(TAG, "Query inventory was successful.")
            // Shows the price of the selected plan; any value other than silver_pkg or gold_pkg
            // falls through to bronze.
            if (mSelectedSub == "silver_pkg") {
                packagePriceTxt!!.text = inventory!!.getSkuDetails("silver_pkg").price
            } else if (mSelectedSub == "gold_pkg") {
                packagePriceTxt!!.text = inventory!!.getSkuDetails("gold_pkg").price
            } else {
                packagePriceTxt!!.text = inventory!!.getSkuDetails("bronze").price
            }

            val goldPlayPurchase = inventory.getPurchase("gold_pkg")
            val dayPlayPurchase = inventory.getPurchase("silver_pkg")
            val monthPlayPurchase = inventory.getPurchase("bronze")

            // The first auto-renewing purchase wins in the order gold, silver, bronze, so if gold
            // and bronze both renew, mActiveSub becomes gold_pkg; an owned plan that does not
            // renew is never chosen here.
            when {
                goldPlayPurchase?.isAutoRenewing == true -> {
                    mActiveSub = "gold_pkg"
                    isAutoRenewable = true
                }
                dayPlayPurchase?.isAutoRenewing == true -> {
                    mActiveSub = "silver_pkg"
                    isAutoRenewable = true
                }
                monthPlayPurchase?.isAutoRenewing == true -> {
                    mActiveSub = "bronze"
                    isAutoRenewable = true
                }
                else -> {
                    mActiveSub = ""
                    isAutoRenewable = false
                }
            }
            // Unlike mActiveSub, this counts any owned plan whether or not it renews, as long as
            // verifyDeveloperPayload accepts it.
            isSubscribed = ( goldPlayPurchase != null &&
                    verifyDeveloperPayload(goldPlayPurchase)) || ( dayPlayPurchase != null &&
                    verifyDeveloperPayload(dayPlayPurchase)) || ( monthPlayPurchase != null &&
                    verifyDeveloperPayload(monthPlayPurchase))
            Log.d(TAG, "User " + (if (isSubscribed) "HAS" else "DOES NOT HAVE") + " subscription.")
            Log.d(TAG, "Initial inventory query finished; enabling main UI.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)

        packagePriceTxt = findViewById(R.id.textView_package_price)
        packageBenefitTxt = findViewById(R.id.textView_package_benefits)
        packageDurationTxt = findViewById(R.id.textView_package_duration)
        packageTypeImg = findViewById(R.id.imageView_package_type)
        subBackPress = findViewById(R.id.subBackPress)

        // All three plan buttons and the buy button route to this activity's onClick.
        findViewById<View>(R.id.button_bronze).setOnClickListener(this)
        findViewById<View>(R.id.button_silver).setOnClickListener(this)
        findViewById<View>(R.id.button_gold).setOnClickListener(this)
        findViewById<View>(R.id.button_buy_now).setOnClickListener(this)
        subBackPress?.setOnClickListener { onBackPressed() }
        usersharedPrefernce = UsersharedPrefernce.getInstance()


        // Price text appears only after the async setup and the inventory query it triggers have
        // both finished.
        initSubscription()

    }

    // We're being destroyed. It's important to dispose of the helper here!
    override fun onDestroy() {
        super.onDestroy()

        // very important:
        if (mReceiver != null) unregisterReceiver(mReceiver)

        // very important:
        if (mHelper != null) {
            // disposeWhenFinished lets a running async operation end before release; nulling
            // mHelper afterwards makes late callbacks return early.
            mHelper!!.disposeWhenFinished()
            mHelper = null
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each plan button updates the display and records the SKU. It then disposes the
            // current helper and receiver before initSubscription builds new ones, so a fresh
            // inventory query fills in that plan's price.
            R.id.button_bronze -> {
                packageDurationTxt!!.text = "3 months"
                packageTypeImg!!.setImageResource(R.drawable.bronze)
                mSelectedSub = "bronze"
                unregisterReceiver()
                initSubscription()
            }
            R.id.button_silver -> {
                packageDurationTxt!!.text = "6 months"
                mSelectedSub = "silver_pkg"
                packageTypeImg!!.setImageResource(R.drawable.silver)
                unregisterReceiver()
                initSubscription()

            }
            R.id.button_gold -> {
                packageDurationTxt!!.text = "1 year"
                packageTypeImg!!.setImageResource(R.drawable.gold)
                mSelectedSub = "gold_pkg"
                unregisterReceiver()
                initSubscription()

            }
            R.id.button_buy_now -> startPurchaseFlow()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(
            TAG,
            "onActivityResult($requestCode,$resultCode,$data"
        )
        // With no helper the result is dropped, not even passed to super; otherwise forwarding is
        // what makes the helper call mPurchaseFinishedListener.
        if (mHelper == null) return

        // Pass on the activity result to the helper for handling
        if (!mHelper!!.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data)
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.")
        }
    }


    /************* IAP Code here  */

    private var mReceiver: IabBroadcastReceiver? = null
    /**
     * The three SKUs queried after setup and on each purchases-updated broadcast.
     */
    private var skuList: ArrayList<String>? = null

    /**
     * The no-argument overload is this activity's own, and the call inside it is the Context
     * method. It also nulls mReceiver, so the later onDestroy does not unregister the same
     * receiver twice, which would throw.
     */
    private fun unregisterReceiver(){
        if (mReceiver != null) unregisterReceiver(mReceiver)
        mReceiver = null

        // very important:
        if (mHelper != null) {
            mHelper!!.disposeWhenFinished()
            mHelper = null
        }
    }
    // Callback for when a purchase is finished
    var mPurchaseFinishedListener: IabHelper.OnIabPurchaseFinishedListener = object : IabHelper.OnIabPurchaseFinishedListener {
        override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
            Log.d(
                TAG,
                "Purchase finished: " + result + ", purchase: " + purchase
            )
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return

            if (result.isFailure) {
                return
            }
            // purchase!! relies on a successful result carrying a purchase; failures have already
            // returned above.
            if (!verifyDeveloperPayload(purchase!!)) {
                return
            }
            Log.d(TAG, "Purchase successful.")

            // Only the three known SKUs proceed; any other SKU is logged as successful but changes
            // no state.
            if (purchase.sku == "bronze" || purchase.sku == "gold_pkg" || purchase.sku == "silver_pkg") {
                // bought one of the subscriptions
                Log.d(
                    TAG,
                    "Subscription purchased."
                )
                isSubscribed = true
                isAutoRenewable = purchase.isAutoRenewing
                mActiveSub = purchase.sku
                isShowProgress()

                // Waits 1.5 seconds with the non-cancelable dialog showing, stores true through
                // setboolean, and dismisses the dialog. It then opens HomeActivity, and
                // finishAffinity closes this activity and those below it in the task.
                Handler().postDelayed(Runnable {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    usersharedPrefernce!!.setboolean(true)
                    isDismiss()
                    val intent = Intent(this@Subscription, HomeActivity::class.java)
                    startActivity(intent)
                    finishAffinity()
                    // close this activity
                }, 1500)


            }

        }
    }

    private fun initSubscription(){
        // Recreated on each call, so every query asks for all three plans.
        skuList = ArrayList()
        skuList!!.add("bronze")
        skuList!!.add("gold_pkg")
        skuList!!.add("silver_pkg")
        // base64EncodedPublicKey should be YOUR APPLICATION'S PUBLIC KEY
        // (that you got from the Google Play developer console). This is not your
        // developer public key, it's the *app-specific* public key.
        val base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApliMctatlMrwbSJjpynHWC8CpnmLM//8BS5mz9Ys5pZc4mdikoy32ec0THiefo+V4pbwihFlNQS5AMs0Ak4zyCXRTmSa5IWQDJ0Z3/tnt0L4PYBhAdyHYCIv2PrqRmV8xyYxcCOZvzKaSwSSofwmrP5tb4Oe8t7RKzF+nlya3XiP0kJfB9Tzz+1RH4ChZTpeYqITYkrEWRX8sJeD+skDMRZYmr9yKB0SUwXVY1q7P0sZkqHVurWYL+3FlrUJ5fU6mWReFxJrzSDU1KmCPceIpLd1oYncu6x3by4nPsINqgVrIya0QDp1PDx2Lq3Gd5n1DrNeUecs/Ip1YNJclYJ96wIDAQAB"

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = IabHelper(this, base64EncodedPublicKey)

        // enable debug logging (for a production application, you should set this to false).
        mHelper!!.enableDebugLogging(true)

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper!!.startSetup(object : IabHelper.OnIabSetupFinishedListener {
            // Registration and the query happen only after setup ends, and only if the helper was
            // not disposed meanwhile; the receiver makes receivedBroadcast re-query when a
            // purchases-updated broadcast arrives.
            override fun onIabSetupFinished(result: IabResult) {
                if (!result.isSuccess) {
                    Log.d(TAG, "IabHelper fail")
                    // Oh noes, there was a problem.

                }
                if (mHelper == null) return

                mReceiver = IabBroadcastReceiver(this@Subscription)
                val broadcastFilter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                registerReceiver(mReceiver, broadcastFilter)
                try {
                    // IabAsyncInProgressException means another async helper operation is still
                    // running; it is only logged, so this call yields no inventory result.
                    mHelper!!.queryInventoryAsync(skuList, mGotInventoryListener)
                } catch (e: IabHelper.IabAsyncInProgressException) {
                    Log.d(TAG, "Exception: $e")
                }
            }
        })
    }
    /** Accepts every purchase; the developer payload is read but not checked.  */
    fun verifyDeveloperPayload(p: Purchase): Boolean {
        p.developerPayload
        return true
    }

    private fun startPurchaseFlow(){
        // oldSkus asks billing to replace the current renewing plan. For example, mActiveSub
        // gold_pkg with bronze selected gives [gold_pkg]. With no active plan, or the same plan
        // selected, it is null and the purchase is a plain new one.
        val oldSkus: MutableList<String>? = if (!TextUtils.isEmpty(mActiveSub) && mActiveSub!=mSelectedSub) {
            arrayListOf(mActiveSub)
        }
        else null

        Log.d(TAG, "Selected Sub: $mSelectedSub")
        try {
            // RC_REQUEST marks the result that onActivityResult later hands to the helper; the
            // last argument sends an empty developer payload.
            mHelper!!.launchPurchaseFlow(
                this, mSelectedSub,
                "subs", oldSkus, RC_REQUEST, mPurchaseFinishedListener, ""
            )
        } catch (e: IabHelper.IabAsyncInProgressException) {
            Log.d(TAG, "Exception: $e")
        }

        mSelectedSub = ""
    }

    /**
     * Called by the receiver registered in initSubscription; it re-runs the same inventory query
     * so the price and subscription state refresh.
     */
    override fun receivedBroadcast() {
        Log.d(TAG, "Received broadcast notification. Querying inventory.")
        try {
            mHelper!!.queryInventoryAsync(skuList, mGotInventoryListener)
        } catch (e: IabHelper.IabAsyncInProgressException) {
            Log.d(TAG, "Exception: $e")
        }
    }

    // Shows the "please wait" dialog.
    fun isShowProgress(){
        // Created once and reused; setCancelable(false) keeps the user from dismissing it during
        // the delay before navigation.
        if (progressDialog==null)
        {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setTitle("Loading")
            progressDialog!!.setMessage("wait while loading...")
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.show()
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    fun isDismiss(){
        if (progressDialog!=null)
        {
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()
        }


    }

    companion object {
        // Debugging
        private const val TAG = "Subscription"
        // (arbitrary) request code for the purchase flow
        private const val RC_REQUEST = 10001
    }


}
