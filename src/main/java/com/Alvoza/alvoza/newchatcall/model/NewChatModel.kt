/*
 * Holds one nullable list of NewChatList items, null until assigned.
 */
package com.Alvoza.alvoza.newchatcall.model

import java.util.ArrayList

class NewChatModel {
    var list: ArrayList<NewChatList>? = null
}
