/*
 * Connects the views of the MineCenterNewActivity layout to its fields, and routes taps on fifteen
 * views to its single onClick(View) handler. The constructor looks up each view by id under the
 * source view, throwing if any is missing. Views that back a field are cast and stored on the
 * target. Each clickable view is also remembered in a private field and given a debouncing
 * listener that forwards the tapped view. unbind reverses this by clearing the target's fields and
 * every listener, and can run only once after construction.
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

public class MineCenterNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. Nulled by unbind, which makes a second unbind throw.
   */
  private MineCenterNewActivity target;

  /**
   * Each ...ClickView field holds the exact view given a listener, so unbind can detach it later
   * without another lookup.
   */
  private View imMessageClickView;
  private View lyPersonInfoClickView;
  private View lyOrderInfoClickView;
  private View lyMyEvalClickView;
  private View lyUpsetClickView;
  private View lySupplierClickView;
  private View lyPersonClickView;
  private View lyLinkmanClickView;
  private View lyAddressClickView;
  private View lyAboutClickView;
  private View lyExitClickView;
  private View llSafeLayoutClickView;
  /**
   * These three order shortcuts only need taps, so they are kept here but never stored on the
   * target.
   */
  private View orderToPayLayoutClickView;
  private View orderProcessingLayoutClickView;
  private View orderNoFlyLayoutClickView;

  public MineCenterNewActivity_ViewBinding(MineCenterNewActivity target) {
    // Searches the activity's decor view, so the activity must have set its content view before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The order of lookups does not matter for the result. A missing or wrongly typed view stops
   * construction with an exception naming the field or method that needed it.
   */
  public MineCenterNewActivity_ViewBinding(final MineCenterNewActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the view is cast and stored
    // before its listener is set.
    view = Utils.findRequiredView(source, R.id.tv_message_new, "field 'imMessage' and method 'onClick'");
    target.imMessage = Utils.castView(view, R.id.tv_message_new, "field 'imMessage'", ImageView.class);
    imMessageClickView = view;
    // Every listener forwards p0, the tapped view, and onClick then switches on its id. The
    // debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvPhoneText is looked up and cast in one step and gets no listener, because it is display
    // only.
    target.tvPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'tvPhoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_person_info, "field 'lyPersonInfo' and method 'onClick'");
    target.lyPersonInfo = Utils.castView(view, R.id.mine_person_info, "field 'lyPersonInfo'", LinearLayout.class);
    lyPersonInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order_info, "field 'lyOrderInfo' and method 'onClick'");
    target.lyOrderInfo = Utils.castView(view, R.id.mine_order_info, "field 'lyOrderInfo'", LinearLayout.class);
    lyOrderInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_my_eval, "field 'lyMyEval' and method 'onClick'");
    target.lyMyEval = Utils.castView(view, R.id.mine_my_eval, "field 'lyMyEval'", LinearLayout.class);
    lyMyEvalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_upset, "field 'lyUpset' and method 'onClick'");
    target.lyUpset = Utils.castView(view, R.id.mine_upset, "field 'lyUpset'", LinearLayout.class);
    lyUpsetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_supplier, "field 'lySupplier' and method 'onClick'");
    target.lySupplier = Utils.castView(view, R.id.mine_supplier, "field 'lySupplier'", LinearLayout.class);
    lySupplierClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_person, "field 'lyPerson' and method 'onClick'");
    target.lyPerson = Utils.castView(view, R.id.mine_person, "field 'lyPerson'", LinearLayout.class);
    lyPersonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_linkman, "field 'lyLinkman' and method 'onClick'");
    target.lyLinkman = Utils.castView(view, R.id.mine_linkman, "field 'lyLinkman'", LinearLayout.class);
    lyLinkmanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_address, "field 'lyAddress' and method 'onClick'");
    target.lyAddress = Utils.castView(view, R.id.mine_address, "field 'lyAddress'", LinearLayout.class);
    lyAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about, "field 'lyAbout' and method 'onClick'");
    target.lyAbout = Utils.castView(view, R.id.mine_about, "field 'lyAbout'", LinearLayout.class);
    lyAboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_exit, "field 'lyExit' and method 'onClick'");
    target.lyExit = Utils.castView(view, R.id.mine_exit, "field 'lyExit'", LinearLayout.class);
    lyExitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe_layout, "field 'll_safe_layout' and method 'onClick'");
    target.ll_safe_layout = Utils.castView(view, R.id.ll_safe_layout, "field 'll_safe_layout'", LinearLayout.class);
    llSafeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the listener is bound here, so the message passed to the lookup names just the method.
    view = Utils.findRequiredView(source, R.id.order_to_pay_layout, "method 'onClick'");
    orderToPayLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_processing_layout, "method 'onClick'");
    orderProcessingLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_no_fly_layout, "method 'onClick'");
    orderNoFlyLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineCenterNewActivity target = this.target;
    // Throws on a second call rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Thirteen fields are cleared here. The three order shortcuts have no target field, so they
    // appear only in the listener cleanup below.
    target.imMessage = null;
    target.tvPhoneText = null;
    target.lyPersonInfo = null;
    target.lyOrderInfo = null;
    target.lyMyEval = null;
    target.lyUpset = null;
    target.lySupplier = null;
    target.lyPerson = null;
    target.lyLinkman = null;
    target.lyAddress = null;
    target.lyAbout = null;
    target.lyExit = null;
    target.ll_safe_layout = null;

    // Removing each listener drops the reference from the view to the listener, which captures the
    // activity. Then the stored view is released.
    imMessageClickView.setOnClickListener(null);
    imMessageClickView = null;
    lyPersonInfoClickView.setOnClickListener(null);
    lyPersonInfoClickView = null;
    lyOrderInfoClickView.setOnClickListener(null);
    lyOrderInfoClickView = null;
    lyMyEvalClickView.setOnClickListener(null);
    lyMyEvalClickView = null;
    lyUpsetClickView.setOnClickListener(null);
    lyUpsetClickView = null;
    lySupplierClickView.setOnClickListener(null);
    lySupplierClickView = null;
    lyPersonClickView.setOnClickListener(null);
    lyPersonClickView = null;
    lyLinkmanClickView.setOnClickListener(null);
    lyLinkmanClickView = null;
    lyAddressClickView.setOnClickListener(null);
    lyAddressClickView = null;
    lyAboutClickView.setOnClickListener(null);
    lyAboutClickView = null;
    lyExitClickView.setOnClickListener(null);
    lyExitClickView = null;
    llSafeLayoutClickView.setOnClickListener(null);
    llSafeLayoutClickView = null;
    orderToPayLayoutClickView.setOnClickListener(null);
    orderToPayLayoutClickView = null;
    orderProcessingLayoutClickView.setOnClickListener(null);
    orderProcessingLayoutClickView = null;
    orderNoFlyLayoutClickView.setOnClickListener(null);
    orderNoFlyLayoutClickView = null;
  }
}
