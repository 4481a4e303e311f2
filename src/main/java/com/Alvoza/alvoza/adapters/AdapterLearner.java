/*
 * Fills booking rows for a RecyclerView: each row shows a photo, name, rating, session length,
 * price, booking date and the session start converted from the booking's time zone to the
 * device's, plus a status chosen by bookingStatus. Clicks and session completion go back to the
 * host through the onpayclick callback, which is registered with setonPayClickListener. Paid rows
 * (status 5) also need a server clock reading from setCreatetimeZone. Those rows compare that
 * reading, moved on to now, with the session start and end, and then show the date, run a
 * per-holder CountDownTimer to the end, or report the booking as completed. A holder's timer is
 * cancelled when the holder is rebound or recycled, and the last-started timer is cancelled when
 * the adapter is detached from its RecyclerView.
 */
package com.Alvoza.alvoza.adapters;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Alvoza.alvoza.R;
import com.Alvoza.alvoza.model.TimerModel;
import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageBodyItem;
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

import javax.annotation.Nullable;

/**
 * Keeps the list handed to the constructor and reads it by position on every bind, so the list's
 * current contents decide what each row shows.
 */
public class AdapterLearner extends RecyclerView.Adapter<AdapterLearner.ViewHolder> {

    /**
     * Used for inflating rows, Glide loads, string and drawable resources and status colours.
     */
    private Context context;
    /**
     * Stored by reference as given and passed whole, together with the position, to the click
     * callbacks.
     */
    ArrayList<LearnerHomePageBodyItem> learnerHomePageBodyItemArrayList;
    /**
     * Called without a null check from row clicks and from status-5 binds, so it has to be
     * registered before rows are bound or clicked.
     */
    onpayclick onpayclick;
    ontimerstart ontimerstart;
    UsersharedPrefernce usersharedPrefernce;
    /**
     * Adapter-wide field that each ViewHolder constructor overwrites, so it refers to the star
     * layout of the most recently created holder.
     */
    LinearLayout starlayout;
    /**
     * Server clock text as given to setCreatetimeZone, parsed as yyyy-MM-dd HH:mm:ss in Los
     * Angeles time when a status-5 row is bound.
     */
    private String serverTime;
    /**
     * elapsedRealtime reading taken when serverTime was stored; the gap between it and a later
     * reading is added to the parsed server time, and because that clock is monotonic the result
     * does not follow changes to the device's wall clock.
     */
    private long serverTimeAt;
    /**
     * Host callbacks. onPayClick serves status-4 rows whose bookingType is not 0, with the
     * converted start and the computed end. onPayClickClicklistener gets type 1 for status-4 rows
     * of bookingType 0 and type 2 from every other row click. hitCompletedBookingApi gets "6" and
     * the booking id when a status-5 session is found to be over.
     */
    public interface onpayclick {
        void onPayClick(String timeLeftTillLastPeriod,String timeLeftTillEndOfSession,int possition,ArrayList<LearnerHomePageBodyItem> arraylist);
        void onPayClickClicklistener(int possition, ArrayList<LearnerHomePageBodyItem> arraylist,int type,@Nullable TimerModel timerModel);
        void hitCompletedBookingApi(int possition, String bookingLiveCompleted,int bookingId);
    }


    /**
     * Day, month, year, hour, minute and second come first and are fixed width, so indexes 0 to 9
     * hold dd-MM-yyyy and 11 to 18 hold HH:mm:ss. The substrings taken in onBindViewHolder rely on
     * that layout. The AM/PM marker and zone name after index 19 vary in length and are never cut
     * out.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss a z";

    /**
     * Written by each status-5 bind with the server time moved on to the moment of the bind.
     */
    private Date serverDate;
    /**
     * Formatter in the device's zone, created again on each successful server-time parse and then
     * used to print serverDate.
     */
    private DateFormat fr;
    /**
     * Start of the status-5 session being bound, parsed from the converted start text.
     */
    private Date startSessionTim;

