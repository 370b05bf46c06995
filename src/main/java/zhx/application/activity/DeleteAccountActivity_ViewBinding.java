/*
 * Butter Knife binding for DeleteAccountActivity. The constructor finds ten views by id under a
 * source root and stores them in the activity's fields. It gives the back, home, send and verify
 * views debounced listeners that all forward the clicked view to onClick. unbind may run once: it
 * nulls the activity's fields, detaches the four listeners and forgets the views, and a second
 * call throws.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.ClearEditText;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind, which marks the binding as already
   * undone.
   */
  private DeleteAccountActivity target;

  /**
   * The four View fields hold only the click-wired views, so unbind can still reach them after
   * clearing the target's fields.
   */
  private View imTitleBackView;

  private View imTitleMyHomeView;

  private View btemailSendView;

  private View btemailVerifyView;

  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
    // With the decor view as root, ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public DeleteAccountActivity_ViewBinding(final DeleteAccountActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports both in the
    // thrown error.
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    imTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "field 'imTitleMyHome' and method 'onClick'");
    target.imTitleMyHome = Utils.castView(view, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    imTitleMyHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSendemailName = Utils.findRequiredViewAsType(source, R.id.tv_send_email_name, "field 'tvSendemailName'", TextView.class);
    target.etSendemailName = Utils.findRequiredViewAsType(source, R.id.et_send_email_name, "field 'etSendemailName'", TextView.class);
    target.tvemailCode = Utils.findRequiredViewAsType(source, R.id.tv_email_code, "field 'tvemailCode'", TextView.class);
    // The view with this id must be a ClearEditText or a subclass, or the typed lookup throws.
    target.etemailAuthCode = Utils.findRequiredViewAsType(source, R.id.et_email_auth_code, "field 'etemailAuthCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_email_send, "field 'btemailSend' and method 'onClick'");
    target.btemailSend = Utils.castView(view, R.id.bt_email_send, "field 'btemailSend'", Button.class);
    btemailSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_email_verify, "field 'btemailVerify' and method 'onClick'");
    target.btemailVerify = Utils.castView(view, R.id.bt_email_verify, "field 'btemailVerify'", Button.class);
    btemailVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivErrorinfo = Utils.findRequiredViewAsType(source, R.id.iv_errorinfo, "field 'ivErrorinfo'", ImageView.class);
    target.tvSendemailCodeErr = Utils.findRequiredViewAsType(source, R.id.tv_send_email_code_err, "field 'tvSendemailCodeErr'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is already null.
    DeleteAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.tvSendemailName = null;
    target.etSendemailName = null;
    target.tvemailCode = null;
    target.etemailAuthCode = null;
    target.btemailSend = null;
    target.btemailVerify = null;
    target.ivErrorinfo = null;
    target.tvSendemailCodeErr = null;

    // Detaching the listeners drops their captured reference to the activity before the views are
    // forgotten.
    imTitleBackView.setOnClickListener(null);
    imTitleBackView = null;
    imTitleMyHomeView.setOnClickListener(null);
    imTitleMyHomeView = null;
    btemailSendView.setOnClickListener(null);
    btemailSendView = null;
    btemailVerifyView.setOnClickListener(null);
    btemailVerifyView = null;
  }
}
