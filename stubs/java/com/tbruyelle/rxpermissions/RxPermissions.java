// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1): asks for runtime permissions and emits
// whether all of them are granted.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    /** context: the asking activity */
    public static RxPermissions getInstance(Context context) {
        // Each call builds a new instance in this stub, unlike the library, which returns one
        // shared instance.
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        final PublishSubject<Boolean> subject = PublishSubject.create();
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // The context must be a ComponentActivity or this cast throws; the library asks through
        // its own activity instead.
        ComponentActivity activity = (ComponentActivity) mContext;
        ActivityResultLauncher<String[]> permissionLauncher = activity.getActivityResultRegistry().register(
                "RxPermissions#" + System.nanoTime(), new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        subject.onNext(!result.isEmpty() && !result.containsValue(false));
                        subject.onCompleted();
                    }
                });
        launcher[0] = permissionLauncher;
        permissionLauncher.launch(permissions);
        return subject;
    }
}
