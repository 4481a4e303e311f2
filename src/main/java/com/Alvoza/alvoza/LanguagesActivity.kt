/*
 * Picker screen that fetches popular and other languages, shows them in two filterable lists, and
 * returns the chosen one to the caller. onCreate starts the request and attaches the search
 * watcher at once. The watcher skips filtering until the response has created the adapters. A tap
 * in either list calls back into this activity, which puts the language in the "lang" extra, sets
 * RESULT_OK and finishes. Request failures are mapped to toasts by exception type.
 */
package com.Alvoza.alvoza

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.Alvoza.alvoza.adapters.OtherLangAdapter
import com.Alvoza.alvoza.adapters.PopularLangAdapter
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.alllanguage.AllLanguageResposne
import com.Alvoza.alvoza.utils.ApiClient
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LanguagesActivity : AppCompatActivity(), OtherLangAdapter.Listener, PopularLangAdapter.Listener {
    /**
     * Both adapters stay null until a successful response, so search and the lists do nothing
     * before then.
     */
    private var popularLangAdapter: PopularLangAdapter? = null
    private var otherLangAdapter: OtherLangAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_languages)
        getlanguages()
        iniSearch()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    private fun getlanguages() {
        val apiInterface = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        val call = apiInterface.getlanguages()
        // If getlanguages returns null, nothing is enqueued and the progress bar is never hidden.
        call?.enqueue(object : Callback<AllLanguageResposne> {
            override fun onResponse(call: Call<AllLanguageResposne>, response: Response<AllLanguageResposne>) {
                // The progress bar hides on any response, successful or not, before the body is
                // checked.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (response.isSuccessful && response.body() != null) {
                    popularLangAdapter =
                        PopularLangAdapter(this@LanguagesActivity, response.body()?.popular, this@LanguagesActivity)
                    findViewById<RecyclerView>(R.id.rvPopularLanguage).adapter = popularLangAdapter
                    otherLangAdapter =
                        OtherLangAdapter(this@LanguagesActivity, response.body()?.other, this@LanguagesActivity)
                    findViewById<RecyclerView>(R.id.rvOtherLanguage).adapter = otherLangAdapter
                    // The search bar and its scroll container become visible only after both lists
                    // are populated.
                    findViewById<LinearLayout>(R.id.llSearch).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.nestedSearch).visibility = View.VISIBLE
                } else {
                    Toast.makeText(this@LanguagesActivity, "please try after sometime !!", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<AllLanguageResposne>, t: Throwable) {
                // Skips toasts when the activity is already closing, for example after back was
                // pressed during the request.
                if (isFinishing) {
                    return
                }
                // UnknownHostException, thrown when the host name cannot be resolved, maps to the
                // no-connection message; timeouts and refused connections get their own text, and
                // anything else gets the generic one.
                if (t is UnknownHostException) {
                    Toast.makeText(this@LanguagesActivity, "No Internet Connection", Toast.LENGTH_SHORT).show()
                } else if (t is SocketTimeoutException) {
                    Toast.makeText(this@LanguagesActivity, "Server is not responding. Please try again", Toast.LENGTH_SHORT).show()
                } else if (t is ConnectException) {
                    Toast.makeText(this@LanguagesActivity, "Failed to connect server", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@LanguagesActivity, "something went wrong !! please try again", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }
    /**
     * Both click callbacks return the same result: the picked name in the "lang" extra, which may
     * be null.
     */
    override fun onClickOtherLanguage(language: String?) {
        val intent = Intent()
        intent.putExtra("lang", language)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onClickPopLanguage(language: String?) {
        val intent = Intent()
        intent.putExtra("lang", language)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun iniSearch() {
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Each change filters both lists independently with the whole current text of the
            // field.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (popularLangAdapter != null) {
                    popularLangAdapter?.getFilter()?.filter(charSequence.toString())
                }
                if (otherLangAdapter != null) {
                    otherLangAdapter?.getFilter()?.filter(charSequence.toString())
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }
}
