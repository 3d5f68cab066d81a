/*
 * Collects unrelated top-level helpers: whitespace trimming and key/value splitting that feeds a
 * sink, a bounded UTF-8 encoder writing into a ByteBuffer, closing with suppressed exceptions,
 * ARGB hex formatting, recursive alias resolution guarded by a visited set, thin wrappers over
 * SessionContextSource, lookup recording, and byte copies between buffer objects. No state is kept
 * at file level; each function works only on its receiver and arguments. emitSegments relies on
 * findTrimStart and findTrimEnd, and encodeUtf8 relies on malformedCodePoint for the else branches
 * of its when expressions.
 */
package session

import analytics.hooks.SessionContextSource
import app.errors2.ErrorFactory
import conditions.Condition
import java.io.Closeable
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.text.DecimalFormat
import java.util.regex.Pattern
import kotlin.math.min
import kotlin.reflect.KClass

/**
 * Splits s[start, end) at separatorIndex, or takes it whole when separatorIndex is -1, trimming
 * whitespace from each part; a segment whose trimmed key is empty emits nothing. Example: s = " a
 * = b ", start 0, separatorIndex 3, end 7 gives key range [1,2) "a" and value range [5,6) "b".
 */
fun emitSegments(sink: ek.b0_2, s: String, start: Int, separatorIndex: Int, end: Int) {
    if (separatorIndex == -1) {
        val keyStart = findTrimStart(start, end, s)
        val keyEnd = findTrimEnd(keyStart, end, s)
        if (keyEnd > keyStart) {
            val key = if (sink.c.d) ek.b_2.e(s, keyStart, keyEnd, false, null, 12) else s.substring(keyStart, keyEnd)
            // Without a separator the key is passed with an empty list, not with an empty value
            // string.
            sink.b(key, emptyList())
        }
    } else {
        val keyStart = findTrimStart(start, separatorIndex, s)
        val keyEnd = findTrimEnd(keyStart, separatorIndex, s)
        if (keyEnd > keyStart) {
            val key = if (sink.c.d) ek.b_2.e(s, keyStart, keyEnd, false, null, 12) else s.substring(keyStart, keyEnd)
            // The value may trim to nothing: findTrimStart then returns end, so start2 == end2 and
            // an empty value is still emitted with its key.
            val start2 = findTrimStart(separatorIndex + 1, end, s)
            val end2 = findTrimEnd(start2, end, s)
            val value = if (sink.c.e) ek.b_2.e(s, start2, end2, true, null, 8) else s.substring(start2, end2)
            sink.a(key, value)
        }
    }
}

fun lk.d_2.isBufferEmpty(): Boolean = c(null)

/**
 * Closes the receiver and, when cause is non-null, attaches any exception from close to cause as
 * suppressed rather than letting it replace cause; with a null cause a close failure propagates,
 * and a null receiver does nothing.
 */
inline fun Closeable?._closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}

/**
 * Returns the other argument when one is empty, so vm.k_2 is only built when both are non-empty,
 * with first placed before second.
 */
public fun nonEmpty(first: vm.h_2, second: vm.h_2): vm.h_2 = when {
    first.isEmpty() -> second
    second.isEmpty() -> first
    else -> vm.k_2(first, second)
}

/**
 * Resolves someType recursively, sharing seen across every nested call; any revisit yields null,
 * and each null from a recursive call is passed straight up through the elvis returns.
 */
fun io.h1_2.resolveAliasTypeConstructor(someType: lo.f_2, seen: HashSet<lo.j_2>): lo.f_2? {
    val someConstructor = p(someType)
    // HashSet.add returns false for an element already present; since nothing is ever removed, a
    // set reused across top-level calls makes earlier constructors resolve to null too.
    if (!seen.add(someConstructor)) {
        return null  // constructor already visited: stop the cycle
    }
    val typedParam: lo.k_2? = d(someConstructor)
    return if (typedParam != null) {
        val resolvedBound = resolveAliasTypeConstructor(e(typedParam), seen)
            ?: return null
        if (!g(resolvedBound) && t(someType)) x(resolvedBound) else resolvedBound
    } else if (!v(someConstructor)) {
        someType
    } else {
        val aliasType = l(someType)
        // A null from l ends the call with null, just as a null from the recursion does.
        val resolvedUnderlying = aliasType?.let { resolveAliasTypeConstructor(it, seen) }
            ?: return null

        if (g(someType)) {
            if (g(resolvedUnderlying) || resolvedUnderlying is lo.g_2 && w(resolvedUnderlying)) {
                someType
            } else {
                x(resolvedUnderlying)
            }
        } else {
            resolvedUnderlying
        }
    }
}

