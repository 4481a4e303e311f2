/*
 * Shows the signed-in user's chat list, fetched over a shared socket.io socket, and opens a chat
 * screen when a row is tapped. onCreate connects the socket and calls getChatList, which sends the
 * request at once or waits for the next connect event. Reading chatListRequest builds the payload,
 * subscribes to the per-user reply event through chatListingReturn and emits the request. The
 * reply handler stores the list and calls setdata on the UI thread. onClickChat reads the stored
 * list again, and onDestroy removes the socket listeners held in listeners.
 */
package com.Alvoza.alvoza

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.adapters.ChatAdapter
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem
import com.Alvoza.alvoza.model.chatList.ChatListResponse
import com.Alvoza.alvoza.newchatcall.ChatShowActivity
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.SocketListeners
import com.Alvoza.alvoza.utils.SocketNetworking
import com.google.gson.Gson

import io.socket.client.Ack
import io.socket.client.Socket

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class ChatListActivity : AppCompatActivity(), ChatAdapter.OnChat, View.OnClickListener {
    // used widgets
    var rvChatList: RecyclerView? = null
    var ivBack: ImageView? = null
    var tvNoChat: TextView? = null

    var socket: Socket? = null
    /**
     * Null until the first reply event sets it; setdata and onClickChat dereference it with !!,
     * and onClickChat is only reachable through an adapter that setdata builds after it is set.
     */
    var chatListBodyItemArrayList: ArrayList<ChatListBodyItem>? = null
    var usersharedPrefernce: UsersharedPrefernce? = null
    // What this screen listens for on the shared socket, taken off in onDestroy.
    private val listeners = SocketListeners()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_list)
        rvChatList = findViewById<RecyclerView>(R.id.rvChatList)
        ivBack = findViewById<ImageView>(R.id.ivBack)
        tvNoChat = findViewById<TextView>(R.id.tvNoChat)
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        socket = try {
            SocketNetworking.getSocket()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Connecting here means getChatList may find the socket already connected; if not, it
        // waits for the connect event.
        socket!!.connect()
        getChatList()
        ivBack!!.setOnClickListener(this)
    }

    private fun getChatList() {
        // When the socket is not yet connected, the request is deferred to the next EVENT_CONNECT
        // (once: a reconnect asks no more). connected() is checked again there, because the
        // callback only reports that a connect event fired.
        if (socket!!.connected()) try {
            chatListRequest
        } catch (e: JSONException) {
            e.printStackTrace()
        } else {
            listeners.once(socket!!, Socket.EVENT_CONNECT) {
                if (socket!!.connected()) {
                    try {
                        chatListRequest
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            socket!!.connect()
        }
    }

    /**
     * A property whose getter sends the request, so each read of chatListRequest in getChatList
     * issues one request; its value is Unit.
     */
    private val chatListRequest: Unit
        private get() {
            val objData = JSONObject()
            // Only a user type of exactly 1 is sent as a teacher, with the teacher id and
            // user_type "1"; any other value sends the learner id with user_type "2".
            if (usersharedPrefernce!!.getusertype() == 1) {
                objData.put("user_id", usersharedPrefernce!!.getteacherid())
                objData.put("user_type", "1")
            } else {
                objData.put("user_type", "2")
                objData.put("user_id", usersharedPrefernce!!.getlearnerid())
            }
            try {
                if (socket!!.connected()) {
                    Log.e("sentDta", objData.toString())
                    // The same payload goes out first through send, which socket.io emits as a
                    // "message" event, and then as "Chat_Listing".
                    socket!!.send(objData)
                    // The ack callback ignores its arguments. The list arrives on a separate
                    // per-user event, which chatListingReturn subscribes to before the request
                    // goes out, so a quick reply is not missed.
                    chatListingReturn()
                    socket!!.emit("Chat_Listing", objData, Ack { args -> })
                } else {
                    // The request is not sent in this branch; only a connect is started, and this
                    // getter does not retry.
                    socket!!.connect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    private fun chatListingReturn() {
        if (socket!!.connected()) {
            if (usersharedPrefernce!!.getusertype() == 1) {
                // The event name is the prefix joined to the id, so a teacher id of 42 listens on
                // "returnChat_Listing42".
                listeners.on(socket!!, "returnChat_Listing" + usersharedPrefernce!!.getteacherid()
                ) { args ->
                    val chatListResponse = Gson().fromJson(args[0].toString(), ChatListResponse::class.java)
                    chatListBodyItemArrayList = chatListResponse.getBody()
                    runOnUiThread { setdata() }
                }
            } else {
                listeners.on(socket!!, "returnChat_Listing" + usersharedPrefernce!!.getlearnerid()
                ) { args ->
                    val chatListResponse = Gson().fromJson(args[0].toString(), ChatListResponse::class.java)
                    chatListBodyItemArrayList = chatListResponse.getBody()
                    runOnUiThread { setdata() }
                }
            }
        } else {
            // No reply listener is registered in this branch; the user sees a toast and a connect
            // is started.
            Toast.makeText(this, "something went wrong !! please try again", Toast.LENGTH_SHORT)
                .show()
            socket!!.connect()
        }
    }

    fun setdata() {
        // An empty list shows the no-chat text and leaves the list view as it was; a non-empty one
        // hides the text and gets a fresh adapter and layout manager on every reply.
        if (chatListBodyItemArrayList!!.size == 0) {
            tvNoChat!!.visibility = View.VISIBLE
        } else {
            tvNoChat!!.visibility = View.GONE
            val adapter = ChatAdapter(this, chatListBodyItemArrayList!!, this)
            rvChatList!!.layoutManager = LinearLayoutManager(this)
            rvChatList!!.adapter = adapter
        }
    }

    /**
     * Only ivBack registers this listener, so every click here closes the screen.
     */
    override fun onClick(view: View) {
        onBackPressed()
    }

    override fun onDestroy() {
        listeners.off()
        super.onDestroy()
    }

    override fun onClickChat(id: Int?, name: String?) {
        val intent = Intent(this, ChatShowActivity::class.java)
        // A null id is stored as the text "null".
        intent.putExtra("bookingId", id.toString())
        intent.putExtra("name", name)
        // first throws NoSuchElementException when no stored item has this booking id; a missing
        // receiver id, status or mills falls back to zero.
        val chat = chatListBodyItemArrayList!!.first { it.bookingId == id }
        intent.putExtra("receiverId", chat.receiverId ?: 0)
        // A session going on now opens with its calls and the time it has left.
        intent.putExtra("status", chat.bookingStatus ?: 0)
        intent.putExtra("mills", chat.mills ?: 0L)
        startActivity(intent)
    }
}
