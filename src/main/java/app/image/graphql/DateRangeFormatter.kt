/*
 * Gathers standalone helpers for ktor byte buffers and charset codecs, Kotlin-runtime-style
 * utilities, and Android app-store intents and URI query parsing. The file-level suppression lets
 * this code call members that are internal to ktor and the standard library, such as the
 * head-management functions and Result.Failure. The two codec functions follow the same head
 * protocol on ktor Input and Output. Every head taken with prepareReadFirstHead,
 * prepareReadNextHead or prepareWriteHead is handed back through completeReadHead or
 * afterHeadWrite, so each keeps its current head in a variable that a finally block reads.
 * encodeToPacket is built on encodeInto, and getProgressionLastElement on mod. Nothing else shares
 * state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image.graphql

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.urbanairship.AirshipConfigOptions
import com.x99only.mobileapp.R
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMessage
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.URLProtocol
import io.ktor.utils.io.ByteBufferChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.charsets.encodeComplete
import io.ktor.utils.io.charsets.encodeImpl
import io.ktor.utils.io.charsets.throwExceptionWrapped
import io.ktor.utils.io.core.AbstractInput
import io.ktor.utils.io.core.BytePacketBuilder
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.Output
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.core.internal.afterHeadWrite
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadFirstHead
import io.ktor.utils.io.core.internal.prepareReadNextHead
import io.ktor.utils.io.core.internal.prepareWriteHead
import io.ktor.utils.io.pool.ObjectPool
import java.net.URL
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import java.text.DateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import logging.Logger2 as Logger
import reflection.Invoker
import store.PlayStoreUtils
import text.StringUtils

/** Converts to a URI (or returns null) on a best effort basis. */
internal fun Any?.toUri(): Uri? {
  // A Uri argument is rebuilt from its string form rather than returned as is, and a null receiver
  // falls into the else branch.
  return when (this) {
    is String -> Uri.parse(this)
    is Uri -> Uri.parse(this.toString())
    is URL -> Uri.parse(this.toString())
    else -> null
  }
}
/**
 * A null receiver does nothing, and cleanNext unlinks each buffer before release, so the pool
 * never gets a buffer that still points into the chain.
 */
internal inline fun ChunkBuffer?.releaseChain(pool: ObjectPool<ChunkBuffer>) {
    var current = this
    while (current != null) {
        val next = current.cleanNext()
        current.release(pool)

        current = next
    }
}

/**
 * Adds readRemaining along the next links; for example, heads with 3, 0 and 5 readable bytes give
 * 8, and a Long total keeps long chains from overflowing.
 */
internal fun ChunkBuffer.remainingSize(): Long {
    var current: ChunkBuffer? = this
    var size = 0L

    while (current != null) {
        size += current.readRemaining

        current = current.next
    }

    return size
}

fun nextPowerOfTwo(value: Int): Int {
  // Rounds up to a power of two by counting leading zeros of value - 1: 5 gives 4, which has 29
  // leading zeros, so 1 shl 3 = 8; 8 stays 8 and 1 stays 1.
  return 1 shl (32 - Integer.numberOfLeadingZeros(value - 1))
}
fun <T> listOf(vararg inputList: T): List<T> {
    // The list is sized to the argument count, so filling it never triggers a resize.
    val outputList: MutableList<T> = ArrayList(inputList.size)
    inputList.forEach { outputList.add(it) }
    return outputList
}

@PublishedApi
internal fun Any?.throwOnFailure() {
  // Anything other than a failure, null included, returns quietly; a failure rethrows the
  // exception it stored.
  if (this is Result.Failure) throw exception
}
internal fun String.toCharArray(): CharArray {
    // Copies one char at a time; an empty string yields an empty array.
    val result = CharArray(length)
    for (i in 0 until length) {
        result[i] = this[i]
    }
    return result
}
/**
 * The whole array, from index 0 to size, becomes the channel's content.
 */
fun ByteArray.toPacket(): ByteReadChannel = ByteBufferChannel(ByteBuffer.wrap(this, 0, size))
/**
 * Null when the header is absent; otherwise the header text is parsed again on every read, since
 * the getter stores nothing.
 */
