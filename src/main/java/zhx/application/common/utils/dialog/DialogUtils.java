/*
 * Thin entry points for showing an alert. Both overloads hand the activity and dialog data to
 * DialogAlertFragment.newAlertFragment; the shorter one passes no callback.
 */
package zhx.application.common.utils.dialog;

import androidx.appcompat.app.AppCompatActivity;

import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.dialogfragment.alert.DialogAlertFragment;

/**
 * 显示提示弹窗
 */
public class DialogUtils {

    public static void showDialogAlert(AppCompatActivity activity, DialogInfoModel dialogInfoModel) {
        // Delegates with a null listener.
        showDialogAlert(activity, dialogInfoModel, null);
    }

    public static void showDialogAlert(AppCompatActivity activity, DialogInfoModel dialogInfoModel,
                                       DialogAlertFragment.DialogAlertInterface dialogAlertInterface) {
        DialogAlertFragment.newAlertFragment(activity, dialogInfoModel, dialogAlertInterface);
    }
}
