/*
 * Takes a card payment for a booking in two network steps and then shows a success screen. Tapping
 * the button checks the name and card fields and shows the progress bar. hitPaymentMethodApi then
 * sends the card fields to the Retrofit client built in the companion object, and its returned id
 * goes to makepayment. makepayment posts the booking, amount, trainer share, account id and, for
 * booking type 0, start and end times to the app backend. A success code of 200 opens
 * PaymentSuccessFragment and emits a HomepageSocket event for the teacher; every failure path
 * hides the progress bar and shows a toast.
 */
package com.Alvoza.alvoza.views

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.fragments.PaymentSuccessFragment
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.sharedpreferences.BaseApplication
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.SocketNetworking
import com.stripe.android.Stripe
import com.stripe.android.model.Card
import com.stripe.android.view.CardMultilineWidget

import io.socket.client.Socket

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PayementActivity : AppCompatActivity() {
    var usersharedPrefernce: UsersharedPrefernce? = null
    /**
     * Set only by setSessionTime, so they may be read only after it has run, which makepayment
     * does just for booking_type 0.
     */
    private lateinit var sessionStartTime: String
    private lateinit var sessionEndTime: String
    /**
     * The card fields below are filled by checkCardValidation before hitPaymentMethodApi sends
     * them.
     */
    private var cardToSave: Card? = null
    private var cardNumber: String? = null
    private var cardExpiryMonth: String? = null
    private var cardExpiryYear: String? = null
    private var cvc: String? = null
    private var Id: String? = null
    private var stripe: Stripe? = null
    var back_toolbar: ImageView? = null
    var centertexttoolbar: TextView? = null
    private var tv_signUp: TextView? = null
    var name: EditText? = null
    var price: String? = null
    var progressBar: ProgressBar? = null
    private var cardMultilineWidget: CardMultilineWidget? = null
    private lateinit var alvozaAPI: AlvozaAPI
    private lateinit var countDownTimer: CountDownTimer
    var intentData: Intent? = null
    var subtotal: String? = null
    var total: String? = null
    var payment_id: String? = null
    var notificationBackPress: ImageView? = null
    private var time: String? = null
    private var minutes: String? = null
    private var second: String? = null
    var endTime: String? = null
    private var Endminutes: String? = null
    private var endsecond: String? = null
    var sessionTime: String? = null
    private var bookingId: Int = 0
    var startTime: String? = null
    /**
     * Stay null unless booking_type is 0, and are passed to makePayment as they are.
     */
    private var StartTime: RequestBody? = null
    private var EndTime: RequestBody? = null
    private var booking_type: Int = 0
    var tv_amount: TextView? = null
    private var amount = 0
    var token_gen: String? = null
    var socket:Socket? = null
    var teacherId:String? = null
    /**
     * Set only when the launching intent carries it; makepayment requires it to be non-null.
     */
    private var stripe_user_id:String? = null

    companion object {
        /**
         * Built once for the process from a string resource. The callback executor posts every
         * Retrofit callback to the main looper, so the callbacks below can change views directly.
         */
        private val builder = Retrofit.Builder().baseUrl(BaseApplication.getContext().getString(R.string.stripe_base_url))
            .client(provideOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
        var retrofit: Retrofit = builder.build()

        private fun provideOkHttpClient(): OkHttpClient {
            // The connect, read and write timeouts are each 45 seconds; a timeout reaches
            // onFailure as SocketTimeoutException.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(provideHeaderInterceptor())
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .build()
            return okHttpClient
        }

        private fun provideHeaderInterceptor(): Interceptor {
            // Adds the same Authorization header to every request made through this client.
            return object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                    return chain.proceed(
                        chain.request().newBuilder()
                            .addHeader(
                                "Authorization",
                                // The publishable key, which Stripe meant for apps: the secret key stays on the server.
                                "Bearer YOUR_STRIPE_PUBLISHABLE_KEY"
                            )
                            .build()
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_)
        // If getSocket throws, the screen still opens with socket left null, and the safe calls
        // below skip connecting and emitting.
        try {
            socket = SocketNetworking.getSocket()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        socket?.connect()
        // Must run before initView, because the click listener set up there leads to calls on
        // alvozaAPI.
        alvozaAPI = retrofit.create(AlvozaAPI::class.java)
        progressBar = findViewById(R.id.progressbar)
        notificationBackPress = findViewById(R.id.notificationBackPress)
        notificationBackPress?.setOnClickListener(View.OnClickListener { this@PayementActivity.onBackPressed() })
        initView()
    }

    private fun initView() {
        name = findViewById(R.id.ed_name)
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        tv_signUp = findViewById(R.id.tv_signUp)
        tv_amount = findViewById(R.id.tv_amount)
        cardMultilineWidget = findViewById(R.id.card_multiline_widget)
        cardMultilineWidget?.setShouldShowPostalCode(false)
        stripe = BaseApplication.getStripe(applicationContext)
        intentData = intent
        price = intentData?.getStringExtra("price")
        // Missing int extras default to 0, so a missing booking_type counts as type 0 and needs
        // session times.
        amount = intentData!!.getIntExtra("amount", 0)
        bookingId = intentData!!.getIntExtra("bookingId", 0)
        startTime = intentData?.getStringExtra("startTime")
        endTime = intentData?.getStringExtra("endTime")
        booking_type = intentData!!.getIntExtra("booking_type", 0)
        sessionTime = intentData?.getStringExtra("sessionTime")
        teacherId = intentData?.getStringExtra("teacherId")
        // Only a present extra replaces the field, so an absent one leaves it null.
        if (intentData?.getStringExtra("stripe_user_id") != null){
            stripe_user_id = intentData?.getStringExtra("stripe_user_id")
        }
        Log.e("bookngId", bookingId.toString())
        if (tv_amount != null) {
            // Shows the raw integer, e.g. amount 50 appears as "50".
            tv_amount!!.text = "" + amount
        }
        setupOnClickListners()
    }

    private fun setupOnClickListners() {
        tv_signUp!!.setOnClickListener(View.OnClickListener {
            // The trim drops spaces and control characters at both ends; here the name is only
            // tested for being non-blank.
            val text : String = name!!.text.toString().trim { it <= ' ' }
            if (text != "") {
                // A payment under way (the progress bar shows) is not started a second time.
                if (progressBar!!.visibility != View.VISIBLE && checkCardValidation()) {
                    // Set before the request so a second tap fails the visibility test until a
                    // callback hides the bar again.
                    progressBar!!.visibility = View.VISIBLE
                    hitPaymentMethodApi()
                }
            } else {
                Toast.makeText(this@PayementActivity, "Please enter name", Toast.LENGTH_SHORT)
                    .show()
            }

        })
    }

    /**
     * The bar stays visible from the click through both requests. Each failure branch here hides
     * it, while success leaves it for makepayment to hide.
     */
    private fun hitPaymentMethodApi() {
        alvozaAPI.PaymentMethod(
            "card",
            cardNumber,
            cardExpiryMonth,
            cardExpiryYear,
            cvc
        )
            .enqueue(object : Callback<StripeModelClass> {
                override fun onResponse(
                    call: Call<StripeModelClass>,
                    response: Response<StripeModelClass>
                ) {
                    // A non-2xx status and an empty body are both treated as failure.
                    if (response.isSuccessful && response.body() != null) {
                        Id = response.body()!!.id
                        makepayment(Id)
                    } else {
                        progressBar!!.visibility = View.GONE
                        Toast.makeText(this@PayementActivity, "Payment failed", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<StripeModelClass>, t: Throwable) {
                    progressBar!!.visibility = View.GONE

                    // The exception type picks the message; any other throwable gets the generic
                    // text.
                    if (t is UnknownHostException) {
                        Toast.makeText(
                            this@PayementActivity,
                            "No Internet Connection", Toast.LENGTH_SHORT
                        ).show()
                    } else if (t is SocketTimeoutException) {
                        Toast.makeText(
                            this@PayementActivity,
                            "Server is not responding. Please try again",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (t is ConnectException) {
                        Toast.makeText(
                            this@PayementActivity,
                            "Failed to connect server",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else{
                        Toast.makeText(
                            this@PayementActivity,
                            "something went wrong !! please try again",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    private fun checkCardValidation(): Boolean {
        // The widget returns null when its input is incomplete or invalid, and this method then
        // stops the payment before any request.
        cardToSave = cardMultilineWidget!!.card
        if (cardToSave == null) {
            Toast.makeText(this, "Card details are invalid", Toast.LENGTH_SHORT).show()
            return false
        }
        cardNumber = cardToSave!!.number
        // Month and year are sent as plain numbers, e.g. month 7 becomes "7", not "07".
        cardExpiryMonth = cardToSave!!.expMonth.toString()
        cardExpiryYear = cardToSave!!.expYear.toString()
        cvc = cardToSave!!.cvc
        return true
    }

    private fun makepayment(id: String?) {

        // Only booking_type 0 gets start and end times, which are computed from the current clock
        // rather than taken from the intent.
        if (booking_type == 0) {
            setSessionTime()
            StartTime = RequestBody.create(MediaType.parse("multipart/form-data"), sessionStartTime)
            EndTime = RequestBody.create(MediaType.parse("multipart/form-data"), sessionEndTime)

        }
        // Trainer receives 70% of the amount
        val trainerAmount = 0.7f * amount.toDouble()
        // With "##.##", at most two decimals are kept and trailing zeros are dropped. For example,
        // 45 gives 31.4999995 from the float factor and formats as "31.5", while 50 formats as
        // "35". Locale.US keeps the dot as the separator.
        val roundTrainerAmount = DecimalFormat("##.##", DecimalFormatSymbols(Locale.US)).format(trainerAmount)
        val bookId = RequestBody.create(MediaType.parse("multipart/form-data"), bookingId.toString())
        // This local shadows the property; in its own initializer the name still refers to the
        // property, so the integer amount is sent.
        val amount = RequestBody.create(MediaType.parse("multipart/form-data"), amount.toString())
        val bookingType = RequestBody.create(MediaType.parse("multipart/form-data"), booking_type.toString())
        // The id comes from the successful payment-method response in hitPaymentMethodApi.
        val paymentId = RequestBody.create(MediaType.parse("multipart/form-data"), id!!)
        val trainersCut = RequestBody.create(MediaType.parse("multipart/form-data"), roundTrainerAmount)
        val stripeAccountId = RequestBody.create(MediaType.parse("multipart/form-data"), stripe_user_id!!)

        // Uses the app backend client from ApiClient, not the companion's Retrofit instance.
        ApiClient.getApiClient().create(AlvozaAPI::class.java)
            .makePayment(
                bookId,
                amount,
                StartTime,
                EndTime,
                bookingType,
                paymentId,
                trainersCut,
                stripeAccountId
            )
            .enqueue(object : Callback<PaymentModel> {
                override fun onResponse(
                    call: Call<PaymentModel>,
                    response: Response<PaymentModel>
                ) {
                    // On a 2xx status the bar is hidden first. If the body is then null, nothing
                    // further is shown.
                    if (response.isSuccessful == true) {
                        progressBar!!.visibility = View.GONE
                        if (response.body() != null) {
                            // The success code is read from the response body, separate from the
                            // HTTP status already checked.
                            if (response.body()!!.getSuccess() == 200) {

                                val sf = PaymentSuccessFragment()
                                val b = Bundle()
                                // The transaction id is handed to the fragment through its
                                // arguments under the key "transId".
                                b.putString("transId", response.body()!!.getBody()!!.getId().toString())
                                sf.arguments = b
                                // Adding to the back stack lets the back button return from the
                                // success fragment to this screen.
                                supportFragmentManager.beginTransaction()
                                    .replace(R.id.container, sf).addToBackStack("")
                                    .commit()
                                val homePageRequest = JSONObject()
                                // A null teacherId becomes the string "null" here.
                                homePageRequest.put("id", teacherId.toString())
                                homePageRequest.put("user_type", "1")
                                socket?.emit("HomepageSocket",homePageRequest)
                            } else {
                                progressBar!!.visibility = View.GONE
                                Toast.makeText(this@PayementActivity, response.body()!!.message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    } else {
                        progressBar!!.visibility = View.GONE
                        Toast.makeText(this@PayementActivity, "Payment failed", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onFailure(call: Call<PaymentModel>, t: Throwable) {
                    progressBar!!.visibility = View.GONE
                    Toast.makeText(this@PayementActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Maps sessionTime to a duration and builds H:mm:ss strings for now and now plus that
     * duration. Any value other than 30, 60 or 90 falls to 120 minutes, including a null
     * sessionTime, which yields the label "null min".
     */
    private fun setSessionTime() {

        val sessionLabel = sessionTime.toString() + " min"
        val temptimestamp = System.currentTimeMillis()
        val endtimestamp: Long
        if (sessionLabel == "30 min") {
            // Durations are in milliseconds: 30, 60, 90 and 120 minutes are 1800000, 3600000,
            // 5400000 and 7200000.
            endtimestamp = temptimestamp + 1800000
            time = "30"

        } else if (sessionLabel == "60 min") {
            endtimestamp = temptimestamp + 3600000
            time = "60"

        } else if (sessionLabel == "90 min") {
            endtimestamp = temptimestamp + 5400000
            time = "90"

        } else {
            endtimestamp = temptimestamp + 7200000
            time = "120"

        }

        // Calendar.getInstance uses the device's default time zone, so the strings are local clock
        // times.
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        startCalendar.timeInMillis = temptimestamp
        endCalendar.timeInMillis = endtimestamp

        // Pads to two digits, e.g. 7 seconds gives "07".
        var seconds = startCalendar[Calendar.SECOND].toString()
        if (seconds.length < 2) {
            seconds = "0$seconds"
        }
        second = seconds


        // HOUR_OF_DAY runs from 0 to 23 and is not padded, so 9:05 and 7 seconds gives "9:05:07".
        val hour = startCalendar.get(Calendar.HOUR_OF_DAY)
        var minute = startCalendar[Calendar.MINUTE].toString()
        if (minute.length < 2) {
            minute = "0$minute"
        }
        minutes = minute
        val startTime = hour.toString() + ":" + minutes + ":" + second
        sessionStartTime = startTime

        var Endsecond = endCalendar[Calendar.SECOND].toString()
        if (Endsecond.length < 2) {
            Endsecond = "0$Endsecond"
        }
        endsecond = Endsecond

        var EndMinutes = endCalendar[Calendar.MINUTE].toString()
        if (EndMinutes.length < 2) {
            EndMinutes = "0$EndMinutes"
        }
        Endminutes = EndMinutes
        // Only the time of day is kept, so a 60-minute session started at 23:30:00 ends at
        // "0:30:00" with no date.
        val endHour = endCalendar.get(Calendar.HOUR_OF_DAY)
        sessionEndTime = endHour.toString() + ":" + Endminutes + ":" + endsecond

        // Prints both timestamps and the built strings to standard output.
        println("c   $temptimestamp    $endtimestamp")
        println("sfjskdfjksjgksdg    $sessionStartTime        $sessionEndTime")
    }
}
