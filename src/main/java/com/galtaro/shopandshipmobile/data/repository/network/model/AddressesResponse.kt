/*
 * Wraps the address list under the JSON key result. Arrays compare by identity, so equals,
 * hashCode and toString are overridden to use the array contents instead.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class AddressesResponse(
	@SerializedName("result")
	val addresses: Array<AddressResponse>
) {

	override fun equals(other: Any?): Boolean {

		if (this === other) return true
		// Requires the exact same class, so a subclass instance is never equal.
		if (null == other || other.javaClass != this.javaClass) return false

		other as AddressesResponse

		if (!addresses.contentEquals(other.addresses)) return false

		return true

	}

	override fun hashCode(): Int {
		return addresses.contentHashCode()
	}

	override fun toString(): String {
		return "AddressesResponse(addresses=${addresses.contentToString()})"
	}
}
