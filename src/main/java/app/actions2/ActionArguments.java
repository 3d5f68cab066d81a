/*
 * Immutable inputs for an action: an integer situation, a value that becomes an empty ActionValue
 * when null, and a Bundle copy of the given metadata.
 */
package app.actions2;

import android.os.Bundle;

public final class ActionArguments {
    public final Bundle metadata;
    public final int situation;
    public final ActionValue value;

    public ActionArguments(int situation, ActionValue value, Bundle metadata) {
        this.situation = situation;
        this.value = value == null ? new ActionValue() : value;
        this.metadata = new Bundle(metadata);
    }

    @Override
    public String toString() {
        return "ActionArguments { situation: " + this.situation + ", value: " + this.value + ", metadata: " + this.metadata + " }";
    }
}
