package com.Alvoza.alvoza

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce

/**
 * The home screen; its menu leads to the other screens and to logout.
 */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuLogout -> AlertDialog.Builder(this)
                .setMessage(R.string.logout_confirm)
                .setPositiveButton(R.string.logout) { _, _ ->
                    UsersharedPrefernce.getInstance().clear()
                    startActivity(Intent(this, LoginActivity::class.java))
                    finishAffinity()
                }
                .setNegativeButton(R.string.cancel, LogOutCancelListener)
                .show()
            R.id.menuChatList -> startActivity(Intent(this, ChatListActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
