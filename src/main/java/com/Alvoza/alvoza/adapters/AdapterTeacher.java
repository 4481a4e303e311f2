/*
 * Fills a RecyclerView with a teacher's bookings, one card per TeacherHomePageBodyItem. Each card
 * shows the learner, level, price, date, a status label and the session start time, converted from
 * the booking's own zone into the device's zone. onBindViewHolder picks its branch from the item's
 * numeric status. For status 5 it also compares the server clock, passed in earlier through
 * setServerTime, with the session's start and end, then labels the row, runs a per-holder
 * CountDownTimer, or reports the booking finished. Clicks and completions go out through the
 * onpayclick listener set by setonPayClickListener, and timers are cancelled on rebind, on recycle
 * and when the adapter leaves its RecyclerView.
 */
package com.Alvoza.alvoza.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.R;
import com.Alvoza.alvoza.model.TimerModel;
import com.Alvoza.alvoza.model.teacherhomepage.TeacherHomePageBodyItem;
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The adapter keeps the caller's list object itself, so getItemCount and every bind read whatever
 * that list holds at the moment they run.
 */
public class AdapterTeacher extends RecyclerView.Adapter<AdapterTeacher.ViewHolder> {
    /**
     * A formatted value has a fixed layout: two-digit day, month, four-digit year, then a space at
     * index 10, the 24-hour time at indexes 11 to 18, and a space at index 19 before the AM/PM
     * marker and zone name. Every substring taken in onBindViewHolder depends on this layout.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss a z";
    /**
     * Example: 5 March 2024, 04:30:00 in London formats as "05-03-2024 04:30:00 AM GMT".
     * substring(10, 20) is then " 04:30:00 " with both spaces, and substring(0, 19) is "05-03-2024
     * 04:30:00". The formatter has no explicit locale, so the device's default locale supplies the
     * AM/PM text.
     */
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_FORMAT);

    /**
     * Used to inflate rows, load images with Glide, resolve strings and colours, and build the
     * learning-goals dialog.
     */
    private Context context;
    /**
     * Set from the singleton each time a holder is created.
     */
    UsersharedPrefernce usersharedPrefernce;
    /**
     * Reassigned in every ViewHolder constructor, so it points at the starLayout of the most
     * recently created holder, not the row being bound.
     */
    LinearLayout starlayout;
    /**
     * Calls through this listener are not null-checked. It must be set before a status 5 row is
     * bound at or after its end time, and before any row or accept/reject button is tapped.
     */
    onpayclick onpayclick;
    /**
     * serverTime is the server's clock as text in yyyy-MM-dd HH:mm:ss, read as Los Angeles time
     * when a status 5 row is bound.
     */
    private String myhour, myMinute, mySecond, serverTime, currentdateTimeApi, finalMinute, finalSecond, month, dayy, year1;
    private Date s, datee, ConvertedTimeWithZone, startSessionTim;
    /**
     * elapsedRealtime at the moment setServerTime ran. Because that clock counts since boot and
     * ignores wall-clock changes, subtracting it from a later reading gives the true time passed
     * since the server reply.
     */
    private long serverTimeAt;
    /**
     * Holds the countdown most recently started by any row. Each holder also keeps its own timer
     * in ViewHolder.timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * One TimerModel shared by the whole adapter. It is replaced each time a status 5 row starts a
     * countdown, updated on every tick of that countdown, and handed to the listener by every
     * row's click.
     */
    private TimerModel timerModel;
    private DateFormat fr;
    private int millis;
    /**
     * Holds the learning-goals dialog last opened, so that dialog's Done button can dismiss it.
     */
    private Dialog mDialog;
    ArrayList<TeacherHomePageBodyItem> teacherHomePageBodyItemArrayList;

    /**
     * No work happens here; the listener and server time come later through their own setters.
     */
    public AdapterTeacher(Context context, ArrayList<TeacherHomePageBodyItem> teacherHomePageBodyItemArrayList) {
        this.context = context;
        this.teacherHomePageBodyItemArrayList = teacherHomePageBodyItemArrayList;


    }

    /**
     * The host implements these to act on taps and on sessions that end; the adapter only reports
     * positions, booking ids and the status text it wants.
     */
    public interface onpayclick {
        /**
         * Called from a row tap with msgStatus 1 and the shared timerModel, which is null until
         * some status 5 row has started a countdown.
         */
        void onPayClickClicklistenerteacher(int poistion, ArrayList<TeacherHomePageBodyItem> teacherHomePageBodyItemArrayList, int msgStatus, TimerModel timerModel);

        /**
         * Receives status "6", the value that makes a row show "Completed", when an ongoing
         * session's end time is reached.
         */
        void hitCompletedBookingApi(int poistion, String status, int bookingId);

        /**
         * Sent with status "4" from the Accept button of a status 0 row; status 4 rows read
         * "Waiting for learner to pay".
         */
        void onAcceptRequest(int position, String status, int bookingId, Integer learnerId);

        /**
         * Sent with status "1" from the Reject button of a status 0 row; status 1 rows read
         * "Rejected".
         */
        void onRejectRequest(int position, String status, int bookingId, Integer learnerId);

    }


    /**
     * Replaces any earlier listener. Rows already bound keep calling whichever listener the field
     * holds when they fire, because they read the field at click or finish time.
     */
    public void setonPayClickListener(onpayclick onpayclick) {
        this.onpayclick = onpayclick;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fetched on each holder creation and kept in the field.
        usersharedPrefernce = UsersharedPrefernce.getInstance();

        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the row's layout params are honoured.
        View view = LayoutInflater.from(context).inflate(R.layout.item_teacher_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A rebound holder stops the countdown of the row it showed before and shows the date again.
        if (holder.timer != null) holder.timer.cancel();
        // These defaults undo what an ongoing status 5 row leaves on a reused holder: hidden date
        // block and visible counter. Nothing in this adapter makes starLayout visible.
        holder.llDateTime.setVisibility(View.VISIBLE);
        holder.textCounter.setVisibility(View.INVISIBLE);
        holder.starLayout.setVisibility(View.GONE);
        // Level "1" shows Beginner, "2" Intermediate, and any other string shows Advanced. A null
        // level throws here, because equals is called on it.
        if (teacherHomePageBodyItemArrayList.get(position).getLevel().equals("1")) {
            holder.tvGoals.setText("Beginner");
        } else if (teacherHomePageBodyItemArrayList.get(position).getLevel().equals("2")) {
            holder.tvGoals.setText("Intermediate");
        } else {
            holder.tvGoals.setText("Advanced");
        }
        if (teacherHomePageBodyItemArrayList.get(position).getProfile_image() != null) {
            // The stored image path is appended to the media_url string resource to form the full
            // address. A null path falls back to the bundled placeholder drawable.
            Glide.with(context).load(context.getString(R.string.media_url) + teacherHomePageBodyItemArrayList.get(position).getProfile_image()).centerCrop().into(holder.profile);
        } else {
            holder.profile.setImageResource(R.drawable.person_girl);
        }
        holder.personName.setText(teacherHomePageBodyItemArrayList.get(position).getName());
        // getSessionTime is a string of minutes, for example "60", shown as "60 min".
        holder.time.setText(teacherHomePageBodyItemArrayList.get(position).getSessionTime() + " min");

        // Statuses 5 and 6 show the amount recorded as paid. Every other status works out the
        // price from the per-block amount below.
        if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 5 || teacherHomePageBodyItemArrayList.get(position).getStatus() == 6) {

            holder.llCurruntNotification.setVisibility(View.GONE);
            // Both branches hide the accept/reject block; only the status 0 branch further down
            // shows it again.
            holder.paymentamount.setText("$" + teacherHomePageBodyItemArrayList.get(position).getPaymentAmount());

        } else {
            holder.llCurruntNotification.setVisibility(View.GONE);

            // Price scales with the session length in 30 minute blocks
            String strOld = teacherHomePageBodyItemArrayList.get(position).getSessionTime();
            // Example: amount 15 with session time "90" gives 15 * 3 and shows "$45". A session
            // time other than these four strings sets no text here, so the view keeps whatever it
            // showed before.
            switch (strOld) {
                case "30":
                    holder.paymentamount.setText("$" + teacherHomePageBodyItemArrayList.get(position).getAmount());
                    break;
                case "60":
                    holder.paymentamount.setText("$" + teacherHomePageBodyItemArrayList.get(position).getAmount() * 2);
                    break;
                case "90":
                    holder.paymentamount.setText("$" + teacherHomePageBodyItemArrayList.get(position).getAmount() * 3);
                    break;
                case "120":
                    holder.paymentamount.setText("$" + teacherHomePageBodyItemArrayList.get(position).getAmount() * 4);
                    break;
            }
        }

        String bookings = teacherHomePageBodyItemArrayList.get(position).getBookingdate();
        // Example: "2024-03-05T00:00:00" loses everything from the T, then splits into year, month
        // and day and is shown as "05/03/2024". The date needs all three dash-separated parts, or
        // index 2 is out of range.
        bookings = bookings.split("T")[0];
        String mydata[] = bookings.split("-");
        holder.date.setText(mydata[2] + "/" + mydata[1] + "/" + mydata[0]);

        // Each status value 0 to 7 has its own branch below, and each one except 5 sets the status
        // text. Every branch performs the same start-time conversion and writes the result to
        // endTime.
        if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 1) {
            holder.llCurruntNotification.setVisibility(View.GONE);
            holder.textStatus.setText("Rejected");

            // The booking's zone name goes to ZoneId.of below, which throws for null or unknown
            // ids, so every row must carry a valid region or offset id.
            String ourTimeZone = teacherHomePageBodyItemArrayList.get(position).getTimezone();
            // Only the first ten characters, "yyyy-MM-dd", are kept, so the booking date string
            // must be at least that long.
            String bookingDate = teacherHomePageBodyItemArrayList.get(position).getBookingdate().substring(0, 10);
            Calendar calendar = Calendar.getInstance();

            // Calendar.ZONE_OFFSET is the device zone's raw offset in milliseconds, without
            // daylight saving. The loop takes the first available zone id with the same raw
            // offset, and that id is only printed.
            long dstOffset = (long) calendar.get(Calendar.ZONE_OFFSET);

            String[] ids = TimeZone.getAvailableIDs();
            String matchedZoneId = null;

            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == dstOffset) {
                    // We have a match!
                    matchedZoneId = id;
                    break;
                }
            }

            System.out.println("ZoneId " + matchedZoneId);

            // Booking start is stored in the booking's time zone; show it in the device's zone
            ZoneId oldZone = ZoneId.of(ourTimeZone);
            ZoneId newZone = ZoneId.of(TimeZone.getDefault().getID());
            // Removing the dashes turns "2024-03-05" into "20240305", from which fixed positions
            // give year 2024, month 03 and day 05.
            String bookingDateDigits = bookingDate.replace("-", "");

            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);


            String bookingsTime = teacherHomePageBodyItemArrayList.get(position).getStartSession();
            // The start time must have three colon-separated parts, hour, minute and second, for
            // example "9:5:0"; fewer parts throw ArrayIndexOutOfBoundsException.
            String time[] = bookingsTime.split("\\:");
            String myhour = time[0];
            String myMinute = time[1];
            String mySecond = time[2];

            // Single digits get a leading zero, so "9:5:0" becomes "09", "05" and "00" for the log
            // lines. parseInt below reads the same number with or without the zero.
            if (myhour.length() < 2) {
                myhour = "0" + myhour;
            } else {
                myhour = myhour;
            }
            if (myMinute.length() < 2) {
                myMinute = "0" + myMinute;
            } else {
                myMinute = myMinute;
            }
            if (mySecond.length() < 2) {
                mySecond = "0" + mySecond;
            } else {
                mySecond = mySecond;
            }

            Log.e("yesssssssssss", myhour);
            Log.e("yesssssssssss", myMinute);
            Log.e("yesssssssssss", mySecond);

            // The booking date and start time are read as wall-clock time in the booking's zone.
            // If that local time falls in a daylight-saving gap, ZonedDateTime.of moves it forward
            // by the length of the gap.
            ZonedDateTime oldTime = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, oldZone);
            // Example: 2024-03-05 10:00:00 in Asia/Kolkata (UTC+05:30) becomes 04:30:00 the same
            // day in Europe/London (UTC+00:00). A conversion across midnight also changes the
            // date.
            ZonedDateTime newTime = oldTime.withZoneSameInstant(newZone);

            System.out.println("from " + formatter.format(oldTime));
            System.out.println("to " + formatter.format(newTime));

            String formattedTime = formatter.format(newTime);

            // Indexes 10 to 20 cut out the time with a space on each side, so the card shows "
            // 04:30:00 " and drops the date, the AM/PM marker and the zone.
            String currentDate = formattedTime.substring(10, 20);
            holder.endTime.setText(currentDate);

        } else if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 2) {
            holder.llCurruntNotification.setVisibility(View.GONE);
            holder.textStatus.setText("Accepted");

            String ourTimeZone = teacherHomePageBodyItemArrayList.get(position).getTimezone();
            String bookingDate = teacherHomePageBodyItemArrayList.get(position).getBookingdate().substring(0, 10);
            Calendar calendar = Calendar.getInstance();

            long dstOffset = (long) calendar.get(Calendar.ZONE_OFFSET);

            String[] ids = TimeZone.getAvailableIDs();
            String matchedZoneId = null;

            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == dstOffset) {
                    // We have a match!
                    matchedZoneId = id;
                    break;
                }
            }

            System.out.println("ZoneId " + matchedZoneId);

            ZoneId oldZone = ZoneId.of(ourTimeZone);
            ZoneId newZone = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = bookingDate.replace("-", "");

            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);


            String bookingsTime = teacherHomePageBodyItemArrayList.get(position).getStartSession();
            String time[] = bookingsTime.split("\\:");
            String myhour = time[0];
            String myMinute = time[1];
            String mySecond = time[2];

            if (myhour.length() < 2) {
                myhour = "0" + myhour;
            } else {
                myhour = myhour;
            }
            if (myMinute.length() < 2) {
                myMinute = "0" + myMinute;
            } else {
                myMinute = myMinute;
            }
            if (mySecond.length() < 2) {
                mySecond = "0" + mySecond;
            } else {
                mySecond = mySecond;
            }

            Log.e("yesssssssssss", myhour);
            Log.e("yesssssssssss", myMinute);
            Log.e("yesssssssssss", mySecond);

            ZonedDateTime oldTime = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, oldZone);
            ZonedDateTime newTime = oldTime.withZoneSameInstant(newZone);

            System.out.println("from " + formatter.format(oldTime));
            System.out.println("to " + formatter.format(newTime));

            String formattedTime = formatter.format(newTime);

            String currentDate = formattedTime.substring(10, 20);
            holder.endTime.setText(currentDate);

        } else if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 3) {
            holder.llCurruntNotification.setVisibility(View.GONE);
            holder.textStatus.setText("Upcoming");

            String ourTimeZone = teacherHomePageBodyItemArrayList.get(position).getTimezone();
            String bookingDate = teacherHomePageBodyItemArrayList.get(position).getBookingdate().substring(0, 10);
            Calendar calendar = Calendar.getInstance();

            long dstOffset = (long) calendar.get(Calendar.ZONE_OFFSET);

            String[] ids = TimeZone.getAvailableIDs();
            String matchedZoneId = null;

            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == dstOffset) {
                    // We have a match!
                    matchedZoneId = id;
                    break;
                }
            }

            System.out.println("ZoneId " + matchedZoneId);

            ZoneId oldZone = ZoneId.of(ourTimeZone);
            ZoneId newZone = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = bookingDate.replace("-", "");

            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);


            String bookingsTime = teacherHomePageBodyItemArrayList.get(position).getStartSession();
            String time[] = bookingsTime.split("\\:");
            String myhour = time[0];
            String myMinute = time[1];
            String mySecond = time[2];

            if (myhour.length() < 2) {
                myhour = "0" + myhour;
            } else {
                myhour = myhour;
            }
            if (myMinute.length() < 2) {
                myMinute = "0" + myMinute;
            } else {
                myMinute = myMinute;
            }
            if (mySecond.length() < 2) {
                mySecond = "0" + mySecond;
            } else {
                mySecond = mySecond;
            }

            Log.e("yesssssssssss", myhour);
            Log.e("yesssssssssss", myMinute);
            Log.e("yesssssssssss", mySecond);

            ZonedDateTime oldTime = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, oldZone);
            ZonedDateTime newTime = oldTime.withZoneSameInstant(newZone);

            System.out.println("from " + formatter.format(oldTime));
            System.out.println("to " + formatter.format(newTime));

            String formattedTime = formatter.format(newTime);

            String currentDate = formattedTime.substring(10, 20);
            holder.endTime.setText(currentDate);

            holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

        } else if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 4) {
            holder.llCurruntNotification.setVisibility(View.GONE);
            holder.textStatus.setText("Waiting for learner to pay (Learner has 30 min to pay)");

            String ourTimeZone = teacherHomePageBodyItemArrayList.get(position).getTimezone();
            String bookingDate = teacherHomePageBodyItemArrayList.get(position).getBookingdate().substring(0, 10);
            Calendar calendar = Calendar.getInstance();

            long dstOffset = (long) calendar.get(Calendar.ZONE_OFFSET);

            String[] ids = TimeZone.getAvailableIDs();
            String matchedZoneId = null;

            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == dstOffset) {
                    // We have a match!
                    matchedZoneId = id;
                    break;
                }
            }

            System.out.println("ZoneId " + matchedZoneId);

            ZoneId oldZone = ZoneId.of(ourTimeZone);
            ZoneId newZone = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = bookingDate.replace("-", "");

            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);


            String bookingsTime = teacherHomePageBodyItemArrayList.get(position).getStartSession();
            String time[] = bookingsTime.split("\\:");
            String myhour = time[0];
            String myMinute = time[1];
            String mySecond = time[2];

            if (myhour.length() < 2) {
                myhour = "0" + myhour;
            } else {
                myhour = myhour;
            }
            if (myMinute.length() < 2) {
                myMinute = "0" + myMinute;
            } else {
                myMinute = myMinute;
            }
            if (mySecond.length() < 2) {
                mySecond = "0" + mySecond;
            } else {
                mySecond = mySecond;
            }

            Log.e("yesssssssssss", myhour);
            Log.e("yesssssssssss", myMinute);
            Log.e("yesssssssssss", mySecond);

            ZonedDateTime oldTime = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, oldZone);
            ZonedDateTime newTime = oldTime.withZoneSameInstant(newZone);

            System.out.println("from " + formatter.format(oldTime));
            System.out.println("to " + formatter.format(newTime));

            String formattedTime = formatter.format(newTime);

            String currentDate = formattedTime.substring(10, 20);
            holder.endTime.setText(currentDate);

        } else if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 5) {
            holder.llCurruntNotification.setVisibility(View.GONE);

            String ourTimeZone = teacherHomePageBodyItemArrayList.get(position).getTimezone();
            String bookingDate = teacherHomePageBodyItemArrayList.get(position).getBookingdate().substring(0, 10);
            Calendar calendar = Calendar.getInstance();

            long dstOffset = (long) calendar.get(Calendar.ZONE_OFFSET);

            String[] ids = TimeZone.getAvailableIDs();
            String matchedZoneId = null;

            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == dstOffset) {
                    // We have a match!
                    matchedZoneId = id;
                    break;
                }
            }

            ZoneId oldZone = ZoneId.of(ourTimeZone);

            // The device zone is kept in tz because the server time below is also formatted in it,
            // so both times being compared are in one zone.
            TimeZone tz = TimeZone.getDefault();
            ZoneId newZone = ZoneId.of(tz.getID());
            String bookingDateDigits = bookingDate.replace("-", "");

            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);


            String bookingsTime = teacherHomePageBodyItemArrayList.get(position).getStartSession();
            String time[] = bookingsTime.split("\\:");
            String myhour = time[0];
            String myMinute = time[1];
            String mySecond = time[2];

            if (myhour.length() < 2) {
                myhour = "0" + myhour;
            } else {
                myhour = myhour;
            }
            if (myMinute.length() < 2) {
                myMinute = "0" + myMinute;
            } else {
                myMinute = myMinute;
            }
            if (mySecond.length() < 2) {
                mySecond = "0" + mySecond;
            } else {
                mySecond = mySecond;
            }

            Log.e("yesssssssssss", myhour);
            Log.e("yesssssssssss", myMinute);
            Log.e("yesssssssssss", mySecond);

            ZonedDateTime oldTime = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, oldZone);
            ZonedDateTime newTime = oldTime.withZoneSameInstant(newZone);

            System.out.println("from " + formatter.format(oldTime));
            System.out.println("to " + formatter.format(newTime));

            String formattedTime = formatter.format(newTime);

            String currentDate = formattedTime.substring(10, 20);
            holder.endTime.setText(currentDate);

            String formattedDateTime = formatter.format(newTime);
            // The first 19 characters hold the date and time without AM/PM or zone, for example
            // "05-03-2024 04:30:00".
            formattedDateTime = formattedDateTime.substring(0, 19);

            String dateText = formattedDateTime.substring(0, 10);


            // "05-03-2024" is parsed as day-month-year and then re-formatted as "2024-03-05",
            // because the parsers further down expect year first.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date newday = null;
            try {
                newday = inputFormat.parse(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            inputFormat.applyPattern("yyyy-MM-dd");
            String formatedDate = inputFormat.format(newday);
            // substring(10, 19) starts with the space at index 10, so this gives "2024-03-05
            // 04:30:00", which the yyyy-MM-dd HH:mm:ss parser reads.
            String sessionEndTime = formatedDate + formatter.format(newTime).substring(10, 19);

            // Despite its name, this holds the converted start time, with one more space after the
            // date, and it is parsed into startSessionTim below.
            String endSessionDateTime = formatedDate + " " + formatter.format(newTime).substring(10, 19);

            // This parser has no zone set, so it reads the text in the device's default zone, the
            // same zone the text was produced in.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(sessionEndTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Session end = session start plus the booked session length in minutes
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Example: a start of 2024-03-05 23:30:00 plus "60" gives 2024-03-06 00:30:00, because
            // Calendar carries the extra minutes into the next day. A session time that is not a
            // number throws here.
            cal.add(Calendar.MINUTE, Integer.parseInt(teacherHomePageBodyItemArrayList.get(position).getSessionTime()));
            String sessionCloseTime = sdf.format(cal.getTime());

            Log.e("sessionCloseTime", sessionCloseTime);

            // Server time arrives in Los Angeles time; re-express it in the device's zone
            DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // setServerTime must have run before a status 5 row binds, with text in yyyy-MM-dd
            // HH:mm:ss; a null string is not a ParseException and is not caught here.
            serverFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
            try {
                // Moved on by the time since the reply, so a row bound later (scrolled back) counts from now.
                s = new Date(serverFormat.parse(serverTime).getTime() + SystemClock.elapsedRealtime() - serverTimeAt);
                fr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The device-zone formatter gives the instant as local wall time; with the example
                // above and a device in New York (UTC-05:00 in March), it prints 2024-03-05
                // 13:01:30.
                fr.setTimeZone(TimeZone.getTimeZone(tz.getID()));

                Log.e("timeNeewhai", fr.format(s));

            } catch (ParseException e1) {
                Log.e("error", e1.toString());
            }

            // formatted is the current server moment as device-local text, in the same layout as
            // the session start and end strings, so the three can be parsed by one pattern and
            // compared.
            String formatted = fr.format(s);

            Date endSessionTime = null;
            Date serverCurrentDateTime = null;

            try {

                // All three strings are device-local and parsed in the device's default zone, so
                // compareTo orders them correctly by instant.
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                serverCurrentDateTime = sdf.parse(formatted);
                endSessionTime = sdf.parse(sessionCloseTime);

                Log.e("EndsessionTime---------", String.valueOf(endSessionTime));
                Log.e("ServerCurrentDateTime-----", String.valueOf(serverCurrentDateTime));

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Reset on every status 5 bind, so the start compared below always belongs to this
            // row.
            startSessionTim = null;

            try {

                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                serverCurrentDateTime = sdf.parse(formatted);
                startSessionTim = sdf.parse(endSessionDateTime);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Booking type 1 has three phases: before start, between start and end, and at or
            // after end. Other booking types skip the "before start" check and are treated as
            // ongoing until their end.
            if (teacherHomePageBodyItemArrayList.get(position).getBookingType() == 1) {


                // Now is earlier than the converted start, so the row shows "Scheduled" with its
                // date block and no counter.
                if (serverCurrentDateTime.compareTo(startSessionTim) < 0) {
                    holder.textStatus.setText("Scheduled");
                    holder.textCounter.setVisibility(View.INVISIBLE);
                    holder.llDateTime.setVisibility(View.VISIBLE);
                    Log.e("app", "serverCurrentDateTime is before endSessionTime");
                } else if (serverCurrentDateTime.compareTo(endSessionTime) >= 0) {
                    onpayclick.hitCompletedBookingApi(position, "6", teacherHomePageBodyItemArrayList.get(position).getBooking_id());
                } else {
                    holder.textStatus.setText("Ongoing");
                    holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.llDateTime.setVisibility(View.INVISIBLE);
                    holder.textCounter.setVisibility(View.VISIBLE);

                    // diff is the time left in milliseconds and becomes the countdown length. For
                    // example, 12 minutes 34 seconds left gives 754000.
                    long diff = endSessionTime.getTime() - serverCurrentDateTime.getTime();
                    long diffHours = diff / (60 * 60 * 1000);

                    long diffInMin = diff / (60 * 1000) % 60;

                    timerModel = new TimerModel();
                    Log.e("difffff", String.valueOf(diff));

                    // The timer is stored both on the holder, so a rebind or recycle of this
                    // holder cancels it, and in the adapter field, so detaching the adapter
                    // cancels the latest one.
                    countDownTimer = holder.timer = new CountDownTimer(diff, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Example: 754000 ms left gives 12 whole minutes and 754 - 720 = 34
                            // seconds, shown as "12 : 34 ". Minutes are not split into hours, so
                            // 90 minutes left reads "90 : 0 ", and seconds have no leading zero.
                            holder.textCounter.setText("" + String.format("%d : %d ",

                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),

                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                            // The same minutes and seconds go into the shared TimerModel that row
                            // clicks pass to the listener.
                            timerModel.setMin(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                            timerModel.setSec(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        }


                        @Override
                        public void onFinish() {

                            countDownTimer.cancel();
                            // When the countdown reaches zero, the booking is reported finished
                            // with status "6" using the position captured at bind time.
                            onpayclick.hitCompletedBookingApi(position, "6", teacherHomePageBodyItemArrayList.get(position).getBooking_id());

                        }
                    }.start();
                    Log.e("app", "serverCurrentDateTime is before endSessionTime");
                }
            } else {
                // Rows that are not booking type 1 always show the "Ongoing" look with the counter
                // visible, whatever the start time.
                holder.textStatus.setText("Ongoing");
                holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.llDateTime.setVisibility(View.INVISIBLE);
                holder.textCounter.setVisibility(View.VISIBLE);

                // After the end time the booking is reported finished at once. Before the end, a
                // countdown runs exactly as in the booking type 1 branch.
                if (serverCurrentDateTime.compareTo(endSessionTime) > 0) {
                    Log.e("app", "serverCurrentDateTime is after endSessionTime");
                    onpayclick.hitCompletedBookingApi(position, "6", teacherHomePageBodyItemArrayList.get(position).getBooking_id());
                } else if (serverCurrentDateTime.compareTo(endSessionTime) < 0) {
                    long diff = endSessionTime.getTime() - serverCurrentDateTime.getTime();
                    long diffHours = diff / (60 * 60 * 1000);

                    long diffInMin = diff / (60 * 1000) % 60;

                    timerModel = new TimerModel();
                    Log.e("difffff", String.valueOf(diff));

                    countDownTimer = holder.timer = new CountDownTimer(diff, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            holder.textCounter.setText("" + String.format("%d : %d ",

                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),

                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                            timerModel.setMin(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                            timerModel.setSec(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        }


                        @Override
                        public void onFinish() {

                            countDownTimer.cancel();
                            onpayclick.hitCompletedBookingApi(position, "6", teacherHomePageBodyItemArrayList.get(position).getBooking_id());

                        }
                    }.start();
                    Log.e("app", "serverCurrentDateTime is before endSessionTime");
                } else if (serverCurrentDateTime.compareTo(endSessionTime) == 0) {
                    Log.e("app", "serverCurrentDateTime is equal to endSessionTime");
                }

            }


        } else if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 6) {
            // Status 6 does not hide the accept/reject block itself; that was already done by the
            // payment-amount branch above.
            holder.textStatus.setText("Completed");

            String ourTimeZone = teacherHomePageBodyItemArrayList.get(position).getTimezone();
            String bookingDate = teacherHomePageBodyItemArrayList.get(position).getBookingdate().substring(0, 10);
            Calendar calendar = Calendar.getInstance();

            long dstOffset = (long) calendar.get(Calendar.ZONE_OFFSET);

            String[] ids = TimeZone.getAvailableIDs();
            String matchedZoneId = null;

            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == dstOffset) {
                    // We have a match!
                    matchedZoneId = id;
                    break;
                }
            }

            System.out.println("ZoneId " + matchedZoneId);

            ZoneId oldZone = ZoneId.of(ourTimeZone);
            ZoneId newZone = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = bookingDate.replace("-", "");

            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);


            String bookingsTime = teacherHomePageBodyItemArrayList.get(position).getStartSession();
            String time[] = bookingsTime.split("\\:");
            String myhour = time[0];
            String myMinute = time[1];
            String mySecond = time[2];

            if (myhour.length() < 2) {
                myhour = "0" + myhour;
            } else {
                myhour = myhour;
            }
            if (myMinute.length() < 2) {
                myMinute = "0" + myMinute;
            } else {
                myMinute = myMinute;
            }
            if (mySecond.length() < 2) {
                mySecond = "0" + mySecond;
            } else {
                mySecond = mySecond;
            }

            Log.e("yesssssssssss", myhour);
            Log.e("yesssssssssss", myMinute);
            Log.e("yesssssssssss", mySecond);

            ZonedDateTime oldTime = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, oldZone);
            ZonedDateTime newTime = oldTime.withZoneSameInstant(newZone);

            System.out.println("from " + formatter.format(oldTime));
            System.out.println("to " + formatter.format(newTime));

            String formattedTime = formatter.format(newTime);

            String currentDate = formattedTime.substring(10, 20);
            holder.endTime.setText(currentDate);
        } else if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 7) {

            // Status 7 shows "Expired" and otherwise performs the same start-time conversion.
            holder.textStatus.setText("Expired");
            holder.llCurruntNotification.setVisibility(View.GONE);

            String ourTimeZone = teacherHomePageBodyItemArrayList.get(position).getTimezone();
            String bookingDate = teacherHomePageBodyItemArrayList.get(position).getBookingdate().substring(0, 10);
            Calendar calendar = Calendar.getInstance();

            long dstOffset = (long) calendar.get(Calendar.ZONE_OFFSET);

            String[] ids = TimeZone.getAvailableIDs();
            String matchedZoneId = null;

            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == dstOffset) {
                    // We have a match!
                    matchedZoneId = id;
                    break;
                }
            }

            System.out.println("ZoneId " + matchedZoneId);

            ZoneId oldZone = ZoneId.of(ourTimeZone);
            ZoneId newZone = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = bookingDate.replace("-", "");

            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);

            String difftime = teacherHomePageBodyItemArrayList.get(position).getStartSession().replace(":", "");

            String bookingsTime = teacherHomePageBodyItemArrayList.get(position).getStartSession();
            String time[] = bookingsTime.split("\\:");
            String myhour = time[0];
            String myMinute = time[1];
            String mySecond = time[2];

            if (myhour.length() < 2) {
                myhour = "0" + myhour;
            } else {
                myhour = myhour;
            }
            if (myMinute.length() < 2) {
                myMinute = "0" + myMinute;
            } else {
                myMinute = myMinute;
            }
            if (mySecond.length() < 2) {
                mySecond = "0" + mySecond;
            } else {
                mySecond = mySecond;
            }

            Log.e("yesssssssssss", myhour);
            Log.e("yesssssssssss", myMinute);
            Log.e("yesssssssssss", mySecond);

            ZonedDateTime oldTime = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, oldZone);
            ZonedDateTime newTime = oldTime.withZoneSameInstant(newZone);

            System.out.println("from " + formatter.format(oldTime));
            System.out.println("to " + formatter.format(newTime));

            String formattedTime = formatter.format(newTime);

            String currentDate = formattedTime.substring(10, 20);
            holder.endTime.setText(currentDate);

        } else if (teacherHomePageBodyItemArrayList.get(position).getStatus() == 0) {
            // Status 0 is the one branch that shows the accept/reject block, and its buttons drive
            // the transitions to statuses 4 and 1.
            holder.textStatus.setText("Waiting");
            holder.llCurruntNotification.setVisibility(View.VISIBLE);

            // Each bind replaces the listeners, so a reused holder never keeps the previous row's
            // booking. The position and booking are read when tapped, not when bound.
            holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onpayclick.onAcceptRequest(position, "4", teacherHomePageBodyItemArrayList.get(position).getBooking_id(), teacherHomePageBodyItemArrayList.get(position).getLearnerId());
                }
            });

            holder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onpayclick.onRejectRequest(position, "1", teacherHomePageBodyItemArrayList.get(position).getBooking_id(), teacherHomePageBodyItemArrayList.get(position).getLearnerId());
                }
            });

            String ourTimeZone = teacherHomePageBodyItemArrayList.get(position).getTimezone();
            String bookingDate = teacherHomePageBodyItemArrayList.get(position).getBookingdate().substring(0, 10);
            Calendar calendar = Calendar.getInstance();


            long dstOffset = (long) calendar.get(Calendar.ZONE_OFFSET);

            String[] ids = TimeZone.getAvailableIDs();
            String matchedZoneId = null;

            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == dstOffset) {
                    matchedZoneId = id;
                    break;
                }
            }

            System.out.println("ZoneId " + matchedZoneId);

            ZoneId oldZone = ZoneId.of(ourTimeZone);

            ZoneId newZone = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = bookingDate.replace("-", "");

            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);

            String difftime = teacherHomePageBodyItemArrayList.get(position).getStartSession().replace(":", "");

            String bookingsTime = teacherHomePageBodyItemArrayList.get(position).getStartSession();
            String time[] = bookingsTime.split("\\:");
            String myhour = time[0];
            String myMinute = time[1];
            String mySecond = time[2];

            if (myhour.length() < 2) {
                myhour = "0" + myhour;
            } else {
                myhour = myhour;
            }
            if (myMinute.length() < 2) {
                myMinute = "0" + myMinute;
            } else {
                myMinute = myMinute;
            }
            if (mySecond.length() < 2) {
                mySecond = "0" + mySecond;
            } else {
                mySecond = mySecond;
            }

            Log.e("yesssssssssss", myhour);
            Log.e("yesssssssssss", myMinute);
            Log.e("yesssssssssss", mySecond);

            ZonedDateTime oldTime = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, oldZone);
            ZonedDateTime newTime = oldTime.withZoneSameInstant(newZone);

            System.out.println("from " + formatter.format(oldTime));
            System.out.println("to " + formatter.format(newTime));

            String formattedTime = formatter.format(newTime);

            String currentDate = formattedTime.substring(10, 20);
            holder.endTime.setText(currentDate);

        }

        // A tap anywhere on the card passes this position, the whole list, msgStatus 1 and
        // whatever timerModel holds at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onpayclick.onPayClickClicklistenerteacher(position, teacherHomePageBodyItemArrayList, 1, timerModel);
            }
        });

        // The link appears only when the learner description is non-null, non-empty and not the
        // literal "0". This line only makes it visible and never hides it.
        if (teacherHomePageBodyItemArrayList.get(position).getLearner_description() != null && !teacherHomePageBodyItemArrayList.get(position).getLearner_description().isEmpty() && !teacherHomePageBodyItemArrayList.get(position).getLearner_description().equals("0")) {
            holder.tvSeeGoals.setVisibility(View.VISIBLE);
        }

        holder.tvSeeGoals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, with a transparent window background so the
                // layout's own shape shows. It is kept in mDialog so Done can close it.
                mDialog = new Dialog(context);
                mDialog.setContentView(R.layout.see_learning_goals);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.show();

                TextView tvLearningGoals = mDialog.findViewById(R.id.tvLearningGoals);
                Button btDone = mDialog.findViewById(R.id.btDone);

                // The same three-way check as the link visibility guards the text, so a
                // description of "0" is never shown.
                if (teacherHomePageBodyItemArrayList.get(position).getLearner_description() != null && !teacherHomePageBodyItemArrayList.get(position).getLearner_description().isEmpty() && !teacherHomePageBodyItemArrayList.get(position).getLearner_description().equals("0")) {
                    tvLearningGoals.setText(String.valueOf(teacherHomePageBodyItemArrayList.get(position).getLearner_description()));
                }

                btDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });


            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size. The caller must notify the adapter when that list
        // changes, or positions used in bind will no longer match.
        return teacherHomePageBodyItemArrayList.size();
    }

    // A list reply replaces this adapter: its countdown stops, so an ended session is completed once.
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // A holder put aside for reuse stops its countdown, so a row scrolled away and back completes once.
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        if (holder.timer != null) holder.timer.cancel();
    }

    /**
     * Call this whenever a new server time arrives, before the rows that need it are bound.
     * Recording elapsedRealtime here lets each later bind add the time since the reply.
     */
    public void setServerTime(String serverTime) {

        this.serverTime = serverTime;
        serverTimeAt = SystemClock.elapsedRealtime();

    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        /**
         * The countdown running for the row this holder currently shows, or null. It is cancelled
         * on rebind and on recycle.
         */
        CountDownTimer timer;
        TextView personName, paymentamount, time, date, endTime, textStatus, textCounter, tvScheduleBooking,tvSeeGoals;
        View view, mainView;
        LinearLayout llDateTime, llCurruntNotification, bookedlayout, starLayout;
        RelativeLayout rlPersonImage;
        TextView tvGoals, nobookingyet;
        TextView tvAccept, tvReject;

        de.hdodenhof.circleimageview.CircleImageView profile;

        public ViewHolder(View itemView) {
            super(itemView);

            rlPersonImage = itemView.findViewById(R.id.rlPersonImage);
            tvGoals = itemView.findViewById(R.id.tvGoals);
            tvSeeGoals = itemView.findViewById(R.id.tvSeeGoals);
            tvAccept = itemView.findViewById(R.id.tvAccept);
            tvReject = itemView.findViewById(R.id.tvReject);


            personName = itemView.findViewById(R.id.personName);
            llDateTime = itemView.findViewById(R.id.llDateTime);
            textStatus = itemView.findViewById(R.id.textStatus);
            tvScheduleBooking = itemView.findViewById(R.id.tvScheduleBooking);
            llCurruntNotification = itemView.findViewById(R.id.llCurruntNotification);
            textCounter = itemView.findViewById(R.id.textCounter);
            view = itemView.findViewById(R.id.view);
            mainView = itemView.findViewById(R.id.mainView);
            cardView = itemView.findViewById(R.id.cardView);
            time = itemView.findViewById(R.id.time);
            paymentamount = itemView.findViewById(R.id.paymentamount);
            // This assigns the adapter-wide field, not one of the holder's own; the holder's own
            // starLayout is set at the end of this constructor from the same view id.
            starlayout = itemView.findViewById(R.id.starLayout);
            profile = itemView.findViewById(R.id.iv_profile);
            endTime = itemView.findViewById(R.id.endTime);
            date = itemView.findViewById(R.id.date);
            nobookingyet = itemView.findViewById(R.id.nobookingyet);
            bookedlayout = itemView.findViewById(R.id.bookedlayout);
            starLayout = itemView.findViewById(R.id.starLayout);
        }


    }


}
