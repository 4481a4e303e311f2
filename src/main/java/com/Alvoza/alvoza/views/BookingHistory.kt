/*
 * Shows a learner's booking history as a vertical list fetched from the server. onCreate gets the
 * shared-preferences singleton, binds the views and API client, wires the back button and then
 * queues the history request. The layout manager is set right after queuing, before the
 * asynchronous callback can run. On success the callback replaces the item list with the response
 * body and attaches a new AdapterHistory; otherwise it shows the server message or the failure
 * text as a toast.
 */
package com.Alvoza.alvoza.views

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.HomeActivity
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.adapters.AdapterHistory
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.learnerhistory.LearnerHistoryBodyItem
import com.Alvoza.alvoza.model.learnerhistory.LearnerHistoryResponse
import com.Alvoza.alvoza.sharedpreferences.BaseApplication
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.Loader

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookingHistory : AppCompatActivity() {
    var bookingHistoryBackPress: ImageView? = null
    var recyclerView: RecyclerView? = null
    var usersharedPrefernce: UsersharedPrefernce? = null
    var alvozaAPI: AlvozaAPI? = null
    var loader: Loader? = null
    var adapterHistory: AdapterHistory? = null
    var learnerHistoryBodyItemArrayList: ArrayList<LearnerHistoryBodyItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.booking_history)
        // Must be set before getLearnerHistory, which dereferences it with !!.
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        // Must run before onClick and getLearnerHistory, since both dereference the views and
        // alvozaAPI with !!.
        init()
        onClick()
        getLearnerHistory()
        recyclerView!!.layoutManager = LinearLayoutManager(
            BaseApplication.getContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerView!!.hasFixedSize()
    }

    private fun init() {
        bookingHistoryBackPress = findViewById(R.id.bookinHistoryBackPress)
        recyclerView = findViewById(R.id.recyclerBookingHistory)
        alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        loader = Loader(BaseApplication.getContext())
    }

    private fun onClick() {
        // Starts HomeActivity without calling finish, so this screen stays on the back stack
        // beneath it.
        bookingHistoryBackPress!!.setOnClickListener {
            val intent = Intent(
                this@BookingHistory,
                HomeActivity::class.java
            )
            startActivity(intent)
        }
    }

    private fun getLearnerHistory() {
        // The list starts empty and is swapped for the server's list only when the response counts
        // as successful.
        learnerHistoryBodyItemArrayList = ArrayList()
        // The learner id is sent as a multipart text part holding the string form of
        // getlearnerid().
        val mediaType = MediaType.parse("multipart/form-data")
        val learnerid = RequestBody.create(
            mediaType,
            usersharedPrefernce!!.getlearnerid().toString()
        )
        // enqueue returns at once, and the callbacks run later.
        alvozaAPI!!.getlearnerhistory(learnerid).enqueue(object : Callback<LearnerHistoryResponse?> {
            override fun onResponse(
                call: Call<LearnerHistoryResponse?>,
                response: Response<LearnerHistoryResponse?>
            ) {
                // Responses without a body are ignored
                if (response.body() != null) {
                    // Both checks must pass: an HTTP 2xx status and a body success field equal to
                    // 200, so an HTTP 200 reply whose success is 404 goes to the toast branch.
                    if (response.isSuccessful && response.body()!!
                            .success != null && response.body()!!.success == 200
                    ) {
                        learnerHistoryBodyItemArrayList = response.body()!!.body
                        // A fresh adapter is built around the returned list on each successful
                        // response.
                        adapterHistory = AdapterHistory(
                            BaseApplication.getContext(),
                            learnerHistoryBodyItemArrayList!!
                        )
                        recyclerView!!.adapter = adapterHistory
                    } else {
                        Toast.makeText(
                            this@BookingHistory,
                            "" + response.body()!!.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onFailure(call: Call<LearnerHistoryResponse?>, t: Throwable) {
                // Runs when no usable response arrives, such as on a network error, and the list
                // stays without an adapter.
                Toast.makeText(this@BookingHistory, "" + t.localizedMessage, Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }
}
