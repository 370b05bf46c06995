/*
 * Binds the MessageCenter screen's views into the activity's fields and sends clicks on the back
 * icon and the three category rows to target.onClick; unbind undoes all of it. The constructor
 * looks each view up, casts it, keeps the clickable ones in the view fields and then attaches a
 * listener, so unbind can later detach those same listeners. Calling unbind a second time throws.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class MessageCenter_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private MessageCenter target;

  /**
   * This and the next three view fields keep the four clickable views so unbind can remove their
   * listeners; views without a listener are not kept.
   */
  private View view7f080106;

  private View view7f080223;

  private View view7f0800a7;

  private View view7f0800d7;

  public MessageCenter_ViewBinding(MessageCenter target) {
    // Uses the window's decor view as the lookup root, so the ids are searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenter_ViewBinding(final MessageCenter target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    view7f080106 = view;
    // Every bound click goes through the same onClick, which has to tell the views apart by id;
    // the debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookup and cast in one call; no listener is attached, so the view is not kept here.
    target.gonggaoImg = Utils.findRequiredViewAsType(source, R.id.gonggao_img, "field 'gonggaoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gonggao, "field 'gonggao' and method 'onClick'");
    target.gonggao = Utils.castView(view, R.id.gonggao, "field 'gonggao'", RelativeLayout.class);
    view7f080223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kepiaoImg = Utils.findRequiredViewAsType(source, R.id.kepiao_img, "field 'kepiaoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.kepiao, "field 'kepiao' and method 'onClick'");
    target.kepiao = Utils.castView(view, R.id.kepiao, "field 'kepiao'", RelativeLayout.class);
    view7f0800a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hangbanImg = Utils.findRequiredViewAsType(source, R.id.hangban_img, "field 'hangbanImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hangban, "field 'hangban' and method 'onClick'");
    target.hangban = Utils.castView(view, R.id.hangban, "field 'hangban'", RelativeLayout.class);
    view7f0800d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEditpassword = Utils.findRequiredViewAsType(source, R.id.ll_editpassword, "field 'llEditpassword'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any further unbind call fails at the check above.
    this.target = null;

    target.imTitleBack = null;
    target.gonggaoImg = null;
    target.gonggao = null;
    target.kepiaoImg = null;
    target.kepiao = null;
    target.hangbanImg = null;
    target.hangban = null;
    target.llEditpassword = null;

    // Removing the listeners drops their references to target, so the views no longer keep the
    // activity reachable.
    view7f080106.setOnClickListener(null);
    view7f080106 = null;
    view7f080223.setOnClickListener(null);
    view7f080223 = null;
    view7f0800a7.setOnClickListener(null);
    view7f0800a7 = null;
    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
  }
}
