/*
 * Base for the app's screens. onCreate sets the layout from getLayoutId(), binds ButterKnife views
 * and applies the immersive status bar, in that order, because binding and the toolbar lookup need
 * the inflated layout. It keeps one LoadingDialog and one custom dialog in `dialog`;
 * dismissLoadingDialog() closes both, and onDestroy calls it. onRequestError parses a failed
 * request's message as ErrorMessage JSON and either logs the user out through reLogin or reLogin2,
 * or shows a toast. The logout helpers clear WebView cookies and the stored username and
 * AccessToken.
 */
package zhx.application.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.ButterKnife;
import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.service.GTPushService;
import zhx.application.service.OwnIntentService;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.LoadingDialog;

/**
 * 所有页面的基类：布局、沉浸式状态栏、加载框与弹窗、重新登录/退出
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, so anonymous callbacks and onRequestError can reach the activity.
     */
    public Activity mContext;
    /** show()/showithShutUp()/showCancelLoading() 显示的弹窗 */
    public AlertDialog dialog;
    /** initAlertDialog() 创建、由页面自行显示的弹窗 */
    public AlertDialog mAlertDialog;
    public boolean isDataLoading;
    private LoadingDialog mLoadingDialog;

    /**
     * Layout inflated by onCreate before views are bound; subclasses must return a valid layout
     * id.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the window goes away.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /** 沉浸式状态栏：有标题栏(toolbar)的页面让标题栏延伸到状态栏下 */
    protected void initImmersionBar() {
        // Screens whose layout has no R.id.toolbar view skip the immersive bar.
        if (findViewById(R.id.toolbar) != null) {
            ImmersionBar.with(this).titleBar(R.id.toolbar).init();
        }
    }

    /** 不可取消的加载框 */
    public void showNewLoading() {
        // Closes any earlier loader or dialog first so only one loading indicator shows.
        dismissLoadingDialog();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /** 可取消的加载框，取消时撤销 tag 对应的请求 */
    public void showCancelLoading(final String tag) {
        showCancelLoading(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadingDialog();
                // Cancels in-flight OkHttpUtils requests registered under this tag.
                OkHttpUtils.getInstance().cancelTag(tag);
            }
        });
    }

    /** 可取消的加载框(存于 dialog)，点"取消"时执行 onCancel */
    public void showCancelLoading(View.OnClickListener onCancel) {
        dismissLoadingDialog();
        show(R.layout.dialog_cancel_loading).findViewById(R.id.base_loading_cancel).setOnClickListener(onCancel);
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示自定义布局(根为 RelativeLayout)的弹窗
     */
    public RelativeLayout show(int layoutId) {
        // Replaces a dialog that is already showing, since the field holds only one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(layoutId, null);
        dialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so it closes only through its own buttons or dismissLoadingDialog().
        dialog.setCancelable(false);
        dialog.show();
        // Set after show(), once the dialog window exists, so the inflated layout replaces its
        // content.
        dialog.getWindow().setContentView(layout);
        return layout;
    }

    /** 显示弹窗，listener 绑定在其确定按钮(dialog_success_ok)上 */
    public void showithShutUp(int layoutId, View.OnClickListener listener) {
        show(layoutId).findViewById(R.id.dialog_success_ok).setOnClickListener(listener);
    }

    /** 创建(不显示)自定义布局的 mAlertDialog */
    public void initAlertDialog(int layoutId) {
        mAlertDialog = new AlertDialog.Builder(this).create();
        // Only builds the dialog; the caller decides when to call mAlertDialog.show().
        mAlertDialog.setView(LayoutInflater.from(this).inflate(layoutId, null));
    }

    /** 收起软键盘 */
    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            // Needs a focused view for its window token; with no focus, nothing happens.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 清除 WebView 的 Cookie(H5 登录状态) */
    public void clearCookies() {
        // removeAllCookies runs asynchronously; flush writes the cleared cookie store to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /** 退出登录：清除用户名与登录令牌 */
    public void appOut(Activity activity) {
        // Only these two keys are removed; other stored values such as DeviceToken stay.
        SharedPrefUtils.removeString(activity, "username");
        SharedPrefUtils.removeString(activity, "AccessToken");
    }

    /** 登录失效：直接清除登录信息并转到登录页 */
    public void reLogin(Activity activity) {
        clearCookies();
        appOut(activity);
        // Passes no targetActivity, unlike reLogin2, so the login screen gets no return target.
        startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * 登录失效：提示后清除登录信息，登录页登录后按 flag(targetActivity) 跳转
     */
    public void reLogin2(final Activity activity, final int flag) {
        show(R.layout.dialog_relogin).findViewById(R.id.dialog_relogin_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the owning activity finishes.
                dialog.dismiss();
                clearCookies();
                Intent intent = new Intent(activity, LoginActivity.class);
                // The login screen reads this flag to choose where to go after signing in again.
                intent.putExtra("targetActivity", flag);
                startActivity(intent);
                appOut(activity);
                activity.finish();
            }
        });
    }

    /**
     * 接口出错：关闭加载框；登录失效(code 1)时 reLogin2(flag)，flag 为 0 时(code 1、2 或"非法访问")直接 reLogin；
     * 其它错误提示后台消息，解析不了时提示 failMsg
     */
    public void onRequestError(Exception e, int flag, String failMsg) {
        dismissLoadingDialog();
        try {
            // A null message makes Gson return null and the next line throws, while non-JSON text
            // throws JsonSyntaxException; both end in the catch, which shows failMsg.
            ErrorMessage error = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
            // && binds tighter than ||, so code "1" always means an expired login, while code "2"
            // or the message "非法访问" counts only when flag is 0. For example, flag 3 with code "2"
            // shows a toast instead.
            if ("1".equals(error.getCode()) || flag == 0 && ("2".equals(error.getCode()) || "非法访问".equals(error.getMessage()))) {
                if (flag == 0) {
                    reLogin(mContext);
                } else {
                    reLogin2(mContext, flag);
                }
            } else {
                ToastUtil.showShort(mContext, error.getMessage());
            }
        } catch (Exception e1) {
            ToastUtil.showShort(mContext, failMsg);
        }
    }

    protected void reLogin3(Activity activity, int flag) {
        reLogin2(activity, flag);
    }

    /** 启动个推消息服务 */
    public void bindingMessageServer() {
        // Starts the push SDK with GTPushService and routes its message intents to
        // OwnIntentService, using the application context rather than this activity.
        PushManager.getInstance().initialize(getApplicationContext(), GTPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), OwnIntentService.class);
    }

    /** 航旅/客票/公告消息是否都已读 */
    public boolean getMessageReads() {
        ImeTripMessageDao dao = ImeTripMessageDao.getInstance(this);
        // True only when all three queries are empty: type "0" filtered by user_key, "1" by
        // username and "2" with no key, each passing "0" as the second argument.
        return dao.queryImeTripMessageList("0", "0", SharedPrefUtils.getString(this, "user_key", null)).isEmpty()
                && dao.queryImeTripMessageList("1", "0", SharedPrefUtils.getString(this, "username", null)).isEmpty()
                && dao.queryImeTripMessageList("2", "0", null).isEmpty();
    }
}
