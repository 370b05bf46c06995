/*
 * Binds a shared toolbar's title and back button. For an activity it binds at once on the decor
 * view, and back finishes the activity. For a dialog fragment it waits until the fragment has a
 * view, and back dismisses it.
 */
package zhx.application.common.utils.toolbar;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import zhx.application.R;

/**
 * 标题栏：设置标题(tv_toolbar_title)，返回按钮(iv_back)关闭页面或弹窗。布局可 include layout_toolbar
 */
public class ToolbarUtils {

    public static void setToolBar(final AppCompatActivity activity, String title) {
        bind(activity.getWindow().getDecorView(), title, v -> activity.finish());
    }

    /** 弹窗的布局在initEventAndData之后才挂到弹窗上，所以在其视图创建完成后再设置 */
    public static void setToolBar(AppCompatActivity activity, final DialogFragment fragment, final String title) {
        // The observer is tied to the fragment's lifecycle. Owner is null while no view exists, so
        // bind runs only with a live view.
        fragment.getViewLifecycleOwnerLiveData().observe(fragment, owner -> {
            if (owner != null) {
                bind(fragment.getView(), title, v -> fragment.dismiss());
            }
        });
    }

    /**
     * Both views must exist under root, or findViewById returns null and this throws.
     */
    private static void bind(View root, String title, View.OnClickListener onBack) {
        ((TextView) root.findViewById(R.id.tv_toolbar_title)).setText(title);
        root.findViewById(R.id.iv_back).setOnClickListener(onBack);
    }
}
