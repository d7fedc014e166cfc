/*
 * Converts PostAuthUserRequest, an object of two required strings, email and password, to and from
 * JSON. Both fields go through one string adapter. fromJson skips unknown keys and throws if
 * either key is missing or null. toJson writes email, then password.
 */
package com.welvenix.welvenix.data.network.codable.encodable

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostAuthUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostAuthUserRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of("email", "password")

    /**
     * Serves both email and password, since both are non-null strings.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = "GeneratedJsonAdapter(PostAuthUserRequest)"

    override fun fromJson(reader: JsonReader): PostAuthUserRequest {
        reader.beginObject()
        var email: String? = null
        var password: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }

                // A null password is rejected even when email is valid:
                // {"email":"x","password":null} throws for "password".
                1 -> {
                    password = stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw Util.unexpectedNull("password", "password", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Unlike the null checks inside the loop, these catch keys that never appeared, such as a
        // body of {"email":"x"}.
        if (email == null) {
            throw Util.missingProperty("email", "email", reader)
        }
        if (password == null) {
            throw Util.missingProperty("password", "password", reader)
        }
        return PostAuthUserRequest(email, password)
    }

    override fun toJson(writer: JsonWriter, value: PostAuthUserRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
