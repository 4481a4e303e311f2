package com.Alvoza.alvoza.utils.sub

import org.json.JSONObject

/**
 * What the billing service knows of the queried products: their details and the user's purchases.
 */
class Inventory {
    private val skus = HashMap<String, SkuDetails>()
    private val purchases = HashMap<String, Purchase>()

    fun getSkuDetails(sku: String): SkuDetails = skus.getValue(sku)

    fun getPurchase(sku: String): Purchase? = purchases[sku]

    fun add(details: SkuDetails) = skus.put(details.sku, details)

    fun add(purchase: Purchase) = purchases.put(purchase.sku, purchase)
}

/** A product's details as the billing service gives them (its JSON). */
class SkuDetails(json: String) {
    private val o = JSONObject(json)
    val sku: String = o.getString("productId")
    val price: String = o.getString("price")
}
