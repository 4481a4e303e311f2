/*
 * Shows the confirmation screen for one booking, chosen by index from a list passed in the
 * launching intent, and fills its text views from that entry. It works out a total price from the
 * entry's per-slot amount and session length. Tapping the request layout forwards the entry's
 * booking details to the payment screen. The list, index and total are kept in fields, so onCreate
 * must run init before setTextinlayout, which dereferences them with !!.
 */
package com.Alvoza.alvoza.views

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageBodyItem

class ConfirmDetailActivity : AppCompatActivity() {
    var ivBack: ImageView? = null
    var intentData: Intent? = null
    var name: TextView? = null
    var langauge: TextView? = null
    var level: TextView? = null
    var level2: TextView? = null
    var sessionprice: TextView? = null
    var sessiontime: TextView? = null
    var sessiontime2: TextView? = null
    var totalprice: TextView? = null
    var rating: TextView? = null
    var learnerHomePageBodyItemArrayList: ArrayList<LearnerHomePageBodyItem>? = null
    var RequestSendLayout: RelativeLayout? = null
    var position: Int = 0
    /**
     * Holds the total computed in setTextinlayout and read later by the request click listener. It
     * stays 0 until a known session length sets it.
     */
    private var finalAmount: Int = 0

    @SuppressLint("WrongViewCast", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirm_detail_teacher)
        ivBack = findViewById(R.id.ivBack);
        // The back icon does the same as the system back action and returns to the previous
        // screen.
        ivBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@ConfirmDetailActivity.onBackPressed()
            }
        })
        init()
        setTextinlayout()
    }

    private fun init() {
        intentData = intent
        // The launcher must put a serialized list under "learnerlist". The unchecked cast throws
        // if that extra is absent.
        learnerHomePageBodyItemArrayList = intentData?.getSerializableExtra("learnerlist") as ArrayList<LearnerHomePageBodyItem>
        // Falls back to 0 when no "position" extra is given. It must be a valid index into the
        // list, or every list read below throws.
        this.position = intentData?.getIntExtra("position", 0)!!
        name = findViewById(R.id.AvineTextView);
        langauge = findViewById(R.id.tv_Learnlanguage);
        level = findViewById(R.id.tv_level);
        totalprice = findViewById(R.id.tv_totalPrice)
        rating = findViewById(R.id.tvRating)
        level2 = findViewById(R.id.tvLevel2)
        sessionprice = findViewById(R.id.tvSessionPrice)
        sessiontime = findViewById(R.id.tvSessiontime)
        sessiontime2 = findViewById(R.id.tv_sessiontime)
        RequestSendLayout = findViewById(R.id.RequestSendLayout)
    }

    @SuppressLint("SuspiciousIndentation")
    private fun setTextinlayout() {
        sessiontime2!!.text = learnerHomePageBodyItemArrayList!![position].sessionTime
        name!!.text = learnerHomePageBodyItemArrayList!![position].name
        langauge!!.text = learnerHomePageBodyItemArrayList!![position].language
        level!!.text = learnerHomePageBodyItemArrayList!![position].level
        level2!!.text = learnerHomePageBodyItemArrayList!![position].level
        // amount is charged per 30 minutes of session time
        when (learnerHomePageBodyItemArrayList!![position].sessionTime) {
            "30" -> {
                var amount: Int = learnerHomePageBodyItemArrayList!![position].amount
                finalAmount = amount * 1
            }
            "60" -> {
                var amount: Int = learnerHomePageBodyItemArrayList!![position].amount
                finalAmount = amount * 2
            }
            "90" -> {
                var amount: Int = learnerHomePageBodyItemArrayList!![position].amount
                finalAmount = amount * 3
            }
            "120" -> {
                var amount: Int = learnerHomePageBodyItemArrayList!![position].amount
                finalAmount = amount * 4
            }
        }
        // With finalAmount 75 this reads "Total  : $75".
        totalprice!!.text = "Total  : " + "$" + finalAmount
        // Shows the rating to one decimal place, so 3.67 becomes "3.7".
        rating!!.text = String.format("%.1f", learnerHomePageBodyItemArrayList!![position].total_rating)

        // The listener reads finalAmount when tapped, so it sends the total computed above.
        RequestSendLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var i = Intent(this@ConfirmDetailActivity, PayementActivity::class.java);
                i.putExtra("learnerlist", learnerHomePageBodyItemArrayList);
                i.putExtra("position", learnerHomePageBodyItemArrayList);
                i.putExtra("amount", finalAmount)
                // bookingId must be non-null, and it is passed on as an Int.
                i.putExtra("bookingId", learnerHomePageBodyItemArrayList!![position].bookingId!!.toInt())
                i.putExtra("startTime", learnerHomePageBodyItemArrayList!![position].startSession)
                i.putExtra("endTime", learnerHomePageBodyItemArrayList!![position].endSession)
                i.putExtra("booking_type", learnerHomePageBodyItemArrayList!![position].bookingType.toInt())
                i.putExtra("stripe_user_id",learnerHomePageBodyItemArrayList!![position].stripe_user_id)
                i.putExtra("sessionTime",learnerHomePageBodyItemArrayList!![position].sessionTime)
                // The value goes through toInt before toString, so it is sent in integer form.
                i.putExtra("teacherId", learnerHomePageBodyItemArrayList!![position].teacherId.toInt().toString())
                startActivity(i)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
