/*
 * Carries a product id and its price fields, each nullable, for JSON replies.
 */
package com.example.ability.pay

import java.io.Serializable

data class GoogleProductDetailsBean(
        val productId: String?,
        val priceAmountMicros: Long?,
        val formattedPrice: String?,
        val priceCurrencyCode: String?
) : Serializable
