/*
 * ViewPager that advances one page every mInterval milliseconds through a Runnable that reposts
 * itself on a Handler. startAutoScroll and stopAutoScroll arm and cancel it. A touch-down cancels
 * the pending step, and lifting or cancelling the touch re-arms it while mAutoScroll is set.
 */
package zhx.application.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {
    private long mInterval = 3000;
    private boolean mAutoScroll;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, normally the
     * main thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // There is no wrap to page 0. ViewPager clamps an index past the last page, so
                // paging continues only with an adapter that reports more pages than it shows.
                setCurrentItem(getCurrentItem() + 1);
            }
            // It reposts even when there are fewer than two pages, so scrolling starts by itself
            // once data arrives.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        // The new interval takes effect at the next post, not for a step already queued.
        mInterval = interval;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing before posting keeps repeated starts from queuing two tasks and doubling the
        // rate.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mScrollTask);
        } else if (mAutoScroll && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            mHandler.postDelayed(mScrollTask, mInterval);
        }
        return super.dispatchTouchEvent(ev);
    }
}
