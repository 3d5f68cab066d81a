/*
 * Provides one shared HTTP body object that declares a content length of zero.
 */
package content

import io.ktor.http.content.OutgoingContent

/**
 * An empty body.
 */
object EmptyContent : OutgoingContent.NoContent() {

    public override val contentLength: Long? = 0L

    public override fun toString(): String = "EmptyContent"
}
