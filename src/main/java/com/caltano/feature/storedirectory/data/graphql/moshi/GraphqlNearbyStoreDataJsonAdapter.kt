/*
 * Converts GraphqlNearbyStoreData to and from JSON with Moshi. fromJson reads the object once,
 * matching each key by its index in options and passing the value to one of five adapters obtained
 * from the Moshi instance at construction; unknown keys are skipped. Required fields fail on JSON
 * null when they are read, and fail on absence only after the object ends. A bitmask records which
 * of the two defaulted fields appeared and picks between the plain constructor and a reflective
 * defaults constructor cached in constructorRef. toJson writes all five keys in a fixed order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class GraphqlNearbyStoreDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlNearbyStoreData>() {

    /**
     * The order must match the when branches in fromJson, which receive each name's index from
     * selectName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currentLocationDistance",
        "distanceUnit",
        "isInStore",
        "searchDistance",
        "store",
    )

    /**
     * Uses the boxed Double type so the adapter can return null; searchDistance below uses the
     * primitive double class.
     */
    private val nullableDoubleAdapter = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "currentLocationDistance")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "distanceUnit")

    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isInStore")

    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "searchDistance")

    private val graphqlStoreEntryDataAdapter = moshi.adapter<GraphqlStoreEntryData>(GraphqlStoreEntryData::class.java, emptySet(), "store")

    @Volatile
    private var constructorRef: Constructor<GraphqlNearbyStoreData>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlNearbyStoreData)"
    }

    override fun fromJson(reader: JsonReader): GraphqlNearbyStoreData {
        reader.beginObject()

        // Bits cleared here mark the defaulted parameters that were read from the JSON
        var mask0 = -1
        var currentLocationDistance: Double? = null
        var distanceUnit: String? = null
        var isInStore: Boolean? = null
        var searchDistance: Double? = null
        var store: GraphqlStoreEntryData? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentLocationDistance = nullableDoubleAdapter.fromJson(reader)
                    // Bit 0 is cleared even for a JSON null, so an explicit null counts as
                    // supplied.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    // A key present with JSON null fails here; an absent key is caught after the
                    // loop by missingProperty.
                    distanceUnit = stringAdapter.fromJson(reader) ?: throw unexpectedNull("distanceUnit", "distanceUnit", reader)
                }

                2 -> {
                    isInStore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    searchDistance = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("searchDistance", "searchDistance", reader)
                }

                4 -> {
                    store = graphqlStoreEntryDataAdapter.fromJson(reader) ?: throw unexpectedNull("store", "store", reader)
                }

                -1 -> {
                    // Unrecognised names give -1; skipping both the name and the value keeps the
                    // reader aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Clearing bits 0 and 2 from -1 gives -6, which means both defaulted fields were read, so
        // the ordinary constructor is enough. If only isInStore appeared, mask0 is -5 and the
        // reflective path runs.
        if (mask0 == -6) {
            return GraphqlNearbyStoreData(
                currentLocationDistance = currentLocationDistance,
                distanceUnit = distanceUnit ?: throw missingProperty("distanceUnit", "distanceUnit", reader),
                isInStore = isInStore,
                searchDistance = searchDistance ?: throw missingProperty("searchDistance", "searchDistance", reader),
                store = store ?: throw missingProperty("store", "store", reader),
            )
        }
        // Some defaulted values were absent: let the synthetic defaults constructor fill them in
        val localConstructor: Constructor<GraphqlNearbyStoreData> = this.constructorRef
            ?: GraphqlNearbyStoreData::class.java.getDeclaredConstructor(
                Double::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                Double::class.javaPrimitiveType,
                GraphqlStoreEntryData::class.java,
                Int::class.javaPrimitiveType,
                DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The defaults constructor takes every parameter, then the mask, whose set bits select the
        // parameters to default, then a null marker; required values are checked for absence
        // before the call.
        return localConstructor.newInstance(
            currentLocationDistance,
            distanceUnit ?: throw missingProperty("distanceUnit", "distanceUnit", reader),
            isInStore,
            searchDistance ?: throw missingProperty("searchDistance", "searchDistance", reader),
            store ?: throw missingProperty("store", "store", reader),
            mask0,
            null,
        )
    }

    /**
     * Writes the keys in options order; a null value throws before anything is written.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlNearbyStoreData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("currentLocationDistance")
        nullableDoubleAdapter.toJson(writer, value_.currentLocationDistance)
        writer.name("distanceUnit")
        stringAdapter.toJson(writer, value_.distanceUnit)
        writer.name("isInStore")
        nullableBooleanAdapter.toJson(writer, value_.isInStore)
        writer.name("searchDistance")
        doubleAdapter.toJson(writer, value_.searchDistance)
        writer.name("store")
        graphqlStoreEntryDataAdapter.toJson(writer, value_.store)
        writer.endObject()
    }
}
