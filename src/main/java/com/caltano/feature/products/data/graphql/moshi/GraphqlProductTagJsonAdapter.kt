/*
 * Reads and writes GraphqlProductTag JSON in the form Moshi's generated adapters take. fromJson
 * collects the eight keys in any order into locals and builds the tag once the object ends. code,
 * id and type are required and non-null, while description, images, image, title and value may be
 * null or absent. toJson writes all eight keys in the same fixed order as the options list.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.types.graphql.GraphqlImageRef
import com.squareup.moshi.internal.Util as JsonErrors

class GraphqlProductTagJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductTag>() {
    /**
     * Each name's position is the index matched by the when branches below, from code at 0 to
     * value at 7.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("code", "description", "id", "images", "image", "title", "type", "value")
    /**
     * Despite its name, this adapter also reads and writes id and type, since both are required
     * Strings like code.
     */
    val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")
    /**
     * This adapter is made from the same String class as codeAdapter. Nullability is enforced only
     * by the throw checks in fromJson, so the non-null and nullable adapters differ only in how
     * their results are handled.
     */
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")
    /**
     * The images list is optional, so a null here or a missing key leaves the field null instead
     * of failing.
     */
    val nullableGraphqlImageRefAdapter: JsonAdapter<List<GraphqlImageRef>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, GraphqlImageRef::class.java),
            emptySet(),
            "images"
        )
    val imageAdapter: JsonAdapter<GraphqlImageRef?> =
        moshi.adapter(GraphqlImageRef::class.java, emptySet(), "image")

    override fun fromJson(reader: JsonReader): GraphqlProductTag {
        return reader.run {
            var code: String? = null
            var description: String? = null
            var id: String? = null
            var images: List<GraphqlImageRef>? = null
            var image: GraphqlImageRef? = null
            var title: String? = null
            var type: String? = null
            var value: String? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        // For example, {"code": null} stops parsing at once with unexpectedNull
                        // for code.
                        code = codeAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("code", "code", reader)
                    }
                    1 -> {
                        // The optional text fields take whatever the nullable adapter returns,
                        // including null.
                        description = nullableStringAdapter.fromJson(reader)
                    }
                    2 -> {
                        id = codeAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                    }
                    3 -> {
                        images = nullableGraphqlImageRefAdapter.fromJson(reader)
                    }
                    4 -> {
                        image = imageAdapter.fromJson(reader)
                    }
                    5 -> {
                        title = nullableStringAdapter.fromJson(reader)
                    }
                    6 -> {
                        type = codeAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("type", "type", reader)
                    }
                    7 -> {
                        value = nullableStringAdapter.fromJson(reader)
                    }
                }
            }
            endObject()
            // A minimal object such as {"code":"c","id":"1","type":"t"} yields a tag whose five
            // optional fields are all null. If type is absent, missingProperty is thrown for type,
            // after code and id have passed their checks.
            GraphqlProductTag(
                code = code ?: throw JsonErrors.missingProperty("code", "code", reader),
                description = description,
                id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                images = images,
                image = image,
                title = title,
                type = type ?: throw JsonErrors.missingProperty("type", "type", reader),
                value = value
            )
        }
    }

    /**
     * Null values are rejected outright, and optional fields are written under their keys even
     * when they are null.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProductTag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("code")
            codeAdapter.toJson(writer, value_.code)
            name("description")
            nullableStringAdapter.toJson(writer, value_.description)
            name("id")
            codeAdapter.toJson(writer, value_.id)
            name("images")
            nullableGraphqlImageRefAdapter.toJson(writer, value_.images)
            name("image")
            imageAdapter.toJson(writer, value_.image)
            name("title")
            nullableStringAdapter.toJson(writer, value_.title)
            name("type")
            codeAdapter.toJson(writer, value_.type)
            name("value")
            nullableStringAdapter.toJson(writer, value_.value)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductTag)"
}