internal inline val HttpMessage.responseContentType: ContentType?
    get() = headers[HttpHeaders.ContentType]?.let { ContentType.parse(it) }

/**
 * The same lookup on a builder, so it shows whatever Content-Type has been set so far.
 */
internal inline val HttpMessageBuilder.requestContentType: ContentType?
  get() = headers[HttpHeaders.ContentType]?.let { ContentType.parse(it) }
/**
 * Returns the boxed failure typed as Any, which is the shape throwOnFailure checks for.
 */
internal inline fun failure(exception: Throwable): Any =
    Result.Failure(exception)
fun CharsetDecoder.decodeToString(source: Input, maxCharactersCount: Int): String {
    var charactersRead = 0
    // The initial builder capacity is capped by maxCharactersCount; for example, a packet with 40
    // bytes left and a cap of 100 starts at 40, and an unknown input starts at 16.
    val estimateSize = minOf(
        maxCharactersCount.toLong(),
        when (source) {
            is ByteReadPacket -> source.remaining
            is AbstractInput -> maxOf(source.remaining, 16L)
            else -> 16L
        }
    ).toInt()

    val builder = StringBuilder(estimateSize)
    val charArray = CharBuffer.allocate(8192)

    // Null means no byte is available, so the head loop is skipped and only the decoder flush
    // below runs.
    val first = source.prepareReadFirstHead(1)
    if (first != null) {
        var chunk: ChunkBuffer = first
        // minimalSize is the byte count a head must hold before decoding is tried, and readSize
        // grows while a character is split across heads.
        var minimalSize = 1
        var readSize = 1
        // The current head is completed on exit unless the next head could not be obtained.
        var release = true

        try {
            while (true) {
                var availableInChunk = chunk.readRemaining

                if (availableInChunk >= minimalSize) {
                    val charactersRemaining = maxCharactersCount - charactersRead
                    // Once the cap is reached, a minimalSize of 0 ends the loop at the check after
                    // the next head is taken.
                    if (charactersRemaining == 0) {
                        minimalSize = 0
                    } else {
                        // Decodes a view of the head's readable bytes with endOfInput false, so an
                        // incomplete trailing sequence stays unconsumed.
                        val input = chunk.memory.slice(chunk.readPosition, availableInChunk).buffer
                        charArray.clear()
                        // Never asks for more characters than the cap allows; for example, a cap
                        // of 10 with 3 already read limits this pass to 7.
                        if (charactersRemaining < 8192) {
                            charArray.limit(charactersRemaining)
                        }
                        val result = decode(input, charArray, false)
                        charArray.flip()
                        charactersRead += charArray.remaining()
                        builder.append(charArray)
                        if (result.isMalformed || result.isUnmappable) {
                            result.throwExceptionWrapped()
                        }
                        // If 2 bytes of a 3-byte character remain, readSize goes to 2 and then 3.
                        // A head holding only 2 bytes then goes to the else branch, which joins at
                        // least 3 bytes into one head.
                        readSize = if (result.isUnderflow && input.hasRemaining()) readSize + 1 else 1
                        // The consumed count comes from the buffer position, which only matches
                        // the head if the decoder left the limit alone.
                        check(input.limit() == availableInChunk) { "Buffer's limit change is not allowed" }
                        chunk.discardExact(input.position())
                        minimalSize = readSize
                    }
                    availableInChunk = chunk.readRemaining
                }

                // While a helper owns the head, release stays false, so finally cannot complete
                // the same head a second time after a throw or a null result.
                release = false
                val next = when {
                    availableInChunk == 0 -> source.prepareReadNextHead(chunk)
                    // The current head is kept while it still holds minimalSize bytes and has at
                    // least 8 bytes of capacity past its limit; otherwise it is completed and a
                    // fresh head of minimalSize bytes is requested.
                    availableInChunk >= minimalSize && chunk.capacity - chunk.limit >= 8 -> chunk
                    else -> {
                        source.completeReadHead(chunk)
                        source.prepareReadFirstHead(minimalSize)
                    }
                } ?: break
                release = true
                chunk = next

                if (minimalSize <= 0) {
                    break
                }
            }
        } finally {
            if (release) {
                source.completeReadHead(chunk)
            }
        }
    }

    // Feeds empty input with endOfInput true to drain characters the decoder still holds, and
    // repeats while the char buffer overflowed.
    do {
        charArray.clear()
        val charactersRemaining = maxCharactersCount - charactersRead
        if (charactersRemaining == 0) {
            break
        }

        if (charactersRemaining < 8192) {
            charArray.limit(charactersRemaining)
        }
        val result = decode(ByteBuffer.allocate(0), charArray, /* endOfInput = */ true)
        charArray.flip()
        charactersRead += charArray.remaining()
        builder.append(charArray)
        if (result.isUnmappable || result.isMalformed) {
            result.throwExceptionWrapped()
        }
    } while (result.isOverflow)

    return builder.toString()
}
/** Encodes the given range of [input] into a new [ByteReadPacket]. */
fun CharsetEncoder.encodeToPacket(input: CharSequence, startIndex: Int, endIndex: Int): ByteReadPacket {
    val builder = BytePacketBuilder(0)
    try {
        encodeInto(builder, input, startIndex, endIndex)
        return builder.build()
    } catch (cause: Throwable) {
        // Frees the builder's buffers before rethrowing, so a failed encode leaves nothing
        // allocated.
        builder.close()
        throw cause
    }
}
/** Encodes the given range of [input] into [destination] and returns the number of bytes written. */
fun CharsetEncoder.encodeInto(destination: Output, input: CharSequence, startIndex: Int, endIndex: Int): Int {
    // An empty or inverted range returns 0 and skips the completion pass too.
    if (startIndex >= endIndex) return 0

    var start = startIndex
    var processed = 0
    var current = destination.prepareWriteHead(1, null)

    try {
        while (true) {
            val beforeChunk = current.writeRemaining

            // encodeImpl returns the number of characters consumed, while bytes written are
            // measured from the drop in writeRemaining.
            val result = encodeImpl(input, start, endIndex, current)

            check(result >= 0)
            start += result

            processed += beforeChunk - current.writeRemaining
            // When nothing was consumed, the head was too small for the next character, so an
            // 8-byte head is requested; any progress only needs 1 byte more.
            val af = when {
                start >= endIndex -> 0
                result == 0 -> 8
                else -> 1
            }
            if (af <= 0) {
                break
            }
            current = destination.prepareWriteHead(af, current)
        }
    } finally {
        // Commits the bytes written to the head even if encoding threw.
        destination.afterHeadWrite(current)
    }

    // Flush whatever the encoder still holds.
    var completed = 0
    var tail = destination.prepareWriteHead(1, null)
    var af = 1

    try {
        while (true) {
            val beforeChunk = tail.writeRemaining

            // Each round that cannot finish asks for a larger head next time: 2 bytes, then 3, and
            // so on.
            if (!encodeComplete(tail)) {
                af += 1
            } else {
                af = 0
            }

            val advance = beforeChunk - tail.writeRemaining
            completed += advance
            if (af <= 0) {
                break
            }
            tail = destination.prepareWriteHead(af, tail)
        }
    } finally {
        destination.afterHeadWrite(tail)
    }

    // The total counts bytes from both the main pass and the completion pass.
    return processed + completed
}
fun throwIntOverflow(value: Long, name: String): Nothing {
  // The Nothing return type lets callers use this call where an Int is expected.
  throw IllegalArgumentException("Long value $value of $name doesn't fit into 32-bit integer")
}
/**
 * Follows next links to the end; for a chain A to B to C it returns C, and a single head returns
 * itself.
 */
