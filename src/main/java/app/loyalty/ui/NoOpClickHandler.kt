/*
 * Stateless function object that does nothing; LoyaltyActionButton's default click handler.
 */
package app.loyalty.ui

public object NoOpClickHandler : () -> Unit {
    override fun invoke() {}
}
