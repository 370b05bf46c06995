/*
 * Connects a SafePwdSetFragment to its layout. It fills the fragment's et_password with the
 * NKeyBoardTextField found by id and forwards debounced clicks on the next button to the
 * fragment's onClick; unbind clears both once.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appsafekb.safekeyboard.NKeyBoardTextField;

import zhx.application.R;

public class SafePwdSetFragment_ViewBinding implements Unbinder {
  private SafePwdSetFragment target;

  private View btnNextView;

  public SafePwdSetFragment_ViewBinding(final SafePwdSetFragment target, View source) {
    this.target = target;

    View view;
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", NKeyBoardTextField.class);
    // Only the button's click matters, so the view is kept just for unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafePwdSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
