/*
 * Changes the logged-in user's password. The submit button validates the three fields, then
 * submit() posts oldPassword and newPassword as JSON. On success PasswordCallBack calls
 * onPasswordChanged(). submit(), onPasswordChanged() and PasswordCallBack are protected so a
 * subclass can change where the request goes and what happens afterwards.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.CommonUtil;
import zhx.application.util.ToastUtil;

/**
 * 修改登录密码：原密码、新密码、确认新密码
 */
public class EditPasswordActivity extends BaseActivity {

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etRepeatPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, "修改密码");
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etRepeatPassword = findViewById(R.id.et_repeat_password);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String oldPassword = etOldPassword.getText().toString().trim();
            String newPassword = etNewPassword.getText().toString().trim();
            // Checks run in order and stop at the first failure: empty fields, a mismatch with the
            // repeat field, then CommonUtil.passwordFormat. The repeat field is trimmed too, so
            // trailing spaces alone don't cause a mismatch.
            if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                ToastUtil.showShort(mContext, "请输入原密码和新密码");
            } else if (!newPassword.equals(etRepeatPassword.getText().toString().trim())) {
                ToastUtil.showShort(mContext, "两次输入的新密码不一致");
            } else if (!CommonUtil.passwordFormat(newPassword)) {
                ToastUtil.showShort(mContext, "新密码须为8-16位，由字母、数字、符号中至少两种组成");
            } else {
                hintKbTwo();
                JsonObject request = new JsonObject();
                request.addProperty("oldPassword", oldPassword);
                request.addProperty("newPassword", newPassword);
                // The loader is shown here rather than in submit(), so overrides of submit() don't
                // have to show it.
                showNewLoading();
                submit(request);
            }
        });
    }

    protected void submit(JsonObject request) {
        RequestUtils.requestPost(GlobalConstants.EDIT_PASSWORD, request.toString(), new PasswordCallBack());
    }

    protected void onPasswordChanged() {
        ToastUtil.showShort(mContext, "密码修改成功");
        finish();
    }

    protected class PasswordCallBack extends BeanCallBack<String> {
        @Override
        public void onError(Call call, Exception e) {
            // Flag 8 is the login target handed to reLogin2 on an expired session; because the
            // flag is not 0, a code "2" error shows a toast instead.
            onRequestError(e, 8, "修改密码失败，请重试");
        }

        @Override
        public void onResponse(String response) {
            // The loader closes before the success hook, which finishes the activity.
            dismissLoadingDialog();
            onPasswordChanged();
        }
    }
}
