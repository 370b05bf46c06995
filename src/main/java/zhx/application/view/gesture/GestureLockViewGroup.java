/*
 * 3×3 pattern lock drawn on its own canvas. Touches add points 1 to 9, in row-major order, when
 * the finger comes within a third of a cell of a point's centre. Lifting the finger checks the
 * pattern once. The pattern and the answer are both joined with commas and compared as strings; an
 * answer that joins to an empty string accepts any pattern of at least four points. Wrong patterns
 * count down a counter that only setAnswer restores, and a new touch-down clears the previous
 * pattern.
 */
package zhx.application.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3手势密码盘。点位编号1-9，绘制结果以","连接。
 * 答案为空({""})时为设置模式，任意不少于4个点的手势都算匹配；否则与答案比较，最多可错5次。
 */
public class GestureLockViewGroup extends RelativeLayout {
    private static final int MAX_TRY_TIMES = 5;
    private static final int MIN_POINTS = 4;
    private static final int COLOR_NORMAL = 0xFFCCCCCC, COLOR_SELECTED = 0xFF157FEC, COLOR_ERROR = 0xFFFF3300;

    /**
     * The default {""} joins to an empty string, which puts the view in set-up mode. An answer
     * such as {"1","2","3","5"} joins to "1,2,3,5".
     */
    private String[] mAnswer = {""};
    /**
     * This counts remaining tries, not errors.
     */
    private int mTryTimes = MAX_TRY_TIMES;
    private final List<Integer> mSelected = new ArrayList<>();
    private boolean mError;
    /**
     * Once set, further moves add no points until the next touch-down calls reset.
     */
    private boolean mFinished;
    private float mTouchX, mTouchY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureLockViewListener mOnGestureLockViewListener;

    public interface OnGestureLockViewListener {
        /** 手势结束：是否与答案一致，剩余次数，本次绘制的密码 */
        void onGestureBoolean(boolean matched, int errorCount, String pwd);

        /** 错误次数用完 */
        void onUnmatchedExceedBoundary();

        /** 连接的点少于4个 */
        void onFourCountError();
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so without this call nothing would be painted.
        setWillNotDraw(false);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setAnswer(String[] answer) {
        mAnswer = answer;
        mTryTimes = MAX_TRY_TIMES;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mOnGestureLockViewListener = listener;
    }

    public void reset() {
        mSelected.clear();
        mError = false;
        mFinished = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is forced square. For example, 1080×1500 measures as 1080. A height of 0 falls
        // back to the width.
        int size = height == 0 ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return getWidth() / 3f;
    }

    private float centerX(int point) {
        // Point 6 gives column (5 % 3) + 0.5 = 2.5 cells here and row 5 / 3 + 0.5 = 1.5 cells in
        // centerY.
        return cellSize() * ((point - 1) % 3 + 0.5f);
    }

    private float centerY(int point) {
        return cellSize() * ((point - 1) / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break here, on purpose: the down event falls through to the move branch, so
                // the point under the first touch is picked too.
                reset();
            case MotionEvent.ACTION_MOVE:
                if (!mFinished) {
                    // The cast truncates toward zero, so a touch slightly left of or above the
                    // view still maps to column or row 0; the distance test then rejects it.
                    int col = (int) (mTouchX / cellSize()), row = (int) (mTouchY / cellSize());
                    int point = row * 3 + col + 1;
                    if (col >= 0 && col < 3 && row >= 0 && row < 3 && !mSelected.contains(point)
                            && Math.hypot(mTouchX - centerX(point), mTouchY - centerY(point)) < cellSize() / 3) {
                        mSelected.add(point);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that hit no point neither finishes nor reports anything.
                if (!mFinished && !mSelected.isEmpty()) {
                    mFinished = true;
                    checkAnswer();
                }
                break;
        }
        invalidate();
        return true;
    }

    private void checkAnswer() {
        // With no listener, nothing is checked: the error state stays off and no try is used.
        if (mOnGestureLockViewListener == null) {
            return;
        }
        // A pattern that is too short marks the error but does not use a try.
        if (mSelected.size() < MIN_POINTS) {
            mError = true;
            mOnGestureLockViewListener.onFourCountError();
            return;
        }
        String pwd = TextUtils.join(",", mSelected);
        String answer = TextUtils.join(",", mAnswer);
        boolean matched = answer.isEmpty() || answer.equals(pwd);
        if (matched) {
            // A match reports the tries still left, unchanged.
            mOnGestureLockViewListener.onGestureBoolean(true, mTryTimes, pwd);
            return;
        }
        mError = true;
        // For example, from 5 tries the first four misses report 4, 3, 2 and 1 through
        // onGestureBoolean. The fifth calls onUnmatchedExceedBoundary. Later misses take the
        // counter below zero and call it again.
        mTryTimes--;
        if (mTryTimes > 0) {
            mOnGestureLockViewListener.onGestureBoolean(false, mTryTimes, pwd);
        } else {
            mOnGestureLockViewListener.onUnmatchedExceedBoundary();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings are a quarter cell in radius, and the dots on selected points are a third of that.
        float radius = cellSize() / 4;
        mPaint.setStyle(Paint.Style.STROKE);
        for (int point = 1; point <= 9; point++) {
            mPaint.setColor(!mSelected.contains(point) ? COLOR_NORMAL : mError ? COLOR_ERROR : COLOR_SELECTED);
            canvas.drawCircle(centerX(point), centerY(point), radius, mPaint);
        }
        // The dots and the joining lines share one colour, so an error turns the whole path red.
        mPaint.setColor(mError ? COLOR_ERROR : COLOR_SELECTED);
        for (int i = 0; i < mSelected.size(); i++) {
            int point = mSelected.get(i);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(point), centerY(point), radius / 3, mPaint);
            if (i > 0) {
                int last = mSelected.get(i - 1);
                canvas.drawLine(centerX(last), centerY(last), centerX(point), centerY(point), mPaint);
            }
        }
        // While the user is still drawing, a trailing line follows the finger from the last point.
        if (!mFinished && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
    }
}
