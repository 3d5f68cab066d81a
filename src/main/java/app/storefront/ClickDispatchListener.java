/*
 * One click listener serves four different targets, picked by the constructor that built it. Each
 * constructor stores a fixed kind code together with its target object. onClick switches on that
 * code, casts the target back to its type and runs that target's action. Kind 0 submits the main
 * activity's search, kinds 1 and 2 act on the modal activity and the layout view, and the fragment
 * branch dispatches a close action.
 */
package app.storefront;

import android.view.View;

import com.caltano.x99only.mobileapp.main.MainActivity;
import com.urbanairship.android.layout.ui.ModalActivity;

import feature.FeatureContract;
import feature.FeatureFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatchListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each cast relies on the kind and target having been set together by the same
        // constructor; a mismatched pair would throw ClassCastException.
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int i = MainActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Kind 0 hands off to the activity's search submission, the same call the editor
                // action listener makes for the search key.
                mainActivity.submitSearch();
                return;
            case 1:
                ModalActivity modalActivity = (ModalActivity) this.target;
                modalActivity.a(new oh.l_2.c_2(modalActivity.q.a()));
                // The modal activity is finished right after the call, so this click also closes
                // that screen.
                modalActivity.finish();
                return;
            case 2:
                com.urbanairship.android.layout.view.d_2 layoutView = (com.urbanairship.android.layout.view.d_2) this.target;
                layoutView.n.i();
                return;
            default:
                // Only kind 3 reaches default, because the constructors set only the values 0 to
                // 3.
                FeatureFragment fragment = (FeatureFragment) this.target;
                int i2 = FeatureFragment.CLASS_INIT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getViewModel().dispatch(FeatureContract.Action.Close.INSTANCE);
                return;
        }
    }

    public ClickDispatchListener(MainActivity mainActivity) {
        this.kind = 0;
        this.target = mainActivity;
    }

    public ClickDispatchListener(ModalActivity modalActivity) {
        this.kind = 1;
        this.target = modalActivity;
    }

    public ClickDispatchListener(com.urbanairship.android.layout.view.d_2 layoutView) {
        this.kind = 2;
        this.target = layoutView;
    }

    public ClickDispatchListener(FeatureFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }
}
