/*
 * Tells DataStore how to store TaxonomyCache records. A store with nothing in it yields the
 * default instance, and reads and writes go straight through the record's generated parse and
 * write methods.
 */
package identity

import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream

internal object SessionInfoSerializer : Serializer<TaxonomyCache> {
    override val defaultValue: TaxonomyCache
        get() = TaxonomyCache.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): TaxonomyCache =
        TaxonomyCache.parseFrom(input)

    override suspend fun writeTo(t: TaxonomyCache, output: OutputStream) {
        t.writeTo(output)
    }
}