/**
 * Integer.toHexString reads the int as unsigned and drops leading zeros, so the loop inserts zeros
 * right after '#' until there are eight digits. Example: 0xFF gives "ff", padded to "#000000ff";
 * -1 gives "#ffffffff" with no padding.
 */
public fun Int.formatArgbHex(): String {
    return StringBuilder("#").apply {
        append(Integer.toHexString(this@formatArgbHex))
        // left-pad with zeros to eight hex digits
        while (length < 9) {
            insert(1, "0")
        }
    }.toString()
}

/**
 * Encodes [text] from [beginIndex] until [endIndex] as UTF-8 into [buf], writing from [outIndex]
 * and staying below [limit]. The input range is capped at 65535 chars and [limit] at 65535.
 * @return the number of chars consumed and bytes written, packed into one value
 */
public fun encodeUtf8(
    buf: ByteBuffer,
    text: CharSequence,
    beginIndex: Int,
    endIndex: Int,
    outIndex: Int,
    limit: Int
): Int {
    // Both caps keep the char and byte counts within 16 bits so they survive the toShort
    // conversions at the end.
    val endIndex = min(endIndex, beginIndex + UShort.MAX_VALUE.toInt())
    val outputLimit = min(limit, UShort.MAX_VALUE.toInt())
    var charIndex: Int = beginIndex
    var outPos = outIndex
    // ASCII chars are copied one byte each; the first non-ASCII char switches to the multi-byte
    // loops below, and the break at the end means the ASCII loop is never resumed.
    fillOneByteChars@ while (outPos < outputLimit && charIndex < endIndex) {
        val charValue = text[charIndex].code
        // Masking with 0xff80 gives zero only for codes below 0x80.
        if ((charValue and 0xff80) == 0) {
            buf.put(outPos, charValue.toByte())
            charIndex++
            outPos++
            continue
        }

        // while at least four bytes are free, any code point fits without checking its size
        val effectiveLimit = outputLimit - 3
        // Example: with outputLimit 10, effectiveLimit is 7, so the loop runs while outPos is at
        // most 6, leaving positions 6 to 9 for a four-byte sequence; writing can bring outPos up
        // to outputLimit but not past it.
        while (effectiveLimit - outPos > 0 && charIndex < endIndex) {
            var nextIndex = charIndex + 1
            var codePoint = text[charIndex].code
            if (Character.isHighSurrogate(codePoint.toChar())) {
                // A high surrogate at the end of the range, or one not followed by a low
                // surrogate, is written as '?'; a low surrogate on its own is not checked and
                // lands in the three-byte range.
                if (nextIndex != endIndex && Character.isLowSurrogate(text[nextIndex])) {
                    // 55232 is 0xD800 minus 0x40, so this subtraction also adds the 0x10000
                    // offset. Example: the pair 0xD83D, 0xDE00 gives (125 shl 10) or 512 =
                    // 0x1F600.
                    codePoint = ((codePoint - 55232) shl 10) or (text[nextIndex].code - 56320)
                    nextIndex++
                } else {
                    codePoint = 63 // '?' for an unpaired high surrogate
                }
            }
            val written = when (codePoint) {
                in 0..0x7f -> {
                    buf.put(outPos, codePoint.toByte())
                    1
                }
                in 0x80..0x7ff -> {
                    // Example: 'é' (0xE9) becomes 0xC3 then 0xA9, so encoding "aé" with enough
                    // room consumes 2 chars and writes 3 bytes.
                    buf.put(outPos, (codePoint shr 6 and 0x1f or 0xc0).toByte())
                    buf.put(outPos + 1, (codePoint and 0x3f or 0x80).toByte())
                    2
                }
                in 0x800..0xffff -> {
                    buf.put(outPos, (codePoint shr 12 and 0xf or 0xe0).toByte())
                    buf.put(outPos + 1, (codePoint shr 6 and 0x3f or 0x80).toByte())
                    buf.put(outPos + 2, (codePoint and 0x3f or 0x80).toByte())
                    3
                }
                in 0x10000..0x10ffff -> {
                    buf.put(outPos, (codePoint shr 18 and 7 or 0xf0).toByte())
                    buf.put(outPos + 1, (codePoint shr 12 and 0x3f or 0x80).toByte())
                    buf.put(outPos + 2, (codePoint shr 6 and 0x3f or 0x80).toByte())
                    buf.put(outPos + 3, (codePoint and 0x3f or 0x80).toByte())
                    4
                }
                else -> malformedCodePoint(codePoint)
            }
            outPos += written
            // After a surrogate pair nextIndex is one past the low half, so the pair consumes two
            // chars.
            charIndex = nextIndex
        }

        // near the end of the output only code points that still fit are written
        if (outPos == effectiveLimit) {
            while (true) {
                val remaining = outputLimit - outPos
                if (remaining <= 0 || charIndex >= endIndex) {
                    break
                }
                var nextIndex = charIndex + 1
                var codePoint = text[charIndex].code
                if (Character.isHighSurrogate(codePoint.toChar())) {
                    if (nextIndex != endIndex && Character.isLowSurrogate(text[nextIndex])) {
                        codePoint = ((codePoint - 55232) shl 10) or (text[nextIndex].code - 56320)
                        nextIndex++
                    } else {
                        codePoint = 63 // '?' for an unpaired high surrogate
                    }
                }
                val size = when (codePoint) {
                    in 0..0x7f -> 1
                    in 0x80..0x7ff -> 2
                    in 0x800..0xffff -> 3
                    in 0x10000..0x10ffff -> 4
                    else -> malformedCodePoint(codePoint)
                }
                // A code point that would not fit is left unwritten with charIndex still on it, so
                // no partial sequence appears in buf.
                if (size > remaining) {
                    break
                }
                val written = when (codePoint) {
                    in 0..0x7f -> {
                        buf.put(outPos, codePoint.toByte())
                        1
                    }
                    in 0x80..0x7ff -> {
                        buf.put(outPos, (codePoint shr 6 and 0x1f or 0xc0).toByte())
                        buf.put(outPos + 1, (codePoint and 0x3f or 0x80).toByte())
                        2
                    }
                    in 0x800..0xffff -> {
                        buf.put(outPos, (codePoint shr 12 and 0xf or 0xe0).toByte())
                        buf.put(outPos + 1, (codePoint shr 6 and 0x3f or 0x80).toByte())
                        buf.put(outPos + 2, (codePoint and 0x3f or 0x80).toByte())
                        3
                    }
                    in 0x10000..0x10ffff -> {
                        buf.put(outPos, (codePoint shr 18 and 7 or 0xf0).toByte())
                        buf.put(outPos + 1, (codePoint shr 12 and 0x3f or 0x80).toByte())
                        buf.put(outPos + 2, (codePoint shr 6 and 0x3f or 0x80).toByte())
                        buf.put(outPos + 3, (codePoint and 0x3f or 0x80).toByte())
                        4
                    }
                    else -> malformedCodePoint(codePoint)
                }
                outPos += written
                charIndex = nextIndex
            }
        }
        break@fillOneByteChars
    }

    // The caps at the top keep both counts at most 65535; toShort keeps their low 16 bits, so
    // 65535 becomes -1 as a signed Short.
    val charsMoved: Short = (charIndex - beginIndex).toShort()
    val bytesMoved: Short = (outPos - outIndex).toShort()

    return of.a_2.c(charsMoved, bytesMoved)
}

