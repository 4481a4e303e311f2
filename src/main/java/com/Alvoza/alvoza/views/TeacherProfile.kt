/*
 * Shows a teacher's profile and sends the teacher's edits back to the server through AlvozaAPI,
 * using multipart text parts keyed by the stored user id. onCreate binds the views and wires the
 * listeners. It then starts three requests at once: the profile load and two separate fetches of
 * the language list, one for each spinner. The profile reply is first written into
 * UsersharedPrefernce and then shown from there. It also seeds the language and available-days
 * fields that every later full-profile update sends again, so the update methods rely on that load
 * having finished. Photo changes go through a fixed chain: a Dexter permission check, a choice
 * dialog, the camera or gallery, then onActivityResult, which saves a local copy and uploads the
 * image.
 */
package com.Alvoza.alvoza.views

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.FeedBackActivity
import com.Alvoza.alvoza.HomeActivity
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.adapters.AllLanguageAdapter
import com.Alvoza.alvoza.adapters.DaysAdapter
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.DaysList
import com.Alvoza.alvoza.model.alllanguage.AllLanguagModel
import com.Alvoza.alvoza.model.alllanguage.AllLanguageResposne
import com.Alvoza.alvoza.model.amountchange.AmountChangeResponse
import com.Alvoza.alvoza.model.passwordchange.PasswordChangeResponse
import com.Alvoza.alvoza.model.profilechange.ProfileChangeResponse
import com.Alvoza.alvoza.model.teacherprofile.TeacherProfileResponse
import com.Alvoza.alvoza.model.teacherupdateprofile.TeacherUpdateResponse
import com.Alvoza.alvoza.sharedpreferences.BaseApplication
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is also the click listener for the feedback row. onClick ignores which view fired,
 * so registering this activity on any other view would open feedback there too.
 */
class TeacherProfile : AppCompatActivity(), View.OnClickListener {
    var changeProfile: ImageView? = null
    var teacherName: TextView? = null
    var teacherHeaderName: TextView? = null
    var teacherHeaderEmail: TextView? = null
    var lowerlayout: LinearLayout? = null
    var teacherProfileBackPress: ImageView? = null
    var relativeLayoutProfile: RelativeLayout? = null
    var teacherExperience: TextView? = null
    var teacherLanguage: TextView? = null
    var teacherOtherLanguage: TextView? = null
    var teacherNumber: TextView? = null
    var teacherLevel: TextView? = null
    var teacherDocument: TextView? = null
    var teacherAmount: TextView? = null
    var uncompletedJob: TextView? = null
    var personGirlProfile: CircleImageView? = null
    var completedJob: TextView? = null
    var rating: TextView? = null
    var oldpassword: EditText? = null
    var newpassword: EditText? = null
    var confirmnewpassword: EditText? = null
    var mdialogname: EditText? = null
    var mdialogexperience: EditText? = null
    var mdialognumber: EditText? = null
    var mdialoglevel: EditText? = null
    var mdialoglanguage: EditText? = null
    var spinnerLanguage: Spinner? = null
    var spinnerOtherLanguage: Spinner? = null
    var tapTochangeName: TextView? = null
    var tapTochangeNumber: TextView? = null
    var tapTochangeExperience: TextView? = null
    var tapTochangeLevel: TextView? = null
    var tapTochangeAmount: TextView? = null
    var tapTochangeDocument: TextView? = null
    var tapTochangeLanguage: TextView? = null
    var alvozaAPI: AlvozaAPI? = null
    var changePassword: TextView? = null
    var usersharedPrefernce: UsersharedPrefernce? = null
    var imageFile: File? = null
    var filePath: FilePath? = null
    /**
     * Starts as a single space rather than empty; the methods in this class only assign it in this
     * declaration.
     */
    var selectedfile: String = " "
    var adapter: ArrayAdapter<String>? = null
    private var allLanguageAdapter: AllLanguageAdapter? = null
    private var allOtherLanguageAdapter: AllLanguageAdapter? = null
    /**
     * Set only by a real touch and cleared after every selection callback. Without this flag, the
     * selection the spinner reports when an adapter is attached would send an update on its own.
     */
    private var spinnerTouched = false
    private var spinnerOtherTouched = false
    /**
     * The values sent to the server. language and otherlanguage below hold what the server last
     * returned, and they are what gets displayed.
     */
    private var selectedLanguage: String? = null
    /**
     * Starts as "" rather than null because the update methods read it with !!, and "" also stands
     * for no other language.
     */
    private var selectedOtherLanguage: String? = ""
    private var language: String? = null
    private var otherlanguage: String? = null
    /**
     * Sent as the first part of every full-profile update. The profile load sets it to "" when the
     * server reports "0", meaning no days.
     */
    internal var teacherAvailableDays: String? = ""

