/*
 * Shows a payment success screen with an optional transaction id and a button that returns to
 * HomeActivity.
 */
package com.Alvoza.alvoza.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.Alvoza.alvoza.HomeActivity
import com.Alvoza.alvoza.R

class PaymentSuccessFragment()  : Fragment(){



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_payment_success, container,false)




        // arguments must be set even when no id is passed. Only a non-null "transId" fills
        // tvTransID; otherwise the layout's own text stays.
        if(arguments!!.getString("transId") != null)
        {
            (view.findViewById(R.id.tvTransID) as TextView).text = "Transaction Id : "+arguments!!.getString("transId")

        }


        (view.findViewById(R.id.tvGoToHome) as TextView).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {

                var intent = Intent(activity, HomeActivity::class.java)
                startActivity(intent)
                // Finishing the host activity removes it from the task, so Back from HomeActivity
                // does not return here.
                activity!!.finish()

            }
        })


        return  view




    }
}
