/*
 * A dialog built from layout dialog_custom with a title, optional icon, scrollable message and two
 * buttons. The constructors chain down to the five-argument one, which finds the views and applies
 * button visibility, message height and alignment; the setters fill in content afterwards.
 */
package zhx.application.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zhx.application.R;

/**
 * 提示弹窗：标题、内容、左右两个按钮
 */
public class CustomDialog extends Dialog {
    private final TextView mTitleTv, mMessageTv;
    private final ImageView mImageIv;
    private final Button mLeftBtn;
    /**
     * Protected so that subclasses can show or hide the right button.
     */
    protected final Button mRightBtn;

    public interface onLeftOnclickListener {
        void onLeftClick();
    }

    public interface onRightOnclickListener {
        void onRightClick();
    }

    public CustomDialog(Context context) {
        // Defaults: both buttons visible, message height fitted to its content, text centred.
        this(context, View.VISIBLE, View.VISIBLE);
    }

    /** leftVisibility / rightVisibility：左右按钮的可见性(View.VISIBLE / View.GONE) */
    public CustomDialog(Context context, int leftVisibility, int rightVisibility) {
        this(context, leftVisibility, rightVisibility, 0, Gravity.CENTER);
    }

    /** messageHeight：内容区高度(dp，0为自适应)；messageGravity：内容的对齐方式 */
    public CustomDialog(Context context, int leftVisibility, int rightVisibility, int messageHeight, int messageGravity) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_custom);
        mTitleTv = findViewById(R.id.tv_dialog_title);
        mMessageTv = findViewById(R.id.tv_dialog_message);
        mImageIv = findViewById(R.id.iv_dialog_image);
        mLeftBtn = findViewById(R.id.btn_dialog_left);
        mRightBtn = findViewById(R.id.btn_dialog_right);
        mLeftBtn.setVisibility(leftVisibility);
        mRightBtn.setVisibility(rightVisibility);
        if (messageHeight > 0) {
            // dp are multiplied by density and truncated, e.g. 200 dp at density 3.0 gives 600 px.
            findViewById(R.id.sv_dialog_message).getLayoutParams().height =
                    (int) (messageHeight * context.getResources().getDisplayMetrics().density);
        }
        mMessageTv.setGravity(messageGravity);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
        // An empty or null title hides the title bar.
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    /** 标题前的图标 */
    public void setImageId(int imageId) {
        mImageIv.setImageResource(imageId);
        // The icon view is made visible here, so it appears only after this call.
        mImageIv.setVisibility(View.VISIBLE);
    }

    public void setLeftOnclickListener(String text, final onLeftOnclickListener listener) {
        mLeftBtn.setText(text);
        // The listener must not be null; the click handler only calls it and does not dismiss the
        // dialog.
        mLeftBtn.setOnClickListener(v -> listener.onLeftClick());
    }

    public void setRightOnclickListener(String text, final onRightOnclickListener listener) {
        mRightBtn.setText(text);
        mRightBtn.setOnClickListener(v -> listener.onRightClick());
    }
}
