/*
 * Vertical index bar with 27 entries: a first label (a string resource by default, or the text a
 * subclass passes) followed by A to Z, evenly spaced. Touching or dragging maps the Y position to
 * an entry, reports each newly entered entry to the listener and shows it in the overlay. Lifting
 * or cancelling clears the highlight and hides the overlay.
 */
package zhx.application.view.selectcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import zhx.application.R;

/**
 * 城市列表右侧的字母索引条，触摸时回调所触摸的字母并在overlay上显示
 */
public class SlideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final String[] mLetters;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;
    private TextView mOverlay;
    private OnLetterChangedListener mOnLetterChangedListener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, context.getString(R.string.city_silder_history_common));
    }

    /**
     * Package-private so that subclasses in this package, such as CountrySlideBar, can replace the
     * first label.
     */
    SlideBar(Context context, AttributeSet attrs, String firstLetter) {
        super(context, attrs);
        mLetters = new String[LETTERS.length + 1];
        mLetters[0] = firstLetter;
        // The copy shifts the alphabet by one, so "A" sits at index 1 behind the first label.
        System.arraycopy(LETTERS, 0, mLetters, 1, LETTERS.length);
        mPaint.setColor(Color.parseColor("#157FEC"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 12sp, scaled by the user's font setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        mOnLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setFakeBoldText(i == mChoose);
            // Each label is centred in its slot. Adding a third of the text size moves the
            // baseline down so the glyphs look vertically centred. With height 540, each slot is
            // 20px, and entry 2 is centred at y = 50.
            canvas.drawText(mLetters[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The index follows from the Y fraction. For example, y = 95 with height 540 gives 95 /
        // 540 × 27 = 4.75, which is index 4, "D". A drag below the bar gives an index of 27 or
        // more, and one well above gives a negative index.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // An out-of-range index is ignored. Staying within the same entry does not report
                // it again.
                if (index != mChoose && index >= 0 && index < mLetters.length) {
                    mChoose = index;
                    if (mOnLetterChangedListener != null) {
                        mOnLetterChangedListener.onLetterChanged(mLetters[index]);
                    }
                    if (mOverlay != null) {
                        mOverlay.setText(mLetters[index]);
                        mOverlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
            // UP, CANCEL and any other action land here.
            default:
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Returning true keeps the whole gesture here, even when the first touch is outside every
        // entry.
        return true;
    }
}
