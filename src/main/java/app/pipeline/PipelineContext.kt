package app.pipeline

import kotlinx.coroutines.CoroutineScope

/**
 * Represents a pipeline execution context.
 */
internal interface PipelineContext<TSubject: Any, out TContext: Any> : CoroutineScope {

    /**
     * A [TContext] instance provided to the pipeline.
     */
    val context: TContext

    /**
     * Runs the remaining interceptors and returns the resulting subject.
     */
    suspend fun proceed(): TSubject

    /**
     * Replaces the subject and continues with the remaining interceptors.
     */
    suspend fun executeSubject(subject: TSubject): TSubject

}
