/*
 * A Kotlin Random whose numbers come from the calling thread's ThreadLocalRandom.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

class RandomProvider : AbstractPlatformRandom() {
    /**
     * Fetched on each access, so each thread draws from its own generator.
     */
    override val impl: Random get() {
        return ThreadLocalRandom.current()
    }
}
