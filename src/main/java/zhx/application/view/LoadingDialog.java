/*
 * A dialog that shows only a progress spinner.
 */
package zhx.application.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import zhx.application.R;

/**
 * 加载中弹窗
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(new ProgressBar(context));
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}