    /**
     * Built once from DATE_FORMAT; DateTimeFormatter is immutable, so this one instance serves
     * every row and every branch.
     */
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_FORMAT);

    public interface ontimerstart {
        void ontimerstart(int possition, String currentdateapi,String startimeapi);
    }

    /**
     * Keeps the context and the list reference; the callback and the server time are supplied
     * afterwards through the setters.
     */
    public AdapterLearner(Context context, ArrayList<LearnerHomePageBodyItem> model) {
        this.context = context;
        this.learnerHomePageBodyItemArrayList = model;

    }
    public void setoncLicklistener(ontimerstart ontimerstart1) {
        ontimerstart = ontimerstart1;
    }
    /**
     * Call this before any status-5 row is bound, since such a bind can call
     * hitCompletedBookingApi directly, and before any row can be clicked.
     */
    public void setonPayClickListener(onpayclick onpayclick) {
        this.onpayclick = onpayclick;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fetches the shared-preferences singleton each time a holder is created; the adapter
        // keeps the latest instance.
        usersharedPrefernce = UsersharedPrefernce.getInstance();
        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still lets the row's layout params be built for that parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_persons, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Most recently started countdown across all rows; each holder also keeps its own timer in
     * ViewHolder.timer.
     */
    private CountDownTimer countDownTimer;



    /**
     * Shared by every row. It is replaced whenever a status-5 row starts a countdown and updated
     * on each tick. Click listeners read the field at click time, so a click passes the values of
     * whichever countdown started last, or null if none has.
     */
    private TimerModel timerModel;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A rebound holder stops the countdown of the row it showed before and shows the date again.
        if (holder.timer != null) holder.timer.cancel();
        // Defaults for every row: the date and time block is visible and the counter hidden; only
        // a running status-5 session swaps them.
        holder.llDateTime.setVisibility(View.VISIBLE);
        holder.textCounter.setVisibility(View.INVISIBLE);


        // A null profileImage falls back to the bundled placeholder; otherwise the relative path
        // is appended to the media_url string resource and loaded centre-cropped.
        if(learnerHomePageBodyItemArrayList.get(position).profileImage != null) {
            Glide.with(context).load(context.getString(R.string.media_url) + learnerHomePageBodyItemArrayList.get(position).profileImage).centerCrop().into(holder.profile);
        }
        else {
            holder.profile.setImageResource(R.drawable.person_girl);
        }
        holder.personName.setText(learnerHomePageBodyItemArrayList.get(position).name);
        // One decimal place in the device locale, so a rating of 4.25 shows as 4.3, or 4,3 in
        // locales that use a decimal comma.
        holder.tvRating.setText(String.format("%.1f", learnerHomePageBodyItemArrayList.get(position).getTotal_rating()));
        // sessionTime is a text number of minutes; the same text picks the price multiplier and
        // sets the length added for the end times in statuses 4 and 5.
        holder.time.setText(learnerHomePageBodyItemArrayList.get(position).sessionTime + " min");

        // Booking types 5 and 6 show the stored paymentAmount as is, after a dollar sign; other
        // types price by session length.
        if (learnerHomePageBodyItemArrayList.get(position).bookingType == 5 || learnerHomePageBodyItemArrayList.get(position).bookingType == 6){
            holder.paymentamount.setText("$" + learnerHomePageBodyItemArrayList.get(position).paymentAmount);

        }
        else {
            // Price scales with 30-minute blocks: an amount of 15 gives 15 for "30", 30 for "60",
            // 45 for "90" and 60 for "120". Any other sessionTime sets no text, so the view keeps
            // what it showed before.
            switch (learnerHomePageBodyItemArrayList.get(position).sessionTime) {
                case "30":
                    holder.paymentamount.setText("$" + learnerHomePageBodyItemArrayList.get(position).getAmount());
                    break;
                case "60":
                    holder.paymentamount.setText("$" + (learnerHomePageBodyItemArrayList.get(position).getAmount() * 2));
                    break;
                case "90":
                    holder.paymentamount.setText("$" + (learnerHomePageBodyItemArrayList.get(position).getAmount() * 3));
                    break;
                case "120":
                    holder.paymentamount.setText("$" + (learnerHomePageBodyItemArrayList.get(position).getAmount() * 4));
                    break;

            }
        }

        // Exactly zero shows the grey star; any other value shows the yellow one.
        if(learnerHomePageBodyItemArrayList.get(position).getTotal_rating() == 0)
            holder.star.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_grey));
        else
            holder.star.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_yellow));

        String bookingDateStr = learnerHomePageBodyItemArrayList.get(position).bookingdate;
        // Only the part before "T" is used; its yyyy-MM-dd fields are shown as dd/MM/yyyy. The
        // date is the stored booking date, without the zone conversion that the start time gets
        // below.
        String[] dat = bookingDateStr.split("T")[0].split("-");

        holder.date.setText(dat[2] + "/" + dat[1] + "/" + dat[0]);

        String startTimeText = learnerHomePageBodyItemArrayList.get(position).startSession;
        // startSession has to hold three colon-separated numbers; fewer parts throw
        // ArrayIndexOutOfBoundsException here.
        String[] startTimeParts = startTimeText.split(":");
        int startHour = Integer.parseInt(startTimeParts[0]);
        // Hours above 12 become 12-hour values, so 14 becomes 2 while 12 and 0 stay as they are.
        // These three numbers feed only the diagnostic print in the status-1 branch.
        if (startHour > 12)
            startHour -= 12;
        int startMinute = Integer.parseInt(startTimeParts[1]);
        int startSecond = Integer.parseInt(startTimeParts[2]);


        // Each bookingStatus from 0 to 7 has its own branch; any other value leaves the status,
        // time and listeners as the holder last had them.
        if (learnerHomePageBodyItemArrayList.get(position).bookingStatus == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rejected rows report the click with type 2 and the shared timerModel.
                    onpayclick.onPayClickClicklistener(position,learnerHomePageBodyItemArrayList,2,timerModel);

                }
            });

            // Every branch repeats this conversion: timezone holds the booking's zone id, and the
            // first ten characters of bookingdate hold its yyyy-MM-dd date.
            String timezonefind =  learnerHomePageBodyItemArrayList.get(position).timezone;
            String offset = learnerHomePageBodyItemArrayList.get(position).bookingdate;
            // A bookingdate shorter than ten characters throws StringIndexOutOfBoundsException
            // here.
            String subOffset = offset.substring(0, 10);

            // ZONE_OFFSET is the device zone's raw offset, without daylight saving. The loop below
            // takes the first available id with that raw offset, and its result is only printed.
            long offsetInMillis = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
            String[] ids = TimeZone.getAvailableIDs();

            String zoneId = null;
            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == offsetInMillis) {
                    zoneId = id;
                    break;
                }
            }
            System.out.println("ZoneId "+zoneId);
            // Convert the session start from the booking's time zone to the device's
            ZoneId fromZoneId = ZoneId.of(timezonefind);
            // The target is the device's default zone at the time of the bind.
            ZoneId toZoneId = ZoneId.of(TimeZone.getDefault().getID());
            // With the dashes removed, eight digits remain: year at 0 to 3, month at 4 and 5, day
            // at 6 and 7.
            String bookingDateDigits = subOffset.replace("-", "");
            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);
            String sessionStart = learnerHomePageBodyItemArrayList.get(position).startSession;
            // The escaped colon matches a plain colon, so the parts are the hour, minute and
            // second text of startSession.
            String[] sessionStartParts = sessionStart.split("\\:");
            String hourText = sessionStartParts[0];
            String minuteText = sessionStartParts[1];
            String secondText = sessionStartParts[2];
            // The padded copies go into the adapter fields myhour, myMinute and mySecond, which
            // every branch overwrites; Integer.parseInt reads "7" and "07" alike.
            if (hourText.length() < 2) {
                myhour = "0" + hourText;
            } else {
                myhour = hourText;
            }
            if (minuteText.length() < 2) {
                myMinute = "0" + minuteText;
            } else {
                myMinute = minuteText;
            }
            if (secondText.length() < 2) {
                mySecond = "0" + secondText;
            } else {
                mySecond = secondText;
            }
            Log.e("yesssssssssss",myhour);
            Log.e("yesssssssssss",myMinute);
            Log.e("yesssssssssss",mySecond);
            // The 1234 nanoseconds never reach the screen, because the formatter prints no
            // fraction. A local time that falls in a daylight-saving gap is moved forward by the
            // gap's length.
            ZonedDateTime zonedDateTime1 = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, fromZoneId);
            // The instant stays the same while the wall clock changes, e.g. 09:00:00 in a zone
            // five hours behind the device becomes 14:00:00. The date can move too: 22:00 in a
            // zone three hours behind becomes 01:00 on the next day.
            ZonedDateTime zonedDateTime2 = zonedDateTime1.withZoneSameInstant(toZoneId);

            System.out.println("from " + formatter.format(zonedDateTime1));
            System.out.println("to " + formatter.format(zonedDateTime2));
            // Characters 10 to 19 are the converted time with a space on each side, e.g. "
            // 14:00:00 "; the date, AM/PM marker and zone name are dropped.
            String mainTime = formatter.format(zonedDateTime2).substring(10, 20);
            holder.endTime.setText(mainTime);
            // Rejected rows keep the status text's current colour; only statuses 3, 4 and a
            // running status 5 set one.
            holder.textStatus.setText("Rejected");
            System.out.println("timeinmiikis"+getTimeInMillis(startHour,startMinute,startSecond)+"      "+System.currentTimeMillis());


        } else if (learnerHomePageBodyItemArrayList.get(position).bookingStatus == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onpayclick.onPayClickClicklistener(position,learnerHomePageBodyItemArrayList,2,timerModel);

                }
            });

            // Ready rows show the converted start like the other branches.
            holder.textStatus.setText("Ready");
            String timezonefind =  learnerHomePageBodyItemArrayList.get(position).timezone;
            String offset = learnerHomePageBodyItemArrayList.get(position).bookingdate;
            String subOffset = offset.substring(0, 10);

            long offsetInMillis = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
            String[] ids = TimeZone.getAvailableIDs();
            String zoneId = null;
            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == offsetInMillis) {
                    zoneId = id;
                    break;
                }
            }
            System.out.println("ZoneId "+zoneId);
            ZoneId fromZoneId = ZoneId.of(timezonefind);
            ZoneId toZoneId = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = subOffset.replace("-", "");
            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);
            String sessionStart = learnerHomePageBodyItemArrayList.get(position).startSession;
            String[] sessionStartParts = sessionStart.split("\\:");
            String hourText = sessionStartParts[0];
            String minuteText = sessionStartParts[1];
            String secondText = sessionStartParts[2];
            if (hourText.length() < 2) {
                myhour = "0" + hourText;
            } else {
                myhour = hourText;
            }
            if (minuteText.length() < 2) {
                myMinute = "0" + minuteText;
            } else {
                myMinute = minuteText;
            }
            if (secondText.length() < 2) {
                mySecond = "0" + secondText;
            } else {
                mySecond = secondText;
            }
            ZonedDateTime zonedDateTime1 = null;
            // Each java.time step here is wrapped in its own Android O check; below O all of them
            // are skipped and mainTime stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                zonedDateTime1 = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, fromZoneId);
            }
            ZonedDateTime zonedDateTime2 = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                zonedDateTime2 = zonedDateTime1.withZoneSameInstant(toZoneId);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                System.out.println("from " + formatter.format(zonedDateTime1));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                System.out.println("to " + formatter.format(zonedDateTime2));
            }
            String mainTime = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mainTime = formatter.format(zonedDateTime2).substring(10, 20);
            }
            // setText(null) empties the view, so below Android O a Ready row shows no start time.
            holder.endTime.setText(mainTime);


        } else if (learnerHomePageBodyItemArrayList.get(position).bookingStatus == 3) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onpayclick.onPayClickClicklistener(position,learnerHomePageBodyItemArrayList,2,timerModel);

                }
            });

            // Upcoming rows tint the status with colorPrimary and show the converted start.
            holder.textStatus.setText("Upcoming");
            holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            String timezonefind =  learnerHomePageBodyItemArrayList.get(position).timezone;
            String offset = learnerHomePageBodyItemArrayList.get(position).bookingdate;
            String subOffset = offset.substring(0, 10);

            long offsetInMillis = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
            String[] ids = TimeZone.getAvailableIDs();

            String zoneId = null;
            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == offsetInMillis) {
                    zoneId = id;
                    break;
                }
            }
            System.out.println("ZoneId "+zoneId);
            ZoneId fromZoneId = ZoneId.of(timezonefind);
            ZoneId toZoneId = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = subOffset.replace("-", "");
            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);
            String sessionStart = learnerHomePageBodyItemArrayList.get(position).startSession;
            String[] sessionStartParts = sessionStart.split("\\:");
            String hourText = sessionStartParts[0];
            String minuteText = sessionStartParts[1];
            String secondText = sessionStartParts[2];
            if (hourText.length() < 2) {
                myhour = "0" + hourText;
            } else {
                myhour = hourText;
            }
            if (minuteText.length() < 2) {
                myMinute = "0" + minuteText;
            } else {
                myMinute = minuteText;
            }
            if (secondText.length() < 2) {
                mySecond = "0" + secondText;
            } else {
                mySecond = secondText;
            }
            Log.e("yesssssssssss",myhour);
            Log.e("yesssssssssss",myMinute);
            Log.e("yesssssssssss",mySecond);
            ZonedDateTime zonedDateTime1 = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, fromZoneId);
            ZonedDateTime zonedDateTime2 = zonedDateTime1.withZoneSameInstant(toZoneId);

            System.out.println("from " + formatter.format(zonedDateTime1));
            System.out.println("to " + formatter.format(zonedDateTime2));
            String mainTime = formatter.format(zonedDateTime2).substring(10, 20);
            holder.endTime.setText(mainTime);


        } else if (learnerHomePageBodyItemArrayList.get(position).bookingStatus == 4) {
            // Pay rows get no itemView listener; the card's own listener, set below, chooses
            // between the two payment callbacks.
            holder.textStatus.setText("Pay");
            holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));


            // The same conversion again; its result feeds both the time shown and the end time
            // computed below.
            String timezonefind =  learnerHomePageBodyItemArrayList.get(position).timezone;
            String offset = learnerHomePageBodyItemArrayList.get(position).bookingdate;
            String subOffset = offset.substring(0, 10);

            long offsetInMillis = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
            String[] ids = TimeZone.getAvailableIDs();

            String zoneId = null;
            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == offsetInMillis) {
                    zoneId = id;
                    break;
                }
            }
            System.out.println("ZoneId "+zoneId);
            ZoneId fromZoneId = ZoneId.of(timezonefind);
            ZoneId toZoneId = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = subOffset.replace("-", "");
            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);
            String sessionStart = learnerHomePageBodyItemArrayList.get(position).startSession;
            String[] sessionStartParts = sessionStart.split("\\:");
            String hourText = sessionStartParts[0];
            String minuteText = sessionStartParts[1];
            String secondText = sessionStartParts[2];
            if (hourText.length() < 2) {
                myhour = "0" + hourText;
            } else {
                myhour = hourText;
            }
            if (minuteText.length() < 2) {
                myMinute = "0" + minuteText;
            } else {
                myMinute = minuteText;
            }
            if (secondText.length() < 2) {
                mySecond = "0" + secondText;
            } else {
                mySecond = secondText;
            }
            Log.e("yesssssssssss",myhour);
            Log.e("yesssssssssss",myMinute);
            Log.e("yesssssssssss",mySecond);
            ZonedDateTime zonedDateTime1 = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, fromZoneId);
            ZonedDateTime zonedDateTime2 = zonedDateTime1.withZoneSameInstant(toZoneId);

            System.out.println("from " + formatter.format(zonedDateTime1));
            System.out.println("to " + formatter.format(zonedDateTime2));
            String mainTime = formatter.format(zonedDateTime2).substring(10, 20);
            holder.endTime.setText(mainTime);


            // Characters 10 to 18: the converted time with a leading space and no trailing one,
            // e.g. " 14:00:00".
            String s = formatter.format(zonedDateTime2).substring(10, 19);
            // Parsing with only HH:mm:ss gives that clock time on a default day in the device's
            // zone; only the clock part matters, because the result is printed back with the same
            // pattern.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            Date d = null;
            try {
                // A failed parse leaves d null, which cal.setTime below does not accept.
                d = simpleDateFormat.parse(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Add the session length to the start time
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.MINUTE, Integer.parseInt(learnerHomePageBodyItemArrayList.get(position).sessionTime));
            // The end is kept as a clock time only: 14:00:00 with "90" gives 15:30:00, and
            // 23:30:00 with "60" wraps to 00:30:00.
            String sessionClametefindendtime = simpleDateFormat.format(cal.getTime());
            Log.e("sessionCloseTime",sessionClametefindendtime);

            // The listener uses mainTime and the end text as they were at bind. bookingType 0
            // reports type 1; other types hand the space-padded start and the HH:mm:ss end to
            // onPayClick.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (learnerHomePageBodyItemArrayList.get(position).bookingType == 0) {
                        onpayclick.onPayClickClicklistener(position, learnerHomePageBodyItemArrayList, 1,timerModel);
                    }
                    else {
                        onpayclick.onPayClick(mainTime, sessionClametefindendtime, position, learnerHomePageBodyItemArrayList);
                    }
                }
            });



        } else if (learnerHomePageBodyItemArrayList.get(position).bookingStatus == 5) {
            /*
             * Paid session: compare the server time with the session start and end,
             * and count down to the end while the session is running.
             */


            String timezonefind =  learnerHomePageBodyItemArrayList.get(position).timezone;
            // The same zone conversion as the other branches; below, the start is rebuilt as full
            // yyyy-MM-dd HH:mm:ss text in device time so that it can be compared with the server
            // time.
            String offset = learnerHomePageBodyItemArrayList.get(position).bookingdate;
            String subOffset = offset.substring(0, 10);

            long offsetInMillis = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
            String[] ids = TimeZone.getAvailableIDs();

            String zoneId = null;
            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == offsetInMillis) {
                    zoneId = id;
                    break;
                }
            }
            System.out.println("ZoneId "+zoneId);
            ZoneId fromZoneId = ZoneId.of(timezonefind);
            ZoneId toZoneId = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = subOffset.replace("-", "");
            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);
            String sessionStart = learnerHomePageBodyItemArrayList.get(position).startSession;
            String[] sessionStartParts = sessionStart.split("\\:");
            String hourText = sessionStartParts[0];
            String minuteText = sessionStartParts[1];
            String secondText = sessionStartParts[2];
            if (hourText.length() < 2) {
                myhour = "0" + hourText;
            } else {
                myhour = hourText;
            }
            if (minuteText.length() < 2) {
                myMinute = "0" + minuteText;
            } else {
                myMinute = minuteText;
            }
            if (secondText.length() < 2) {
                mySecond = "0" + secondText;
            } else {
                mySecond = secondText;
            }
            Log.e("yesssssssssss",myhour);
            Log.e("yesssssssssss",myMinute);
            Log.e("yesssssssssss",mySecond);
            ZonedDateTime zonedDateTime1 = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, fromZoneId);
            ZonedDateTime zonedDateTime2 = zonedDateTime1.withZoneSameInstant(toZoneId);

            System.out.println("from " + formatter.format(zonedDateTime1));
            System.out.println("to " + formatter.format(zonedDateTime2));
            String mainTime = formatter.format(zonedDateTime2).substring(10, 20);

            holder.endTime.setText(mainTime);

            // The double substring leaves the dd-MM-yyyy date of the converted start, which is
            // parsed and printed again as yyyy-MM-dd so that it can be joined with the time.
            String datetosend = formatter.format(zonedDateTime2).substring(0,19).substring(0,10);
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");
            Date fg = null;
            try {
                fg = dateformat.parse(datetosend);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateformat.applyPattern("yyyy-MM-dd");
            String datetoupdate = dateformat.format(fg);
            // The time part keeps its leading space, so a converted start of 14:00:00 gives the
            // yyyy-MM-dd date followed by " 14:00:00", which matches the pattern of format2.
            String datetime = datetoupdate+formatter.format(zonedDateTime2).substring(10, 19);
            // The converted start, the same instant as datetime above.
            String startSessionTime = datetime;

            // format2 works in the device's zone, the same zone as the converted wall clock; a
            // failed parse leaves date1 null.
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = null;
            try {
                date1 = format2.parse(datetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Add the session length to the start time
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            // Unlike the status-4 branch, this keeps the date, so a start of 23:30 plus 60 minutes
            // rolls over to 00:30 on the next day.
            cal.add(Calendar.MINUTE, Integer.parseInt(learnerHomePageBodyItemArrayList.get(position).sessionTime));
            String sessionClametefindendtime = format2.format(cal.getTime());
            Log.e("sessionCloseTime",sessionClametefindendtime);


            // The server time is in Los Angeles time; show it in the device's zone
            DateFormat formatternew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatternew.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
            try {
                // serverTime comes only from setCreatetimeZone, so that must be called before any
                // status-5 row is bound.
                // Moved on by the time since the reply, so a row bound later (scrolled back) counts from now.
                serverDate = new Date(formatternew.parse(serverTime).getTime() + SystemClock.elapsedRealtime() - serverTimeAt);
                // fr prints serverDate in the device's zone, the zone of the start and end text,
                // so all three compare as wall-clock text; e.g. 10:00:00 Los Angeles standard time
                // prints as 18:00:00 on a UTC device.
                fr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String tz = TimeZone.getDefault().getID();
                fr.setTimeZone(TimeZone.getTimeZone(tz));
                String timeNeew = fr.format(serverDate);
                Log.e("timeNeewhai",timeNeew);
            } catch (ParseException e) {
                // A parse failure only logs: serverDate and fr keep their values from an earlier
                // bind, or stay null if there was none.
                Log.e("error",e.toString());
            }

            String serverDateTime = fr.format(serverDate);


            Date date = null;
            Date date2 = null;
            try {
                // Each string is read back with the same pattern and zone, so the Dates keep the
                // order of the wall-clock text, to whole seconds; failures leave date or date2
                // null.
                SimpleDateFormat format =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                date = format.parse(serverDateTime);
                date2 = format.parse(sessionClametefindendtime);
                Log.e("EndsessionTime---------",String.valueOf(date2));
                Log.e("ServerCurrentDateTime-----",String.valueOf(date));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reset on every status-5 bind, so a failed parse below leaves it null and never
            // another row's start.
            startSessionTim = null;
            try {
                SimpleDateFormat format =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                date = format.parse(serverDateTime);
                startSessionTim = format.parse(startSessionTime);
                Log.e("startSessionTim-",String.valueOf(startSessionTim));
                Log.e("ServerCurrentDateT",String.valueOf(date));
            } catch (Exception e) {
                e.printStackTrace();
            }



            /*
             * compareTo returns 0 if both dates are equal, 1 if the first date is after the second and -1 if it is before it
             * */
            if (learnerHomePageBodyItemArrayList.get(position).bookingType == 1){

                if (date.compareTo(startSessionTim) < 0) {
                    // Before the start, no timer runs and the date and time block stays in view.
                    holder.textStatus.setText("Scheduled");

                    holder.textCounter.setVisibility(View.INVISIBLE);
                    holder.llDateTime.setVisibility(View.VISIBLE);

                    Log.e("app", "serverCurrentDateTime is before endSessionTime");
                } else if (date.compareTo(date2) < 0) {
                    holder.textStatus.setText("Ongoing");
                    holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.llDateTime.setVisibility(View.INVISIBLE);
                    holder.textCounter.setVisibility(View.VISIBLE);
                    // diff is the time left until the end: a server time of 14:10:00 and an end of
                    // 14:35:00 give 1,500,000 ms, so the counter starts at 25 minutes.
                    long diff = date2.getTime() - date.getTime();
                    long hours = diff / (60 * 60 * 1000) ;
                    long minutes = (diff / 60000) % 60;
                    // A new TimerModel replaces the shared field, so from here on a click on any
                    // row passes this countdown's values.
                    timerModel = new TimerModel();
                    Log.e("difffff",String.valueOf(diff));
                    // Kept on the holder so that rebinding or recycling can cancel it, and in the
                    // adapter field for onDetachedFromRecyclerView.
                    countDownTimer = holder.timer = new CountDownTimer(diff, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Total minutes, then the leftover seconds, without padding: 1,499,000
                            // ms gives 24 minutes and 1,499 - 1,440 = 59 seconds, shown as "24 :
                            // 59 ". A span over an hour shows all of it as minutes, e.g. "75 : 0
                            // ".
                            holder.textCounter.setText("" +
                                    String.format("%d : %d ",

                                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                            // The same minutes and seconds are copied into the shared model on
                            // each tick, for the click listeners to pass on.
                            timerModel.setMin(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                            timerModel.setSec(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        }

                        public void onFinish() {
                            countDownTimer.cancel();
                            // position is the one captured at bind; the booking id is read from
                            // the list at that position when the timer ends.
                            onpayclick.hitCompletedBookingApi(position,"6",learnerHomePageBodyItemArrayList.get(position).bookingId);
                        }
                    }.start();

                    Log.e("app", "serverCurrentDateTime is before endSessionTime");
                } else {
                    // Reached when the server time is at or past the end; completion is reported
                    // from inside the bind, without starting a timer.
                    onpayclick.hitCompletedBookingApi(position,"6",learnerHomePageBodyItemArrayList.get(position).bookingId);
                }
            }
            else {
                // Other booking types skip the Scheduled phase: they show Ongoing and the counter
                // at once and count from now to the end, even before the start.
                holder.textStatus.setText("Ongoing");
                holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.llDateTime.setVisibility(View.INVISIBLE);
                holder.textCounter.setVisibility(View.VISIBLE);
                // After the end reports completion and before it counts down as above; both values
                // are whole seconds, so the equal case is the same second, and it only logs and
                // starts no timer.
                if (date.compareTo(date2) > 0) {
                    Log.e("app", "serverCurrentDateTime is after endSessionTime");
                    onpayclick.hitCompletedBookingApi(position,"6",learnerHomePageBodyItemArrayList.get(position).bookingId);
                } else if (date.compareTo(date2) < 0) {
                    long diff = date2.getTime() - date.getTime();
                    long hours = diff / (60 * 60 * 1000) ;
                    long minutes = (diff / 60000) % 60;
                    timerModel = new TimerModel();
                    Log.e("difffff",String.valueOf(diff));
                    countDownTimer = holder.timer = new CountDownTimer(diff, 1000) {

                        public void onTick(long millisUntilFinished) {
                            holder.textCounter.setText("" +
                                    String.format("%d : %d ",

                                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                            timerModel.setMin(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                            timerModel.setSec(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        }

                        public void onFinish() {
                            countDownTimer.cancel();
                            onpayclick.hitCompletedBookingApi(position,"6",learnerHomePageBodyItemArrayList.get(position).bookingId);
                        }
                    }.start();

                    Log.e("app", "serverCurrentDateTime is before endSessionTime");
                } else if (date.compareTo(date2) == 0) {
                    Log.e("app", "serverCurrentDateTime is equal to endSessionTime");
                }
            }


            // Every status-5 row reports a click with type 2 and the shared timerModel: the values
            // of the last-started countdown, or null if none has started.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onpayclick.onPayClickClicklistener(position,learnerHomePageBodyItemArrayList,2,timerModel);

                }
            });

        } else if (learnerHomePageBodyItemArrayList.get(position).bookingStatus == 6) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onpayclick.onPayClickClicklistener(position,learnerHomePageBodyItemArrayList,2,timerModel);

                }
            });

            // Completed rows show the converted start; here the two zone ids are built only on
            // Android O and above and are null otherwise.
            holder.textStatus.setText("Completed");

            String timezonefind =  learnerHomePageBodyItemArrayList.get(position).timezone;
            String offset = learnerHomePageBodyItemArrayList.get(position).bookingdate;
            String subOffset = offset.substring(0, 10);

            long offsetInMillis = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
            String[] ids = TimeZone.getAvailableIDs();

            String zoneId = null;
            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == offsetInMillis) {
                    zoneId = id;
                    break;
                }
            }
            System.out.println("ZoneId "+zoneId);
            ZoneId fromZoneId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ZoneId.of(timezonefind) : null;
            ZoneId toZoneId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ZoneId.of(TimeZone.getDefault().getID()) : null;
            String bookingDateDigits = subOffset.replace("-", "");
            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);
            String sessionStart = learnerHomePageBodyItemArrayList.get(position).startSession;
            String[] sessionStartParts = sessionStart.split("\\:");
            String hourText = sessionStartParts[0];
            String minuteText = sessionStartParts[1];
            String secondText = sessionStartParts[2];
            if (hourText.length() < 2) {
                myhour = "0" + hourText;
            } else {
                myhour = hourText;
            }
            if (minuteText.length() < 2) {
                myMinute = "0" + minuteText;
            } else {
                myMinute = minuteText;
            }
            if (secondText.length() < 2) {
                mySecond = "0" + secondText;
            } else {
                mySecond = secondText;
            }
            Log.e("yesssssssssss",myhour);
            Log.e("yesssssssssss",myMinute);
            Log.e("yesssssssssss",mySecond);
            ZonedDateTime zonedDateTime1 = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, fromZoneId);
            ZonedDateTime zonedDateTime2 = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                zonedDateTime2 = zonedDateTime1.withZoneSameInstant(toZoneId);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                System.out.println("from " + formatter.format(zonedDateTime1));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                System.out.println("to " + formatter.format(zonedDateTime2));
            }
            String mainTime = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mainTime = formatter.format(zonedDateTime2).substring(10, 20);
            }
            holder.endTime.setText(mainTime);


        } else if (learnerHomePageBodyItemArrayList.get(position).bookingStatus == 7) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onpayclick.onPayClickClicklistener(position,learnerHomePageBodyItemArrayList,2,timerModel);

                }
            });

            // Expired rows show the converted start with this status, in the same way as Rejected
            // rows.
            holder.textStatus.setText("Expired");
            String timezonefind =  learnerHomePageBodyItemArrayList.get(position).timezone;
            String offset = learnerHomePageBodyItemArrayList.get(position).bookingdate;
            String subOffset = offset.substring(0, 10);

            long offsetInMillis = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
            String[] ids = TimeZone.getAvailableIDs();

            String zoneId = null;
            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == offsetInMillis) {
                    zoneId = id;
                    break;
                }
            }
            System.out.println("ZoneId "+zoneId);
            ZoneId fromZoneId = ZoneId.of(timezonefind);
            ZoneId toZoneId = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = subOffset.replace("-", "");
            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);
            String sessionStart = learnerHomePageBodyItemArrayList.get(position).startSession;
            String[] sessionStartParts = sessionStart.split("\\:");
            String hourText = sessionStartParts[0];
            String minuteText = sessionStartParts[1];
            String secondText = sessionStartParts[2];
            if (hourText.length() < 2) {
                myhour = "0" + hourText;
            } else {
                myhour = hourText;
            }
            if (minuteText.length() < 2) {
                myMinute = "0" + minuteText;
            } else {
                myMinute = minuteText;
            }
            if (secondText.length() < 2) {
                mySecond = "0" + secondText;
            } else {
                mySecond = secondText;
            }
            Log.e("yesssssssssss",myhour);
            Log.e("yesssssssssss",myMinute);
            Log.e("yesssssssssss",mySecond);
            ZonedDateTime zonedDateTime1 = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, fromZoneId);
            ZonedDateTime zonedDateTime2 = zonedDateTime1.withZoneSameInstant(toZoneId);

            System.out.println("from " + formatter.format(zonedDateTime1));
            System.out.println("to " + formatter.format(zonedDateTime2));
            String mainTime = formatter.format(zonedDateTime2).substring(10, 20);
            holder.endTime.setText(mainTime);


        } else if (learnerHomePageBodyItemArrayList.get(position).bookingStatus == 0) {

            // Rows waiting for acceptance show this fixed message. The converted start is set only
            // on Android O and above; otherwise the time view keeps its earlier text.
            holder.textStatus.setText("Waiting for teacher to Accept (teacher has 30 min to accept)");

            String timezonefind =  learnerHomePageBodyItemArrayList.get(position).timezone;
            String offset = learnerHomePageBodyItemArrayList.get(position).bookingdate;
            String subOffset = offset.substring(0, 10);

            long offsetInMillis = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
            String[] ids = TimeZone.getAvailableIDs();

            String zoneId = null;
            for (String id : ids) {
                if (TimeZone.getTimeZone(id).getRawOffset() == offsetInMillis) {
                    zoneId = id;
                    break;
                }
            }
            System.out.println("ZoneId "+zoneId);
            ZoneId fromZoneId = ZoneId.of(timezonefind);
            ZoneId toZoneId = ZoneId.of(TimeZone.getDefault().getID());
            String bookingDateDigits = subOffset.replace("-", "");
            String year = bookingDateDigits.substring(0, 4);
            String month = bookingDateDigits.substring(4, 6);
            String day = bookingDateDigits.substring(6, 8);
            String sessionStart = learnerHomePageBodyItemArrayList.get(position).startSession;
            String[] sessionStartParts = sessionStart.split("\\:");
            String hourText = sessionStartParts[0];
            String minuteText = sessionStartParts[1];
            String secondText = sessionStartParts[2];
            if (hourText.length() < 2) {
                myhour = "0" + hourText;
            } else {
                myhour = hourText;
            }
            if (minuteText.length() < 2) {
                myMinute = "0" + minuteText;
            } else {
                myMinute = minuteText;
            }
            if (secondText.length() < 2) {
                mySecond = "0" + secondText;
            } else {
                mySecond = secondText;
            }
            Log.e("yesssssssssss",myhour);
            Log.e("yesssssssssss",myMinute);
            Log.e("yesssssssssss",mySecond);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ZonedDateTime zonedDateTime1 = ZonedDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(myhour), Integer.parseInt(myMinute), Integer.parseInt(mySecond), 1234, fromZoneId);
                ZonedDateTime zonedDateTime2 = zonedDateTime1.withZoneSameInstant(toZoneId);

                System.out.println("from " + formatter.format(zonedDateTime1));
                System.out.println("to " + formatter.format(zonedDateTime2));

                String mainTime = formatter.format(zonedDateTime2).substring(10, 20);

                holder.endTime.setText(mainTime);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onpayclick.onPayClickClicklistener(position,learnerHomePageBodyItemArrayList,2,timerModel);

                }
            });

        }

    }


    /**
     * Within this adapter it is used only for the diagnostic print in the status-1 branch.
     */
    public static long getTimeInMillis(int hrs, int min, int sec) {
        Calendar inst = Calendar.getInstance();
        inst.set(hrs, min, sec);
        return inst.getTimeInMillis();
    }

    @Override
    public int getItemCount() {
        // The row count is read from the list each time, so it follows the list's current size.
        return learnerHomePageBodyItemArrayList.size();
    }

    // A list reply replaces this adapter: its countdown stops, so an ended session is completed once.
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only the timer in the adapter field is cancelled here; other timers stop when their
        // holder is rebound or recycled, or when they finish.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // A holder put aside for reuse stops its countdown, so a row scrolled away and back completes once.
    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.timer != null) holder.timer.cancel();
    }

    /**
     * Scratch fields for the padded start parts, overwritten in every branch of every bind.
     */
    private String myhour,myMinute,mySecond;
    private Date ConvertedTimeWithZone;

    /**
     * Stores the server time text and the elapsedRealtime of this call; status-5 binds add the
     * time passed since then. Calling it again, e.g. after a new reply, restarts that offset from
     * the new reading.
     */
    public void setCreatetimeZone(String serverTime) {
        this.serverTime =  serverTime;
        serverTimeAt = SystemClock.elapsedRealtime();
    }

    /**
     * Looks up each row view once per inflated layout; timer holds this row's running countdown,
     * if any, so that onBindViewHolder and onViewRecycled can cancel it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlPersonImage;
        TextView personName, textStatus,tvRating,textCounter;
        LinearLayout llDateTime,bookedlayout;
        View view,mainView;
        CardView cardView;
        CountDownTimer timer;
        TextView time,endTime,date,nobookingyet,paymentamount;
        CircleImageView profile;
        ImageView star;
        public ViewHolder(View itemView) {
            super(itemView);
            rlPersonImage = itemView.findViewById(R.id.rlPersonImage);
            personName = itemView.findViewById(R.id.personName);
            llDateTime = itemView.findViewById(R.id.llDateTime);
            textStatus = itemView.findViewById(R.id.textStatus);
            textCounter = itemView.findViewById(R.id.textCounter);
            view = itemView.findViewById(R.id.view);
            mainView = itemView.findViewById(R.id.mainView);
            cardView= itemView.findViewById(R.id.cardView);
            time = itemView.findViewById(R.id.time);
            paymentamount = itemView.findViewById(R.id.paymentamount);
            // Writes the adapter's starlayout field, not a field of this holder.
            starlayout = itemView.findViewById(R.id.starLayout);
            profile = itemView.findViewById(R.id.iv_profile);
            endTime = itemView.findViewById(R.id.endTime);
            date = itemView.findViewById(R.id.date);
            nobookingyet = itemView.findViewById(R.id.nobookingyet);
            bookedlayout = itemView.findViewById(R.id.bookedlayout);
            star = itemView.findViewById(R.id.rating_star);
            tvRating = itemView.findViewById(R.id.ratingstar);

        }




    }

}
