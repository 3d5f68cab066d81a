package app.pipeline

/**
 * A pipeline subject handler is the entry point for a pipeline call.
 */
public interface PipelineSubjectHandler<R : Any> {

    /**
     * Starts pipeline execution with the specified [value].
     */
    public suspend fun process(value: R): R
}
