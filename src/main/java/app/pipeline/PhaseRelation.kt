package app.pipeline

/**
 * Represents a relation of one phase to another.
 * See [After], [Before], and [Last] for more details.
 */
public sealed class PhaseRelation {
    /**
     * Represents a relation of one phase that's specified after another one.
     */
    public class After(public val phase: Phase) : PhaseRelation()

    /**
     * Represents a relation of one phase that's specified before another one.
     */
    public class Before(public val phase: Phase) : PhaseRelation()

    /**
     * Represents a phase that is specified last.
     */
    public object Last : PhaseRelation()
}
