/*
 * An empty request type with no properties; Gson writes it as {}.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

class PayPalNonZeroCostSubscriptionRequest
