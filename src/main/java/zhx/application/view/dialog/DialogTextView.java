/*
 * TextView subclass with only the two-argument constructor, the one layout inflation calls, so it
 * can be declared in XML layouts.
 */
package zhx.application.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 弹窗内容文字
 */
public class DialogTextView extends TextView {

    public DialogTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
