// Stand-in for ImmersionBar (com.gyf.barlibrary): a transparent status bar the layout draws under, the title bar
// moved down by the status bar's height; only the members this app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ImmersionBar {
    /** title bars already moved down, so a second init() does not pad them twice */
    private static final Set<View> sPaddedTitleBars = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private final Activity mActivity;
    private final Window mWindow;
    private int mTitleBarId;
    private boolean mKeyboardEnable;
    private int mNavigationBarColor;

    private ImmersionBar(Activity activity, Window window) {
        mActivity = activity;
        mWindow = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return new ImmersionBar(activity, dialog.getWindow());
    }

    public ImmersionBar titleBar(int viewId) {
        mTitleBarId = viewId;
        return this;
    }

    /** statusBarFlag: the status bar shows the title bar's colour, which it does anyway as it is transparent */
    public ImmersionBar titleBar(int viewId, boolean statusBarFlag) {
        return titleBar(viewId);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /** the status bar is transparent in every form of this stand-in */
    public ImmersionBar transparentStatusBar() {
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        mNavigationBarColor = colorRes;
        return this;
    }

    public void init() {
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(Color.TRANSPARENT);
        View decor = mWindow.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (mNavigationBarColor != 0) {
            mWindow.setNavigationBarColor(ContextCompat.getColor(mActivity, mNavigationBarColor));
        }
        if (mKeyboardEnable) {
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (mTitleBarId != 0) {
            View titleBar = mWindow.findViewById(mTitleBarId);
            if (sPaddedTitleBars.add(titleBar)) {
                int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
                ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
                if (lp.height > 0) {
                    lp.height += statusBarHeight;
                    titleBar.setLayoutParams(lp);
                }
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
        }
    }

    /** nothing is kept per window, so there is nothing to release */
    public void destroy() {
    }
}
