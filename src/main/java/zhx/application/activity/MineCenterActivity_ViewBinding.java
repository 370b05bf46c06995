/*
 * Connects the views of the MineCenterActivity layout to that activity's fields, and sends taps on
 * the back image and the password row to its onClick method. The constructor looks up each view by
 * id under the source view, failing if one is missing, then casts it and stores it on the target.
 * unbind clears those fields and both click listeners. Construction must come before unbind, and
 * unbind works only once.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class MineCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private MineCenterActivity target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View imTitleBackClickView;
  private View lyPasswordConfigClickView;

  public MineCenterActivity_ViewBinding(MineCenterActivity target) {
    // With no explicit root, lookups search the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MineCenterActivity_ViewBinding(final MineCenterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    imTitleBackClickView = view;
    // The debouncing listener drops rapid repeat taps. It passes the tapped view as p0, so one
    // onClick can tell the two clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'tvPhoneText'", TextView.class);
    target.btForgotResend = Utils.findRequiredViewAsType(source, R.id.bt_forgot_resend, "field 'btForgotResend'", ImageView.class);
    target.lyPhoneConfig = Utils.findRequiredViewAsType(source, R.id.ly_phone_config, "field 'lyPhoneConfig'", LinearLayout.class);
    target.tvEmailText = Utils.findRequiredViewAsType(source, R.id.tv_email_text, "field 'tvEmailText'", TextView.class);
    target.lyEmailConfig = Utils.findRequiredViewAsType(source, R.id.ly_email_config, "field 'lyEmailConfig'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_password_config, "field 'lyPasswordConfig' and method 'onClick'");
    target.lyPasswordConfig = Utils.castView(view, R.id.ly_password_config, "field 'lyPasswordConfig'", LinearLayout.class);
    lyPasswordConfigClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llForgotPwd = Utils.findRequiredViewAsType(source, R.id.ll_forgot_pwd, "field 'llForgotPwd'", LinearLayout.class);
    target.lyAccountCancel = Utils.findRequiredViewAsType(source, R.id.ly_account_cancel, "field 'lyAccountCancel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineCenterActivity target = this.target;
    // Throws on a second call instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imTitleBack = null;
    target.tvPhoneText = null;
    target.btForgotResend = null;
    target.lyPhoneConfig = null;
    target.tvEmailText = null;
    target.lyEmailConfig = null;
    target.lyPasswordConfig = null;
    target.llForgotPwd = null;
    target.lyAccountCancel = null;

    // Detaching the listeners means the views no longer hold the anonymous listeners, which
    // capture the activity.
    imTitleBackClickView.setOnClickListener(null);
    imTitleBackClickView = null;
    lyPasswordConfigClickView.setOnClickListener(null);
    lyPasswordConfigClickView = null;
  }
}
