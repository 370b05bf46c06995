// Stand-in for Getui's PushManager (com.igexin.sdk), no push network: initialize() gives this install a client id
// (kept in SharedPreferences, so getClientid() is null until the first initialize) and hands it to the
// registered GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager sInstance = new PushManager();
    private Class<?> mIntentService;

    public static PushManager getInstance() {
        return sInstance;
    }

    public void initialize(Context context, Class<?> pushService) {
        SharedPreferences sp = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        if (sp.getString("clientid", null) == null) {
            // Random local id, where Getui's is assigned by its servers; it is kept across
            // launches.
            sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        deliverClientId(context);
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        mIntentService = intentService;
        deliverClientId(context);
    }

    public String getClientid(Context context) {
        return context.getSharedPreferences("igexin", Context.MODE_PRIVATE).getString("clientid", null);
    }

    private void deliverClientId(Context context) {
        String clientId = getClientid(context);
        if (mIntentService != null && clientId != null) {
            context.startService(new Intent(context, mIntentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }
}
