/*
 * Immutable outcome of an action: a value (an empty ActionValue when null), an optional exception
 * and an integer situation. The factories fix the situation: completed and fromValue use 1,
 * fromException uses 4, and withSituation passes any code through unchanged.
 */
package app.actions2;

public final class ActionResult {

    public final Exception exception;
    public final int situation;
    public final ActionValue value;

    public ActionResult(ActionValue actionValue, Exception exc, int situation) {
        this.value = actionValue == null ? new ActionValue() : actionValue;
        this.exception = exc;
        this.situation = situation;
    }

    public static ActionResult completed() {
        return new ActionResult(null, null, 1);
    }

    public static ActionResult withSituation(int situation) {
        return new ActionResult(null, null, situation);
    }

    public static ActionResult fromException(Exception exc) {
        return new ActionResult(null, exc, 4);
    }

    public static ActionResult fromValue(ActionValue actionValue) {
        return new ActionResult(actionValue, null, 1);
    }
}