    internal var daysList: ArrayList<DaysList>? = null
    internal var daysModel: DaysList? = null
    internal var daysAdapter: DaysAdapter? = null
    internal var commaSeperatedDays = ""
    var llDaysofWeek: LinearLayout? = null
    var llViewFeedBack: LinearLayout? = null


    /**
     * The request codes are 7 for the gallery, a literal 1 for the camera and a literal 101 for
     * the settings screen; onActivityResult tells them apart.
     */
    companion object {
        /**
         * Appended to the external storage root in saveImage to form the folder for saved copies.
         */
        private val IMAGE_DIRECTORY = "/Alvoza"
        private const val GALLERY = 7
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must run before any findViewById call, or every lookup returns null and
        // the !! uses later throw.
        setContentView(R.layout.teacher_profile)
        spinnerLanguage = findViewById(R.id.spinnerLanguage)
        spinnerOtherLanguage = findViewById(R.id.spinnerOtherLanguage)
        llViewFeedBack = findViewById(R.id.llViewFeedBack)
        llDaysofWeek = findViewById(R.id.llDaysofWeek)
        body = ArrayList<AllLanguagModel>()
        // init must come before setClickListeners and the profile load, because both use the
        // views, alvozaAPI and usersharedPrefernce that init assigns.
        init()
        setClickListeners()
        // These three calls only enqueue their requests, so the replies can arrive in any order.
        // Each callback touches only its own spinner or its own fields.
        getTeacherProfileDeatil()
        getlanguages()
        getOtherlanguages()
        llViewFeedBack?.setOnClickListener(this)

        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
        // while the flag records that the user started the change.
        spinnerLanguage?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                spinnerTouched = true
                return false
            }
        })
        spinnerOtherLanguage?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                spinnerOtherTouched = true
                return false
            }
        })
        spinnerLanguage?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // A Spinner also reports a selection when it first lays out with a new adapter. Only a
            // touched spinner sends an update. For example, the first adapter fill arrives with
            // spinnerTouched false and is ignored; a later tap on item 2 sends item 2's language.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (spinnerTouched) {
                    // The other spinner's value is left alone, so it is sent again as it stood:
                    // seeded by the profile load or set by an earlier pick.
                    selectedLanguage = allLanguageAdapter!!.getItem(position).language
                    getTeacherUpdateLangUpdate()
                }
                spinnerTouched = false
            }
        })

        spinnerOtherLanguage?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (spinnerOtherTouched) {
                    // allOtherLanguageAdapter is only assigned once its list has arrived, but no
                    // touch can select an item before the adapter exists, so this !! only runs
                    // after the list loads.
                    selectedOtherLanguage = allOtherLanguageAdapter!!.getItem(position).language
                    getTeacherUpdateLangUpdate()
                }
                spinnerOtherTouched = false
            }
        })

        // The days picker receives this activity. The days shown here come from the profile load,
        // which fills tvDaysTeacher and teacherAvailableDays.
        llDaysofWeek!!.setOnClickListener(SelectDaysClickListener(this))
    }

    /**
     * Updates a label only when a value is present. An empty primary language, or an other
     * language that is empty or "0", leaves the label's existing text in place. For example,
     * otherlanguage "0" leaves teacherOtherLanguage unchanged.
     */
    private fun showSelectedLanguages() {
        if (language != null) {
            if (language!!.length == 0) {
            } else {
                teacherLanguage!!.text = "Selected Language : $language"
            }
        }
        if (otherlanguage != null) {
            if (otherlanguage!!.length == 0 || otherlanguage == "0") {
            } else {
                teacherOtherLanguage!!.text = "Selected Other Language : $otherlanguage"
            }
        }
    }

    var arraySpinner: MutableList<String>? = null

    /**
     * Builds a fixed three-item list and attaches it to spinnerLanguage. setData reorders this
     * same list in place, so this must run before setData, or arraySpinner!! throws.
     */
    private fun iniSpinner() {
        arraySpinner = ArrayList<String>()
        arraySpinner!!.add("Hindi")
        arraySpinner!!.add("English")
        arraySpinner!!.add("French")
        adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraySpinner!!)
        spinnerLanguage!!.adapter = adapter
    }

    /**
     * A fresh API instance is made here, separate from the alvozaAPI field. A non-2xx reply or a
     * null body shows nothing; only a transport failure shows a toast.
     */
    private fun getlanguages() {
        val alvozaAPI: AlvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java);
        val responseCall = alvozaAPI.getlanguages()
        responseCall.enqueue(object : Callback<AllLanguageResposne> {
            override fun onResponse(call: Call<AllLanguageResposne>, response: Response<AllLanguageResposne>) {

                if (response.isSuccessful && response.body() != null) {
                    // The adapter is replaced on every successful reply. The inner body list is
                    // read with !!, so a reply without a list throws here.
                    allLanguageAdapter = AllLanguageAdapter(this@TeacherProfile, response.body()!!.body!!)
                    spinnerLanguage!!.adapter = allLanguageAdapter
                    allLanguageAdapter!!.notifyDataSetChanged()
                }

            }

            override fun onFailure(call: Call<AllLanguageResposne>, t: Throwable) {
                Toast.makeText(this@TeacherProfile, "" + t.message, Toast.LENGTH_SHORT).show()

            }
        })
    }

    /**
     * Fetches the same endpoint a second time so the other-language spinner gets its own adapter
     * instance and selection state, separate from the primary spinner's.
     */
    private fun getOtherlanguages() {
        val alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        val responseCall = alvozaAPI.getlanguages()
        responseCall.enqueue(object : Callback<AllLanguageResposne> {
            override fun onResponse(call: Call<AllLanguageResposne>, response: Response<AllLanguageResposne>) {

                if (response.isSuccessful && response.body() != null) {
                    allOtherLanguageAdapter = AllLanguageAdapter(this@TeacherProfile, response.body()!!.body!!)
                    spinnerOtherLanguage!!.adapter = allOtherLanguageAdapter
                    allOtherLanguageAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call<AllLanguageResposne>, t: Throwable) {
                Toast.makeText(this@TeacherProfile, "" + t.message, Toast.LENGTH_SHORT).show()

            }
        })
    }

    var body: ArrayList<AllLanguagModel>? = null

    // TeacherUpdate on Language Change
    fun getTeacherUpdateLangUpdate() {
        // Sends the whole profile, not just the languages: ten text parts in the order
        // getteacherupdateprofile declares them. They come from the labels as currently displayed,
        // the stored amount and user id, and the two selected languages. selectedLanguage must be
        // non-null before this runs, which the profile load or a spinner pick makes true. Level
        // and document text are trimmed of every character up to and including a space, so leading
        // and trailing control characters go too.
        val teacherUpdateCall = alvozaAPI?.getteacherupdateprofile(
            RequestBody.create(MediaType.parse("multipart/form-data"), teacherAvailableDays.toString()),
            RequestBody.create(MediaType.parse("multipart/form-data"), selectedOtherLanguage!!),
            RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getuserid().toString()),
            RequestBody.create(MediaType.parse("multipart/form-data"), teacherExperience!!.text.toString()),

            RequestBody.create(MediaType.parse("multipart/form-data"), teacherName!!.text.toString()),
            RequestBody.create(MediaType.parse("multipart/form-data"), teacherNumber!!.text.toString()),

            RequestBody.create(MediaType.parse("multipart/form-data"), selectedLanguage!!),
            RequestBody.create(MediaType.parse("multipart/form-data"), teacherLevel!!.text.toString().trim { it <= ' ' }),

            RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getamount().toString()),
            RequestBody.create(MediaType.parse("multipart/form-data"), teacherDocument!!.text.toString().trim { it <= ' ' })
        )

        // Success needs both an HTTP 2xx and a body success code of 200. A null body is ignored
        // silently; any other reply shows the server message.
        teacherUpdateCall!!.enqueue(object : Callback<TeacherUpdateResponse> {
            override fun onFailure(call: Call<TeacherUpdateResponse>, t: Throwable) {
                Toast.makeText(this@TeacherProfile, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<TeacherUpdateResponse>, response: Response<TeacherUpdateResponse>) {
                if (response.body() != null) {
                    if (response.isSuccessful && response.body()!!.success == 200) {
                        // The reply echoes the saved row. Its first element's languages become the
                        // shown values, so the labels reflect what the server stored rather than
                        // what was picked.
                        language = (response.body()!!.body!!)[0].language
                        otherlanguage = (response.body()!!.body!!)[0].other_language
                        showSelectedLanguages()
                        Toast.makeText(this@TeacherProfile, "Updated successfully", Toast.LENGTH_SHORT).show()

                    } else {

                        Toast.makeText(this@TeacherProfile, "" + response.body()!!.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        })

    }


    /**
     * Must run before any request method: they all use alvozaAPI and the shared preferences
     * singleton that are assigned here.
     */
    fun init() {
        filePath = FilePath();
        // The request methods call this through ?. and then apply !! to the returned call, so a
        // null client would throw at enqueue rather than skip the request.
        alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java);
        lowerlayout = findViewById(R.id.lower_layout);
        usersharedPrefernce = UsersharedPrefernce.getInstance();
        tapTochangeNumber = findViewById(R.id.tapToChangeNumber);
        changePassword = findViewById(R.id.tapToChangePassword);
        tapTochangeName = findViewById(R.id.tapToChangeName);
        tapTochangeExperience = findViewById(R.id.tapToChangeExperience);
        tapTochangeLevel = findViewById(R.id.tapToChangeLevel);
        tapTochangeDocument = findViewById(R.id.tapToChangeDocument)
        tapTochangeAmount = findViewById(R.id.tapToChangeAmount)
        personGirlProfile = findViewById(R.id.personGirlProfile);
        relativeLayoutProfile = findViewById(R.id.relativeLayoutContainer);
        changeProfile = findViewById(R.id.changeProfile);
        teacherHeaderName = findViewById(R.id.teacherHeaderName);
        teacherHeaderEmail = findViewById(R.id.teacherHeaderEmail);
        teacherName = findViewById(R.id.teacherName);
        teacherExperience = findViewById(R.id.teacherExperience);
        teacherLanguage = findViewById(R.id.teacherLanguage);
        teacherOtherLanguage = findViewById(R.id.teacherOtherLanguage);
        teacherNumber = findViewById(R.id.teacherNumber);
        teacherLevel = findViewById(R.id.teacherLevel)
        teacherDocument = findViewById(R.id.changeDocument);
        teacherAmount = findViewById(R.id.teacherAmount)
        teacherProfileBackPress = findViewById(R.id.teacherProfileBackPress);
        uncompletedJob = findViewById(R.id.teacherUncompletedJob)
        completedJob = findViewById(R.id.teacherCompletedJob)
        rating = findViewById(R.id.teacherRating)
        Log.d("path", "path: " + usersharedPrefernce?.getprofileimage())
    }


    fun setClickListeners() {
        changeProfile!!.setOnClickListener { requestStoragePermission() }
        personGirlProfile!!.setOnClickListener {
            // Tapping the picture hides the navigation bar on API 14 and above, and uses the older
            // status-bar flag on API 11 to 13. Below that the tap does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                personGirlProfile!!.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                personGirlProfile!!.systemUiVisibility = View.STATUS_BAR_HIDDEN

        }

        // Each listener is built once here and receives this activity.
        tapTochangeNumber!!.setOnClickListener(ChangeNumberClickListener(this))
        changePassword!!.setOnClickListener(ChangePasswordClickListener(this))
        tapTochangeName!!.setOnClickListener(ChangeNameClickListener(this))
        tapTochangeExperience!!.setOnClickListener(ExperienceClickListener(this));
        tapTochangeLevel!!.setOnClickListener(ChangeLevelClickListener(this))
        tapTochangeAmount!!.setOnClickListener(ChangeAmountClickListener(this))
        // Starts the same permission and photo flow as changeProfile. onActivityResult does not
        // know which of the two started it, so either path ends in getProfileChange.
        tapTochangeDocument!!.setOnClickListener { requestStoragePermission() }
        // Starts HomeActivity as a new activity rather than finishing this one, so this screen
        // stays on the back stack.
        teacherProfileBackPress!!.setOnClickListener {
            val intent: Intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Loads the profile and fills the screen. The stored image is shown first, then the server
     * reply refreshes the cache and the labels.
     */
    private fun getTeacherProfileDeatil() {
        // Shows the cached picture before any network reply, by prefixing the stored path with the
        // media_url resource; Glide shows person_girl until the image loads.
        if (usersharedPrefernce!!.getprofileimage() != null) {
            Glide.with(this)
                    .load(getString(R.string.media_url) + usersharedPrefernce!!.getprofileimage())
                    .placeholder(R.drawable.person_girl)
                    .centerCrop()
                    .into(personGirlProfile!!)
        }
        // The only field sent is the stored user id, as a text part.
        val profileCall = alvozaAPI?.getteacherprofile(
                RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getuserid().toString()))
        profileCall!!.enqueue(object : Callback<TeacherProfileResponse> {
            override fun onResponse(call: Call<TeacherProfileResponse>, response: Response<TeacherProfileResponse>) {
                if (response.body() != null) {
                    if (response.isSuccessful && response.body()!!.success == 200) {
                        // Maps level 1, 2 and 3 to a label. Any other value leaves the label's
                        // previous text. updateProfile later sends this label text, trimmed, as
                        // the level.
                        if (response.body()!!.body!![0].level == 1) {
                            teacherLevel!!.text = "Begineer"
                        } else if (response.body()!!.body!![0].level == 2) {
                            teacherLevel!!.text = "Intermidiater"
                        } else if (response.body()!!.body!![0].level == 3) {
                            teacherLevel!!.text = "Advanced"
                        }
                        Log.d("dataList", Gson().toJson(response.body()))
                        // Each value is stored first and the labels are then read back from the
                        // preferences, so the screen shows what was cached. The name is not taken
                        // from this reply; it is whatever was already stored.
                        usersharedPrefernce!!.setemail(response.body()!!.body!![0].email)

                        usersharedPrefernce!!.setexperience(response.body()!!.body!![0].experience)
                        usersharedPrefernce!!.setlanguage(response.body()!!.body!![0].language)
                        // level and completeJob are read with !!, so a reply missing either throws
                        // here and the rest of the labels are not filled.
                        usersharedPrefernce!!.setlevel(response.body()!!.body!![0].level!!)
                        usersharedPrefernce!!.setmobileno(response.body()!!.body!![0].mobileNo)
                        usersharedPrefernce!!.setcompletedjob(response.body()!!.body!![0].completeJob!!)
                        usersharedPrefernce!!.setuncompletedjob(response.body()!!.body!![0].experience!!)
                        usersharedPrefernce!!.setdocumentfile(response.body()!!.body!![0].document)
                        usersharedPrefernce!!.setamount(response.body()!!.body!![0].amount.toString())

                        teacherHeaderName!!.text = usersharedPrefernce!!.getname()
                        teacherHeaderEmail!!.text = usersharedPrefernce!!.getemail()
                        teacherName!!.text = usersharedPrefernce!!.getname()
                        teacherExperience!!.text = usersharedPrefernce!!.getexperience()

                        teacherNumber!!.text = usersharedPrefernce!!.getmobileno()
                        completedJob!!.text = usersharedPrefernce!!.getcompletedjob().toString()
                        uncompletedJob!!.text = usersharedPrefernce?.getexperience().toString()
                        if (response.body()!!.body?.get(0)?.other_language != null) {
                            rating!!.text = response.body()!!.body!![0].other_language!!.toString()
                        }
                        teacherDocument!!.text = usersharedPrefernce!!.getdocumentfile()
                        // Displayed with a "$ " prefix, which getAmountChange strips before
                        // sending.
                        teacherAmount!!.text = "$ " + usersharedPrefernce!!.getamount().toString()
                        Log.d("name", "username" + usersharedPrefernce!!.getname())
                        Log.d("mobile", "usermobileno" + usersharedPrefernce!!.getmobileno())
                        language = (response.body()!!.body!!)[0].language
                        otherlanguage = (response.body()!!.body!!)[0].other_language

                        // "0" means no days: the days label keeps its old text and the field
                        // becomes "", which is what updates then send.
                        if (response.body()!!.body!![0].teacher_available_days != "0") {
                            findViewById<TextView>(R.id.tvDaysTeacher).text = (response.body()!!.body!![0]).teacher_available_days
                            teacherAvailableDays = response.body()!!.body!![0].teacher_available_days
                        } else {
                            teacherAvailableDays = ""
                        }
                        // Seeding both selections from the profile lets a later pick on one
                        // spinner resend the other language unchanged; no other language is "".
                        selectedLanguage = response.body()!!.body!![0].language
                        // After this line, both selected values reflect the server, so a pick on
                        // one spinner sends the other language as it was stored.
                        selectedOtherLanguage = response.body()!!.body!![0].other_language ?: ""

                        showSelectedLanguages()
                        if (response.body()!!.body!![0].language != null) {
                            if (response.body()!!.body!![0].language!!.length == 0) {
                            }
                        }
                    } else {
                        Toast.makeText(this@TeacherProfile, response.body()!!.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<TeacherProfileResponse>, t: Throwable) {
                Toast.makeText(this@TeacherProfile, t.message, Toast.LENGTH_SHORT).show()
            }

        })

    }

    /**
     * Moves the chosen language to the front of arraySpinner, matching it case-insensitively, and
     * keeps the other two after it. For example, "english" gives [English, Hindi, French]. An
     * unrecognised name leaves the order unchanged.
     */
    private fun setData(language: String) {
        if (language.equals("English",true)) {
            arraySpinner!!.set(0, "English");
            arraySpinner!!.set(1, "Hindi");
            arraySpinner!!.set(2, "French");

        } else if (language.equals("Hindi",true)) {
            arraySpinner!!.set(0, "Hindi");
            arraySpinner!!.set(1, "English");
            arraySpinner!!.set(2, "French");

        } else if (language.equals("French",true)) {
            arraySpinner!!.set(0, "French");
            arraySpinner!!.set(1, "English");
            arraySpinner!!.set(2, "Hindi");

        }
        // Reattaching the adapter makes the spinner show position 0 again, which is now the chosen
        // language.
        spinnerLanguage!!.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    // Password Change End Point
    fun getPasswordChange() {
        // Sends the three password fields exactly as typed, with no local check that the new and
        // confirmed values match. All three EditTexts are read with !!, so they must be assigned
        // before this is called.
        val passwordChangeCall = alvozaAPI?.passwordchange(

                RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getuserid().toString()),
                RequestBody.create(MediaType.parse("multipart/form-data"), oldpassword!!.text.toString()),
                RequestBody.create(MediaType.parse("multipart/form-data"), newpassword!!.text.toString()),
                RequestBody.create(MediaType.parse("multipart/form-data"), confirmnewpassword!!.text.toString()))
        passwordChangeCall!!.enqueue(object : Callback<PasswordChangeResponse> {
            override fun onFailure(call: Call<PasswordChangeResponse>, t: Throwable) {
                Toast.makeText(this@TeacherProfile, t.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<PasswordChangeResponse>, response: Response<PasswordChangeResponse>) {
                if (response.body() != null) {
                    // Only the body's success code is checked here, not the HTTP status. Both
                    // branches show the server message, and the failure branch prefixes it with
                    // "failed".
                    if (response.body()!!.success == 200) {
                        Toast.makeText(this@TeacherProfile, "" + response.body()!!.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@TeacherProfile, "failed" + response.body()!!.message, Toast.LENGTH_SHORT).show()

                    }
                }
            }

        })
    }

    // Change Profile Pic End Point
    private fun getProfileChange(selectedFile: File) {

        // The whole file is sent as a single part named profileImage, under the file's own name.
        val fbody = RequestBody.create(MediaType.parse("multipart/form-data"), selectedFile)
        val image = MultipartBody.Part.createFormData("profileImage", selectedFile.name, fbody)

        val profileChangeCall = alvozaAPI?.getprofilechange(
                RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getuserid().toString()),
                image)
        profileChangeCall!!.enqueue(object : Callback<ProfileChangeResponse> {
            override fun onFailure(call: Call<ProfileChangeResponse>, t: Throwable) {
                Toast.makeText(this@TeacherProfile, t.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<ProfileChangeResponse>, response: Response<ProfileChangeResponse>) {
                if (response.body() != null) {
                    if (response.body()!!.success == 200) {
                        // The stored path is updated before the reload, so both the reload here
                        // and the next profile load build the URL from the new path.
                        usersharedPrefernce!!.setprofileimage(response.body()!!.body!![0].profileImage)
                        Log.d("lajdlkadlkad", "aakdkdka: " + response.body()!!.body!![0].profileImage + "  " + getString(R.string.media_url) + usersharedPrefernce!!.getprofileimage())
                        Glide.with(this@TeacherProfile)
                                .load(getString(R.string.media_url) + usersharedPrefernce!!.getprofileimage())
                                .placeholder(R.drawable.person_girl)
                                .centerCrop()
                                .into(personGirlProfile!!)
                    } else {
                        // Shows the user id rather than a server message when the success code is
                        // not 200.
                        Toast.makeText(this@TeacherProfile, "unsuccessfull" + usersharedPrefernce!!.getuserid(), Toast.LENGTH_SHORT).show()
                    }
                }
            }

        })
    }

    // Teacher Change Profile
    fun getTeacherUpdateProfile() {

        // The argument order must match getteacherupdateprofile, as in getTeacherUpdateLangUpdate.
        // A successful response shows no message.
        val teacherUpdateCall = alvozaAPI?.getteacherupdateprofile(
                RequestBody.create(MediaType.parse("multipart/form-data"), teacherAvailableDays.toString()),
                RequestBody.create(MediaType.parse("multipart/form-data"), selectedOtherLanguage!!),
                RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getuserid().toString()),
                RequestBody.create(MediaType.parse("multipart/form-data"), teacherExperience!!.text.toString()),

                RequestBody.create(MediaType.parse("multipart/form-data"), teacherName!!.text.toString()),
                RequestBody.create(MediaType.parse("multipart/form-data"), teacherNumber!!.text.toString()),

                RequestBody.create(MediaType.parse("multipart/form-data"), selectedLanguage!!),
                RequestBody.create(MediaType.parse("multipart/form-data"), teacherLevel!!.text.toString().trim { it <= ' ' }),

                RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getamount().toString()),
                RequestBody.create(MediaType.parse("multipart/form-data"), teacherDocument!!.text.toString().trim { it <= ' ' })
        )

        // A failure, or a reply whose code is not 200, shows a message; a null body is ignored.
        teacherUpdateCall!!.enqueue(object : Callback<TeacherUpdateResponse> {
            override fun onFailure(call: Call<TeacherUpdateResponse>, t: Throwable) {
                Toast.makeText(this@TeacherProfile, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<TeacherUpdateResponse>, response: Response<TeacherUpdateResponse>) {
                if (response.body() != null) {
                    if (response.isSuccessful && response.body()!!.success == 200) {

                    } else {

                        Toast.makeText(this@TeacherProfile, "" + response.body()!!.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        })
    }

    /**
     * Sends only the amount, taken from the displayed text with every "$" removed. For example, "$
     * 25" becomes " 25", leading space included.
     */
    fun getAmountChange() {

        // The amount is taken from the label rather than from preferences. The preference is not
        // updated here, so a later full-profile update still sends the amount cached at the last
        // profile load.
        val amount = teacherAmount!!.text.toString().replace("$", "")

        val amountCall = alvozaAPI?.getamountchange(
                RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getuserid().toString()),
                RequestBody.create(MediaType.parse("multipart/form-data"), amount)

        )
        amountCall!!.enqueue(object : Callback<AmountChangeResponse> {
            override fun onFailure(call: Call<AmountChangeResponse>, t: Throwable) {
                Toast.makeText(this@TeacherProfile, "" + t.localizedMessage, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<AmountChangeResponse>, response: Response<AmountChangeResponse>) {
                if (response.body() != null) {
                    // Both outcomes show the server message, so a success and a refusal differ
                    // only in the text the server returns.
                    if (response.isSuccessful && response.body()!!.success == 200) {

                        Toast.makeText(this@TeacherProfile, "" + response.body()!!.message, Toast.LENGTH_SHORT).show()

                    } else {
                        Toast.makeText(this@TeacherProfile, "" + response.body()!!.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Asks for storage read, storage write and camera together. The picture dialog opens only when
     * all three are granted, and a permanent denial of any one leads to the settings dialog
     * instead.
     */
    private fun requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            showPictureDialog()
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // Continues straight to the system prompt without showing any rationale of
                        // its own.
                        token.continuePermissionRequest()
                    }
                }).
                        withErrorListener(object : PermissionRequestErrorListener {
                            override fun onError(error: DexterError) {
                                Toast.makeText(baseContext, "Error occurred! ", Toast.LENGTH_SHORT).show()
                            }
                        })
                .onSameThread()
                .check()
    }

    fun showPictureDialog() {
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Add Photo!")
        val pictureDialogItems = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        // Branches by comparing the tapped item's label to literal strings, so renaming an entry
        // in pictureDialogItems means changing the matching comparison too.
        pictureDialog.setItems(pictureDialogItems) { dialog, which ->
            if (pictureDialogItems[which] == "Take Photo") {
                cameraIntent()
            } else if (pictureDialogItems[which] == "Choose from Library") {
                galleryIntent()
            } else if (pictureDialogItems[which] == "Cancel") {
                dialog.dismiss()
            }
        }
        pictureDialog.show()
    }

    fun galleryIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The chooser's result comes back to onActivityResult under request code GALLERY.
        startActivityForResult(Intent.createChooser(intent, "Select File"), GALLERY)
    }

    private fun cameraIntent() {
        // With no output Uri supplied, the camera app returns only a small bitmap in the "data"
        // extra, which the code 1 branch reads.
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or capture returns here, before data is read or anything is uploaded.
        if (resultCode == RESULT_CANCELED) {
            return
        }

        // Gallery result: the picked Uri is resolved to a file path. A null path means nothing is
        // uploaded, but a local copy is still attempted.
        if (requestCode == GALLERY) {
            if (data != null) {
                val uri: Uri? = data.data
                val selectedPath: String? = FilePath.getPath(this, uri)
                val bitmap = BitmapFactory.decodeFile(selectedPath)
                // Writes a compressed copy under IMAGE_DIRECTORY and ignores the returned path.
                // The upload below sends the original file at selectedPath, not this copy.
                saveImage(bitmap)
                // The upload and the display are posted to the view's queue, and the bitmap is
                // decoded again there rather than reusing the one decoded above.
                personGirlProfile!!.post(Runnable {
                    val bitmap = BitmapFactory.decodeFile(selectedPath)
                    if (selectedPath != null) {
                        getProfileChange(File(selectedPath))
                    }
                    personGirlProfile!!.setImageBitmap(bitmap)
                })
            }
        } else if (requestCode == 1) {
            // The camera branch reads data and its extras with !!. A cancel has already returned
            // above, but a reply without extras would throw here.
            val extras = data!!.extras
            val imageBitmap = extras!!["data"] as Bitmap?
            saveImage(imageBitmap)
            Log.e("jhvcdchjdscvuj", imageBitmap.toString())
            // The thumbnail is saved a second time, through MediaStore, to get a content Uri. That
            // Uri is turned into a file path, and the path is what gets uploaded.
            val tempUri = getImageUri(this, imageBitmap)
            val selectedPath: String? = FilePath.getPath(this, tempUri)
            File(tempUri.path)
            selectedPath?.let { getProfileChange(File(it)) }
            personGirlProfile!!.setImageBitmap(imageBitmap)
        }
    }



    /**
     * Compresses to JPEG at quality 60 in memory, then writes the bytes to a new file under
     * IMAGE_DIRECTORY. Returns the absolute path, or "" if an IOException occurs during the write.
     * A null bitmap skips compression and writes zero bytes.
     */
    private fun saveImage(bitmap: Bitmap?): String {
        val bytes = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 60, bytes)
        val wallpaperDirectory = File((Environment.getExternalStorageDirectory()).toString() + IMAGE_DIRECTORY)
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }
        try {
            // file name is the current time in milliseconds
            val c: Calendar = Calendar.getInstance();
            val time = c.getTimeInMillis().toString()
            val name = "$time.jpg"
            imageFile = File(wallpaperDirectory, name)
            imageFile!!.createNewFile()
            imageFile!!.writeBytes(bytes.toByteArray())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // Asks the media scanner to index the new file as image/jpeg so that gallery apps
                // can list it.
                MediaScannerConnection.scanFile(BaseApplication.getContext(), arrayOf(imageFile!!.getPath()), arrayOf("image/jpeg"), null)
            }
            return imageFile!!.getAbsolutePath()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        return ""
    }

    /**
     * Inserts the bitmap into the MediaStore image collection with a title built from the thread's
     * CPU time, then parses the returned location string into a Uri.
     */
    private fun getImageUri(applicationContext: Context, photo: Bitmap?): Uri {
        val bytes = ByteArrayOutputStream()
        photo!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(contentResolver, photo, "Title" + SystemClock.currentThreadTimeMillis(), null)
        return Uri.parse(path)
    }

    /**
     * Looks up the first row for the Uri and returns its DATA column, the file path the media
     * store records for that row.
     */
    fun getRealPathFromURI(uri: Uri?): String {
        val cursor = contentResolver.query(uri!!, null, null, null, null)
        cursor!!.moveToFirst()
        val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
        return cursor.getString(idx)
    }

    /**
     * The positive button closes the dialog and then opens this app's settings page;
     * SettingsDialogCancelListener handles the negative button.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel", SettingsDialogCancelListener)
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Request code 101 matches neither branch in onActivityResult, so returning from settings
        // does not continue the photo flow; the user must tap again.
        startActivityForResult(intent, 101)
    }

    /**
     * Opens FeedBackActivity for any view that uses this listener; the view argument is ignored.
     */
    override fun onClick(v: View) {
        val intent = Intent(this, FeedBackActivity::class.java)
        startActivity(intent)
    }

}
