/*
 * Single shared wrapper around the platform FingerprintManager that runs one scan at a time and
 * forwards every outcome to one listener. Callers set the listener, then call startDelay, which
 * cancels any scan in progress and starts a new one 300 ms later on the main thread;
 * cancelAuthenticate stops both a pending start and a running scan. Success and errors clear the
 * cancellation signal because the scan has ended, while unmatched fingers and help messages are
 * passed on as failures with a help id.
 */
package zhx.application.common.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import zhx.application.global.MyApplication;

/**
 * 指纹识别：基于系统 FingerprintManager，结果回调给 IFingerprintResultListener
 */
public class FingerPrintCore {
    /** 指纹不匹配时 onAuthenticateFailed 的 helpId */
    public static final int HELP_NOT_MATCH = -1;
    /**
     * Created on the first getInstance call, without synchronization.
     */
    private static FingerPrintCore sInstance;

    public boolean isFirst;
    private final FingerprintManager mFingerprintManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CancellationSignal mCancellationSignal;
    private IFingerprintResultListener mListener;

    public interface IFingerprintResultListener {
        void onAuthenticateSuccess();

        void onAuthenticateFailed(int helpId, String errString);

        void onAuthenticateError(int errMsgId);

        /** 是否成功开始识别 */
        void onStartAuthenticateResult(boolean isSuccess);
    }

    private FingerPrintCore() {
        // getSystemService returns null where the service is absent, and startAuthenticate checks
        // for that.
        mFingerprintManager = (FingerprintManager) MyApplication.getInstance().getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static FingerPrintCore getInstance() {
        if (sInstance == null) {
            sInstance = new FingerPrintCore();
        }
        return sInstance;
    }

    /**
     * Sets the listener; it must be set before startDelay, because startAuthenticate and every
     * callback call it without a null check.
     */
    public void setFingerprintManager(IFingerprintResultListener listener) {
        mListener = listener;
    }

    /** 稍后开始识别(等上一次识别取消完成) */
    public void startDelay() {
        cancelAuthenticate();
        // The delay gives the cancelled scan time to end before the next one starts.
        mHandler.postDelayed(this::startAuthenticate, 300);
    }

    private void startAuthenticate() {
        boolean canAuthenticate = mFingerprintManager != null && mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints();
        if (canAuthenticate) {
            mCancellationSignal = new CancellationSignal();
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, mCallback, null);
        }
        // Reported whether or not a scan began, so the listener learns when no hardware or no
        // enrolled finger is available.
        mListener.onStartAuthenticateResult(canAuthenticate);
    }

    public void cancelAuthenticate() {
        // Dropping pending messages means a cancel right after startDelay stops the scan from ever
        // starting.
        mHandler.removeCallbacksAndMessages(null);
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    private final FingerprintManager.AuthenticationCallback mCallback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            mCancellationSignal = null;
            mListener.onAuthenticateSuccess();
        }

        @Override
        public void onAuthenticationFailed() {
            mListener.onAuthenticateFailed(HELP_NOT_MATCH, "");
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            mListener.onAuthenticateFailed(helpCode, String.valueOf(helpString));
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            mCancellationSignal = null;
            mListener.onAuthenticateError(errorCode);
        }
    };
}
