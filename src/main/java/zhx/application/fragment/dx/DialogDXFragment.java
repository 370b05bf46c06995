/*
 * Shows a centred dialog with a slider that must be dragged all the way to the end. Releasing it
 * short of the maximum snaps it back to zero. Reaching the maximum dismisses the dialog and passes
 * onSuccess a random token, and cancelling the dialog calls onFail.
 */
package zhx.application.fragment.dx;

/*
 * 替身：原为顶象(DX)滑块验证码，一个防机器人的登录验证服务，这里无法接入。
 * 改为普通的滑块弹窗：滑到最右侧即通过，生成一个随机token交给onSuccess(后端替身接受任何非空token)；取消时回调onFail。
 */

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

import zhx.application.R;
import zhx.application.fragment.basic.BaseDialogFragment;

public class DialogDXFragment extends BaseDialogFragment {
    private DialogDXInterface mDialogDXInterface;

    public interface DialogDXInterface {
        void onSuccess(String token);

        void onFail();
    }

    public static void newDialogFragment(AppCompatActivity activity, DialogDXInterface dialogDXInterface) {
        DialogDXFragment dialogFragment = new DialogDXFragment();
        dialogFragment.mDialogDXInterface = dialogDXInterface;
        Bundle bundle = new Bundle();
        // alertDialog style makes the base class centre the window at a fraction of the screen
        // width. No cancelable argument is set, so the back key also cancels.
        bundle.putString("style", "alertDialog");
        dialogFragment.setArguments(bundle);
        dialogFragment.showFragment(activity, DialogDXFragment.class.getSimpleName());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_dx;
    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SeekBar slider = view.findViewById(R.id.sb_dx_slider);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release position counts; a partial drag is reset, not kept.
                if (seekBar.getProgress() < seekBar.getMax()) {
                    seekBar.setProgress(0);
                    return;
                }
                dismiss();
                // The token is a random UUID with its hyphens removed, 32 hex characters.
                // Dismissing first does not trigger onCancel, so onFail is not called on success.
                mDialogDXInterface.onSuccess(UUID.randomUUID().toString().replace("-", ""));
            }
        });
        view.findViewById(R.id.tv_dx_cancel).setOnClickListener(v -> getDialog().cancel());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached from the cancel view and from the back key.
        mDialogDXInterface.onFail();
    }
}
