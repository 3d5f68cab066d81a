package content

/**
 * An empty body.
 */
object EmptyContent : fk.a_2.b_2() {

    /**
     * The length is always known and is zero.
     */
    public override fun a(): Long? = 0L

    public override fun toString(): String = "EmptyContent"
}
