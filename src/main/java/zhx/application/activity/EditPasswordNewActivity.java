/*
 * Reuses the password form for an expired password. submit() adds the account name from the
 * "userName" extra and posts to EDIT_PASSWORD_NEW with only the DeviceToken header. On success it
 * logs out and reopens LoginActivity.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;
import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 密码已过期：修改账号 userName 的密码(未登录，只带 DeviceToken)，之后重新登录
 */
public class EditPasswordNewActivity extends EditPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("密码已过期，请修改");
    }

    @Override
    protected void submit(JsonObject request) {
        // request already holds oldPassword and newPassword from the parent's click handler.
        request.addProperty("userName", getIntent().getStringExtra("userName"));
        OkHttpUtils.postString()
                .url(GlobalConstants.EDIT_PASSWORD_NEW)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", ""))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request.toString())
                .build()
                .execute(new PasswordCallBack());
    }

    @Override
    protected void onPasswordChanged() {
        ToastUtil.showShort(mContext, "密码修改成功，请重新登录");
        clearCookies();
        appOut(this);
        // CLEAR_TOP closes the activities above a LoginActivity already in the task instead of
        // stacking a new one on top.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