internal fun ChunkBuffer.findLast(): ChunkBuffer = next?.findLast() ?: this
/**
 * Builds and returns an intent that opens the app's store page.
 *
 * @param base The context. If a custom store URI is provided, this is only used to check whether
 * the Play Store is available.
 * @param platform The target platform (1 for Amazon, otherwise Android)
 * @param configOptions The [AirshipConfigOptions] config
 * @return The store intent
 */
fun buildStoreIntent(
  base: Context,
  platform: Int,
  configOptions: AirshipConfigOptions
): Intent {
  // If a store URL is provided use it
  if (configOptions.appStoreUri != null) {
    // A configured URI is used as given, and the platform argument is ignored in this case.
    val intent = Intent(Intent.ACTION_VIEW, configOptions.appStoreUri)
    // The Play Store package is pinned only for play.google.com store links, and only when the
    // Play Store app is available; otherwise the system resolves the view intent.
    if (configOptions.appStoreUri
        .toString()
        .startsWith("https://play.google.com/store") && PlayStoreUtils.isAvailable(
        base.applicationContext
      )
    ) {
      intent.setPackage("com.android.vending")
    }
    return intent
  }
  val appPackage = base.packageName
  // Amazon
  if (platform == 1) {
    // Platform value 1 gets an amzn scheme URI carrying the context's package name.
    return Intent(
      Intent.ACTION_VIEW,
      Uri.parse("amzn://apps/android?p=$appPackage")
    )
  }

  // Open the Play Store details page, in the Play Store app when it is available.
  val intent = Intent(
    Intent.ACTION_VIEW,
    Uri.parse("https://play.google.com/store/apps/details?id=$appPackage")
  )
  // Without the store app, the web details URL is left for any browser to handle.
  if (PlayStoreUtils.isAvailable(base.applicationContext)) {
    intent.setPackage("com.android.vending")
  }
  return intent
}
/**
 * Counts the entries in parameterTypes.
 */
