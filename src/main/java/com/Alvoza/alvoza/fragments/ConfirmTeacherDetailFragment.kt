/*
 * Shows teacher details with a proceed button that hides the details and places
 * PaymentConfirmedFragment in the containerConfirmTeacherDetail view.
 */
package com.Alvoza.alvoza.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.Alvoza.alvoza.R

class ConfirmTeacherDetailFragment : Fragment() {

    var proceedToPayment:TextView? = null
    var layoutConfirmTeacherDetail:RelativeLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // container!! means this fragment must be added into a parent view; a null container
        // throws.
        var v = LayoutInflater.from(container!!.context).inflate(R.layout.confirm_detail_teacher,container ,false)
        proceedToPayment = v.findViewById(R.id.proceedToPayment)
        layoutConfirmTeacherDetail = v.findViewById(R.id.layoutConfirmTeacherDetail)

        proceedToPayment!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Hiding the details first leaves only the confirmed-payment fragment visible.
                layoutConfirmTeacherDetail!!.visibility = View.GONE
                val mFragment = PaymentConfirmedFragment()
                // The replace is not added to the back stack, so Back does not undo it and bring
                // the details back.
                fragmentManager!!.beginTransaction().replace(R.id.containerConfirmTeacherDetail, mFragment).commit()
            }
        })

        return v
    }
}
