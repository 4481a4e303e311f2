/*
 * Reads the "from" extra and, when the sign-in text is tapped, opens SignUpActivity, passing
 * "from"="teacher" on only when this screen received "teacher".
 */
package com.Alvoza.alvoza

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class SignUpSignInActivity : AppCompatActivity(),View.OnClickListener{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_sign_in)
        from=intent.getStringExtra("from")
        findViewById<TextView>(R.id.tvLearnerSignIn).setOnClickListener(this)

    }
    override fun onClick(v: View?) {
        if(v==findViewById<TextView>(R.id.tvLearnerSignIn)){
            if (from=="teacher"){
                startActivity(Intent(this, SignUpActivity::class.java).putExtra("from","teacher"))

            }else{
                startActivity(Intent(this, SignUpActivity::class.java))

            }
        }
    }
    /**
     * Replaced in onCreate by getStringExtra, which gives null when the extra is absent; null and
     * every value other than "teacher" open SignUpActivity with no extra.
     */
    private var from: String? = ""
}
