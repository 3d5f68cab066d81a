/*
 * A shared click listener instance whose handler does nothing when any dialog button is pressed.
 */
package storedirectory.search;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
    }
}
