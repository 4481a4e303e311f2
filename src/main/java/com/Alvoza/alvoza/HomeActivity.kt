/*
 * Hosts the bookings list and a menu whose entries depend on the stored user type. The menu is
 * built once, then re-prepared whenever invalidateOptionsMenu runs. That happens when the receiver
 * gets an "update" broadcast carrying a count. The receiver lives from onCreate to onDestroy.
 * Logout clears stored preferences and restarts at the login screen with every activity of the
 * task closed.
 */
package com.Alvoza.alvoza

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.fragments.HomeFragment
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.views.NotificationScreen
import com.Alvoza.alvoza.views.BookingHistory
import com.Alvoza.alvoza.views.subscription.Subscription
import com.Alvoza.alvoza.views.TeacherProfile

/**
 * The home screen: the bookings list (HomeFragment); its menu leads to the other screens and to logout.
 * The list's "update" broadcast gives the teacher's count of paid sessions, shown on the requests entry.
 */
class HomeActivity : AppCompatActivity() {
    /**
     * Starts at 0, so the requests title carries no number until the first broadcast.
     */
    private var count = 0
    private val update = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra gives 0, which hides the number; invalidating the menu makes
            // onPrepareOptionsMenu run again with the new count.
            count = intent.getIntExtra("count", 0)
            invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.homeContainer, HomeFragment()).commit()
        // From API 33 the flag keeps other apps from sending "update" to this receiver; older
        // versions only have the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(update, IntentFilter("update"), RECEIVER_NOT_EXPORTED)
        else registerReceiver(update, IntentFilter("update"))
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(update)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Type 1 sees requests, type 2 sees history and create booking, and any other type sees
        // none of the three. For example, count 3 makes the title end in " (3)".
        menu.findItem(R.id.menuBookingRequests).isVisible = UsersharedPrefernce.getInstance().getusertype() == 1
        menu.findItem(R.id.menuBookingRequests).title = getString(R.string.booking_requests) + if (count > 0) " ($count)" else ""
        menu.findItem(R.id.menuHistory).isVisible = UsersharedPrefernce.getInstance().getusertype() == 2
        menu.findItem(R.id.menuCreateBooking).isVisible = UsersharedPrefernce.getInstance().getusertype() == 2
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The stored user is cleared only after the user confirms.
            R.id.menuLogout -> AlertDialog.Builder(this)
                .setMessage(R.string.logout_confirm)
                .setPositiveButton(R.string.logout) { _, _ ->
                    UsersharedPrefernce.getInstance().clear()
                    startActivity(Intent(this, LoginActivity::class.java))
                    // Closes every activity below this one in the task, so back cannot return to a
                    // signed-in screen.
                    finishAffinity()
                }
                .setNegativeButton(R.string.cancel, LogOutCancelListener)
                .show()
            R.id.menuBookingRequests -> startActivity(Intent(this, NotificationScreen::class.java))
            R.id.menuHistory -> startActivity(Intent(this, BookingHistory::class.java))
            R.id.menuSubscription -> startActivity(Intent(this, Subscription::class.java))
            R.id.menuFAQ -> startActivity(Intent(this, FAQActivity::class.java))
            R.id.menuPrivacyPolicy -> startActivity(Intent(this, PrivacyPolicyActivity::class.java))
            R.id.menuCreateBooking -> startActivity(Intent(this, CreateBooking::class.java))
            // Type 1 opens the teacher profile; any other type opens the learner profile.
            R.id.menuProfile -> startActivity(Intent(this,
                if (UsersharedPrefernce.getInstance().getusertype() == 1) TeacherProfile::class.java else LearnerProfileActivity::class.java))
            R.id.menuChatList -> startActivity(Intent(this, ChatListActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        // Ids not listed above went to super and returned already, so true here means handled.
        return true
    }
}
