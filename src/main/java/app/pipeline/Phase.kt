package app.pipeline

/**
 * Represents a named pipeline phase.
 */
public class Phase(public val name: String) {
    /**
     * Only the name is printed. For example, Phase("Setup") prints Phase('Setup').
     */
    override fun toString(): String = "Phase('$name')"
}
