/*
 * Runs suspend interceptors over a subject in list order, with a shared index for the next
 * interceptor and -1 marking the run as finished. process resets the index and starts a run.
 * proceed and executeSubject continue from the current index, so an interceptor that calls them
 * runs the rest of the chain before it returns.
 */
package app.pipeline

import kotlin.coroutines.CoroutineContext

internal class DebugPipelineContext<TSubject : Any, TContext : Any>(
    override val context: TContext,
    val interceptors: List<suspend (PipelineContext<TSubject, TContext>, TSubject) -> Unit>,
    subject: TSubject,
    override val coroutineContext: CoroutineContext
) : PipelineContext<TSubject, TContext>, PipelineSubjectHandler<TSubject> {

    var index = 0
    var subject = subject

    override suspend fun executeSubject(value: TSubject): TSubject {
        subject = value
        return proceed()
    }

    override suspend fun process(value: TSubject): TSubject {
        index = 0
        subject = value
        return proceed()
    }

    override suspend fun proceed(): TSubject {
        val currentIndex = index

        when {
            currentIndex < 0 -> {
                return subject
            }

            currentIndex >= interceptors.size -> {
                index = -1

                return subject
            }

            else -> {
                return proceedLoop()
            }
        }
    }

    suspend fun proceedLoop(): TSubject {
        while (true) {
            val i = index
            if (i == -1) return subject
            if (i >= interceptors.size) {
                index = -1
                return subject
            }
            // The index advances before the call, so a nested proceed inside the interceptor
            // starts at the next interceptor and not this one.
            index = i + 1

            interceptors[i].invoke(this, subject)
        }
    }
}
