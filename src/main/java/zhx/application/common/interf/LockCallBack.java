/*
 * One no-argument method, so callers can pass a lambda.
 */
package zhx.application.common.interf;

/**
 * 安全锁(手势/指纹)设置完成的回调
 */
public interface LockCallBack {
    void setSuccess();
}
