/*
 * Draws one circle per real page across the view's vertical middle, filled for the current page
 * and outlined for the others. setViewPager adds a listener that redraws on each page selection.
 * An endless adapter that implements RealCountAdapter supplies the real count, and the current
 * item is reduced modulo that count.
 */
package zhx.application.view.autoscrollviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图的圆点指示器：当前页为实心白点。无限循环的adapter实现RealCountAdapter给出实际页数
 */
public class CirclePageIndicatorB extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;

    /** 无限循环的adapter：实际页数，第position页显示第position % getRealCount()张 */
    public interface RealCountAdapter {
        int getRealCount();
    }

    public CirclePageIndicatorB(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3dp, and the centre-to-centre gap below is four radii, which is 12dp.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each call adds another listener, and none is removed here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter instanceof RealCountAdapter ? ((RealCountAdapter) adapter).getRealCount() : adapter.getCount();
        // With one page or none, no dots are drawn.
        if (count <= 1) {
            return;
        }
        float gap = mRadius * 4;
        // The row is centred. For example, with width 300px and density 2, the radius is 6 and the
        // gap 24; five pages give startX = (300 − 96) / 2 = 102 and centres at 102 to 198.
        float startX = (getWidth() - gap * (count - 1)) / 2;
        // For example, item 7 of an endless pager with real count 5 lights dot 2.
        int current = mViewPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(startX + gap * i, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
