/*
 * Binds DialogConfirmFragment's four view fields from an inflated view tree. Clicks on both the
 * confirm and the cancel view go to the fragment's single onClick, which tells them apart by view
 * id. Each click listener is a debouncing listener. unbind may run only once: it nulls the
 * fragment's fields and then detaches both listeners.
 */
package zhx.application.dialogfragment.alert;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.dialog.DialogTextView;

public class DialogConfirmFragment_ViewBinding implements Unbinder {
  private DialogConfirmFragment target;

  /**
   * The two clickable views are kept in separate fields so unbind can remove each view's listener.
   */
  private View view7f0905e4;

  private View view7f0905c8;

  public DialogConfirmFragment_ViewBinding(final DialogConfirmFragment target, View source) {
    this.target = target;

    target.tv_info_title = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tv_info_title'", TextView.class);
    target.tv_msginfo = Utils.findRequiredViewAsType(source, R.id.tv_msginfo, "field 'tv_msginfo'", DialogTextView.class);
    // The same local is reused for both lookups; findRequiredView throws, with the field and
    // method named in the message, if the layout lacks the id.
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
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle' and method 'onClick'");
    target.tv_cancle = Utils.castView(view, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    view7f0905c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogConfirmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.tv_info_title = null;
    target.tv_msginfo = null;
    target.tv_confirm = null;
    target.tv_cancle = null;

    view7f0905e4.setOnClickListener(null);
    view7f0905e4 = null;
    view7f0905c8.setOnClickListener(null);
    view7f0905c8 = null;
  }
}
