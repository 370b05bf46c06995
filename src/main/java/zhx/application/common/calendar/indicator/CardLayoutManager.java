/*
 * RecyclerView layout manager that places items in a grid of equal square cells, spanCount per
 * row, scrollable both ways. The scroll offsets are its only mutable state. Each scroll clamps
 * them, then fill lays out only the cells in view and recycles the rest. Layout passes also
 * re-clamp the offsets, so shrinking data or view size leaves no blank area past the end.
 */
package zhx.application.common.calendar.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 二维表格布局：每行spanCount个正方形格子(边长itemSize，间距space)，可横向、纵向滚动
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Cell pitch is itemSize plus space, with the gap after each cell.
     */
    private final int mSpanCount, mItemSize, mSpace;
    private int mOffsetX, mOffsetY;

    public CardLayoutManager(int spanCount, int itemSize, int space) {
        mSpanCount = spanCount;
        mItemSize = itemSize;
        mSpace = space;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamping before fill keeps a smaller item count or view size from leaving the grid
        // scrolled past its end.
        mOffsetX = Math.min(mOffsetX, maxOffsetX());
        mOffsetY = Math.min(mOffsetY, maxOffsetY());
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps to [0, max] and returns how much of dx was used. For example, offset 100, max 120
        // and dx 50 give offset 120 and consumed 20.
        int offset = Math.max(0, Math.min(mOffsetX + dx, maxOffsetX()));
        int consumed = offset - mOffsetX;
        mOffsetX = offset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Same clamp as horizontal scrolling, against the row-based maximum.
        int offset = Math.max(0, Math.min(mOffsetY + dy, maxOffsetY()));
        int consumed = offset - mOffsetY;
        mOffsetY = offset;
        fill(recycler);
        return consumed;
    }

    private int cellSize() {
        return mItemSize + mSpace;
    }

    private int rowCount() {
        // Ceiling division: 10 items with span 4 give 3 rows.
        return (getItemCount() + mSpanCount - 1) / mSpanCount;
    }

    private int maxOffsetX() {
        // Content width counts only as many columns as there are items, capped at spanCount. For
        // example, 3 items, cell 100 and width 250 give a max of 50.
        return Math.max(0, Math.min(getItemCount(), mSpanCount) * cellSize() - getWidth());
    }

    private int maxOffsetY() {
        // Content height is rows times pitch. With 3 rows, cell 100 and height 250, the max is 50;
        // content shorter than the view gives 0.
        return Math.max(0, rowCount() * cellSize() - getHeight());
    }

    /** 只摆放可见的格子，其余回收 */
    private void fill(RecyclerView.Recycler recycler) {
        // Detaching first lets getViewForPosition take still-visible views back from scrap instead
        // of creating new ones.
        detachAndScrapAttachedViews(recycler);
        // Integer division finds the cell under each edge. For example, offset 150, width 300 and
        // cell 100 give columns 1 to 4, so the right index is capped at spanCount - 1.
        int firstColumn = mOffsetX / cellSize(), lastColumn = Math.min(mSpanCount - 1, (mOffsetX + getWidth()) / cellSize());
        int firstRow = mOffsetY / cellSize(), lastRow = Math.min(rowCount() - 1, (mOffsetY + getHeight()) / cellSize());
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                int position = row * mSpanCount + column;
                // The last row may be partial. Later columns in that row have even higher
                // positions, so the break ends the row.
                if (position >= getItemCount()) {
                    break;
                }
                View view = recycler.getViewForPosition(position);
                addView(view);
                // The exact measure forces every child to a square of itemSize, whatever its own
                // layout params say.
                view.measure(View.MeasureSpec.makeMeasureSpec(mItemSize, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(mItemSize, View.MeasureSpec.EXACTLY));
                // Content position minus the scroll offset. Cells partly scrolled off get a
                // negative left or top.
                int left = column * cellSize() - mOffsetX, top = row * cellSize() - mOffsetY;
                layoutDecorated(view, left, top, left + mItemSize, top + mItemSize);
            }
        }
        // Iterates a copy because recycleView removes views from the scrap list. Views left in
        // scrap here are the ones that scrolled out of view.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
