/*
 * Runs a sign-up screen for two roles, learner and teacher, and ends by opening LoginActivity once
 * the server accepts the account. init() binds the views and starts the shared setup: the radio
 * group, the language request and the days list. The click handlers then check the form and post
 * it as multipart text parts through AlvozaAPI. Listeners share state through mutable fields:
 * userType, selectedLanguage, selectedExperience, levelcount, and the stripe_* values that
 * StripeWebViewActivity returns. Results from the payment screen, the gallery and the camera all
 * arrive in onActivityResult and are told apart by request code.
 */
package com.Alvoza.alvoza

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Patterns
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.adapters.AllLanguageAdapter
import com.Alvoza.alvoza.adapters.DaysAdapter
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.DaysList
import com.Alvoza.alvoza.model.alllanguage.AllLanguagModel
import com.Alvoza.alvoza.model.alllanguage.AllLanguageResposne
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.Loader
import com.Alvoza.alvoza.views.FilePath
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.regex.Pattern

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is also the click listener for btn_connect_with_stripe. Most fields are nullable
 * view references that init() fills in, which is why later code reads them with !!.
 */
class SignUpActivity : AppCompatActivity(), View.OnClickListener {
    var allLanguagModelArrayList: ArrayList<AllLanguagModel>? = null
    private var allLanguageAdapter: AllLanguageAdapter? = null
    var amountSignup: EditText? = null
    var textNextoSignUp: TextView? = null
    var usersharedPrefernce: UsersharedPrefernce? = null
    var uploadDocumentsImage: ImageView? = null
    var tvBegineer: TextView? = null
    var tvIntermidiate: TextView? = null
    var tvAdavanvced: TextView? = null
    var levelSignup: TextView? = null
    var emailSignup: EditText? = null
    var languageSignup: EditText? = null
    var layoutLanguage: LinearLayout? = null
    var llBasicInformation: LinearLayout? = null
    var textNext: TextView? = null
    var learnerRadioButton: RadioButton? = null
    var alvozaAPI: AlvozaAPI? = null
    var mobileNumberSignup: EditText? = null
    var passwordSignup: EditText? = null
    var radioGroup: RadioGroup? = null
    var teacherRadioButton: RadioButton? = null
    var uploadDocuments: TextView? = null
    var viewUploadDocuments: View? = null
    var viewLevel: View? = null
    var selectedfile: String? = null
    /**
     * Stays 0 until a level button is tapped. Beginner, intermediate and advanced set it to 1, 2
     * and 3, and teacherData sends it as a text part.
     */
    var levelcount: Int = 0
    var nameSignup: EditText? = null
    var loader: Loader? = null
    var login: TextView? = null
    var languageSignUp2: EditText? = null
    var llPersonalInformation: LinearLayout? = null
    var userType = 2
    var language_spinner: Spinner? = null
    var language_spinner2: Spinner? = null
    /**
     * Both language spinners write this one field, so the spinner that reported a selection last
     * decides the value. It stays null until some spinner reports a selection.
     */
    var selectedLanguage: String? = null
    private var selectedExperience: String? = null
    var spinnerposition: Int = 0
    /**
     * Both stripe fields stay null until onActivityResult receives RESULT_OK for the
     * STRIPE_ACCOUNT request.
     */
    var stripe_publishable_key: String? = null
    var stripe_user_id: String? = null
    var ivGreenTick: ImageView? = null

    companion object {
        /**
         * Request codes that onActivityResult compares against. The camera request uses the
         * literal 1 and the settings screen uses 101.
         */
        private const val STRIPE_ACCOUNT = 333
        private const val GALLERY = 7

    }
    private var daysList: ArrayList<DaysList>? = null
    private var daysModel: DaysList? = null


