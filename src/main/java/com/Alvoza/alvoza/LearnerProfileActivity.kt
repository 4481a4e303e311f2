/*
 * Shows and edits the signed-in learner's profile: name, mobile number, learning goals, interface
 * language, password and profile picture. On start it fills the screen from cached preferences,
 * then replaces the cached values with the server profile and loads the language list into a
 * spinner. Edits are made in small dialogs; most of them write the new value into a label or a
 * field, and then getLearnerUpdateProfile or learnerUpdateLanguage posts that label and field
 * state as multipart parts. A picture change asks for storage and camera permission, takes a
 * camera thumbnail or a gallery image, and uploads the resulting file. Field state is shared
 * between the dialogs and the network callbacks, so a value must be set before the request that
 * reads it is built.
 */
package com.Alvoza.alvoza

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.adapters.AllLanguageAdapter
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.alllanguage.AllLanguagModel
import com.Alvoza.alvoza.model.alllanguage.AllLanguageResposne
import com.Alvoza.alvoza.model.learnerprofile.LearnerprofileResponse
import com.Alvoza.alvoza.model.learnerupdateprofile.LearnerUpdateResponse
import com.Alvoza.alvoza.model.passwordchange.PasswordChangeResponse
import com.Alvoza.alvoza.model.profilechange.ProfileChangeResponse
import com.Alvoza.alvoza.sharedpreferences.BaseApplication
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.views.FilePath
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Calendar

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity for the learner's own profile page. Every Retrofit call here is asynchronous, and its
 * callback updates the views and preferences that init assigned.
 */
class LearnerProfileActivity : AppCompatActivity() {


    companion object {
        /**
         * Sub-folder under external storage where saveImage writes a local JPEG copy of each
         * chosen picture.
         */
        private val IMAGE_DIRECTORY = "/Alvoza"
        /**
         * Request code that onActivityResult matches to send a result down the gallery branch.
         * Camera results use the literal 1.
         */
        private val GALLERY = 7
    }

