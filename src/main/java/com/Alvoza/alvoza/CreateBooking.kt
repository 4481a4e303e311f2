/*
 * Collects a teacher search request and sends it over a socket, then opens the list of available
 * teachers when a reply with teachers arrives. The search button checks the language, session
 * length and level first. It then runs startSocket, which computes the session times in
 * setSessionTime, gets a socket and connects it. Once connected, searchTeacher builds the JSON
 * request, registers the reply listener through getReturnSearchTeacher and emits the request.
 * Spinner, radio, picker and language-screen callbacks only write activity fields, which
 * searchTeacher reads at send time. A null sendScheduleDate marks an immediate booking, and onTime
 * sets it only after both the date and the time are picked.
 */
package com.Alvoza.alvoza

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner

import com.Alvoza.alvoza.adapters.CreateLanguageAdapter
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.alllanguage.AllLanguageResposne
import com.Alvoza.alvoza.model.searchteacher.SearchTeacherBodyItem
import com.Alvoza.alvoza.model.searchteacher.SearchTeacherResponse
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.SocketNetworking
import com.google.gson.Gson

import io.socket.client.Ack
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All user choices live in mutable fields written by view callbacks, so the value sent is whatever
 * the last callback stored before the search button was pressed.
 */
class CreateBooking : AppCompatActivity() {
    var usersharedPrefernce: UsersharedPrefernce? = null
    var alvozaAPI: AlvozaAPI? = null
    var spinnerSession: Spinner? = null
    var spinnerLevel: Spinner? = null
    var currentBooking: RadioButton? = null
    var radioGroupBooking: RadioGroup? = null
    var scheduleBooking: RadioButton? = null
    var tvCurrentBooking: TextView? = null
    var tvScheduleBooking:TextView? = null

    var tvTimeSchedule:TextView?=null
    var adapter: ArrayAdapter<String>? = null
    var time: String? = null
    var level: String? = null
    private var starthour: String? = null
    private var selectedLanguage:String?=null
    /**
     * Session length in milliseconds, set by the session spinner and added to the picked start
     * time in onTime to get a scheduled end time.
     */
    private var millisToAdd : Long = 0
    private var second: String? = null
     var day:String?= null
     var month:String?=null
     var yearr:String?=null
    private var Endminutes: String? = null

    private var endhour: String? = null
    var sessionStartTime: String? = null
    var sessionEndTime: String? = null
    var searchTeacherBodyItemArrayList: ArrayList<SearchTeacherBodyItem>? = null