    /**
     * Order matters here. init() binds the views and attaches the radio listener.
     * setClickListeners() then dereferences those views. Finally the teacher preselection runs
     * while that listener is already in place, so it takes the full teacher branch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_up)
        val btn_connect_with_stripe: ImageView = findViewById(R.id.btn_connect_with_stripe) as ImageView
        ivGreenTick = findViewById(R.id.ivGreenTick) as ImageView

        // The shared-preferences singleton supplies the device token that both sign-up requests
        // send.
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        // This instance serves teacherData and learnerData. getlanguages builds its own from the
        // same ApiClient.
        alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        btn_connect_with_stripe.setOnClickListener(this)
        init()
        setClickListeners()
        // The spinner entries come from the Experience string array. A Spinner reports its initial
        // selection once it is laid out, so selectedExperience normally holds the first entry even
        // if the user never touches the spinner.
        val experiences = resources.getStringArray(R.array.Experience)

        // access the spinner
        val spinner: Spinner? = findViewById(R.id.experienceSignup)
        if (spinner != null) {
            val adapter = ArrayAdapter(this,
                android.R.layout.simple_spinner_item, experiences)
            spinner.adapter = adapter

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {


                    // Copies the label at the chosen position. teacherData sends this text, and
                    // validationNext checks its length.
                    selectedExperience = experiences[position]


                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        }

        // Opens a fixed web address in whatever app handles ACTION_VIEW. The radio listener shows
        // this link only in teacher mode.
        findViewById<TextView>(R.id.tvTeacherSignUpLink).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val url = "https://youtu.be/DllZKQk5Ps0"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }

        })
        // A caller can pass the extra from=teacher to start in teacher mode. Because the radio
        // listener is already attached, checking the button runs the teacher branch, including a
        // second getlanguages() call.
        if (intent.getStringExtra("from") == "teacher") teacherRadioButton!!.isChecked = true


    }

    /**
     * Binds every view field and wires the fee field. The progress bar is made visible last.
     * getlanguages hides it in its callbacks, and those cannot run before init returns, because
     * enqueue delivers them later on the main thread.
     */
    fun init() {
        llBasicInformation = findViewById(R.id.llBasicInformation)
        llPersonalInformation = findViewById(R.id.llPersonalInformation)
        textNext = findViewById(R.id.textNext)
        textNextoSignUp = findViewById(R.id.textNextoSignUp)
        tvBegineer = findViewById(R.id.tvBegineer)
        tvIntermidiate = findViewById(R.id.tvIntermidiate)
        tvAdavanvced = findViewById(R.id.tvAdavanvced)
        levelSignup = findViewById(R.id.levelSignup)

        uploadDocuments = findViewById(R.id.uploadDocuments)
        languageSignup = findViewById(R.id.languageSignup)
        nameSignup = findViewById(R.id.nameSignup)
        emailSignup = findViewById(R.id.emailSignup)
        mobileNumberSignup = findViewById(R.id.mobileNumberSignup)
        passwordSignup = findViewById(R.id.passwordSignup)
        login = findViewById(R.id.login)
        amountSignup = findViewById(R.id.price)
        uploadDocumentsImage = findViewById(R.id.uploadDocumentsImage)
        teacherRadioButton = findViewById(R.id.teacherRadioButton)
        learnerRadioButton = findViewById(R.id.learnerRadioButton)
        radioGroup = findViewById(R.id.radioGroup)
        viewUploadDocuments = findViewById(R.id.viewUploadDocuments)
        viewLevel = findViewById(R.id.viewLevel)
        layoutLanguage = findViewById(R.id.layoutLanguage)
        language_spinner = findViewById(R.id.spinner_languages)
        language_spinner2 = findViewById(R.id.spinner_languages2)
        setHideKeyboardOnTouch(this, findViewById(R.id.rlKey))

        if (amountSignup != null) {
            amountSignup!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // && binds tighter than ||, so IME_ACTION_DONE alone is enough even when event
                    // is null. Enter needs a non-null key event.
                    if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        // Appends the suffix only once. "25" becomes "25/30 min", and a second
                        // press rewrites "25/30 min" unchanged. Empty text is left alone.
                        // Returning false lets the default editor action still run.
                        if (amountSignup?.text.toString().length != 0) {
                            if (amountSignup?.text.toString().contains("/30 min")) {
                                amountSignup?.setText(amountSignup?.text.toString())
                            } else {
                                amountSignup?.setText(amountSignup?.text.toString() + "/30 min")
                            }
                        }

                    }
                    return false
                }
            })
        }



        radiogroup()
        getlanguages()
        selectDays()
        val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Builds seven DaysList items, index 0 as Monday through index 6 as Sunday. The same list
     * instance goes to every DaysAdapter the dialog creates, so all openings of the dialog work on
     * one set of items.
     */
    private fun selectDays() {
        daysList = ArrayList()
        for (i in 0..6) {
            // The daysModel field is reassigned on each pass, so after the loop it refers to the
            // Sunday item.
            daysModel = DaysList()
            when (i) {
                0 -> {
                    daysModel!!.setDay("Monday")
                }

                1 -> {
                    daysModel!!.setDay("Tuesday")
                }

                2 -> {
                    daysModel!!.setDay("Wednesday")
                }

                3 -> {
                    daysModel!!.setDay("Thursday")
                }

                4 -> {
                    daysModel!!.setDay("Friday")
                }

                5 -> {
                    daysModel!!.setDay("Saturday")
                }

                6 -> {
                    daysModel!!.setDay("Sunday")
                }
            }

            daysList!!.add(daysModel!!)
        }

        val tvSelectDays = findViewById(R.id.tvSelectDays) as TextView
        tvSelectDays.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each tap builds a fresh dialog and adapter around the shared daysList.
                val dialog = Dialog(this@SignUpActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // The dialog cannot be cancelled with back or an outside touch, so tvDone is the
                // way to close it.
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.select_days_dialog)
                val daysAdapter = DaysAdapter(this@SignUpActivity, daysList)
                val rvDays = dialog.findViewById(R.id.rvDays) as RecyclerView
                rvDays.setAdapter(daysAdapter)
                dialog.findViewById<View>(R.id.tvDone).setOnClickListener { dialog.dismiss() }
                dialog.show()
            }

        })
    }

    /**
     * Attaches the listener only when the view is neither an EditText nor a ScrollView. It is
     * called once, with the root rlKey, so only touches that reach the root itself hide the
     * keyboard and apply the fee suffix.
     */
    private fun setHideKeyboardOnTouch(context: Context, view: View) {
        // Set up touch listener for non-text box views to hide keyboard.
        try {
            if (view !is EditText && view !is ScrollView) {
                view.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        val inputMethodManager = context.getSystemService(
                            Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(
                            v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        // Uses the same suffix rule as the editor action in init(): a non-empty
                        // fee such as "40" becomes "40/30 min", and text that already has the
                        // suffix is written back as is. Returning false leaves the touch
                        // unconsumed.
                        if (amountSignup!!.text.toString().isNotEmpty()) {
                            if (amountSignup!!.text.toString().contains("/30 min")) {
                                amountSignup!!.setText(amountSignup!!.text.toString())
                            } else {
                                amountSignup!!.setText(amountSignup!!.text.toString() + "/30 min")
                            }
                        }
                        return false
                    }
                })
            }



        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Fetches the language list asynchronously. On success it builds one AllLanguageAdapter that
     * both spinners share. It runs from init(), when switching to teacher, and from textNext, and
     * each run replaces the adapter and the listeners. Every outcome hides the progress bar.
     */
    private fun getlanguages() {
        val call: Call<AllLanguageResposne>
        val alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        call = alvozaAPI.getlanguages()
        call.enqueue(object : Callback<AllLanguageResposne> {
            override fun onResponse(call: Call<AllLanguageResposne>, response: Response<AllLanguageResposne>) {
                if (response.isSuccessful) {
                    allLanguagModelArrayList = ArrayList()
                    val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                    progressBar.visibility = View.GONE
                    // The empty list created just above is replaced at once by the list from the
                    // response body.
                    allLanguagModelArrayList = response.body()!!.body
                    // One adapter instance backs both spinners. The selection listeners below read
                    // it when a selection happens, not when they are attached.
                    allLanguageAdapter = AllLanguageAdapter(this@SignUpActivity, allLanguagModelArrayList!!)
                    language_spinner!!.adapter = allLanguageAdapter
                    language_spinner2!!.adapter = allLanguageAdapter
                } else {
                    val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                    progressBar.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<AllLanguageResposne>, t: Throwable) {
                val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                progressBar.visibility = View.GONE
            }
        })
        // These listeners are attached right away, before the reply arrives. A selection made
        // later looks up the position in whatever adapter is current at that moment.
        language_spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                selectedLanguage = allLanguageAdapter!!.getItem(position).language

            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        language_spinner2!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {


                selectedLanguage = allLanguageAdapter!!.getItem(position).language


            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }


    /**
     * learnerRadioButton is checked before the listener is attached, so the listener does not fire
     * for this initial state. userType starts at 2 to match it.
     */
    fun radiogroup() {
        learnerRadioButton!!.isChecked = true
        // RadioGroup passes -1 when the group is cleared. The checkedId > 0 test ignores that case
        // and any id the group cannot resolve.
        radioGroup!!.setOnCheckedChangeListener { group, checkedId ->
            val radioButton: RadioButton? = group.findViewById(checkedId)
            if (radioButton != null && checkedId > 0) {
                if (radioButton == learnerRadioButton) {
                    // Learner mode is a single step. textNext is hidden and the final sign-up
                    // button is shown directly, along with the language layout.
                    userType = 2
                    textNext!!.visibility = View.GONE
                    textNextoSignUp!!.visibility = View.VISIBLE
                    layoutLanguage!!.visibility=View.VISIBLE


                    findViewById<TextView>(R.id.tvTeacherSignUpLink).visibility = View.GONE
                    findViewById<TextView>(R.id.tvBlink).visibility = View.GONE
                } else if (radioButton == teacherRadioButton) {
                    // Teacher mode reloads the languages and shows the progress bar, which the
                    // request's callbacks hide again. textNext is shown so that basic details come
                    // before the personal section.
                    getlanguages()
                    val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                    progressBar.visibility = View.VISIBLE
                    textNext!!.visibility = View.VISIBLE
                    textNextoSignUp!!.visibility = View.GONE
                    layoutLanguage!!.visibility=View.GONE
                    userType = 1

                    // The blink animation is assigned to tvBlink rather than started explicitly.
                    // The link and the blinking label appear only in this branch.
                    val startAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.blink)
                    findViewById<TextView>(R.id.tvBlink).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvBlink).animation = startAnimation

                    findViewById<TextView>(R.id.tvTeacherSignUpLink).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The handlers read state that other code writes: userType comes from the radio listener,
     * levelcount from the level buttons, and the stripe fields from onActivityResult.
     */
    fun setClickListeners() {
        uploadDocuments!!.setOnClickListener {
            requestStoragePermission()
        }

        textNext!!.setOnClickListener {
            // Moves a teacher from the basic section to the personal one only when validation()
            // reports no errors and the phone check passes. Hiding the radio group afterwards
            // stops the role from changing mid-form.
            if (!validation() && isValidPhone(mobileNumberSignup!!.text.toString())) {
                getlanguages()

                radioGroup!!.visibility = View.GONE
                textNext!!.visibility = View.GONE
                llBasicInformation!!.visibility = View.GONE
                llPersonalInformation!!.visibility = View.VISIBLE
                textNext!!.visibility = View.GONE
                textNextoSignUp!!.visibility = View.VISIBLE

            }
        }

        uploadDocumentsImage!!.setOnClickListener {
            requestStoragePermission()
        }


        // userType is 2 for a learner and 1 for a teacher. A learner needs only the basic fields
        // and the phone check. A teacher needs both validation() and validationNext() to report no
        // errors. Because && short-circuits, the phone error appears only after the basic fields
        // pass.
        textNextoSignUp!!.setOnClickListener {
            if (userType == 2) {
                if (!validation() && isValidPhone(mobileNumberSignup!!.text.toString()))
                    learnerData()
            } else {
                if (!validation() && !validationNext()) {
                    teacherData()
                }
            }


        }

        // The three level buttons behave as a single choice. The tapped button gets the filled
        // style and white text and sets levelSignup and levelcount. The other two get the outlined
        // style and dark text.
        tvBegineer!!.setOnClickListener {

            tvBegineer!!.background = resources.getDrawable(R.drawable.button_style_corner)
            tvBegineer!!.setTextColor(resources.getColor(R.color.colorWhite))
            // Beginner sets levelcount to 1, intermediate to 2 and advanced to 3. The label text
            // also appears in the teacher success toast.
            levelSignup!!.text = "Begineer"
            levelcount = 1
            viewLevel!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
            tvAdavanvced!!.background = resources.getDrawable(R.drawable.button_style_corner_red_stroke)
            tvAdavanvced!!.setTextColor(resources.getColor(R.color.textDark))
            tvIntermidiate!!.background = resources.getDrawable(R.drawable.button_style_corner_red_stroke)
            tvIntermidiate!!.setTextColor(resources.getColor(R.color.textDark))

        }

        tvIntermidiate!!.setOnClickListener {
            tvIntermidiate!!.background = resources.getDrawable(R.drawable.button_style_corner)
            tvIntermidiate!!.setTextColor(resources.getColor(R.color.colorWhite))
            levelSignup!!.text = "Intermidiater"
            levelcount = 2
            viewLevel!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
            tvAdavanvced!!.background = resources.getDrawable(R.drawable.button_style_corner_red_stroke)
            tvAdavanvced!!.setTextColor(resources.getColor(R.color.textDark))
            tvBegineer!!.background = resources.getDrawable(R.drawable.button_style_corner_red_stroke)
            tvBegineer!!.setTextColor(resources.getColor(R.color.textDark))
        }

        tvAdavanvced!!.setOnClickListener {
            tvAdavanvced!!.background = resources.getDrawable(R.drawable.button_style_corner)
            tvAdavanvced!!.setTextColor(resources.getColor(R.color.colorWhite))
            levelSignup!!.text = "Advanced"
            levelcount = 3
            viewLevel!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
            tvIntermidiate!!.background = resources.getDrawable(R.drawable.button_style_corner_red_stroke)
            tvIntermidiate!!.setTextColor(resources.getColor(R.color.textDark))
            tvBegineer!!.background = resources.getDrawable(R.drawable.button_style_corner_red_stroke)
            tvBegineer!!.setTextColor(resources.getColor(R.color.textDark))
        }

        // finish() removes this screen, so going back from LoginActivity does not return to the
        // form.
        login!!.setOnClickListener {
             startActivity(Intent(this@SignUpActivity, LoginActivity::class.java))
             finish()

        }


    }


    /**
     * Posts the teacher form as multipart text parts. It is reached only after validation() and
     * validationNext() both report no errors.
     */
    private fun teacherData() {

        val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
        progressBar.visibility = View.VISIBLE
        // These parts are passed to signup positionally, so their order must match the parameters
        // of AlvozaAPI.signup.
        val requestBodyName = RequestBody.create(MediaType.parse("multipart/form-data"), nameSignup!!.text.toString())
        val RequestBodyEmail = RequestBody.create(MediaType.parse("multipart/form-data"), emailSignup!!.text.toString())
        val requestBoddyMobileNumber = RequestBody.create(MediaType.parse("multipart/form-data"), mobileNumberSignup!!.text.toString())
        val requestBodyPassword = RequestBody.create(MediaType.parse("multipart/form-data"), passwordSignup!!.text.toString())
        val requestBodyUserType = RequestBody.create(MediaType.parse("multipart/form-data"), userType.toString())
        val requestBoddyDeviceToken = RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.devicetoken)
        // A language is selected once getlanguages() has filled the spinners; until then, or when
        // the list failed to load, an empty language is sent.
        val requestBodyLanguage = RequestBody.create(MediaType.parse("multipart/form-data"), selectedLanguage ?: "")
        val requestBodyStatus = RequestBody.create(MediaType.parse("multipart/form-data"), "A")
        // Sends the text of whatever experience was last selected.
        val requestBodyExperience = RequestBody.create(MediaType.parse("multipart/form-data"), selectedExperience.toString())
        // The "/30 min" suffix is stripped before sending, so "25/30 min" goes up as "25".
        val requestBodyAmount = RequestBody.create(MediaType.parse("multipart/form-data"), amountSignup!!.text.toString().replace("/30 min",""))
        // The status "A" and the valid time "30" are sent as constants for every teacher.
        val requestBodyValidTime = RequestBody.create(MediaType.parse("multipart/form-data"), "30")
        // These two values come from the payment screen's result extras in onActivityResult.
        val requestBodypublish_key = RequestBody.create(MediaType.parse("multipart/form-data"), stripe_publishable_key!!)
        val requestBodyuser_id = RequestBody.create(MediaType.parse("multipart/form-data"), stripe_user_id!!)
        val requestBodyLevel = RequestBody.create(MediaType.parse("multipart/form-data"), levelcount.toString())
        val longitude = RequestBody.create(MediaType.parse("multipart/form-data"), levelcount.toString())
        val call = alvozaAPI!!.signup(longitude, requestBodyLevel, requestBodyName, RequestBodyEmail, requestBoddyMobileNumber,
                requestBodyPassword, requestBodyUserType, requestBodyLanguage, requestBodyStatus, requestBoddyDeviceToken,
                requestBodyExperience, requestBodyAmount, requestBodyValidTime, requestBodypublish_key, requestBodyuser_id)

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // An error status leaves the body null, and a refused sign-up answers a success
                // other than 200 with its reason; both show the failure.
                val reply = JSONObject(response.body()?.string() ?: "{}")
                if (response.isSuccessful && reply.optInt("success") == 200) {
                    val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                    progressBar.visibility = View.GONE
                    // The level text is appended directly, so an advanced teacher sees
                    // "RegisteredAdvanced".
                    Toast.makeText(this@SignUpActivity, "Registered" + levelSignup!!.text.toString(), Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@SignUpActivity, LoginActivity::class.java))
                    finish()
                } else {
                    val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@SignUpActivity, "Not registered " + reply.optString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            // Runs when the request could not complete, for example no connection or a conversion
            // error. The throwable's message is shown as is.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                progressBar.visibility = View.GONE
                Toast.makeText(this@SignUpActivity, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Posts the learner form through signup2. The name field fills both the username part and the
     * name part, and no level, fee or payment parts are sent.
     */
    private fun learnerData() {


        val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
        progressBar.visibility = View.VISIBLE
        val requestBodyName = RequestBody.create(MediaType.parse("multipart/form-data"), nameSignup!!.text.toString())
        val requestBodyUsername = RequestBody.create(MediaType.parse("multipart/form-data"), nameSignup!!.text.toString())
        val RequestBodyEmail = RequestBody.create(MediaType.parse("multipart/form-data"), emailSignup!!.text.toString())
        val requestBoddyMobileNumber = RequestBody.create(MediaType.parse("multipart/form-data"), mobileNumberSignup!!.text.toString())
        val requestBodyPassword = RequestBody.create(MediaType.parse("multipart/form-data"), passwordSignup!!.text.toString())
        val requestBodyUserType = RequestBody.create(MediaType.parse("multipart/form-data"), userType.toString())
        // Sends an empty language when no spinner has reported a selection yet.
        val requestBodyLanguage = RequestBody.create(MediaType.parse("multipart/form-data"), selectedLanguage ?: "")
        val requestBodyStatus = RequestBody.create(MediaType.parse("multipart/form-data"), "A")
        val requestBoddyDeviceToken = RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.devicetoken)
        val call = alvozaAPI!!.signup2(
                requestBodyUsername,requestBodyName, RequestBodyEmail, requestBoddyMobileNumber,
                requestBodyPassword,requestBodyUserType,requestBodyLanguage,requestBodyStatus,requestBoddyDeviceToken
        )

        call.enqueue(object : Callback<com.Alvoza.alvoza.model.Response> {
            override fun onResponse(call: Call<com.Alvoza.alvoza.model.Response>, response: Response<com.Alvoza.alvoza.model.Response>) {
                // Learner success is judged by the success field in the body, not by the HTTP
                // status. An error status leaves the body null, which is a failure too.
                if (response.body()?.success == 200) {
                    val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                    progressBar.visibility = View.GONE
                    usersharedPrefernce!!.setusertype(usersharedPrefernce!!.getusertype())
                    Toast.makeText(this@SignUpActivity, "register successfully", Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@SignUpActivity, LoginActivity::class.java))
                    finish()

                } else {
                    val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@SignUpActivity, "Not registered", Toast.LENGTH_SHORT).show()
                }
            }

            // A transport failure shows the same outcome as a refused sign-up, apart from the
            // toast's casing.
            override fun onFailure(call: Call<com.Alvoza.alvoza.model.Response>, t: Throwable) {

                val progressBar = findViewById(R.id.progressBarSignUp) as ProgressBar
                progressBar.visibility = View.GONE
                Toast.makeText(this@SignUpActivity, "Not Registered", Toast.LENGTH_SHORT).show()
            }
        })
    }




    /**
     * Checks every basic field without stopping at the first problem, so each empty field shows
     * its own error. It returns true when any error was found, which is why callers go ahead on
     * false.
     */
    private fun validation(): Boolean {
        var errors = false
        if (nameSignup!!.text.toString().length == 0) {
            nameSignup!!.error = "Please enter the name"
            errors = true
        }
        if (emailSignup!!.text.toString().isEmpty()) {
            emailSignup!!.error = "Please enter the email"
            errors = true
        }
        if (mobileNumberSignup!!.text.toString().isEmpty()) {
            mobileNumberSignup!!.error = "Please enter the mobile number"
            errors = true
        }
        if (passwordSignup!!.text.toString().isEmpty()) {
            passwordSignup!!.error = "Please enter the password"
            errors = true
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailSignup!!.text.toString()).matches()) {
            errors = true
            emailSignup!!.error = "Please enter valid email address"
        }


        return errors
    }

    /**
     * Unlike validation(), this returns true when the number is acceptable. Input made only of
     * letters is rejected without setting an error. Anything else passes when it is 6 to 13
     * characters long: "+12345" passes, while "12345" fails and shows the error.
     */
    private fun isValidPhone(phone: String): Boolean {
        var check = false
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            if (phone.length < 6 || phone.length > 13) {
                mobileNumberSignup!!.error = "please enter valid mobile number"
            } else {
                check = true
            }
        } else {
            check = false
        }
        return check
    }

    /**
     * Checks the teacher-only fields and, like validation(), returns true on any error. Experience
     * is reported by a toast, since a Spinner has no error text of its own.
     */
    private fun validationNext(): Boolean {
        var errors = false
        if (selectedExperience!!.length == 0) {
            Toast.makeText(this@SignUpActivity, "Please select experience", Toast.LENGTH_SHORT).show()
            errors = true
        }
        // The fee check sees the text including any suffix the fee listeners added.
        if (amountSignup!!.text.toString().isEmpty()) {
            amountSignup!!.error = "please enter the amount"
            errors = true
        }
        if (stripe_publishable_key == null && stripe_user_id == null) {
            errors = true
            Toast.makeText(this@SignUpActivity, "Please register your stripe account", Toast.LENGTH_SHORT).show()
        }

        return errors
    }


    /**
     * Requests storage and camera permissions together through Dexter. Both report checks run
     * independently: the picture dialog needs all three permissions granted, and a permanent
     * denial of any one leads to the settings dialog.
     */
    private fun requestStoragePermission() {

        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // Continuing the token lets the system prompt appear again without an
                        // app-specific explanation.
                        token.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            showPictureDialog()
                        }

                        if (report.isAnyPermissionPermanentlyDenied) {
                            showSettingsDialog()
                        }

                    }
                }).withErrorListener { error -> Toast.makeText(baseContext, "Error occurred! ", Toast.LENGTH_SHORT).show() }
                .onSameThread()
                .check()
    }


    /**
     * Picks the action by comparing the chosen label, so the strings in items and the comparisons
     * below must stay identical.
     */
    fun showPictureDialog() {

        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")


        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Add Photo!")



        pictureDialog.setItems(items) { dialog, which ->
            if (items[which] == "Take Photo") {
                cameraIntent()

            } else if (items[which] == "Choose from Library") {

                galleryIntent()

            } else if (items[which] == "Cancel") {
                dialog.dismiss()

            }
        }
        pictureDialog.show()
    }

    fun galleryIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The picked image comes back in onActivityResult under the GALLERY request code.
        startActivityForResult(Intent.createChooser(intent, "Select File"), GALLERY)
    }

    private fun cameraIntent() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no output URI in the intent, the camera returns a small thumbnail Bitmap in the
        // "data" extra. onActivityResult reads it for request code 1.
        startActivityForResult(cameraIntent, 1)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }

    /**
     * btn_connect_with_stripe is the only view given this listener, so every call opens
     * StripeWebViewActivity whatever v is.
     */
    override fun onClick(v: View) {
        val i = Intent(this@SignUpActivity, StripeWebViewActivity::class.java)
        startActivityForResult(i, STRIPE_ACCOUNT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result from any request returns here, so a cancelled payment screen or
        // picker keeps the earlier values.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        // Shows the green tick and stores both payment values that teacherData later sends.
        if (requestCode == STRIPE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            ivGreenTick!!.visibility = View.VISIBLE
            stripe_publishable_key = data!!.extras!!.getString("stripe_publishable_key")
            stripe_user_id = data.extras!!.getString("stripe_user_id")
        }

        // Resolves the gallery content URI to a file path through FilePath and shows that path in
        // uploadDocuments. If decoding the image throws an IOException, a "Failed" toast appears.
        if (requestCode == GALLERY) {
            if (data != null) {
                val contentURI = data.data
                selectedfile = FilePath.getPath(this, contentURI)
                uploadDocuments!!.text = selectedfile
                try {
                    MediaStore.Images.Media.getBitmap(this.contentResolver, contentURI)
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(this@SignUpActivity, "Failed", Toast.LENGTH_SHORT).show()
                }

            }

        } else if (requestCode == 1) {
            val thumbnail = data!!.extras!!.get("data") as Bitmap?
            selectedfile = getRealPathFromURI(getImageUri(this, thumbnail))
            uploadDocuments!!.text = selectedfile

        }
    }

    /**
     * Compresses the photo as JPEG at quality 100 into a memory stream, then inserts the bitmap
     * into the shared image store under the title "Title" and returns the URI string that
     * insertImage gives back.
     */
    private fun getImageUri(inContext: Context, photo: Bitmap?): Uri {
        val bytes = ByteArrayOutputStream()
        photo!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(contentResolver, photo, "Title", null)
        return Uri.parse(path)
    }


    /**
     * Queries the URI and reads the DATA column from the first row of the result.
     */
    fun getRealPathFromURI(uri: Uri): String {
        val cursor = contentResolver
                .query(uri, null, null, null, null)
        cursor!!.moveToFirst()
        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
    }


    /**
     * The positive button closes the dialog and then opens this app's settings page. The negative
     * button only closes it.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        builder.show()

    }

    // navigating user to app settings
    private fun openSettings() {
        // A "package:" URI built from packageName points the details screen at this app. Request
        // code 101 matches no branch in onActivityResult, so the return is ignored.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }


}
