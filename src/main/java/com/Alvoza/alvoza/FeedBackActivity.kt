/*
 * Screen that loads feedback entries for the teacher id kept in shared preferences and lists them
 * in a RecyclerView. onCreate binds the views and builds the API service and the preference
 * instance, then calls getTeacherDetails, which needs both set first. The request runs
 * asynchronously. When the body's success field is 200, the response's feedback list replaces the
 * placeholder list and a new adapter is attached. A null body or a failed call shows a toast with
 * the message.
 */
package com.Alvoza.alvoza

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Alvoza.alvoza.adapters.AdapterTeacherDetailProfile
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.teacherdetails.TeacherDetailsBodyItem
import com.Alvoza.alvoza.model.teacherdetails.TeacherDetailsResponse
import com.Alvoza.alvoza.sharedpreferences.BaseApplication
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedBackActivity : AppCompatActivity() {
    lateinit var rvFeedback: RecyclerView
    lateinit var ivBack: ImageView
    /**
     * Starts empty in onCreate and is replaced by the response's feedback list, which must be
     * non-null when success is 200 or the !! throws.
     */
    var list: ArrayList<TeacherDetailsBodyItem>?=null
    var adapter: AdapterTeacherDetailProfile?=null
    var alvozaAPI: AlvozaAPI?=null
    var usersharedPrefernce: UsersharedPrefernce?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        rvFeedback = findViewById(R.id.rvFeedback)
        ivBack = findViewById(R.id.ivBack)
        alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        list=ArrayList()
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        getTeacherDetails()
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
               onBackPressed()
            }
        })
    }

    private fun getTeacherDetails() {
        val formData = MediaType.parse("multipart/form-data")
        // The teacher id goes as a multipart form-data part, using the string form of the stored
        // id.
        val teacherId= RequestBody.create(formData, usersharedPrefernce!!.getteacherid().toString())
        alvozaAPI!!.getteacherdetails(teacherId).enqueue(object :
            Callback<TeacherDetailsResponse?> {
            override fun onResponse(
                call: Call<TeacherDetailsResponse?>,
                response: Response<TeacherDetailsResponse?>
            ) {
               // A body that is present but has a success other than 200 is ignored silently; only
               // a null body reaches the toast.
               if (response.body() != null) {
                    if (response.isSuccessful) {
                        if (response.body()!!.success == 200) {
                            list = response.body()!!.feedback
                            adapter= AdapterTeacherDetailProfile(this@FeedBackActivity,list!!)

                            // The layout manager is set again on each successful response;
                            // LinearLayoutManager defaults to a vertical list.
                            rvFeedback.layoutManager=LinearLayoutManager(this@FeedBackActivity)
                            rvFeedback.adapter=adapter
                        }

                    }
                } else {
                    Toast.makeText(BaseApplication.getContext(), "" + response.message(), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            override fun onFailure(call: Call<TeacherDetailsResponse?>, t: Throwable) {
                Toast.makeText(BaseApplication.getContext(), "" + t.message, Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }
}
