/*
 * Turns an incoming push payload into an immutable message holding an identifier, text, title and
 * type, reading from either a string map or a Gson JsonObject. Both factories read identifier and
 * type from a nested payload and message and title from the top level. They throw RuntimeException
 * on the first missing field and build the result through the private constructor.
 */
package com.galtaro.shopandshipmobile.pubnub

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * A wrapper to allow parsing of received PubNub messages.
 */
class PubNubMessage private constructor (
  val identifier: String,
  val message: String,
  val title: String,
  private val type: String) {

  /**
   * type is private, but it is still included here, so it shows up wherever the message is logged.
   */
  override fun toString(): String {
    return "PubNubMessage(identifier='$identifier', message='$message', title='$title', type='$type')"
  }

  companion object {

    @Throws(RuntimeException::class)
    fun parseFromData(data: Map<String, String>): PubNubMessage {
      // The payload entry is itself a JSON string and is parsed below, for example data["payload"]
      // = {"identifier":"a","type":"b"}.
      val payloadString = data["payload"] ?: throw RuntimeException("No payload.")

      val jsonParser = JsonParser()
      val payload = jsonParser.parse(payloadString)

      val identifier = payload.asJsonObject.get("identifier")?.asString
          ?: throw RuntimeException("No identifier in data.")

      val type = payload.asJsonObject.get("type")?.asString
          ?: throw RuntimeException("No type in data.")

      val message = data["message"]
          ?: throw RuntimeException("No message in data.")

      val title = data["title"]
          ?: throw RuntimeException("No title in data.")

      return PubNubMessage(identifier, message, title, type)
    }

    @Throws(RuntimeException::class)
    fun parseFromJson(data: JsonObject): PubNubMessage {
      // In this factory payload is already a nested JSON object rather than a string, so no
      // parsing step is needed.
      val identifier = data.getAsJsonObject("payload").get("identifier")?.asString
          ?: throw RuntimeException("No identifier in data.")

      val type = data.getAsJsonObject("payload").get("type")?.asString
          ?: throw RuntimeException("No type in data.")

      val message = data.get("message")?.asString
          ?: throw RuntimeException("No message in data.")

      val title = data.get("title")?.asString
          ?: throw RuntimeException("No title in data.")

      return PubNubMessage(identifier, message, title, type)
    }
  }

}