    private var endsecond: String? = null
    var isSocketConnected: Boolean = false
    var socket: Socket? = null
     var progressBar: ProgressBar? = null
    var createBookingBackPress:ImageView?=null
    var searchTeacher: TextView? = null
    private var timeZone: String? = null
     /**
      * 0 while the "current" radio button is checked and 1 for "schedule"; radioBooking sets it.
      */
     var countradio = 0
    /**
     * Level spinner position; 0 is the placeholder row, which the search button rejects, so a sent
     * level is 1 to 3.
     */
    var poslevel = 0
    /**
     * Session spinner position; 0 is the placeholder, and every booking path checks for it before
     * going on.
     */
    var postime:Int=0
    /**
     * Scheduled date as yyyy-MM-dd, written by onTime and set back to null by the current-booking
     * clicks; searchTeacher picks the booking type from whether it is null.
     */
    private var sendScheduleDate: String? = null
    /**
     * Scheduled end time as HH:mm:ss, computed in onTime and again in setSessionTime from the
     * start time plus the session length.
     */
    var EndBookingsSession: String? = null
    var startBookingSession: String? = null
    private  var finalHour: String? = null
    private  var finalMin: String? = null
    /**
     * Starts as an empty string, so a request made without picking a second language still sends
     * the field.
     */
    private var selectedOtherLanguage: String? = ""
    var monthss:String? = null
    var dayss:String? = null
    private var minutes: String? = null
    /**
     * "" for no price filter, otherwise "1" to "3" by spinner position.
     */
    private var pricePerHr: String? = null
    /**
     * "" for no rating filter, otherwise "1" or "2" by spinner position.
     */
    private var ratingFilter: String? = null
    private var allLanguageAdapter: CreateLanguageAdapter? = null
    var levellist: java.util.ArrayList<String>? = null
    var sessonlist: java.util.ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_booking)
        tvCurrentBooking = findViewById(R.id.tvCurrentBooking)
        tvScheduleBooking = findViewById(R.id.tvScheduleBooking)
        tvTimeSchedule = findViewById(R.id.tvTimeSchedule)
        progressBar=findViewById(R.id.clock_progress)
        searchTeacher = findViewById(R.id.searchTeacher)
        initView()
        spinnerItems()
        radioBooking()
        onClick()
        // Checks run in a fixed order (language, session time, level), and only the first failing
        // one shows a toast; the progress bar shows only when all three pass.
        searchTeacher!!.setOnClickListener {
            if (selectedLanguage == null || selectedLanguage?.length == 0) {
                Toast.makeText(this@CreateBooking, "Choose Language to Learn", Toast.LENGTH_SHORT)
                    .show()

            } else if (postime == 0) {
                Toast.makeText(this@CreateBooking, "Please select a session Time", Toast.LENGTH_SHORT).show()
            } else if (poslevel == 0) {
                Toast.makeText(this@CreateBooking, "Please select a level", Toast.LENGTH_SHORT).show()
            } else {
                progressBar!!.visibility=View.VISIBLE
                startSocket()
            }
        }
        iniSpinner()
        // Both labels open the same language screen; request codes 1001 and 1002 tell
        // onActivityResult which language field to fill.
        findViewById<TextView?>(R.id.tvChooseLanguage).setOnClickListener {
            val intent = Intent(this, LanguagesActivity::class.java)
            startActivityForResult(intent, 1001)
        }
        findViewById<TextView?>(R.id.tvChooseOtherLanguage).setOnClickListener {
            val intentOther = Intent(this, LanguagesActivity::class.java)
            startActivityForResult(intentOther, 1002)
        }

    }

    override fun onResume() {
        super.onResume()
        // This also runs on every resume; the filter spinners keep their adapters, so the chosen filters stay.
        iniSpinner()
    }

    /**
     * Builds the price and rating filter spinners; the listeners are set again on each call and
     * only map the picked position to the filter string.
     */
    private fun iniSpinner() {
        val items = resources.getStringArray(R.array.price)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items)
        findViewById<AppCompatSpinner>(R.id.spinnerPricePerHr)?.let {
            if (it.adapter == null) it.adapter = adapter
        }

        findViewById<AppCompatSpinner>(R.id.spinnerPricePerHr)?.let {
            it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
               // Position 0 clears the filter, and any position from 3 up maps to "3"; for
               // example, position 4 also gives "3".
               when(position)
               {
                   0->
                   {
                       pricePerHr=""
                   }
                   1->
                   {
                       pricePerHr="1"
                   }
                   2->
                   {
                       pricePerHr="2"
                   }
                   else->
                   {
                       pricePerHr="3"
                   }
               }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        }
        val itemRating = resources.getStringArray(R.array.rating)
        val adapterRating = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemRating)
        findViewById<AppCompatSpinner>(R.id.spinnerRatingFilter)?.let {
            if (it.adapter == null) it.adapter = adapterRating
        }
        findViewById<AppCompatSpinner>(R.id.spinnerRatingFilter)?.let {
            it.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 clears the filter, and every position from 2 up sends "2".
                    when(position)
                    {
                        0->
                        {
                            ratingFilter=""
                        }
                        1->
                        {
                            ratingFilter="1"
                        }
                        else->
                        {
                            ratingFilter="2"
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    private fun initView() {
        usersharedPrefernce=UsersharedPrefernce.getInstance()
        alvozaAPI= ApiClient.getApiClient().create(AlvozaAPI::class.java)
        spinnerSession = findViewById(R.id.spinnerSessionTime)
        spinnerLevel = findViewById(R.id.spinnerLevel)
        currentBooking = findViewById(R.id.currentBookingButton)
        scheduleBooking = findViewById(R.id.scheduleBookingButton)
        radioGroupBooking = findViewById(R.id.radioBooking)
        createBookingBackPress=findViewById(R.id.createBookingBackPress)
    }

    private fun getlanguages() {
        ApiClient.getApiClient().create(AlvozaAPI::class.java).getlanguages()?.enqueue(
            object : Callback<AllLanguageResposne> {
                override fun onFailure(call: Call<AllLanguageResposne>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<AllLanguageResposne>,
                    response: Response<AllLanguageResposne>
                ) {
                    if (response.isSuccessful) {
                        response.body()
                    }
                }
            }
        )
    }

    /**
     * Only a RESULT_OK reply changes a language; if the "lang" extra is missing, the field becomes
     * null, and for the main language the search button then reports that no language was chosen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            selectedLanguage = data?.getStringExtra("lang")
            findViewById<TextView>(R.id.tvChooseLanguage).text = selectedLanguage
        }
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            selectedOtherLanguage = data?.getStringExtra("lang")
            findViewById<TextView>(R.id.tvChooseOtherLanguage).text = selectedOtherLanguage
        }
    }

    /**
     * Fills the session and level spinners; the first row of each is a placeholder whose position
     * 0 the validation checks reject.
     */
    private fun spinnerItems() {
        sessonlist = ArrayList()
        sessonlist!!.add("Please select session time")
        sessonlist!!.add("30 min")
        sessonlist!!.add("60 min")
        sessonlist!!.add("90 min")
        sessonlist!!.add("120 min")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, sessonlist!!)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerSession!!.adapter = adapter


        spinnerSession!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, pos: Int, l: Long) {
                // Positions 1 to 4 map to 30 to 120 minutes in milliseconds, e.g. 60 min = 60 × 60
                // × 1000 = 3,600,000; position 0 leaves millisToAdd unchanged.
                if (pos == 1) { //30 mins
                    millisToAdd = 1800000
                } else if (pos == 2) { //60 mins
                    millisToAdd = 3600000
                } else if (pos == 3) { //90 mins
                    millisToAdd = 5400000
                } else if (pos == 4) { //120 mins
                    millisToAdd = 7200000
                }
                // Stored for every position, including 0, so returning to the placeholder makes
                // the checks fail again.
                postime=pos
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
        levellist = ArrayList()
        levellist!!.add("Please select level")
        levellist!!.add("Beginner")
        levellist!!.add("Intermediate")
        levellist!!.add("Advanced")
        val levelAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, levellist!!)
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerLevel!!.adapter = levelAdapter
        spinnerLevel!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, view: View, pos: Int, arg3: Long) {
                poslevel = pos
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
    }

    /**
     * setSessionTime runs first so that time, sessionStartTime, sessionEndTime and the scheduled
     * end are filled before searchTeacher reads them.
     */
    private fun startSocket() {
        setSessionTime()
        try {
            socket = SocketNetworking.getSocket()
        } catch (e: java.lang.Exception) {
            // If getSocket throws, the exception is printed and socket keeps its previous value.
            e.printStackTrace()
        }
        connectWithChatSocket()
    }

    /**
     * The flag is set before connecting so that onDestroy knows a socket was used. An open socket
     * searches at once; otherwise the search runs from the EVENT_CONNECT listener on the socket's
     * thread, after connect() is called.
     */
    private fun connectWithChatSocket() {
        isSocketConnected = true
        if (socket!!.connected()) {
            searchTeacher()
        } else {
            socket!!.on(Socket.EVENT_CONNECT) {
                if (socket!!.connected()) {
                    searchTeacher()
                }
            }
            socket!!.connect()
        }
    }

    /**
     * Builds the search request: the learner id, languages, session length, level, filters and
     * timezone id, plus the date, booking type and start/end times for the chosen mode.
     */
    fun searchTeacher() {

        val calendar: Calendar = Calendar.getInstance()
        val date1 = calendar.time
        val date = SimpleDateFormat("yyyy-MM-dd").format(date1)
        val obj = JSONObject()
        try {
            // learnerJson is the JSON text of obj while it holds only learnerId, captured before the
            // other fields are added.
            val learnerJson = obj.put("learnerId", usersharedPrefernce!!.getlearnerid()).toString()
            obj.put("learnerLanguage", selectedLanguage)
            obj.put("other_language", selectedOtherLanguage)
            // Session length in minutes as text ("30" to "120"), set by setSessionTime.
            obj.put("sessionTime", time)
            obj.put("level", poslevel)
            obj.put("amount_range",pricePerHr)
            obj.put("rating_range",ratingFilter)

            // Null means an immediate booking: today's date, type "0" and times counted from now.
            // Otherwise it is type "1" with the picked date and times.
            if (sendScheduleDate == null) {
                obj.put("booking_date", date)
                obj.put("bookingType", "0")
                obj.put("startTime", sessionStartTime)
                obj.put("endTime", sessionEndTime)
            } else {
                obj.put("booking_date", sendScheduleDate)
                obj.put("bookingType", "1")
                obj.put("startTime", startBookingSession)
                obj.put("endTime", EndBookingsSession)
            }
            val timeZone = TimeZone.getDefault()
            obj.put("timezone", timeZone.id)
            // On a closed socket this call only starts connecting, and the request is not sent by
            // this call; it goes out when the search runs again, such as from the connect listener
            // set in connectWithChatSocket.
            if (socket!!.connected()) {
                // The reply listener is registered before the request goes out on a connected
                // socket, so a quick reply is not missed.
                getReturnSearchTeacher(learnerJson)
                // The same object is sent twice: once by send(), which the socket.io client emits
                // as a "message" event, then under "searchTeacher" with an acknowledgement
                // callback that does nothing.
                socket!!.send(obj)
                socket!!.emit(
                    "searchTeacher",
                    obj,
                    Ack{

                    }
                )
            } else {
                socket!!.connect()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

     /**
      * Registers the listener for the server's reply to this learner's search.
      */
     fun getReturnSearchTeacher(learnerJson: String?) {
         // The progress bar is hidden as soon as the listener is set up, not when a reply arrives.
         // After a connect this runs on the socket's thread, so the view is changed on the UI thread.
         runOnUiThread { progressBar!!.visibility=View.GONE }
        if (socket!!.connected()) {
            searchTeacherBodyItemArrayList = ArrayList()
            // The event name carries the learner id, so only replies addressed to this learner are
            // handled, by this search's listener alone. This callback runs on the socket's thread, not
            // the main thread.
            socket!!.off("returnSearchTeacher"+usersharedPrefernce!!.getlearnerid())
            socket!!.on(
                "returnSearchTeacher"+usersharedPrefernce!!.getlearnerid(),
                Emitter.Listener { args ->
                    val data = args[0].toString()
                    val response = Gson().fromJson(data, SearchTeacherResponse::class.java)
                    println("bookingId" + response.bookingID)
                    searchTeacherBodyItemArrayList = response.body
                    // A non-empty teacher list closes the socket, removes every listener on it and
                    // opens the teacher list with the list and the booking id. An empty list shows
                    // a toast through handleData.
                    if(searchTeacherBodyItemArrayList!!.size>0){
                        if (application != null) {
                            socket!!.close()
                            socket!!.off()
                            val intent = Intent(
                                this@CreateBooking,
                                AvailableTeacherActivity::class.java
                            )
                            // The ArrayList goes in as a Serializable extra.
                            intent.putExtra("teacherlist", searchTeacherBodyItemArrayList)
                            intent.putExtra("bookingId", response.bookingID as Serializable?)
                            startActivity(intent)
                        }
                    }else{
                        val message = Message()
                        // The cast assumes the payload arrived as a JSONObject; handleData never
                        // reads the object, only that a message came.
                        message.obj = args[0] as JSONObject
                        handleData.sendMessage(message)
                    }
                })
        } else {
            // Without a connection this only starts connecting; no reply listener is registered by
            // this call.
            socket!!.connect()
        }
    }

    /**
     * A Handler made with no Looper uses the Looper of the thread that runs the field initializer,
     * the main thread for an activity. So a message sent from the socket thread shows its toast on
     * the UI.
     */
    private val handleData: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            runOnUiThread {
                Toast.makeText(this@CreateBooking,"No available Teacher",Toast.LENGTH_SHORT).show()
            }
        }
    }
     /**
      * Wires the booking-mode buttons and labels to the date and time pickers and wires the back
      * button.
      */
     private fun onClick() {

        // Choosing current booking hides the scheduled time and clears the scheduled date. Without
        // a session time it only shows a toast, so an earlier scheduled date stays.
        currentBooking!!.setOnClickListener {
            tvTimeSchedule!!.visibility=View.GONE
            if (postime == 0) {
                Toast.makeText(this@CreateBooking, "Please select session time", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            sendScheduleDate= null
        }

        tvCurrentBooking!!.setOnClickListener {
            tvTimeSchedule!!.visibility=View.GONE
            if (postime == 0) {
                Toast.makeText(this@CreateBooking, "Please select session time", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            sendScheduleDate= null
        }


        // Opens a date picker limited to today through 30 days ahead. Both pickers need a session
        // time first, because onTime uses millisToAdd for the end time.
        scheduleBooking!!.setOnClickListener {
            if (postime == 0) {
                Toast.makeText(this@CreateBooking, "Please select session time", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            val mcurrentDate = Calendar.getInstance()

            val mYear = mcurrentDate[Calendar.YEAR]
            val mMonth = mcurrentDate[Calendar.MONTH]
            val mDay = mcurrentDate[Calendar.DAY_OF_MONTH]
            // The year, month and day are read before the 30 days are added, so the picker opens
            // on today and the shifted calendar serves only as the upper limit.
            mcurrentDate.add(Calendar.DAY_OF_MONTH, 30)

            val mDatePicker = DatePickerDialog(
                this@CreateBooking,
                { view, selectedyear, selectedmonth, selectedday ->
                    day=selectedday.toString()
                     // DatePicker months are zero-based, so 1 is added; e.g. March comes as 2 and
                     // is stored as "3".
                     month=(selectedmonth+1).toString()
                     yearr=selectedyear.toString()
                    // Pads single digits, e.g. "3" becomes "03" while "11" stays, so the date
                    // reads as yyyy-MM-dd.
                    monthss =
                        if (month!!.length == 2) month!! else if (month!!.length < 2) "0" + month!! else monthss
                    dayss =
                        if (day!!.length == 2) day!! else if (day!!.length <= 2) "0" + day!! else dayss
                    // The time picker opens straight after the date; the date is only taken into
                    // sendScheduleDate once a time is picked.
                    onTime()

                }, mYear, mMonth, mDay
            )
            mDatePicker.datePicker.maxDate = mcurrentDate.timeInMillis
            // Subtracting a second keeps today selectable even though the minimum is the current
            // instant.
            mDatePicker.datePicker.minDate = System.currentTimeMillis() - 1000
            mDatePicker.show()
        }

        // The schedule label shows the time text and opens the same date picker, but sets no upper
        // date limit.
        tvScheduleBooking!!.setOnClickListener {
            tvTimeSchedule!!.visibility=View.VISIBLE
            if (postime == 0) {
                Toast.makeText(this@CreateBooking, "Please select session time", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            val mcurrentDate = Calendar.getInstance()

            val mYear = mcurrentDate[Calendar.YEAR]
            val mMonth = mcurrentDate[Calendar.MONTH]
            val mDay = mcurrentDate[Calendar.DAY_OF_MONTH]
            mcurrentDate.add(Calendar.DAY_OF_MONTH, 30)

            val mDatePicker = DatePickerDialog(
                this@CreateBooking,
                { view, selectedyear, selectedmonth, selectedday ->
                    day=selectedday.toString()
                    month=(selectedmonth+1).toString()
                    yearr=selectedyear.toString()
                    monthss =
                        if (month!!.length == 2) month!! else if (month!!.length < 2) "0" + month!! else monthss
                    dayss =
                        if (day!!.length == 2) day!! else if (day!!.length <= 2) "0" + day!! else dayss
                    onTime()

                }, mYear, mMonth, mDay
            )
            mDatePicker.datePicker.minDate = System.currentTimeMillis() - 1000
            mDatePicker.show()
        }
        // Opens the home screen as a new activity on top of the stack; this activity is not
        // finished here.
        createBookingBackPress!!.setOnClickListener {
            var intent1 :Intent =Intent(this,HomeActivity::class.java)
            startActivity(intent1)
        }
    }
    /**
     * Opens a 24-hour time picker at the current time; picking a time sets the scheduled date and
     * the start and end times together.
     */
    fun onTime() {
        val mcurrentTime = Calendar.getInstance()
        val hour1 = mcurrentTime[Calendar.HOUR_OF_DAY]
        val minute1 = mcurrentTime[Calendar.MINUTE]

        val mTimePicker: TimePickerDialog
        mTimePicker = TimePickerDialog(this, { timePicker, selectedHour, selectedMinute ->
                tvTimeSchedule!!.visibility=View.VISIBLE
            // Unpadded text such as "9:5:00"; SimpleDateFormat parses it by default even though
            // the pattern expects two digits.
            var time=selectedHour.toString()+":"+selectedMinute+":00"
            finalHour=if (selectedHour.toString().length<2) "0$selectedHour" else "$selectedHour"
            finalMin=if (selectedMinute.toString().length<2) "0$selectedMinute" else "$selectedMinute"
            startBookingSession=finalHour+ ":"+finalMin+":00"
            // The picked date is taken with its time, so a cancelled time picker leaves the booking as it was.
            sendScheduleDate=yearr+"-"+monthss+"-"+dayss
            tvTimeSchedule!!.text = startBookingSession
            var sdf =  SimpleDateFormat("HH:mm:ss")

            var d: Date? = null
            try {
                d = sdf.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // The parsed time lies on the epoch day in the default timezone, so adding the session
            // length gives the end time of day. For example, 09:05 with 60 minutes gives 10:05:00,
            // and 23:30 with 60 minutes wraps to 00:30:00 with no change of date.
            var newTime = d!!.time+millisToAdd;

            var dNew:Date = Date(newTime)
            var newS:String = dNew.toString()
            // Date.toString() is "EEE MMM dd HH:mm:ss zzz yyyy"; keep the HH:mm:ss part
            EndBookingsSession=newS.substring(11..18)
            println("New value: $EndBookingsSession");




        }, hour1, minute1, true) //Yes 24 hour time
        mTimePicker.setTitle("Select Time")
        mTimePicker.show()
    }
    /**
     * Reads the session length from the spinner's text and derives the minutes string and the
     * immediate session window from the current clock.
     */
    private fun setSessionTime() {
        val selecTime = spinnerSession!!.selectedItem.toString()
        val currentTime = System.currentTimeMillis()
        var sessionTime: Long=0;
        // Any text other than 30, 60 or 90 minutes falls into the 120-minute branch; the
        // placeholder cannot reach here because the search button rejects position 0.
        if (selecTime == "30 min") {
            time = "30"
            sessionTime =(1000 * 60 * 30).toLong()
        }
        else if (selecTime == "60 min") {
            time = "60"
            sessionTime = (1000 * 60 * 60).toLong()
        }
        else if (selecTime == "90 min") {
            time = "90"
            sessionTime = (1000 * 60 * 90).toLong()
        }
        else  {
            time = "120"
            sessionTime = (1000 * 60 * 120).toLong()
        }
        // A scheduled booking's end follows the session length chosen now, as its sessionTime does.
        if (startBookingSession != null) EndBookingsSession = Date(SimpleDateFormat("HH:mm:ss").parse(startBookingSession)!!.time + sessionTime).toString().substring(11..18)
        // The immediate window runs from now to now plus the length; for example, 14:07:03 with 90
        // minutes gives "14:07:03" to "15:37:03".
        val endTime = currentTime + sessionTime
        val startCalendar: Calendar = Calendar.getInstance()
        val endCalender: Calendar = Calendar.getInstance()

        startCalendar.timeInMillis = currentTime
        endCalender.timeInMillis = endTime

        // Each hour, minute and second is zero-padded to two digits so the times read as HH:mm:ss,
        // e.g. 7 seconds becomes "07".
        starthour = startCalendar[Calendar.HOUR_OF_DAY].toString()
        starthour = if (starthour!!.length < 2) "0$starthour" else starthour
        second = startCalendar[Calendar.SECOND].toString()
        second = if (second!!.length < 2) "0$second" else second
        minutes = startCalendar[Calendar.MINUTE].toString()
        minutes = if (minutes!!.length < 2) "0$minutes" else minutes
        sessionStartTime = "$starthour:$minutes:$second"

        endhour = endCalender[Calendar.HOUR_OF_DAY].toString()
        endhour = if (endhour!!.length < 2) "0$endhour" else endhour
        endsecond = endCalender[Calendar.SECOND].toString()
        endsecond = if (endsecond!!.length < 2) "0$endsecond" else endsecond
        Endminutes = endCalender[Calendar.MINUTE].toString()
        Endminutes = if (Endminutes!!.length < 2) "0$Endminutes" else Endminutes
        sessionEndTime = "$endhour:$Endminutes:$endsecond"
        println("c   $currentTime    $endTime")
        println("sfjskdfjksjgksdg    $sessionStartTime        $sessionEndTime")
    }

    /**
     * Starts in current-booking mode and keeps countradio at 0 for current and 1 for schedule as
     * the checked button changes.
     */
    private fun radioBooking() {
        currentBooking!!.isChecked = true
        radioGroupBooking!!.setOnCheckedChangeListener { radioGroup, i ->
            val radioButton = radioGroupBooking!!.findViewById<RadioButton>(i)
            // A cleared group reports -1 and no button, so that case changes nothing.
            if (radioButton != null && i > -1) {
                if (radioButton === currentBooking) {
                    countradio=0

                } else if (radioButton === scheduleBooking) {
                    countradio=1
                }
            }
        }
    }

    /**
     * Disconnects only if a search started a socket and it is still connected; otherwise nothing
     * is done here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isSocketConnected && socket != null) {
            if (socket!!.connected()) {
                socket!!.disconnect()
            }
        }
    }
}
