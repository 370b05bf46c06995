/*
 * Connects a DialogLockCheckFragment to its layout. It looks up the gesture lock view, message
 * text, toolbar and finger-alert text into the fragment's fields. Clicks on the finger-alert, skip
 * and other-login views all go to the fragment's single onClick, which must tell them apart by
 * view id. unbind reverses the bindings once and throws on a second call.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.gesture.GestureLockViewGroup;

public class DialogLockCheckFragment_ViewBinding implements Unbinder {
  private DialogLockCheckFragment target;

  private View tvFingerAlertView;

  private View tvSkipView;

  private View tvOtherLoginView;

  public DialogLockCheckFragment_ViewBinding(final DialogLockCheckFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing
    // or, for typed lookups, when the view has a different class.
    target.gesture_view = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'gesture_view'", GestureLockViewGroup.class);
    target.tv_gesture_message = Utils.findRequiredViewAsType(source, R.id.tv_gesture_message, "field 'tv_gesture_message'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_finger_alert, "field 'tv_finger_alert' and method 'onClick'");
    target.tv_finger_alert = Utils.castView(view, R.id.tv_finger_alert, "field 'tv_finger_alert'", TextView.class);
    tvFingerAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The skip and other-login views get no fragment field; they are kept only so unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_login, "method 'onClick'");
    tvOtherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogLockCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gesture_view = null;
    target.tv_gesture_message = null;
    target.toolbar = null;
    target.tv_finger_alert = null;

    // Detaching the listeners ends their hold on the fragment captured in each one.
    tvFingerAlertView.setOnClickListener(null);
    tvFingerAlertView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    tvOtherLoginView.setOnClickListener(null);
    tvOtherLoginView = null;
  }
}
