package contact

import session.PointerInputHandler
import session.normalizePhone

/**
 * The number in E.164 form: the country code 1 and the ten digits, e.g. "+15551234567"; with
 * withPlus false the leading "+" is left off.
 */
fun PointerInputHandler.formattedNumberE164(withPlus: Boolean): String =
    (if (withPlus) "+" else "") + normalizePhone(true)
