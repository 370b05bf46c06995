/*
 * Process-wide fast-login flag held by one eagerly created instance. The value lives only in
 * memory, so it resets when the process restarts.
 */
package zhx.application.bean.serviceproviders;

/** 服务商快捷登录状态（进程内单例） */
public class ServiceLoginResponse {
    private static final ServiceLoginResponse INSTANCE = new ServiceLoginResponse();

    private boolean fastLogin;

    public static ServiceLoginResponse getInstance() {
        return INSTANCE;
    }

    public boolean isFastLogin() {
        return fastLogin;
    }

    public void setFastLogin(boolean fastLogin) {
        this.fastLogin = fastLogin;
    }
}
