package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : jm.a_2() {
    override fun b(): Random {
        // Returns the current thread's generator, so callers should not share the instance across
        // threads.
        return ThreadLocalRandom.current()
    }
}
