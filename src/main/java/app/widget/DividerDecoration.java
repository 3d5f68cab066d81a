/*
 * RecyclerView item decoration that paints a divider along the trailing edge of each visible
 * child, using the drawable getDividerFor returns for that child. onDraw picks a pass by
 * orientation. Orientation 1 lays dividers at each child's bottom across the list's width, and 0
 * lays them at each child's right across its height. Both passes overwrite the shared bounds
 * rectangle for every child with its decorated bounds. A null drawable from getDividerFor skips
 * that child.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public final Rect bounds = new Rect();
    /**
     * The constructor accepts only 0 and 1; onDraw treats 1 as vertical and any other value as
     * horizontal.
     */
    public int orientation;

    public DividerDecoration(int i) {
        if (i == 0 || i == 1) {
            this.orientation = i;
            return;
        }
        throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
    }

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop;
        int height;
        Drawable dividerFor;
        // save here and restore at the end keep the clipRect from affecting later drawing on the
        // same canvas.
        canvas.save();
        // With clipToPadding the dividers span only the padded area and the canvas is clipped to
        // it; without it they run from 0 to the full height.
        if (recyclerView.getClipToPadding()) {
            paddingTop = recyclerView.getPaddingTop();
            height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            canvas.clipRect(recyclerView.getPaddingLeft(), paddingTop, recyclerView.getWidth() - recyclerView.getPaddingRight(), height);
        } else {
            height = recyclerView.getHeight();
            paddingTop = 0;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            dividerFor = getDividerFor(recyclerView, childAt);
            if (dividerFor != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                Objects.requireNonNull(layoutManager);
                layoutManager.getDecoratedBoundsWithMargins(childAt, this.bounds);
                // Adding translationX makes the divider follow a moving child; a right bound of
                // 300, translation 12.4 and an intrinsic width of 2 give bounds from 310 to 312.
                int round = this.bounds.right + Math.round(childAt.getTranslationX());
                dividerFor.setBounds(round - dividerFor.getIntrinsicWidth(), paddingTop, round, height);
                dividerFor.draw(canvas);
            }
        }
        canvas.restore();
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft;
        int width;
        Drawable dividerFor;
        canvas.save();
        if (recyclerView.getClipToPadding()) {
            paddingLeft = recyclerView.getPaddingLeft();
            width = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(paddingLeft, recyclerView.getPaddingTop(), width, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            width = recyclerView.getWidth();
            paddingLeft = 0;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            dividerFor = getDividerFor(recyclerView, childAt);
            if (dividerFor != null) {
                // onDraw returns early when there is no layout manager, so one is present here.
                recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(childAt, this.bounds);
                // A bottom of 480 and a translationY of -3.6 round to 476, so a divider of
                // intrinsic height 1 covers 475 to 476.
                int round = this.bounds.bottom + Math.round(childAt.getTranslationY());
                dividerFor.setBounds(paddingLeft, round - dividerFor.getIntrinsicHeight(), width, round);
                dividerFor.draw(canvas);
            }
        }
        canvas.restore();
    }

    public Drawable getDividerFor(RecyclerView recyclerView, View view) {
        throw null;
    }

    /**
     * The divider drawn after items of one view type: its colour and its thickness in pixels.
     */
    public static final class DividerSpec {
        public final int color;
        public final int thickness;

        public DividerSpec(int color) {
            this(color, 1);
        }

        public DividerSpec(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Without a layout manager there are no decorated bounds to read, so nothing is drawn.
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        if (this.orientation == 1) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }
}
