/*
 * FrameLayout that watches vertical drags over its first child. A drag down past the touch slop
 * while the child cannot scroll further up selects refresh mode. A drag up while it cannot scroll
 * further down selects load mode. Once a mode is chosen, intercepting routes the rest of the
 * gesture here. Releasing more than 64dp in that direction shows the matching progress bar and
 * calls onRefresh or onLoad with the stored index. Touches are then ignored until the caller
 * passes false to setRefreshing.
 */
package zhx.application.view.swiperefreshandload;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新、上拉加载更多：内容(第一个子View)在顶部时下拉回调onRefresh，在底部时上拉回调onLoad，
 * 回调参数为setFirstIndex设置的值。setEnabled(false)时不响应。
 */
public class SwipeRefreshLayout extends FrameLayout {
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private ProgressBar mRefreshBar, mLoadBar;
    private OnRefreshListener mOnRefreshListener;
    private int mFirstIndex;
    private boolean mRefreshing;
    private float mDownY;
    /** 1 下拉刷新，-1 上拉加载，0 无 */
    private int mPullMode;

    public interface OnRefreshListener {
        void onRefresh(int tag);

        void onLoad(int tag);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bars are added after inflation, so the content stays at index 0 for getChildAt(0)
        // and the bars draw above it.
        mRefreshBar = addProgressBar(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mLoadBar = addProgressBar(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addProgressBar(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Only the first colour is used. An empty argument list throws
        // ArrayIndexOutOfBoundsException. The bars exist only after onFinishInflate.
        ColorStateList color = ColorStateList.valueOf(getResources().getColor(colorResIds[0]));
        mRefreshBar.setIndeterminateTintList(color);
        mLoadBar.setIndeterminateTintList(color);
    }

    public void setFirstIndex(int firstIndex) {
        mFirstIndex = firstIndex;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // The bar is chosen from the last pull mode. Mode -1 shows the bottom bar. Mode 0 or 1
        // shows the top bar, so a call to setRefreshing(true) before any pull shows the top one.
        mRefreshBar.setVisibility(refreshing && mPullMode != -1 ? VISIBLE : GONE);
        mLoadBar.setVisibility(refreshing && mPullMode == -1 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            // Each new gesture starts with no mode.
            mPullMode = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            updatePullMode(ev.getY() - mDownY);
        }
        // Returning true once a mode is set takes the gesture from the child; later events come to
        // onTouchEvent.
        return mPullMode != 0;
    }

    private void updatePullMode(float dy) {
        View content = getChildAt(0);
        // canScrollVertically(-1) being false means the content is at its top.
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            mPullMode = 1;
        } else if (dy < -mTouchSlop && !content.canScrollVertically(1)) {
            mPullMode = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        // mDownY was recorded in onInterceptTouchEvent, which also sees the DOWN event that
        // reaches here.
        float dy = event.getY() - mDownY;
        // The mode can still be chosen here when the child did not take the gesture.
        if (event.getAction() == MotionEvent.ACTION_MOVE && mPullMode == 0) {
            updatePullMode(dy);
        } else if (event.getAction() == MotionEvent.ACTION_UP && dy * mPullMode > mTriggerDistance) {
            setRefreshing(true);
            if (mPullMode == 1) {
                // The listener is not null-checked, so it must be set before a pull can complete.
                mOnRefreshListener.onRefresh(mFirstIndex);
            } else {
                mOnRefreshListener.onLoad(mFirstIndex);
            }
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }
}
