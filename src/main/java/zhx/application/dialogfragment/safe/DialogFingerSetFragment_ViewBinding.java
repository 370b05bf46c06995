/*
 * Connects a DialogFingerSetFragment to its inflated layout. The constructor fills the title and
 * lock-gesture text fields from the source view and sends clicks on the lock-gesture and cancel
 * views to the fragment's onClick; unbind undoes all of it once.
 */
package zhx.application.dialogfragment.safe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class DialogFingerSetFragment_ViewBinding implements Unbinder {
  private DialogFingerSetFragment target;

  private View tvLockGestureView;

  private View tvCancelView;

  public DialogFingerSetFragment_ViewBinding(final DialogFingerSetFragment target, View source) {
    this.target = target;

    View view;
    target.tv_info_title = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tv_info_title'", TextView.class);
    // findRequiredView throws IllegalStateException with this description when the id is missing.
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled.
    view = Utils.findRequiredView(source, R.id.tv_lock_gesture, "field 'tv_lock_gesture' and method 'onClick'");
    target.tv_lock_gesture = Utils.castView(view, R.id.tv_lock_gesture, "field 'tv_lock_gesture'", TextView.class);
    tvLockGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFingerSetFragment target = this.target;
    // Clearing fields and listeners releases their references to the fragment and views; a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info_title = null;
    target.tv_lock_gesture = null;

    tvLockGestureView.setOnClickListener(null);
    tvLockGestureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
