/*
 * Checked exception for action failures that keeps a message and the underlying cause.
 */
package app.actions2;

public class ActionException extends Exception {
    public ActionException(String message, Exception e) {
        super(message, e);
    }
}
