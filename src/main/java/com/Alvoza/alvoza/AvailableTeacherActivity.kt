/*
 * Shows the teacher list passed in through the intent in a RecyclerView, narrows it as the user
 * types in the search box, and opens the booking screen for the teacher the user picks. onCreate
 * reads the extras before calling setAdapter, because both the adapter and the click handler
 * depend on them.
 */
package com.Alvoza.alvoza

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.adapters.AdapterAvailableTeacher
import com.Alvoza.alvoza.model.searchteacher.SearchTeacherBodyItem

import io.socket.client.Socket

import java.util.ArrayList

class AvailableTeacherActivity : AppCompatActivity(), AdapterAvailableTeacher.AvailableTeacherView {
    var socket: Socket? = null
    var ivBack: ImageView? = null
    private var bookingId: Int = 0
    var searchTeacherBodyItemArrayList: ArrayList<SearchTeacherBodyItem>? = null
    var recyclerView: RecyclerView? = null
    var adapterAvailableTeacher: AdapterAvailableTeacher? = null
    var noteacherAvaliable: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.available_teacher)
        ivBack = findViewById(R.id.ivBack)
        // Defaults to 0 when the extra is absent; the value is forwarded unchanged when a teacher
        // is selected.
        bookingId = intent!!.getIntExtra("bookingId", 0)
        // The unchecked cast requires the "teacherlist" extra to be an ArrayList, and setAdapter
        // then dereferences it with !!.
        searchTeacherBodyItemArrayList = intent!!.getSerializableExtra("teacherlist") as ArrayList<SearchTeacherBodyItem>
        recyclerView = findViewById(R.id.recyclerAvailbaleTeacher)
        noteacherAvaliable = findViewById(R.id.tvNoTeacherAvaliable)
        setAdapter()
        ivBack!!.setOnClickListener { onBackPressed() }
       searchTeacher()
    }

    private fun searchTeacher() {
        val etSearch = findViewById<EditText>(R.id.etSearch)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The adapter is null when the list was empty, so the safe calls make typing a
                // no-op in that case.
                adapterAvailableTeacher?.filter?.filter(s.toString())
            }
        })
    }

    private fun setAdapter() {
        // With an empty list no adapter is attached, so the RecyclerView stays blank.
        if (searchTeacherBodyItemArrayList!!.size > 0) {
            adapterAvailableTeacher = AdapterAvailableTeacher(this, searchTeacherBodyItemArrayList!!, this)
            recyclerView!!.adapter = adapterAvailableTeacher
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        finish()
    }

    override fun onClickTeacherSelect(teacherId: Int?) {
        val gotoTeacherBooking = Intent(this, TeacherDetailsBookingActivity::class.java)
        gotoTeacherBooking.putExtra("teacherId", teacherId)
        // The value is sent under the key "bookingID" with a capital D, which differs from the
        // "bookingId" key read in onCreate.
        gotoTeacherBooking.putExtra("bookingID", bookingId)
        startActivity(gotoTeacherBooking)
    }


}
