/*
 * Binds DialogGestureUpdateFragment's views in ButterKnife style. The constructor looks up each
 * view by id, casts it, stores it in the fragment's fields and sends clicks on tv_valid_login to
 * onClick through a debouncing listener. unbind reverses this, and a second call throws.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.gesture.GestureLockViewGroup;

public class DialogGestureUpdateFragment_ViewBinding implements Unbinder {
  private DialogGestureUpdateFragment target;

  public DialogGestureUpdateFragment_ViewBinding(final DialogGestureUpdateFragment target,
      View source) {
    this.target = target;

    target.tv_gesture_title = Utils.findRequiredViewAsType(source, R.id.tv_gesture_title, "field 'tv_gesture_title'", TextView.class);
    target.gesture_view = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'gesture_view'", GestureLockViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_valid_login, "field 'tv_valid_login' and method 'onClick'");
    target.tv_valid_login = Utils.castView(view, R.id.tv_valid_login, "field 'tv_valid_login'", TextView.class);
    // Kept so unbind can remove the click listener after the fragment field has been nulled.
    tvValidLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogGestureUpdateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.tv_gesture_title = null;
    target.gesture_view = null;
    target.tv_valid_login = null;

    tvValidLoginView.setOnClickListener(null);
    tvValidLoginView = null;
  }

  private View tvValidLoginView;
}