    /**
     * Last file written by saveImage. It is set before the bytes are written, so a failed write
     * can leave it pointing at an empty file.
     */
    var imageFile: File? = null
    lateinit var alvozaAPI: AlvozaAPI
    lateinit var personGirlProfile: CircleImageView
    lateinit var changeName: TextView
    lateinit var  changeNumber: TextView
    lateinit var taptochangename: TextView
    lateinit var taptochangenumber: TextView
    lateinit var taptochangepassword: TextView
    /**
     * Input field of whichever dialog was opened last. The number dialog and the learning-goals
     * dialog each reassign it when they open.
     */
    lateinit var number: EditText
    lateinit var headerName: TextView
    lateinit var headerEmail: TextView
    lateinit var learnerProfileBackPress: ImageView
    lateinit var changeProfile: ImageView
    lateinit var changePassword: TextView
    /**
     * The three password fields are assigned only when the password dialog opens.
     * getPasswordChange reads them, so it may run only after that dialog exists.
     */
    lateinit var oldpassword: EditText
    lateinit var newpassword: EditText
    lateinit var confirmnewpassword: EditText
     lateinit var spinnerLanguage: Spinner
    lateinit var learnerLanguage: TextView
     var arraySpinner: MutableList<String>? = null
    lateinit var adapter: ArrayAdapter<String>
    private lateinit var allLanguageAdapter: AllLanguageAdapter
    /**
     * Language sent with every profile update. showSelectedLanguage sets it from the server value,
     * and a touched spinner pick sets it too.
     */
    private var selectedLanguage: String? = null
    /**
     * Language most recently confirmed by the server. showSelectedLanguage copies it into the
     * label and into selectedLanguage.
     */
    private var language: String? = null
   lateinit var usersharedPrefernce: UsersharedPrefernce
   private lateinit var llChangeLearningGoals: LinearLayout
    /**
     * Learner description sent with every update. It starts as an empty string, so the non-null
     * assertion in both update calls holds even before the profile has loaded.
     */
    internal var learningGoals:String? = ""
    /**
     * Set by the spinner's touch listener and cleared after each selection event. This lets
     * onItemSelected tell a user pick apart from a selection the spinner makes by itself.
     */
    private var spinnerTouched: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.learner_profile)
        // init must run first, because setClickListeners and both network callbacks use the lateinit
        // views and alvozaAPI it assigns.
        init()
        setClickListeners()
        getLearnerProfileDeatil()
        getlanguages()
        // only selections made by touching the spinner update the language
        spinnerLanguage.setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
            // after the flag is raised.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                spinnerTouched = true
                return false
            }
        })

        spinnerLanguage.setOnItemSelectedListener(object:AdapterView.OnItemSelectedListener{

            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // A selection without a prior touch is ignored, for example the spinner's initial
                // selection once setAdapter runs in getlanguages. The flag is cleared in every
                // case, so the next selection that comes without a touch is ignored too.
                if (spinnerTouched) {
                    // The spinner position indexes the adapter built from the server list. The
                    // language name of that entry becomes the value that learnerUpdateLanguage
                    // sends.
                    selectedLanguage = allLanguageAdapter.getItem(position).getLanguage()
                    learnerUpdateLanguage()
                }
                spinnerTouched = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        })
    }

    /**
     * Fetches every available language and binds it to the spinner. It builds its own service
     * instance from ApiClient instead of using alvozaAPI. A failure or an empty body leaves the
     * spinner without an adapter.
     */
    private fun getlanguages() {

        val apiClient = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        apiClient.getlanguages().enqueue(object : Callback<AllLanguageResposne>{
            override fun onFailure(call: Call<AllLanguageResposne>, t: Throwable) {

            }

            override fun onResponse(call: Call<AllLanguageResposne>, response: Response<AllLanguageResposne>) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        // Both the body and its inner list are asserted non-null here. The adapter
                        // is stored in a field because onItemSelected looks up the picked entry
                        // through it.
                        allLanguageAdapter = AllLanguageAdapter(this@LearnerProfileActivity, response.body()!!.getBody()!!)
                        spinnerLanguage.setAdapter(allLanguageAdapter)
                    }
                }
            }

        })
    }

    /**
     * Looks up every view this screen uses and creates the API service. It shows the cached
     * profile image at once, so the avatar does not have to wait for the profile request.
     */
    fun init() {
        personGirlProfile = findViewById<CircleImageView>(R.id.learnerpersonProfile)
        usersharedPrefernce = UsersharedPrefernce.getInstance()!!
        if (usersharedPrefernce.getprofileimage() != null) {
            // The image address is the media_url string resource followed by the stored file name.
            // The person_girl drawable is shown until the image loads.
            Glide.with(this)
                    .load(getString(R.string.media_url) + usersharedPrefernce.getprofileimage())
                    .placeholder(R.drawable.person_girl)
                    .centerCrop()
                    .into(personGirlProfile)
        }

       alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        changeNumber = findViewById<TextView>(R.id.learnernumber)
        changeName = findViewById<TextView>(R.id.learnername)
        changePassword = findViewById<TextView>(R.id.learnerchangepassword)
        taptochangename = findViewById<TextView>(R.id.learnertapToChangeName)
        taptochangenumber = findViewById<TextView>(R.id.learnertapToChangeNumber)
        taptochangepassword = findViewById<TextView>(R.id.learnertapToChangePassword)
        headerName = findViewById<TextView>(R.id.learnerheaderName)
        headerEmail = findViewById<TextView>(R.id.learnerheaderEmail)
        learnerProfileBackPress = findViewById<ImageView>(R.id.learnerProfileBackPress)
        changeProfile = findViewById<ImageView>(R.id.learnerchangeProfile)
        spinnerLanguage = findViewById<Spinner>(R.id.spinnerlanguage)
        learnerLanguage = findViewById<TextView>(R.id.learnerLanguage)
        llChangeLearningGoals = findViewById<LinearLayout>(R.id.llChangeLearningGoals)
    }

    /**
     * Wires each tappable view to its dialog or action. Each dialog is built fresh on every tap,
     * so its fields and listeners belong to that one showing.
     */
    fun setClickListeners() {
        changeProfile.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    requestStoragePermission()
                }
        })

        llChangeLearningGoals.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Learning-goals dialog. Its layout reuses the changeNumberSubmit and
                // changeNumberDismiss ids, so the lookups below share names with the number
                // dialog.
                var dialog: Dialog = Dialog(this@LearnerProfileActivity)
                dialog.setContentView(R.layout.change_learning_goals)
                dialog.show()
                val window:Window = dialog.getWindow()!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Refreshes the main number label from preferences before the dialog's submit can
                // trigger an update that reads that label.
                changeNumber.setText(usersharedPrefernce.getmobileno())
                val changeNumberSubmit = dialog.findViewById<TextView>(R.id.changeNumberSubmit)
                number = dialog.findViewById<EditText>(R.id.etLearningGoals)
                changeNumberSubmit.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (number.text.toString().length == 0) {
                            Toast.makeText(this@LearnerProfileActivity, "Enter Learning Goals", Toast.LENGTH_SHORT).show()
                        } else {
                            // Goals are trimmed and stored before the dialog closes.
                            // getLearnerUpdateProfile reads learningGoals, so this assignment must
                            // come first.
                            learningGoals = number.text.toString().trim()
                            dialog.dismiss()
                            getLearnerUpdateProfile()
                        }
                    }
                })
                // Pre-fills the field with the current goals, which getLearnerProfileDeatil may
                // have replaced with the server description.
                number.setText(learningGoals.toString())
                val changeNumberDismiss = dialog.findViewById<ImageView>(R.id.changeNumberDismiss)
                changeNumberDismiss.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        dialog.dismiss()
                    }
                })
            }

        })

        taptochangenumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Number dialog. Its context comes from the tapped view, which belongs to this
                // activity.
                var dialog: Dialog = Dialog(view!!.getContext())
                dialog.setContentView(R.layout.change_number)
                dialog.show()
                val window:Window = dialog.getWindow()!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                changeNumber.setText(usersharedPrefernce.getmobileno())
                val changeNumberSubmit = dialog.findViewById<TextView>(R.id.changeNumberSubmit)
                number = dialog.findViewById<EditText>(R.id.mdialognumber)
                changeNumberSubmit.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (number.text.toString().length == 0) {
                            Toast.makeText(this@LearnerProfileActivity, "Enter number", Toast.LENGTH_SHORT).show()
                        } else if (number.text.toString().length >= 7 && number.text.toString().trim { it <= ' ' }.length <= 12) {
                            // The order matters here: the number goes into preferences, the label
                            // is refreshed from preferences, and only then is the update sent.
                            // getLearnerUpdateProfile reads the mobile number from the
                            // changeNumber label.
                            usersharedPrefernce.setmobileno(number.text.toString())
                            dialog.dismiss()
                            changeNumber.setText(usersharedPrefernce.getmobileno())
                            getLearnerUpdateProfile()
                        } else {
                            Toast.makeText(this@LearnerProfileActivity, "Enter valid number", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
                val changeNumberDismiss = dialog.findViewById<ImageView>(R.id.changeNumberDismiss)
                changeNumberDismiss.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        dialog.dismiss()
                    }
                })
            }
        })

        taptochangepassword.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                // Password dialog. Opening it is what assigns the three lateinit password fields
                // that getPasswordChange reads.
                var dialog: Dialog = Dialog(view!!.getContext())
                dialog.setContentView(R.layout.change_password)
                dialog.show()
                val window:Window = dialog.getWindow()!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val changePasswordDismiss = dialog.findViewById<ImageView>(R.id.changePasswordDismiss)
                oldpassword = dialog.findViewById<EditText>(R.id.oldPassword)
                newpassword = dialog.findViewById<EditText>(R.id.newPassword)
                confirmnewpassword = dialog.findViewById<EditText>(R.id.confirmNewPassword)
                val passwordSubmitButton = dialog.findViewById<TextView>(R.id.passwordSubmitButton)
                passwordSubmitButton.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Only new and confirm are compared, as plain strings. On a mismatch the
                        // error shows on the confirm field and the dialog stays open.
                        if (newpassword.getText().toString()!= confirmnewpassword.getText().toString()){
                            confirmnewpassword.setError("password mismatch")
                        }else{
                            // The request is built from the EditText contents before the dialog is
                            // dismissed.
                            getPasswordChange()
                            dialog.dismiss()
                        }
                    }
                })
                changePasswordDismiss.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
            }
        })


        taptochangename.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var dialog: Dialog = Dialog(view!!.getContext())
                dialog.setContentView(R.layout.change_name)
                dialog.show()
                val window:Window = dialog.getWindow()!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Shows the stored name in the main label, which is the name value that update
                // requests send.
                changeName.setText(usersharedPrefernce.getname())
                val name = dialog.findViewById<EditText>(R.id.mdialogname)
                val changenamesubmit = dialog.findViewById<TextView>(R.id.changenamesubmit)
                changenamesubmit.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The checks run in order. An empty name gets "Enter Name". A single
                        // character such as "A" fails the length check. Any name containing a dot,
                        // such as "Al.", fails the last check. A name such as "Al" passes all
                        // three.
                        when {
                            name.text.toString().length == 0 -> Toast.makeText(this@LearnerProfileActivity, "Enter Name", Toast.LENGTH_SHORT).show()
                            name.text.toString().length < 2 -> Toast.makeText(this@LearnerProfileActivity, "Enter valid Name", Toast.LENGTH_SHORT).show()
                            name.text.toString().contains(".") -> Toast.makeText(this@LearnerProfileActivity, "Enter valid Name", Toast.LENGTH_SHORT).show()
                            else -> {
                                dialog.dismiss()
                                // The header, preferences and name label are all updated before
                                // the request, because getLearnerUpdateProfile takes the name from
                                // changeName. A rejected update leaves these new values in place.
                                headerName.setText(name.text.toString())
                                usersharedPrefernce.setname(name.text.toString())
                                changeName.setText(name.text.toString())
                                getLearnerUpdateProfile()
                            }
                        }
                    }
                })
                val changeNameDismiss = dialog.findViewById<ImageView>(R.id.changeNameDismiss)
                changeNameDismiss.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        dialog.dismiss()
                    }
                })
            }
        })
        personGirlProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

            }
        })
        learnerProfileBackPress.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The back arrow starts HomeActivity with a new intent instead of returning
                // through the back stack.
                var intent:Intent = Intent(this@LearnerProfileActivity,
                    HomeActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Does nothing when language is null or empty, so the label and selectedLanguage keep their
     * previous values in that case.
     */
    private fun showSelectedLanguage() {
        if (language != null) {
            if (language?.length != 0) {
                learnerLanguage.setText("Selected Language : " + language)
                selectedLanguage = language!!
            }
        }
    }

    /**
     * Posts the full profile with the spinner's language. The name and number come from the
     * on-screen labels and the description from learningGoals. Only the language changes compared
     * with getLearnerUpdateProfile. It is called only after onItemSelected has set
     * selectedLanguage.
     */
    private fun learnerUpdateLanguage() {

        val userid = usersharedPrefernce.getuserid().toString()
        val tuserid: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), userid)
        val t_learner_description: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), learningGoals!!)
        val tmobileno: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), changeNumber.getText().toString())
        // selectedLanguage was assigned in onItemSelected just before this call, so the assertion
        // holds on that path.
        val tlanguage = RequestBody.create(MediaType.parse("multipart/form-data"), selectedLanguage!!)
        val tname: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), changeName.getText().toString())
        val learnerupdateprofile: Call<LearnerUpdateResponse> = alvozaAPI.getlearnerupdateprofile(t_learner_description, tuserid, tmobileno, tlanguage, tname)

        learnerupdateprofile.enqueue(object : Callback<LearnerUpdateResponse> {
            override fun onResponse(call: Call<LearnerUpdateResponse>, response: Response<LearnerUpdateResponse>) {

                if (response.body() != null) {
                    if (response.body()!!.getSuccess() != null) {
                        // Only a success code of exactly 200 updates the label. Any other code, a
                        // null code or a null body leaves the screen unchanged with no message.
                        if (response.body()!!.getSuccess() as Int == 200) {
                            // The confirmed language is read from the first element of the
                            // response list and then shown through showSelectedLanguage.
                            language = response.body()!!.getBody()!!.get(0).getLanguage()
                            showSelectedLanguage()
                            Toast.makeText(this@LearnerProfileActivity, "Language Updated Successfully", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<LearnerUpdateResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Loads the learner's profile for the stored user id and copies the server values into
     * preferences and views.
     */
    private fun getLearnerProfileDeatil() {

        val userid = usersharedPrefernce.getuserid().toString()
        val tuserid: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), userid)
        val call: Call<LearnerprofileResponse> = alvozaAPI.getlearnerprofile(tuserid)
        call.enqueue(object : Callback<LearnerprofileResponse> {
            override fun onResponse(call: Call<LearnerprofileResponse>, response: Response<LearnerprofileResponse>) {
                if (response.body() != null) {
                    // The body is checked twice: non-null first, then HTTP success together with
                    // an application code of 200. A null body shows nothing. Any other case shows
                    // the body's text in a toast.
                    if (response.isSuccessful && response.body()!!.getSuccess() == 200) {
                        Log.d("dataList", Gson().toJson(response.body()!!))
                        // Email, mobile number and language are taken from the first profile entry
                        // and stored in preferences. The labels are then filled from preferences.
                        // The name is not in the response handling, so the labels show the cached
                        // name.
                        usersharedPrefernce.setemail(response.body()!!.getBody()!!.get(0).getEmail())
                        usersharedPrefernce.setmobileno(response.body()!!.getBody()!!.get(0).getMobileNo())
                        usersharedPrefernce.setlanguage(response.body()!!.getBody()!!.get(0).getLanguage())
                        changeName.setText(usersharedPrefernce.getname())
                        changeNumber.setText(usersharedPrefernce.getmobileno())
                        headerEmail.setText(usersharedPrefernce.getemail())
                        headerName.setText(usersharedPrefernce.getname())
                        // The server description replaces learningGoals only when it is neither
                        // null nor the text "0". For example, a description of "0" keeps the
                        // current goals, which may be the initial empty string.
                        if (response.body()?.getBody()?.get(0)?.getLearner_description()!=null && response.body()?.getBody()?.get(0)?.getLearner_description()!="0")
                            learningGoals = response.body()?.getBody()?.get(0)?.getLearner_description()
                        // The avatar is reloaded from the server image name, with no placeholder.
                        // The same name is then cached for init on the next start.
                        Glide.with(this@LearnerProfileActivity)
                                .load(getString(R.string.media_url) + response.body()!!.getBody()!!.get(0).getProfileImage())
                                .centerCrop()
                                .into(personGirlProfile)
                        usersharedPrefernce.setprofileimage(response.body()!!.getBody()!!.get(0).getProfileImage().toString())
                        // An empty or missing language skips showSelectedLanguage, so
                        // selectedLanguage stays unset and getLearnerUpdateProfile sends an empty
                        // language.
                        if (response.body()!!.getBody()!!.get(0).getLanguage() != null) {
                            if (response.body()!!.getBody()!!.get(0).getLanguage()!!.length != 0) {
                                language = response.body()!!.getBody()!!.get(0).getLanguage()
                                showSelectedLanguage()
                            }
                        }
                    } else {
                        Toast.makeText(this@LearnerProfileActivity, "" + response.body(), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<LearnerprofileResponse>, t: Throwable) {
                Toast.makeText(this@LearnerProfileActivity, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Sends the user id with the current, new and confirmation passwords read from the open
     * password dialog. Any check beyond the equal match done in the dialog is left to the server,
     * whose message is shown either way.
     */
    internal fun getPasswordChange() {

        val userid = usersharedPrefernce.getuserid().toString()
        val tuserid: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), userid)
        val tcurrentPassword: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), oldpassword.getText().toString())
        val tnewPassword: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newpassword.getText().toString())
        val tconfirmPassword: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), confirmnewpassword.getText().toString())
        val call: Call<PasswordChangeResponse> = alvozaAPI.passwordchange(tuserid, tcurrentPassword, tnewPassword, tconfirmPassword)
        call.enqueue(object : Callback<PasswordChangeResponse> {
            override fun onResponse(call: Call<PasswordChangeResponse>, response: Response<PasswordChangeResponse>) {
                if (response.body() != null) {
                    // A code of 200 shows the server message. Any other code shows the message
                    // prefixed with "failed". A null body shows nothing.
                    if (response.body()!!.getSuccess() == 200) {
                        Toast.makeText(this@LearnerProfileActivity, "" + response.body()!!.getMessage(), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@LearnerProfileActivity, "failed" + response.body()!!.getMessage(), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<PasswordChangeResponse>, t: Throwable) {

                Toast.makeText(this@LearnerProfileActivity, t.message, Toast.LENGTH_SHORT).show()

            }
        })
    }

    /**
     * Posts the learner's description, user id, mobile number, language and name as multipart text
     * parts. It is triggered after the name, number or goals dialog submits, and each of those
     * writes its new value into a label or learningGoals first.
     */
    internal fun getLearnerUpdateProfile() {

        val userid = usersharedPrefernce.getuserid().toString()
        val tuserid: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), userid)
        val t_learner_description: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), learningGoals!!)
        val tmobileno: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), changeNumber.getText().toString())
        // selectedLanguage is set by showSelectedLanguage after the profile loads or by a spinner
        // pick. A profile with no language yet sends an empty one.
        val tlanguage = RequestBody.create(MediaType.parse("multipart/form-data"), selectedLanguage ?: "")
        val tname: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), changeName.getText().toString())
        val learnerupdateprofile: Call<LearnerUpdateResponse> = alvozaAPI.getlearnerupdateprofile(t_learner_description,tuserid, tmobileno, tlanguage, tname)

        learnerupdateprofile.enqueue(object : Callback<LearnerUpdateResponse> {
            override fun onResponse(call: Call<LearnerUpdateResponse>, response: Response<LearnerUpdateResponse>) {

                // The labels and preferences already hold the new values, so a refusal is shown.
                if (response.body()?.getSuccess() != 200) {
                    Toast.makeText(this@LearnerProfileActivity, "Profile not updated", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<LearnerUpdateResponse>, t: Throwable) {
                Toast.makeText(this@LearnerProfileActivity, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }
    private fun setData(language: String) {

        if (language.equals("English",true)){
            arraySpinner!!.set(0,"English")
            arraySpinner!!.set(1,"Hindi")
            arraySpinner!!.set(2,"French")
        }else if (language.equals("Hindi",true)){
            arraySpinner!!.set(0,"Hindi")
            arraySpinner!!.set(1,"English")
            arraySpinner!!.set(2,"French")
        }else if (language.equals("French",true)){
            arraySpinner!!.set(0,"French")
            arraySpinner!!.set(1,"English")
            arraySpinner!!.set(2,"Hindi")
        }
        spinnerLanguage.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Uploads the chosen image as a multipart file part named profileImage, using the file's own
     * name, together with the user id.
     */
    private fun getProfileChange(selectedFile: File) {

        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), selectedFile)
        val fileToUpload = MultipartBody.Part.createFormData("profileImage", selectedFile.name, requestBody)
        val tuserid: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce.getuserid().toString())

        val profileChange: Call<ProfileChangeResponse> = alvozaAPI.getprofilechange(tuserid, fileToUpload)
        profileChange.enqueue(object : Callback<ProfileChangeResponse> {

            override fun onResponse(call: Call<ProfileChangeResponse>, response: Response<ProfileChangeResponse>) {
                if (response.body() != null) {
                    // On 200 the server's new image name is cached, and the avatar is reloaded
                    // from media_url plus that name. This replaces the local bitmap that
                    // onActivityResult showed.
                    if (response.body()!!.getSuccess() == 200) {
                        usersharedPrefernce.setprofileimage(response.body()!!.getBody()!!.get(0).getProfileImage())

                        Glide.with(this@LearnerProfileActivity)
                                .load(getString(R.string.media_url) + usersharedPrefernce.getprofileimage())
                                .placeholder(R.drawable.person_girl)
                                .centerCrop()
                                .into(personGirlProfile)
                        Toast.makeText(this@LearnerProfileActivity, "successfull" + usersharedPrefernce.getuserid(), Toast.LENGTH_SHORT).show()

                    } else {
                        Toast.makeText(this@LearnerProfileActivity, "unsuccessfull" + usersharedPrefernce.getuserid(), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<ProfileChangeResponse>, t: Throwable) {

                Toast.makeText(this@LearnerProfileActivity, t.message, Toast.LENGTH_SHORT).show()

            }
        })
    }
    /**
     * Asks for storage read, storage write and camera together. The two report checks are
     * independent: the picture dialog opens only when every permission is granted, and the
     * settings dialog opens when any permission is permanently denied.
     */
    private fun requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            showPictureDialog()
                        }
                        if (report.isAnyPermissionPermanentlyDenied) {
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // The request continues without showing a rationale first.
                        token.continuePermissionRequest()
                    }
                }).withErrorListener { error ->
                    Toast.makeText(baseContext, "Error occurred! ", Toast.LENGTH_SHORT).show()
                }
                .onSameThread()
                .check()
    }

    /**
     * Offers camera, gallery or cancel. The tapped index selects the label, and that label is
     * compared with the literals to choose the action.
     */
    fun showPictureDialog() {

        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(items, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                if (items[i] == "Take Photo") {

                    cameraIntent()
                } else if (items[i] == "Choose from Library") {

                    galleryIntent()

                } else if (items[i] == "Cancel") {

                    di.dismiss()
                }
            }
        })
        builder.show()
    }

    /**
     * Opens a chooser for any image type. The pick returns to onActivityResult under the GALLERY
     * request code.
     */
    fun galleryIntent() {
        val intent = Intent()
        intent.setType("image/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(Intent.createChooser(intent, "Select File"),
            GALLERY)
    }

    /**
     * The capture intent carries no output URI, so the result brings back only a small bitmap in
     * the "data" extra, which the request-code-1 branch reads.
     */
    private fun cameraIntent() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(cameraIntent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera, gallery or settings screen returns here without touching the avatar.
        // A settings result with any other code matches neither branch below.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                // The picked content URI is converted to a filesystem path because both
                // BitmapFactory.decodeFile and the upload need a File.
                val contentURI = data.getData()
                // FilePath.getPath may return null for content it cannot map to a file. In that
                // case nothing is saved and no upload happens below.
                val filePath = FilePath.getPath(this, contentURI)
                val bitmapFirst = BitmapFactory.decodeFile(filePath)
                // A local JPEG copy is written only when the path decodes to a bitmap.
                if (bitmapFirst != null) saveImage(bitmapFirst)

                // The upload and the preview are posted to the avatar view's queue, so they run on
                // the UI thread after the current work. The path is decoded again inside the
                // runnable.
                personGirlProfile.post (object : Runnable {

                    override fun run() {
                        val thumbnail = BitmapFactory.decodeFile(filePath)
                        if (filePath!=null) {
                            getProfileChange(File(filePath))
                        }
                        personGirlProfile.setImageBitmap(thumbnail)
                    }

                })


            }

        } else if (requestCode == 1) {
            // Camera branch. The thumbnail is written twice: once into the app folder by saveImage
            // and once into the media store by getImageUri. Only the media-store copy is uploaded.
            val thumbnail = data!!.getExtras()!!.get("data") as Bitmap?
            // getImageUri stores the bitmap in the media store so it can be resolved to a file path

            saveImage(thumbnail)
            val imageUri = getImageUri(this, thumbnail)
            // The media-store URI is resolved to a path. When it cannot be resolved, the preview
            // still shows but nothing is uploaded.
            val filePath = FilePath.getPath(this, imageUri)
            val file = File(imageUri.getPath())
            if (filePath!=null) {
                getProfileChange(File(filePath))
            }
            personGirlProfile.setImageBitmap(thumbnail)
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 60 and writes it to a new file in IMAGE_DIRECTORY,
     * named after the current time in milliseconds. Returns the absolute path on success, or an
     * empty string when the write throws an IOException.
     */
    private fun saveImage(bitmap: Bitmap?): String {
        val bytes = ByteArrayOutputStream()
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 60, bytes)
        val wallpaperDirectory = File(Environment.getExternalStorageDirectory().toString() + IMAGE_DIRECTORY)
        // have the object build the directory structure, if needed.

        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }

        try {
            val f = File(wallpaperDirectory, "${Calendar.getInstance().timeInMillis}" + ".jpg")
            imageFile = f
            f.createNewFile()
            f.writeBytes(bytes.toByteArray())
            // The media scan makes the saved JPEG visible to gallery apps. No completion callback
            // is passed.
            MediaScannerConnection.scanFile(BaseApplication.getContext(),
                arrayOf<String>(imageFile!!.getPath()),
                arrayOf<String>("image/jpeg"), null)
            return imageFile!!.getAbsolutePath()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        return ""
    }

    /**
     * Inserts the bitmap into the shared image collection and returns the content URI that
     * MediaStore reports for the new entry. The title is the fixed text "Title".
     */
    private fun getImageUri(applicationContext: Context, photo: Bitmap?): Uri {
        val bytes = ByteArrayOutputStream()
        photo!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Title", null)
        return Uri.parse(path)
    }

    /**
     * Shown when any permission is permanently denied. The positive button closes the dialog and
     * then opens this app's system settings page.
     */
    private fun showSettingsDialog() {
        val builder:AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS", DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
            openSettings()
        })
        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        // The package URI points the system details screen at this app, where the user can grant
        // the denied permissions.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", getPackageName(), null)
        intent.setData(uri)
        startActivityForResult(intent, 101)
    }

}
