/*
 * Gives the app's dialogs a shared lifecycle. onAttach records the host activity and onCreate
 * applies the no-title style and the cancelable argument. onCreateView inflates the subclass
 * layout, binds its views, then calls initEventAndData, and onStart sizes, colours and animates
 * the window from the arguments. Subclasses supply only a layout id and an init hook, and open
 * through showFragment.
 */
package zhx.application.fragment.basic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

/**
 * 弹窗基类。参数 "style" 为 "alertDialog" 时居中显示、宽为屏宽 × dialogRatio，否则全屏；
 * "cancelable" / "touch_outside" 控制返回键与点击外部是否关闭。
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    public AppCompatActivity mActivity;
    /** 居中弹窗的宽度占屏宽比例 */
    public double dialogRatio = 0.8;
    /** 窗口动画样式，0 为默认 */
    public int animStyleId;

    protected abstract int setLayoutId();

    protected abstract void initEventAndData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context fails this cast.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            setCancelable(getArguments().getBoolean("cancelable", true));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        // Binding runs before initEventAndData so subclass fields are ready there; an animStyleId
        // set in that hook is also in place before onStart reads it.
        ButterKnife.bind(this, view);
        initEventAndData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setOnKeyListener(this);
        // Outside touches close the dialog only when touch_outside is passed as true; with no
        // arguments they never do.
        getDialog().setCanceledOnTouchOutside(getArguments() != null && getArguments().getBoolean("touch_outside", false));
        Window window = getDialog().getWindow();
        if (isAlertStyle()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a 1080-pixel-wide screen with the default ratio gives a width of 864
            // pixels.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * dialogRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (animStyleId != 0) {
            window.setWindowAnimations(animStyleId);
        }
    }

    private boolean isAlertStyle() {
        return getArguments() != null && "alertDialog".equals(getArguments().getString("style"));
    }

    /** 不可取消时屏蔽返回键 */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it does nothing while the dialog is not
        // cancelable.
        return keyCode == KeyEvent.KEYCODE_BACK && !isCancelable();
    }

    /** 在页面上显示本弹窗(允许在页面状态保存后提交) */
    public void showFragment(AppCompatActivity activity, String tag) {
        activity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
