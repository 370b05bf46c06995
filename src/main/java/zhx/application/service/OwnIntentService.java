/*
 * Receives push SDK events as a GTIntentService; only the client-id callback is overridden, and it
 * only writes the id to the log.
 */
package zhx.application.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;

/**
 * 个推推送事件的接收服务
 */
public class OwnIntentService extends GTIntentService {
    private static final String TAG = "OwnIntentService";

    /** 推送客户端标识，服务端据此推送消息(AppStartActivity 查询消息时带上) */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i(TAG, "onReceiveClientId -> clientid = " + clientid);
    }
}
