package com.Alvoza.alvoza.utils.sub

import org.json.JSONObject

/**
 * A purchase as the billing service reports it (its JSON).
 */
class Purchase(val originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String = json.getString("productId")
    val isAutoRenewing: Boolean = json.optBoolean("autoRenewing")
    val developerPayload: String = json.optString("developerPayload")

    override fun toString() = "Purchase: $originalJson"
}
