/*
 * A single shared click listener whose handler does nothing, for dialog buttons that need no
 * action of their own.
 */
package storedirectory.search;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) { }
}
