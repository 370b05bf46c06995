/*
 * Connects BindingPhoneActivity's fields and click handling to its layout, and releases them
 * again. The constructor looks up each view by id, casts it to the field's type and assigns it to
 * the activity. The four clickable views also get a listener that forwards to the activity's
 * onClick, and they are kept in the view fields so unbind can detach those listeners later. unbind
 * clears every field and listener and may run only once per binding.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.ClearEditText;

public class BindingPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to detect a second call.
   */
  private BindingPhoneActivity target;

  /**
   * The four view fields hold the clickable views only so unbind can remove their listeners.
   */
  private View view7f090287;

  private View view7f090288;

  private View view7f0900b7;

  private View view7f0900b8;

  public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
    // The single-argument form uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method so the error raised for a missing id says
    // what needed it.
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    view7f090287 = view;
    // The debouncing listener lets one click through and drops repeats that arrive before it has
    // been handled, then calls the activity's shared onClick, which dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "field 'imTitleMyHome' and method 'onClick'");
    target.imTitleMyHome = Utils.castView(view, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    view7f090288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling need only a lookup with the type check.
    target.tvSendPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_send_phone_name, "field 'tvSendPhoneName'", TextView.class);
    target.etSendPhoneName = Utils.findRequiredViewAsType(source, R.id.et_send_phone_name, "field 'etSendPhoneName'", ClearEditText.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    target.etPhoneAuthCode = Utils.findRequiredViewAsType(source, R.id.et_phone_auth_code, "field 'etPhoneAuthCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_phone_send, "field 'btPhoneSend' and method 'onClick'");
    target.btPhoneSend = Utils.castView(view, R.id.bt_phone_send, "field 'btPhoneSend'", Button.class);
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_phone_verify, "field 'btPhoneVerify' and method 'onClick'");
    target.btPhoneVerify = Utils.castView(view, R.id.bt_phone_verify, "field 'btPhoneVerify'", Button.class);
    view7f0900b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRigisterEmaill = Utils.findRequiredViewAsType(source, R.id.ll_rigister_emaill, "field 'llRigisterEmaill'", LinearLayout.class);
    target.ivErrorinfo = Utils.findRequiredViewAsType(source, R.id.iv_errorinfo, "field 'ivErrorinfo'", ImageView.class);
    target.tvSendPhoneCodeErr = Utils.findRequiredViewAsType(source, R.id.tv_send_phone_code_err, "field 'tvSendPhoneCodeErr'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.slCenter = Utils.findRequiredViewAsType(source, R.id.sl_center, "field 'slCenter'", ScrollView.class);
  }

  @Override
  public void unbind() {
    BindingPhoneActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.tvSendPhoneName = null;
    target.etSendPhoneName = null;
    target.tvPhoneCode = null;
    target.etPhoneAuthCode = null;
    target.btPhoneSend = null;
    target.btPhoneVerify = null;
    target.llRigisterEmaill = null;
    target.ivErrorinfo = null;
    target.tvSendPhoneCodeErr = null;
    target.tvTitle = null;
    target.slCenter = null;

    // Removing the listeners drops the views' references to the activity, since each anonymous
    // listener holds the target.
    view7f090287.setOnClickListener(null);
    view7f090287 = null;
    view7f090288.setOnClickListener(null);
    view7f090288 = null;
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
  }
}
