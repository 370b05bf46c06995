// Stand-in for Getui's GTIntentService (com.igexin.sdk): the app's receiver of push events. With no push network
// the only event is the client id, delivered by PushManager.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_CLIENT_ID = "clientid";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
    }

    /**
     * Getui's class declares more abstract callbacks.
     */
    public abstract void onReceiveClientId(Context context, String clientid);
}
