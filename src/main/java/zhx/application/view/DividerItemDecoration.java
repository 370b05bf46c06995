/*
 * Adds fixed pixel spacing around every RecyclerView item and can fill the space above each item
 * with a colour.
 */
package zhx.application.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView条目间隔：每个条目四周留出的距离（像素），color不为0时用该颜色填充上间隔
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft, mRight, mTop, mBottom;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(int left, int right, int top, int bottom, int color) {
        mLeft = left;
        mRight = right;
        mTop = top;
        mBottom = bottom;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets the same insets, so two neighbouring items are separated by bottom plus
        // top.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Colour 0 is fully transparent, so drawing is skipped and the gaps show the background.
        if (mPaint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Fills only the band above each visible child, e.g. with top 10 from child.top - 10
            // to child.top, across the child's width.
            c.drawRect(child.getLeft(), child.getTop() - mTop, child.getRight(), child.getTop(), mPaint);
        }
    }
}
