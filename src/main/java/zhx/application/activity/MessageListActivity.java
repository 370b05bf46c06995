/*
 * Shows locally stored trip messages for one category chosen by the "type" extra (0 flight info, 1
 * ticket service, anything else service announcements), read through ImeTripMessageDao and rebuilt
 * in onCreate and again in every onPause. A tap on a message that has a businessId opens a detail
 * screen chosen by the message's own type (order detail page, announcement page, or flight detail)
 * and then marks it read in the local database. A long press asks for confirmation, deletes the
 * local row, then posts a delete request to the server and reloads the list when the server
 * answers "success".
 */
package zhx.application.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.MessageListAdapter;
import zhx.application.bean.ImeTripMessage;
import zhx.application.bean.message.DelMsgResponse;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {
    /**
     * Bundle keys for the extras handed to FlightDetailActivityMine in the item click handler.
     */
    public static final String AIRPORT_CODE = "airport_code";
    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";
    public static final String DEP_CODE = "dep_code";
    public static final String DES_CODE = "des_code";
    public static final String F_DATE = "flight_date";
    public static final String F_NUM = "flight_num";
    public static final String L_ZH = "l_zh";
    public static final String THIRD_USER_ID = "third_user_id";

    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ll_editpassword)
    LinearLayout llEditpassword;
    @BindView(R.id.tv_no_message)
    TextView tv_no_message;
    @BindView(R.id.title)
    TextView title;

    /**
     * Category selector read from the intent; only 0 and 1 are matched exactly, every other value
     * falls to announcements.
     */
    private int type = 0;
    private List<ImeTripMessage> messages;
    private MessageListAdapter adapter;
    /**
     * Created with the activity as context and shared with the delete dialog, which removes rows
     * through it.
     */
    ImeTripMessageDao dao = ImeTripMessageDao.getInstance(this);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, so the flight-info list is shown.
        type = getIntent().getIntExtra("type", 0);

        initMessage();

    }

    @Override
    protected void onPause() {
        super.onPause();
        initMessage();
    }

    /**
     * Replaces messages, the adapter and both item listeners on every call, so the listeners
     * always index the list the current adapter shows. The filter differs by category: flight info
     * by the stored user_key, ticket service by username, announcements with no user filter.
     */
    private void initMessage() {

        String userKey = SharedPrefUtils.getString(this, "user_key", null);
        String username = SharedPrefUtils.getString(this, "username", null);

        if (type == 0) {
            title.setText("航班信息");
            messages = dao.queryImeTripMessageList("0", null, userKey);
        } else if (type == 1) {
            title.setText("客票服务");
            messages = dao.queryImeTripMessageList("1", null, username);
        } else {
            title.setText("服务公告");
            messages = dao.queryImeTripMessageList("2", null, null);
        }

        // Null and empty both show the empty-state text; the adapter is still built with whatever
        // the query returned.
        if (messages != null && messages.size() > 0) {
            tv_no_message.setVisibility(View.GONE);
        } else {
            tv_no_message.setVisibility(View.VISIBLE);
        }

        adapter = new MessageListAdapter(this, messages, type);
        listview.setAdapter(adapter);

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ImeTripMessage message = messages.get(position);
                showNormalDialog(message);
                // Returning true consumes the long press so the normal item click does not fire as
                // well.
                return true;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImeTripMessage message = messages.get(position);
                // Messages without a businessId ignore the tap and are not marked read.
                if (message.getBusinessId() != null) {
                    if (message.getType().equals("1")) {

                        String deviceToken = SharedPrefUtils.getString(MessageListActivity.this, "DeviceToken", null);
                        String accessToken = SharedPrefUtils.getString(MessageListActivity.this, "AccessToken", null);

                        // Form-style body passed as the "data" extra alongside the H5 login URL;
                        // for businessId 123 it ends with "&serviceType=orderDetail&arg0=123".
                        String postData = "deviceToken=" + deviceToken;
                        postData += "&accessToken=" + accessToken;
                        postData += "&serviceType=orderDetail&arg0=" + message.getBusinessId();

                        String url = GlobalConstants.H5_Login;

                        Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("data", postData);
                        startActivity(intent);
                    } else if (message.getType().equals("2")) {
                        String deviceToken = SharedPrefUtils.getString(MessageListActivity.this, "DeviceToken", null);

                        String query = "deviceToken=" + deviceToken;
                        query += "&announcementId=" + message.getBusinessId();


                        // The announcement page gets its parameters in the query string, e.g.
                        // HELP_CENTER_DETAIL + "?deviceToken=<token>&announcementId=<businessId>".
                        String url = GlobalConstants.HELP_CENTER_DETAIL + "?" + query;

                        Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        // Any other type opens flight detail, using businessId as the flight
                        // number and businessTime as the flight date.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(MessageListActivity.this, FlightDetailActivityMine.class);
                        String deviceToken = SharedPrefUtils.getString(MessageListActivity.this, "DeviceToken", null);
                        bundle.putString(APP_ID, "YOUR_UME_APP_ID");
                        bundle.putString(APP_KEY, "YOUR_UME_APP_KEY");
                        bundle.putString(THIRD_USER_ID, deviceToken);
                        bundle.putString(F_DATE, message.getBusinessTime());
                        bundle.putString(F_NUM, message.getBusinessId());
                        bundle.putInt(L_ZH, 0);
                        intent.putExtras(bundle);
                        startActivity(intent); // 传递数据
                    }
                    // The flag is set in memory first; a SQLException on the update is only
                    // logged, so the in-memory item stays marked read even when the row is not.
                    message.setIsRead(1);
                    try {
                        ImeTripMessageDao.getInstance(MessageListActivity.this)
                                .getImeTripMessageDao()
                                .update(message);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @OnClick({R.id.im_title_back, R.id.im_title_myHome})
    public void onClick(View v) {
        switch (v.getId()) {
            // Only these two ids are bound here; the home button opens MainActivity without
            // finishing this screen.
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(MessageListActivity.this, MainActivity.class));
                break;
        }
    }

    /**
     * The positive button deletes the local row first and only then asks the server; a
     * SQLException from the local delete skips the server request.
     */
    private void showNormalDialog(final ImeTripMessage imeTripMessage) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("确定删除这条消息吗");

        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    showNewLoading();
                    dao.getImeTripMessageDao().delete(imeTripMessage);
                    deleteMsg(imeTripMessage);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        });

        normalDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        normalDialog.show();
    }

    /**
     * Sends a JSON body built from the message: userId comes from the message's userName, plus id
     * and msgTitle. Missing tokens are sent as empty header values, and the request is tagged with
     * its URL.
     */
    private void deleteMsg(ImeTripMessage imeTripMessage) {

        String url = GlobalConstants.DELETE_MSG;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String mAccessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("userId", imeTripMessage.getUserName());
        requestParams.put("id", imeTripMessage.getId());
        requestParams.put("msgTitle", imeTripMessage.getTitle());

        Gson gson = new Gson();
        // E.g. {"userId":"u1","id":5,"msgTitle":"..."}; HashMap gives no fixed key order.
        String requestBody = gson.toJson(requestParams);

        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", mAccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(requestBody)
                .tag(url)
                .build()
                .execute(new BeanCallBack<DelMsgResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        String exceptionMessage = e.getMessage();
                        // The raw exception message is shown as the toast text.
                        ToastUtil.showShort(mContext, exceptionMessage);
                    }

                    @Override
                    public void onResponse(DelMsgResponse response) {
                        dismissLoadingDialog();
                        // Only the exact code "success" reloads the list; any other code just
                        // closes the loading dialog, while the local row is already gone either
                        // way.
                        if ("success".equals(response.getCode())) {
                            ToastUtil.showShort(mContext, "删除成功");
                            initMessage();
                        }
                    }
                });
    }
}
