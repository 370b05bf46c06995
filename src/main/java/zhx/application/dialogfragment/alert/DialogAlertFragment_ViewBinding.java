/*
 * Binds DialogAlertFragment's three view fields from an inflated view tree and sends clicks on the
 * confirm view to the fragment's onClick through a debouncing listener. unbind may run only once:
 * it nulls those fields and detaches the listener.
 */
package zhx.application.dialogfragment.alert;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.dialog.DialogTextView;

public class DialogAlertFragment_ViewBinding implements Unbinder {
  private DialogAlertFragment target;

  /**
   * Kept so unbind can still remove the click listener after the target's fields have been set to
   * null.
   */
  private View view7f0905e4;

  public DialogAlertFragment_ViewBinding(final DialogAlertFragment target, View source) {
    this.target = target;

    target.tv_info_title = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tv_info_title'", TextView.class);
    target.tv_msginfo = Utils.findRequiredViewAsType(source, R.id.tv_msginfo, "field 'tv_msginfo'", DialogTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    view7f0905e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAlertFragment target = this.target;
    // A second unbind throws rather than acting on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info_title = null;
    target.tv_msginfo = null;
    target.tv_confirm = null;

    view7f0905e4.setOnClickListener(null);
    view7f0905e4 = null;
  }
}
