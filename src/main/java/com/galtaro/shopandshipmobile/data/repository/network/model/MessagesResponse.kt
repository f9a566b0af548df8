/*
 * Wraps the message list under the JSON key result and defaults to an empty array when none is
 * given. equals, hashCode and toString compare and print the array contents, not the array
 * identity.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class MessagesResponse(
	@SerializedName("result")
	var result: Array<MessageResponse> = emptyArray()
) {

	override fun equals(other: Any?): Boolean {

		if (this === other) return true
		if (null == other || other.javaClass != this.javaClass) return false

		other as MessagesResponse

		if (!result.contentEquals(other.result)) return false

		return true

	}

	override fun hashCode(): Int {
		return result.contentHashCode()
	}

	override fun toString(): String {
		return "MessagesResponse(result=${result.contentToString()})"
	}
}
