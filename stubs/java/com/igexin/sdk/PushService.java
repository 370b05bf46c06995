// Stand-in for Getui's PushService (com.igexin.sdk), the service the push SDK runs in. There is no push network
// here, so nothing runs in it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
