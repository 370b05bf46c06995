/*
 * Shows a two-button confirm/cancel dialog built from a DialogInfoModel. newConfirmFragment sets
 * cancelability directly on the fragment, stores the model with style and touch-outside flags in
 * the arguments, attaches the callback and shows the fragment under its simple class name.
 * initEventAndData reads the model back to fill the title, the message, both button labels and an
 * optional confirm text color. Each button calls the matching callback method, if a callback is
 * set, and then dismisses.
 */
package zhx.application.dialogfragment.alert;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.view.dialog.DialogTextView;

public class DialogConfirmFragment extends BaseDialogFragment {
    /**
     * Argument key that links getArgumentBundle to initEventAndData; both must use the same value.
     */
    public static final String KEY_DIALOG_SHOW_INFO = "dialogInfoModel";
    @BindView(R.id.tv_msginfo)
    DialogTextView tv_msginfo;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.tv_info_title)
    TextView tv_info_title;

    private DialogConfirmInterface mDialogConfirmInterface;

    /**
     * confirm and cancel fire only from their buttons in onClick; a dismissal by any other route
     * calls neither method.
     */
    public interface DialogConfirmInterface {
        void confirm();

        void cancel();
    }

    @Override
    protected void initEventAndData() {
        dialogRatio = 0.75;
        // Needs the model under KEY_DIALOG_SHOW_INFO; without arguments or without the model this
        // throws a NullPointerException.
        DialogInfoModel dialogInfoModel = (DialogInfoModel) getArguments().getSerializable(KEY_DIALOG_SHOW_INFO);
        String title = dialogInfoModel.title;
        String confirmString = dialogInfoModel.confirmString;
        String cancelString = dialogInfoModel.cancelString;
        int confirmColorId = dialogInfoModel.confirmColorId;

        if (!TextUtils.isEmpty(title)) {
            tv_info_title.setText(title);
            tv_info_title.setVisibility(View.VISIBLE);
        }

        // No HTML handling here: the content string goes to setText as it is, unlike the
        // isShowHtml path in the alert dialog.
        tv_msginfo.setText(dialogInfoModel.content);

        if (!TextUtils.isEmpty(confirmString)) {
            tv_confirm.setText(confirmString);
        }

        // confirmColorId is a color resource id resolved through ContextCompat; 0 or any negative
        // value keeps the layout's text color.
        if (confirmColorId > 0) {
            tv_confirm.setTextColor(ContextCompat.getColor(mActivity, confirmColorId));
        }

        // An empty or null cancelString keeps the cancel label from the layout.
        if (!TextUtils.isEmpty(cancelString)) {
            tv_cancle.setText(cancelString);
        }
    }

    public static void newConfirmFragment(AppCompatActivity appCompatActivity, DialogInfoModel
            dialogInfoModel, DialogConfirmInterface dialogConfirmInterface) {
        DialogConfirmFragment dialogConfirmFragment = new DialogConfirmFragment();
        // Cancelability is applied here by calling setCancelable, not passed as a "cancelable"
        // entry in the Bundle the way the alert dialog does it.
        dialogConfirmFragment.setCancelable(dialogInfoModel.isCancel);
        dialogConfirmFragment.setArguments(dialogConfirmFragment.getArgumentBundle(dialogInfoModel));
        // The callback may be null; onClick checks for null before each call.
        dialogConfirmFragment.setDialogConfirmInterface(dialogConfirmInterface);
        dialogConfirmFragment.showFragment(appCompatActivity, DialogConfirmFragment.class.getSimpleName());
    }

    private Bundle getArgumentBundle(DialogInfoModel dialogInfoModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DIALOG_SHOW_INFO, dialogInfoModel);
        bundle.putString("style", "alertDialog");
        bundle.putBoolean("touch_outside", dialogInfoModel.isTouchSide);
        return bundle;
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancle})
    public void onClick(View view) {
        int i = view.getId();
        // The two buttons share one handler and are told apart by view id; both paths end in
        // dismiss after the callback.
        switch (i) {
            case R.id.tv_confirm:
                if (mDialogConfirmInterface != null) {
                    mDialogConfirmInterface.confirm();
                }
                dismiss();
                break;
            case R.id.tv_cancle:
                if (mDialogConfirmInterface != null) {
                    mDialogConfirmInterface.cancel();
                }
                dismiss();
                break;
        }
    }

    public void setDialogConfirmInterface(DialogConfirmInterface dialogConfirmInterface) {
        mDialogConfirmInterface = dialogConfirmInterface;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }
}
