/*
 * Lets a new user choose to sign up as a learner or a teacher, then opens SignUpActivity with the
 * extra "from" set to "learner" or "teacher".
 */
package com.Alvoza.alvoza

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class SignUpAsActivity : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_as)
        findViewById<TextView>(R.id.tvLearnerAs).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTeacherAs).setOnClickListener(this)
    }
    override fun onClick(v: View?) {
        // Each id is looked up again and compared with the clicked view; a click from any other
        // view does nothing.
        if (v==findViewById<TextView>(R.id.tvLearnerAs)){
            startActivity(Intent(this, SignUpActivity::class.java).putExtra("from","learner"))
        }else if (v==findViewById<TextView>(R.id.tvTeacherAs)){
            startActivity(Intent(this, SignUpActivity::class.java).putExtra("from","teacher"))
        }


    }
}
