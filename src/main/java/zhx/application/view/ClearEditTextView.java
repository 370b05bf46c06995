/*
 * A clear-icon field used as a display: it never takes focus, so no keyboard opens, and a
 * ClearTextListener, when set, replaces clearing the text.
 */
package zhx.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带清除按钮的显示框(如返程日期)：不获取焦点，点击由外部处理，清除动作交给 ClearTextListener
 */
public class ClearEditTextView extends ClearEditText {
    private ClearTextListener mClearTextListener;

    public interface ClearTextListener {
        void clearText(View v);
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public void setClearTextListener(ClearTextListener clearTextListener) {
        mClearTextListener = clearTextListener;
    }

    @Override
    protected void clearText() {
        if (mClearTextListener != null) {
            // With a listener, the text is not cleared here; the listener decides what to reset.
            mClearTextListener.clearText(this);
        } else {
            super.clearText();
        }
    }
}