/**
 * An empty list accepts every state; otherwise any stops at the first condition that accepts.
 */
internal fun List<Condition>.anyAccepts(state: Condition.State): Boolean {
    return isEmpty() || any { it.accepts(state) }
}

fun <T> SessionContextSource.recordSynchronous(
    namespace: String?,
    extract: (SessionContext) -> T
): uk.w_2<T> {
    // extract is not run here; it is handed to il.i_2 together with the value from getValue.
    val originalCall = getValue(namespace)
    return il.i_2(originalCall) { extract(it) }
}

/**
 * Class.isInstance also matches subclasses and implementations; for a primitive KClass such as
 * Int::class, type.java is the primitive class and a boxed receiver never matches.
 */
fun Any.isInstanceOf(type: KClass<*>) = type.java.isInstance(this)

fun SessionContextSource.removeEntry(namespace: String?, key: String) {
    // A new object from ErrorFactory.create() is passed to b on every call.
    removeValue(namespace, key).b(ErrorFactory.create())
}

/**
 * Returning Nothing lets this call stand as the else branch of the Int-valued when expressions in
 * encodeUtf8.
 */
fun malformedCodePoint(codePoint: Int): Nothing =
        throw IllegalArgumentException("Malformed code-point $codePoint found")

suspend fun lk.d_2.awaitEndOfInput(): pk.k_2 = l(Long.MAX_VALUE, 0)

