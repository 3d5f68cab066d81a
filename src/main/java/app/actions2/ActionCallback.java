/*
 * Callback contract that receives an action's ActionArguments together with its ActionResult.
 */
package app.actions2;

public interface ActionCallback {
    void execute(ActionArguments arguments, ActionResult result);
}
