/*
 * Asks the server for the current Android version through a Retrofit call, then compares it with
 * the installed version code. If the installed code is lower, a dialog that cannot be dismissed
 * sends the user to the store listing. Otherwise, tapping the continue text opens the home or
 * login screen, depending on a stored boolean. Until a successful response passes this check, the
 * continue text has no click listener, so the user cannot leave the splash screen.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.HomeActivity
import com.Alvoza.alvoza.LoginActivity
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.AppUpdateModel
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Splash : AppCompatActivity()
{
    /**
     * Overwritten with android_version from the first entry of the response body; it becomes null
     * if the body or that field is absent.
     */
    private var versionCode: Int? = 0
    var alvozaAPI: AlvozaAPI? = null
    var usersharedPrefernce: UsersharedPrefernce? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        usersharedPrefernce = UsersharedPrefernce.getInstance()

        alvozaAPI?.checkForAppUpdate()?.enqueue(object : Callback<AppUpdateModel> {

            override fun onResponse(
                call: Call<AppUpdateModel>,
                response: Response<AppUpdateModel>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    // success is a code inside the response body, separate from the HTTP status
                    // checked on the line above.
                    if (response.body()?.success == 200) {
                        versionCode = response.body()?.body?.get(0)?.android_version
                        // The returned string is ignored; only the side effects of the call
                        // matter.
                        getApplicationVersionCode(versionCode)
                    } else {
                        Toast.makeText(
                            this@Splash,
                            response.body()?.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        this@Splash,
                        "Something went wrong!! please try again",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // On network or conversion failure, only a toast is shown, so the continue text stays
            // without a listener.
            override fun onFailure(call: Call<AppUpdateModel>, t: Throwable) {
                Toast.makeText(
                    this@Splash,
                    "Something went wrong!! please try again",
                    Toast.LENGTH_SHORT
                ).show()
            }

        })
    }

    /**
     * Returns "" on every path. A null versionCode makes !! throw, and the catch below swallows
     * it, so neither the dialog nor the listener is set. For example, installed 5 and server 6
     * shows the dialog, while installed 5 and server 5 enables continue.
     */
    private fun getApplicationVersionCode(versionCode: Int?): String {
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            val version: Int = pInfo.versionCode

            if (version < versionCode!!) {
                showUpdateAppDialog()
            } else {
                findViewById<TextView>(R.id.tvContinue).setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        // finish() in both branches removes the splash screen from the back stack.
                        if (usersharedPrefernce!!.getboolean()) {
                            val intent = Intent(this@Splash, HomeActivity::class.java)
                            startActivity(intent)
                            finish()
                        } else {
                            val intent = Intent(this@Splash, LoginActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                })
            }

            Log.d("versionCode", "" + version)
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /*method to show the update app dialog*/
    private fun showUpdateAppDialog() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses cannot dismiss the dialog, so the update button is its only way out.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.update_app_dialog)
        dialog.show()

        dialog.findViewById<Button>(R.id.btUpdate).setOnClickListener {
            // Tries the store app's market: URI first; if no activity handles it, falls back to
            // the web listing.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + this@Splash.packageName)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + this@Splash.packageName)
                    )
                )
            }
            // Closes the splash screen after the store opens, so returning to the app does not
            // show the dialog again.
            finish()
        }
    }
}
