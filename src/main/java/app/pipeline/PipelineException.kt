/*
 * Pipeline error that carries a message; it extends Throwable directly, so Exception handlers do
 * not catch it.
 */
package app.pipeline

public class PipelineException(message: String) : Throwable(message)
