/*
 * An EditText that shows a clear icon in its right compound drawable whenever it has text. A
 * TextWatcher shows or hides the icon as the text changes, and onTouchEvent treats touches on the
 * icon as a clear request, which subclasses can change by overriding clearText.
 */
package zhx.application.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
    private final Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The right drawable set in the layout is used as the icon if there is one; otherwise a
        // system clear icon is used.
        Drawable right = getCompoundDrawables()[2];
        mClearDrawable = right != null ? right : getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // setCompoundDrawables uses the drawable's own bounds, so the icon is given a square whose
        // side is the text size.
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconVisible(s.length() > 0);
            }
        });
        // Sets the icon for text that was already set before the watcher was added.
        setClearIconVisible(length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon width, so this is a touch on the icon. It is
        // checked only while the icon is shown.
        if (getCompoundDrawables()[2] != null && event.getX() > getWidth() - getTotalPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clearText();
            }
            // Every event in the icon area is consumed, so the cursor does not move there; only
            // ACTION_UP clears the text.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** 点击清除图标 */
    protected void clearText() {
        setText("");
    }
}
