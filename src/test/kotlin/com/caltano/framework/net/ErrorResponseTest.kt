/*
 * Reads and writes ErrorResponse through a plain Moshi adapter. It checks the JSON names the
 * adapter uses and that a body without title fails.
 */
package com.caltano.framework.net

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The REST error body the identity and profile calls get back. */
class ErrorResponseTest {
    private val adapter = Moshi.Builder().build().adapter(ErrorResponse::class.java)

    @Test
    fun operationIdIsReadFromItsSnakeCaseName() {
        val error = adapter.fromJson(
            """{"data":"","desc":"Password too short","errorCode":4001,"operation_id":"op-1","requestId":"rq-1","title":"Invalid"}"""
        )!!
        assertEquals(ErrorResponse("", "Password too short", 4001, "op-1", "rq-1", "Invalid"), error)
        // Writing gives back the same body, with operation_id under its snake-case name and the
        // fields in constructor order.
        assertEquals("""{"data":"","desc":"Password too short","errorCode":4001,"operation_id":"op-1","requestId":"rq-1","title":"Invalid"}""",
            adapter.toJson(error))
    }

    @Test
    fun bodyWithoutTitleIsRejected() {
        assertThrows(JsonDataException::class.java) {
            // When title is missing, Moshi throws JsonDataException instead of leaving the field
            // null.
            adapter.fromJson("""{"data":"","desc":"d","errorCode":1,"operation_id":"o","requestId":"r"}""")
        }
    }
}
