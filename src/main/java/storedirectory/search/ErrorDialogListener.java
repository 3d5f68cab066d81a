/*
 * Dialog click listener whose action is fixed by the code given at construction; the clicked
 * button passed to onClick is ignored.
 */
package storedirectory.search;

import android.content.DialogInterface;

public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    public final StoreSearchFragment fragment;
    public final int which;

    public ErrorDialogListener(StoreSearchFragment storeSearchFragment, int src) {
        this.which = src;
        this.fragment = storeSearchFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        // A code of 0 hides the error; any other value, such as 1, puts the view model back into
        // loading.
        switch (this.which) {
            case 0:
                final StoreSearchFragment hideFragment = this.fragment;
                hideFragment.getVm().userRequestedHideError();
                break;
            default:
                final StoreSearchFragment retryFragment = this.fragment;
                retryFragment.getVm().showLoading();
                break;
        }
    }
}