val Invoker<*>.arity: Int get() = parameterTypes.size
/** Uses [mod] to calculate the last element in an arithmetic progression. */
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
  // With start 0, end 10 and step 3, mod(10,3) - mod(0,3) = 1, so 10 - 1 = 9. With step -3, start
  // 10 and end 1, the difference is 0 and the result is 1. An empty range returns end.
  step > 0 -> if (start >= end) end else end - mod((mod(end, step) - mod(start, step)), step)
  step < 0 -> if (start <= end) end else end + mod((mod(start, -step) - mod(end, -step)), -step)
  else -> throw IllegalArgumentException("Step is zero.")
}
/**
 * Parses all of the [Map] of parameters and values defined on the given URI.
 *
 * @param uri The [Uri] to parse
 * @return [Map] of parameters, each mapped to a [List] of values
 */
fun parseQueryParameters(uri: Uri): Map<String, List<String?>> {
  val queryParameters: MutableMap<String, MutableList<String?>> = HashMap()
  val encodedQuery = uri.encodedQuery
  // A missing or empty query gives an empty map.
  if (StringUtils.isEmpty(encodedQuery)) {
    return queryParameters
  }
  for (parameter in encodedQuery!!.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
    // Splitting happens before decoding, so encoded ampersands and equals signs inside names and
    // values survive. "a=" and "b" give a null value. "a=1=2" keeps "1", and an empty segment
    // gives no name, so it is skipped.
    val components = parameter.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val name = if (components.size >= 1) Uri.decode(components[0]) else null
    val value = if (components.size >= 2) Uri.decode(components[1]) else null
    if (StringUtils.isEmpty(name)) {
      continue
    }
    var values = queryParameters[name!!]
    if (values == null) {
      values = ArrayList()
      queryParameters[name] = values
    }
    // Repeated names collect their values in order; for example, "t=1&t=2" maps t to ["1", "2"].
    values.add(value)
  }
  return queryParameters
}
/**
 * Only the exact names https and wss count as secure.
 */
internal inline val URLProtocol.isSecure: Boolean get() = name == "https" || name == "wss"
/** Performs mathematical modulo operation [x] mod [y] */
internal fun mod(x: Int, y: Int): Int {
  val r = x % y
  // Shifts a negative remainder into range: mod(-7, 3) gives -1 + 3 = 2, so for a positive y the
  // result lies in 0 until y.
  return if (r >= 0) r else r + y
}
