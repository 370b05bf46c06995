/*
 * Submits a star rating and a text review for the provider named in the extras, then closes on
 * success. With neither extra present it opens the provider list and closes itself at once.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.ToastUtil;

/**
 * 评价服务商(extras providerId / providerName)：1-5 星评分与评价内容
 */
public class ServiceProviderEvaluateActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_provider_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, "评价服务商");
        final String providerId = getIntent().getStringExtra("providerId");
        final String providerName = getIntent().getStringExtra("providerName");
        if (providerId == null && providerName == null) { // opened after logging in (LoginActivity's target 9): the provider is picked in the list
            startActivity(new Intent(this, ServiceProvidersListActivity.class));
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_provider_name)).setText(providerName);
        final RatingBar rbScore = findViewById(R.id.rb_score);
        final EditText etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // The rating is truncated to whole stars, so 2.5 becomes 2 and 0.5 becomes 0, which
            // the check below rejects.
            int score = (int) rbScore.getRating();
            if (score < 1) {
                ToastUtil.showShort(mContext, "请选择评分");
                return;
            }
            // The body is a JSON object with providerId, providerName, score and content; content
            // is the trimmed text and may be empty.
            JsonObject request = new JsonObject();
            request.addProperty("providerId", providerId);
            request.addProperty("providerName", providerName);
            request.addProperty("score", score);
            request.addProperty("content", etContent.getText().toString().trim());
            showNewLoading();
            RequestUtils.requestPost(GlobalConstants.PROVIDER_EVALUATE, request.toString(), new BeanCallBack<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Passes 9, the number the earlier comment gives as LoginActivity's target for
                    // this screen, along with the fallback message.
                    onRequestError(e, 9, "评价失败，请重试");
                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    ToastUtil.showShort(mContext, "评价成功");
                    // finish is called only on this success path.
                    finish();
                }
            });
        });
    }
}
