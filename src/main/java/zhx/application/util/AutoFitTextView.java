/*
 * Keeps a single-line TextView's text inside its width by shrinking the font; text changes and
 * size changes both call refitText, and each refit starts again from the size set in the layout.
 */
package zhx.application.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字大小自适应宽度的TextView：文字过长时缩小字号，使其在一行内显示
 */
public class AutoFitTextView extends TextView {
    /**
     * Text size from the layout attributes, in pixels; every refit starts from it, so the text can
     * grow back after it has shrunk.
     */
    private final float mMaxTextSize;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText(w);
    }

    private void refitText(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, and while the TextView constructor sets the first text
        // mMaxTextSize is still 0; both cases return here.
        if (available <= 0 || mMaxTextSize == 0) {
            return;
        }
        String text = getText().toString();
        float size = mMaxTextSize;
        getPaint().setTextSize(size);
        // The size drops 1 px at a time and never goes below 8 px; e.g. at 40 px, text measuring
        // 300 px in 250 px of space shrinks until it measures 250 or less.
        while (size > 8 && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
