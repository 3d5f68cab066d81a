/*
 * Extends TypeRef; used for fragment types and inline-fragment conditions.
 */
package app.graphql

interface TypeReference : TypeRef
