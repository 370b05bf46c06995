/*
 * Shows three message categories, each with an icon that switches between a read and an unread
 * image. The icons are driven by rows in a local message table read through ImeTripMessageDao.
 * queryHttp first fetches the server's message list with the stored DeviceToken and hands it to
 * MessageDataManager, then redraws the icons from the database whether the request succeeded or
 * failed. Tapping a category opens MessageListActivity with the matching type.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.ImeTripMessage;
import zhx.application.bean.MessageHttpBean;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.MessageDataManager;
import zhx.application.util.SharedPrefUtils;

public class MessageCenter extends BaseActivity {

    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.hangban)
    RelativeLayout hangban;
    @BindView(R.id.kepiao)
    RelativeLayout kepiao;
    @BindView(R.id.gonggao)
    RelativeLayout gonggao;
    @BindView(R.id.ll_editpassword)
    LinearLayout llEditpassword;
    @BindView(R.id.hangban_img)
    ImageView hangbanImg;
    @BindView(R.id.kepiao_img)
    ImageView kepiaoImg;
    @BindView(R.id.gonggao_img)
    ImageView gonggaoImg;
    /**
     * Skips the first onResume, which follows onCreate directly; later resumes, such as returning
     * from a message list, fetch again.
     */
    boolean resume = false;

    @Override
    protected void onResume() {
        if (resume) {
            queryHttp();
        } else {
            resume = true;
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String token = SharedPrefUtils.getString(this, "DeviceToken", null);
        // Only a 32-character token triggers the first fetch; otherwise the icons keep their
        // layout images until a later resume.
        if (token != null && token.length() == 32) {
            queryHttp();
        }
    }

    /**
     * @Description: 根据数据库数据来展示
     */
    private void queryDatabase() {
        // Each category is filtered by a different key: type 0 by user_key, type 1 by the stored
        // username, and type 2 by none.
        String userKey = SharedPrefUtils.getString(this, "user_key", null);
        String memberId = SharedPrefUtils.getString(this, "username", null);
        ImeTripMessageDao dao = ImeTripMessageDao.getInstance(MessageCenter.this);
        List<ImeTripMessage> list = dao.queryImeTripMessageList("0", "0", userKey);
        List<ImeTripMessage> kepiao = dao.queryImeTripMessageList("1", "0", memberId);
        List<ImeTripMessage> gonggao = dao.queryImeTripMessageList("2", "0", null);

        // A non-empty result shows the unread image; for example, two matching kepiao rows give
        // kepiao_unread, and zero rows give kepiao_read.
        if (list.size() != 0) {
            hangbanImg.setImageResource(R.mipmap.hanglv_unread);
        } else {
            hangbanImg.setImageResource(R.mipmap.hanglv_read);
        }
        if (kepiao.size() != 0) {
            kepiaoImg.setImageResource(R.mipmap.kepiao_unread);
        } else {
            kepiaoImg.setImageResource(R.mipmap.kepiao_read);
        }
        if (gonggao.size() != 0) {
            gonggaoImg.setImageResource(R.mipmap.gonggao_unread);
        } else {
            gonggaoImg.setImageResource(R.mipmap.gonggao_read);
        }

    }


    @OnClick({R.id.im_title_back, R.id.hangban, R.id.kepiao, R.id.gonggao})
    public void onClick(View view) {
        // The intent is built before the switch even though the back button only finishes. The
        // type extras 0, 1 and 2 match the category codes queried in queryDatabase.
        Intent intent = new Intent(MessageCenter.this, MessageListActivity.class);
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.hangban:
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.kepiao:
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.gonggao:
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void queryHttp() {
        try {
            // Calls made from a later resume reach here even when the stored token is null or not
            // 32 characters, so the header carries whatever is saved.
            String token = SharedPrefUtils.getString(this, "DeviceToken", null);
            String url = GlobalConstants.QUERYMSGLIST;
            OkHttpUtils.get()
                    .url(url)
                    .addHeader("DeviceToken", token)
                    .tag(url)
                    .build()
                    .execute(new BeanCallBack<MessageHttpBean>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            String message = e.getMessage();
                            // On failure the icons are still redrawn from whatever the database
                            // already holds.
                            queryDatabase();
                        }

                        @Override
                        public void onResponse(MessageHttpBean response) {
                            // Server data is passed to MessageDataManager first so the redraw
                            // below can reflect it.
                            MessageDataManager.createMessageHttpBean(MessageCenter.this, response);
                            queryDatabase();
                        }
                    });
        } catch (Exception e) {
            // Catches errors raised while building or sending the request; failures of the call
            // itself go to onError instead.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }
}
