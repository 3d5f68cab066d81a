/*
 * Supplies Moshi with adapters for three GraphQL interfaces: GraphqlError, SourceLocation and
 * FieldSelection. Each adapter wraps a generated adapter for a concrete Moshi model class. Reading
 * always yields that model class. Writing sends the model through unchanged, or first copies any
 * other implementation into one. Moshi calls create for every requested type, and a null result
 * makes it ask the next registered factory.
 */
package graphql.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.net.graphql.moshi.MoshiGraphqlErrorMessage
import com.caltano.net.graphql.moshi.MoshiGraphqlErrorMessageJsonAdapter
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocumentJsonAdapter
import com.caltano.net.graphql.moshi.MoshiGraphqlQueryLocation
import com.caltano.net.graphql.moshi.MoshiGraphqlQueryLocationJsonAdapter
import app.graphql.FieldSelection
import app.graphql.GraphqlError
import app.graphql.SourceLocation
import java.lang.reflect.Type

/**
 * A stateless singleton, so it can be added to any number of Moshi builders.
 */
object GraphqlAdapterFactory : JsonAdapter.Factory {

    /**
     * The annotations are ignored. Branches are checked in order and the first match wins: a class
     * that implements both GraphqlError and SourceLocation gets the error adapter.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // The raw class strips generic parameters, so the assignability checks below see only the
        // class itself.
        val rawType = Types.getRawType(type)
        // Values that are not already Moshi models are copied into one before writing.
        return when {
            GraphqlError::class.java.isAssignableFrom(rawType) -> {
                // nullSafe makes the delegate read a JSON null as a Kotlin null instead of
                // failing; the outer toJson already handles null values itself.
                val delegate = MoshiGraphqlErrorMessageJsonAdapter(moshi).nullSafe()
                object : JsonAdapter<GraphqlError>() {
                    override fun fromJson(reader: JsonReader): GraphqlError? {
                        // The decoded model is returned typed as the interface, so callers never
                        // see the Moshi class name.
                        return delegate.fromJson(reader)
                    }

                    override fun toJson(writer: JsonWriter, value: GraphqlError?) {
                        if (value == null) {
                            writer.nullValue()
                        } else {
                            if (value is MoshiGraphqlErrorMessage) {
                                delegate.toJson(writer, value)
                            } else {
                                // The copy carries message, locations, path and extensions, so
                                // fields the interface does not declare are not written.
                                delegate.toJson(
                                    writer,
                                    MoshiGraphqlErrorMessage(
                                        value.message,
                                        value.locations,
                                        value.path,
                                        value.extensions
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Same pattern for locations: only line and column survive the copy of a non-model
            // value.
            SourceLocation::class.java.isAssignableFrom(rawType) -> {
                val delegate = MoshiGraphqlQueryLocationJsonAdapter(moshi).nullSafe()
                object : JsonAdapter<SourceLocation>() {
                    override fun fromJson(reader: JsonReader): SourceLocation? {
                        return delegate.fromJson(reader)
                    }

                    override fun toJson(writer: JsonWriter, value: SourceLocation?) {
                        if (value == null) {
                            writer.nullValue()
                        } else {
                            if (value is MoshiGraphqlQueryLocation) {
                                delegate.toJson(writer, value)
                            } else {
                                delegate.toJson(
                                    writer,
                                    MoshiGraphqlQueryLocation(
                                        value.line,
                                        value.column
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // FieldSelection values are read and written through the
            // MoshiGraphqlExecutableDocument adapter; the copy keeps name, alias and variables.
            FieldSelection::class.java.isAssignableFrom(rawType) -> {
                val delegate = MoshiGraphqlExecutableDocumentJsonAdapter(moshi).nullSafe()
                object : JsonAdapter<FieldSelection>() {
                    override fun fromJson(reader: JsonReader): FieldSelection? {
                        return delegate.fromJson(reader)
                    }

                    override fun toJson(writer: JsonWriter, value: FieldSelection?) {
                        if (value == null) {
                            writer.nullValue()
                        } else {
                            if (value is MoshiGraphqlExecutableDocument) {
                                delegate.toJson(writer, value)
                            } else {
                                delegate.toJson(
                                    writer,
                                    MoshiGraphqlExecutableDocument(
                                        value.name,
                                        value.alias,
                                        value.variables
                                    )
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // Returning null lets Moshi fall through to other factories or its built-in
                // adapters.
                null
            }
        }
    }
}
