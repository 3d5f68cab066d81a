/*
 * Supplies Moshi adapters for the GraphQL image types and for key/value pair inputs. create checks
 * the requested raw type against each supported class in turn with isAssignableFrom, so subclasses
 * match as well and the first matching branch wins. For any other type it returns null, which lets
 * Moshi try its other factories. Every adapter it returns handles JSON null. The key/value pair
 * adapter is also wrapped so it can serve any KvPairInputType.
 */
package app.image.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.types.graphql.GraphqlDensity
import com.caltano.framework.types.graphql.GraphqlDensityJsonAdapter
import com.caltano.framework.types.graphql.GraphqlImage
import com.caltano.framework.types.graphql.GraphqlImageFile
import com.caltano.framework.types.graphql.GraphqlImageFileJsonAdapter
import com.caltano.framework.types.graphql.GraphqlImageJsonAdapter
import com.caltano.framework.types.graphql.GraphqlImageRef
import com.caltano.framework.types.graphql.GraphqlImageRefJsonAdapter
import com.caltano.framework.types.graphql.GraphqlImageType
import com.caltano.framework.types.graphql.GraphqlImageTypeJsonAdapter
import com.caltano.framework.types.graphql.GraphqlKVPairInput
import com.caltano.framework.types.graphql.GraphqlKVPairInputJsonAdapter
import com.caltano.framework.types.graphql.GraphqlResourceImage
import com.caltano.framework.types.graphql.GraphqlResourceImageJsonAdapter
import com.caltano.framework.types.graphql.GraphqlSwiftlyImageDensityUrl
import com.caltano.framework.types.graphql.GraphqlSwiftlyImageDensityUrlJsonAdapter
import java.io.IOException
import java.lang.reflect.Type
import media.KvPairInputType

object GraphqlImageAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
        // getRawType drops generic parameters, so for example List<String> is checked as List.
        val rawType = Types.getRawType(type)
        // Annotations are never consulted, so a qualified request for a matching type still gets
        // this adapter.
        return if (KvPairInputType::class.java.isAssignableFrom(rawType)) {
            NonNullKvPairAdapter(
                GraphqlKVPairInputJsonAdapter(moshi).nullSafe()
            )
        } else if (GraphqlImage::class.java.isAssignableFrom(rawType)) {
            // These image adapters are wrapped in nullSafe, like the density and resource
            // adapters below, so a JSON null reads and writes as null.
            GraphqlImageJsonAdapter(moshi).nullSafe()
        } else if (GraphqlImageType::class.java.isAssignableFrom(rawType)) {
            GraphqlImageTypeJsonAdapter(moshi).nullSafe()
        } else if (GraphqlImageFile::class.java.isAssignableFrom(rawType)) {
            GraphqlImageFileJsonAdapter(moshi).nullSafe()
        } else if (GraphqlImageRef::class.java.isAssignableFrom(rawType)) {
            GraphqlImageRefJsonAdapter(moshi).nullSafe()
        } else if (GraphqlDensity::class.java.isAssignableFrom(rawType)) {
            GraphqlDensityJsonAdapter(moshi).nullSafe()
        } else if (GraphqlResourceImage::class.java.isAssignableFrom(rawType)) {
            GraphqlResourceImageJsonAdapter(moshi).nullSafe()
        } else if (GraphqlSwiftlyImageDensityUrl::class.java.isAssignableFrom(rawType)) {
            GraphqlSwiftlyImageDensityUrlJsonAdapter(moshi).nullSafe()
        } else {
            // A null result tells Moshi that this factory does not handle the type.
            null
        }
    }

    // Writes a JSON null for a null value, otherwise delegates to the key/value pair adapter.
    private class NonNullKvPairAdapter(private val delegate: JsonAdapter<GraphqlKVPairInput?>) : JsonAdapter<Any?>() {
        /**
         * Returns whatever the nullSafe delegate decodes, which is null for a JSON null. The
         * result is typed Any? so it fits any requested KvPairInputType.
         */
        @Throws(IOException::class)
        override fun fromJson(reader: JsonReader): Any? = delegate.fromJson(reader)

        /**
         * Every non-null value is cast to GraphqlKVPairInput before it is delegated, so it must be
         * an instance of that class or the cast throws.
         */
        @Throws(IOException::class)
        override fun toJson(writer: JsonWriter, value: Any?) {
            value?.let {
                delegate.toJson(writer, value as GraphqlKVPairInput)
            } ?: writer.nullValue()
        }
    }

}
