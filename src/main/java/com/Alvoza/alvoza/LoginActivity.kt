/*
 * Signs the user in with email, password and the stored push token. It sends them to the login
 * endpoint and, on success, saves the returned user's fields in preferences before opening the
 * home screen. Progress is shown from the moment the request is queued until either callback runs.
 * The server's own success code, not the HTTP status, decides the outcome. Other buttons lead to
 * the two sign-up screens.
 */
package com.Alvoza.alvoza

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.login.LoginResponse
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient

import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Email and password login; the user the server answers is stored and the home screen opens.
 */
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<TextView>(R.id.tvLogin).setOnClickListener { login() }
        findViewById<TextView>(R.id.tvSignUp).setOnClickListener { startActivity(Intent(this, SignUpAsActivity::class.java)) }
        findViewById<TextView>(R.id.tvSignUpLearner).setOnClickListener { startActivity(Intent(this, SignUpSignInActivity::class.java)) }
    }

    private fun login() {
        // Email is trimmed but the password is not, so spaces inside a password count.
        val email = findViewById<EditText>(R.id.etEmail).text.toString().trim()
        val password = findViewById<EditText>(R.id.etPassword).text.toString()
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show()
            return
        }
        val progressBar = findViewById<ProgressBar>(R.id.progressBarLogin)
        progressBar.visibility = View.VISIBLE
        val prefs = UsersharedPrefernce.getInstance()
        // All three fields go as multipart form parts; the device token is the one kept by the
        // push service.
        ApiClient.getApiClient().create(AlvozaAPI::class.java).login(
            RequestBody.create(MediaType.parse("multipart/form-data"), email),
            RequestBody.create(MediaType.parse("multipart/form-data"), password),
            RequestBody.create(MediaType.parse("multipart/form-data"), prefs.devicetoken)
        ).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                progressBar.visibility = View.GONE
                // Only the first user in the body list is used; an absent or empty list gives
                // null.
                val user = response.body()?.body?.getOrNull(0)
                // An HTTP error leaves body() null, which fails this check and shows the fallback
                // text. A body whose success is not 200 shows the server's message.
                if (response.body()?.success != 200 || user == null) {
                    Toast.makeText(this@LoginActivity, response.body()?.message ?: "Something went wrong!! please try again", Toast.LENGTH_SHORT).show()
                    return
                }
                // The !! calls throw if the server leaves id or userType out.
                prefs.setuserid(user.id!!)
                prefs.setusertype(user.userType!!)
                // Type 1 stores the id as teacher id, any other type as learner id; it is the same
                // id either way.
                if (user.userType == 1) prefs.setteacherid(user.id!!) else prefs.setlearnerid(user.id!!)
                prefs.setname(user.name)
                prefs.setemail(user.email)
                prefs.setmobileno(user.mobileNo)
                prefs.setprofileimage(user.profileImage)
                startActivity(Intent(this@LoginActivity, HomeActivity::class.java))
                // Finished so back from home does not return here.
                finish()
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                // Called for network or parsing errors, with no server message to show.
                progressBar.visibility = View.GONE
                Toast.makeText(this@LoginActivity, "Something went wrong!! please try again", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
