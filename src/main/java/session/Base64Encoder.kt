/*
 * Encodes bytes as URL-safe Base64 text without any line breaks.
 */
package session

import android.util.Base64

class Base64Encoder : BytesEncoder {
    override fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.URL_SAFE)
}
