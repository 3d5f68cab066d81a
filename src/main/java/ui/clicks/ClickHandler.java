/*
 * Click listener that forwards a click to the torch button inside a scan view's overlay. It
 * searches the overlay's direct children for the first TorchButton and calls performClick on it,
 * so the torch button's own listener runs. If no such child exists, the click does nothing.
 */
package ui.clicks;

import android.view.View;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

import camera.TorchButton;

import app.scanner.ScanOverlay;

import app.scanner.ScanView;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * Holds the ScanView given to the constructor; onClick casts it back when kind is 0.
     */
    public final Object target;

    public ClickHandler(ScanView scanView) {
        // The only constructor always sets kind 0, so onClick takes the torch-button branch.
        this.kind = 0;
        this.target = scanView;
    }

    @Override
    public final void onClick(View view) {
        Object torchButton;
        switch (this.kind) {
            case 0:
                ScanView scanView = (ScanView) this.target;
                ScanOverlay scanOverlay = scanView.getOverlayView();
                // Walk the overlay's children for the torch button and click it
                Iterator<View> children = ViewGroupKt.iterator(scanOverlay);
                // Only direct children are checked, and the search stops at the first TorchButton,
                // so nested or later torch buttons are never clicked.
                while (true) {
                    if (!children.hasNext()) {
                        torchButton = null;
                        break;
                    }
                    Object next = children.next();
                    if (((View) next) instanceof TorchButton) {
                        torchButton = next;
                        break;
                    }
                }
                View buttonView = (View) torchButton;
                // torchButton is null when the loop ran out of children, which leaves the click
                // without effect.
                if (buttonView != null) {
                    buttonView.performClick();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