fun an.c_2.recordClassifierLookup(location: an.b_2, scopeOwner: um.e_2, name: rn.d_2) {
    // Nothing is recorded when the receiver is the an.c_2.a_2.a instance or location.a() yields
    // null; the position falls back to an.e_2.k when a() is false.
    if (this === an.c_2.a_2.a) {
        return
    }
    val info = location.a()
    if (info != null) {
        val position = if (a()) info.b() else an.e_2.k
        b(info.c(), position, vn.g_2.g(scopeOwner).b(), an.f_2.CLASSIFIER, name.c())
    }
}

fun an.c_2.recordPackageLookup(location: an.b_2, scopeOwner: um.x_2, name: rn.d_2) {
    // Unlike recordClassifierLookup, the package and name strings are computed before the identity
    // check, so they are built even when nothing is recorded.
    val packageName = scopeOwner.d().b()
    val nameString = name.c()
    if (this !== an.c_2.a_2.a) {
        val info = location.a()
        if (info != null) {
            val position = if (a()) info.b() else an.e_2.k
            b(info.c(), position, packageName, an.f_2.PACKAGE, nameString)
        }
    }
}

public fun SessionContextSource.putEntry(
    namespace: String?,
    key: String,
    value: Any
) {
    // As in removeEntry, a new object from ErrorFactory.create() is passed to b on every call.
    upsertValue(namespace, key, value).b(ErrorFactory.create())
}

/**
 * Rethrows VirtualMachineError, ThreadDeath and LinkageError at once; any other throwable returns
 * normally for the caller to handle.
 */
public fun Throwable.rethrowFatal() {
    when(this) {
        is VirtualMachineError -> throw this
        is ThreadDeath -> throw this
        is LinkageError -> throw this
    }
}

/**
 * Moves endLimit back over trailing whitespace but never below start, so the result lies in
 * [start, end]. Example: "ab  " with start 0 and end 4 returns 2.
 */
fun findTrimEnd(start: Int, end: Int, charSequence: CharSequence): Int {
    var endLimit = end
    while (endLimit > start && charSequence[endLimit - 1].isWhitespace()) {
        endLimit--
    }
    return endLimit
}

/**
 * Returns end when the whole range is whitespace; findTrimEnd then returns that same index, so the
 * trimmed range is empty.
 */
fun findTrimStart(start: Int, end: Int, charSequence: CharSequence): Int {
    var startLimit = start
    while (startLimit < end && charSequence[startLimit].isWhitespace()) {
        startLimit++
    }
    return startLimit
}

/**
 * Copies at most minimumCapacity bytes from other, so minimumCapacity acts as an upper bound, and
 * returns the number of bytes moved.
 */
fun pk.e_2.appendBuffer(other: pk.e_2, minimumCapacity: Int): Int {
    val otherState = other.e_4
    val size = min(otherState.c - otherState.b, minimumCapacity)
    val state = e_4
    val limit = state.a
    val writePosition = state.c
    val freeSpace = limit - writePosition
    // Example: with limit 100, write position 95 and size 8, freeSpace is 5. If k is 102, then 102
    // - 100 + 5 = 7 < 8 and it throws. With k 104 the sum is 9, and since 95 + 8 - 100 = 3 > 0,
    // g() is called before copying.
    if (freeSpace <= size) {
        if (k - limit + freeSpace < size) {
            throw IllegalArgumentException("Can't append buffer: not enough free space at the end")
        }
        if (writePosition + size - limit > 0) {
            g()
        }
    }
    val memory = d
    val writeStart = e_4.c
    mk.c_2.a(other.d, memory, other.e_4.b, size, writeStart)
    other.f(size)
    b(size)
    return size
}

/**
 * Moves byteCount bytes from src through a chain of buffers from qk.b_2.e, each taking at most its
 * own state.a - state.c; a byteCount of 0 still runs one pass with size 0.
 */
fun pk.r_2.writeFromBuffer(src: pk.e_2, byteCount: Int = src.e_4.c - src.e_4.b) {
    var remaining = byteCount
    var buffer = qk.b_2.e(this, 1, null)
    try {
        while (true) {
            val state = buffer.e_4
            val size = min(remaining, state.a - state.c)
            nf.c_2.B(buffer, src, size)
            remaining -= size
            if (remaining <= 0) {
                return
            }
            buffer = qk.b_2.e(this, 1, buffer)
        }
    } finally {
        // Runs whether the loop returns or throws, so the last buffer obtained is always handed to
        // qk.b_2.a.
        qk.b_2.a(this, buffer)
    }
}
