/*
 * Shows a single-button alert dialog built from a DialogInfoModel. newAlertFragment packs the
 * model, together with style, touch-outside and cancelable flags, into the argument Bundle,
 * attaches the optional confirm callback, and shows the fragment under its simple class name.
 * initEventAndData later reads the model back from those arguments to fill the title, message and
 * button views. Pressing the confirm button runs the callback, if one is set, and then dismisses
 * the dialog.
 */
package zhx.application.dialogfragment.alert;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.view.dialog.DialogTextView;

public class DialogAlertFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Argument key that carries the serialized model from getArgumentBundle to initEventAndData;
     * both sides must use the same key.
     */
    public static final String KEY_DIALOG_SHOW_INFO = "dialogInfoModel";
    @BindView(R.id.tv_msginfo)
    DialogTextView tv_msginfo;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_info_title)
    TextView tv_info_title;

    /**
     * Set only through setDialogAlertInterface; when it is null, pressing confirm just dismisses
     * the dialog.
     */
    private DialogAlertInterface mDialogAlertInterface;

    public interface DialogAlertInterface {
        void confirm();
    }

    @Override
    protected void initEventAndData() {
        dialogRatio = 0.8;
        // Needs the model stored under KEY_DIALOG_SHOW_INFO, as newAlertFragment arranges; a
        // fragment created without arguments or without the model throws a NullPointerException
        // here or on the next line.
        DialogInfoModel dialogInfoModel = (DialogInfoModel) getArguments().getSerializable(KEY_DIALOG_SHOW_INFO);
        boolean isShowHtml = dialogInfoModel.isShowHtml;
        String title = dialogInfoModel.title;
        String confirmString = dialogInfoModel.confirmString;
        int gravity = dialogInfoModel.gravity;
        // Gravity 0 counts as unset, so the title keeps the gravity given by the layout.
        if (gravity != 0) {
            tv_info_title.setGravity(gravity);
        }

        // The title is made visible only for a non-empty title; otherwise it keeps the visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            tv_info_title.setText(title);
            tv_info_title.setVisibility(View.VISIBLE);
        }

        // With isShowHtml the content is parsed as HTML, so "<b>Note</b>" shows as bold text;
        // without it the string is passed to setText unchanged.
        if (isShowHtml) {
            tv_msginfo.setText(Html.fromHtml(dialogInfoModel.content));
        } else {
            tv_msginfo.setText(dialogInfoModel.content);
        }

        // An empty or null confirmString keeps the button text from the layout.
        if (!TextUtils.isEmpty(confirmString)) {
            tv_confirm.setText(confirmString);
        }
    }

    public static void newAlertFragment(AppCompatActivity appCompatActivity, DialogInfoModel
            dialogInfoModel, DialogAlertInterface dialogAlertInterface) {
        DialogAlertFragment mDialogAlertFragment = new DialogAlertFragment();
        // Arguments are set before showFragment so they are in place when initEventAndData reads
        // them.
        mDialogAlertFragment.setArguments(mDialogAlertFragment.getArgumentBundle(dialogInfoModel));
        if (dialogAlertInterface != null) {
            mDialogAlertFragment.setDialogAlertInterface(dialogAlertInterface);
        }
        mDialogAlertFragment.showFragment(appCompatActivity, DialogAlertFragment.class.getSimpleName());
    }

    private Bundle getArgumentBundle(DialogInfoModel dialogInfoModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DIALOG_SHOW_INFO, dialogInfoModel);
        bundle.putString("style", "alertDialog");
        bundle.putBoolean("touch_outside", dialogInfoModel.isTouchSide);
        bundle.putBoolean("cancelable", dialogInfoModel.isCancel);
        return bundle;
    }

    @OnClick({R.id.tv_confirm})
    public void onClick(View view) {
        int i = view.getId();
        // The callback runs before dismiss, so it is called while the dialog is still showing.
        if (i == R.id.tv_confirm) {
            if (mDialogAlertInterface != null) {
                mDialogAlertInterface.confirm();
            }
            dismiss();
        }
    }

    public void setDialogAlertInterface(DialogAlertInterface dialogAlertInterface) {
        mDialogAlertInterface = dialogAlertInterface;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_alert;
    }
}
