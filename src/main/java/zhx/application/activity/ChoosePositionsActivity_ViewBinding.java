/*
 * Wires 20 view fields of ChoosePositionsActivity to their views and clears them in unbind.
 * Binding takes the activity and a root view, looks up each field by id under that root and casts
 * it to TextView or LinearLayout. unbind nulls them all and can run only once per binding.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class ChoosePositionsActivity_ViewBinding implements Unbinder {
  private ChoosePositionsActivity target;

  /**
   * Searches the whole window through its decor view, so the activity's content view must be set
   * first; otherwise the required lookups below throw.
   */
  public ChoosePositionsActivity_ViewBinding(ChoosePositionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePositionsActivity_ViewBinding(final ChoosePositionsActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws an IllegalStateException naming the field, so the
    // layout must contain all 20 ids.
    target.leftTicketNum = Utils.findRequiredViewAsType(source, R.id.leftTicketNum, "field 'leftTicketNum'", TextView.class);
    target.gpPrice = Utils.findRequiredViewAsType(source, R.id.gpPrice, "field 'gpPrice'", TextView.class);
    target.youhui = Utils.findRequiredViewAsType(source, R.id.youhui, "field 'youhui'", TextView.class);
    target.routeChooseGoText = Utils.findRequiredViewAsType(source, R.id.route_choose_go_text, "field 'routeChooseGoText'", TextView.class);
    target.serviceLevel = Utils.findRequiredViewAsType(source, R.id.serviceLevel, "field 'serviceLevel'", TextView.class);
    target.refundInfo1 = Utils.findRequiredViewAsType(source, R.id.refundInfo1, "field 'refundInfo1'", TextView.class);
    target.refundInfo1t = Utils.findRequiredViewAsType(source, R.id.refundInfo1t, "field 'refundInfo1t'", TextView.class);
    target.serviceLevelt = Utils.findRequiredViewAsType(source, R.id.serviceLevelt, "field 'serviceLevelt'", TextView.class);
    target.refundInfo2 = Utils.findRequiredViewAsType(source, R.id.refundInfo2, "field 'refundInfo2'", TextView.class);
    target.routeChooseGoText2 = Utils.findRequiredViewAsType(source, R.id.route_choose_go_text2, "field 'routeChooseGoText2'", TextView.class);
    target.serviceLeve2 = Utils.findRequiredViewAsType(source, R.id.serviceLeve2, "field 'serviceLeve2'", TextView.class);
    target.refundInfo2t = Utils.findRequiredViewAsType(source, R.id.refundInfo2t, "field 'refundInfo2t'", TextView.class);
    target.serviceLeve2t = Utils.findRequiredViewAsType(source, R.id.serviceLeve2t, "field 'serviceLeve2t'", TextView.class);
    // These four and oneWayLayout are the LinearLayout lookups; every other field is a TextView.
    target.twoLayout1 = Utils.findRequiredViewAsType(source, R.id.two_layout1, "field 'twoLayout1'", LinearLayout.class);
    target.twoLayout1t = Utils.findRequiredViewAsType(source, R.id.two_layout1t, "field 'twoLayout1t'", LinearLayout.class);
    target.twoLayout2t = Utils.findRequiredViewAsType(source, R.id.two_layout2t, "field 'twoLayout2t'", LinearLayout.class);
    target.twoLayout2 = Utils.findRequiredViewAsType(source, R.id.two_layout2, "field 'twoLayout2'", LinearLayout.class);
    target.oneServiceLevel = Utils.findRequiredViewAsType(source, R.id.one_serviceLevel, "field 'oneServiceLevel'", TextView.class);
    target.oneRefundInfo = Utils.findRequiredViewAsType(source, R.id.one_refundInfo, "field 'oneRefundInfo'", TextView.class);
    target.oneWayLayout = Utils.findRequiredViewAsType(source, R.id.one_way_layout, "field 'oneWayLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChoosePositionsActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must list every field the constructor sets, so the activity keeps no views after unbind.
    target.leftTicketNum = null;
    target.gpPrice = null;
    target.youhui = null;
    target.routeChooseGoText = null;
    target.serviceLevel = null;
    target.refundInfo1 = null;
    target.refundInfo1t = null;
    target.serviceLevelt = null;
    target.refundInfo2 = null;
    target.routeChooseGoText2 = null;
    target.serviceLeve2 = null;
    target.refundInfo2t = null;
    target.serviceLeve2t = null;
    target.twoLayout1 = null;
    target.twoLayout1t = null;
    target.twoLayout2t = null;
    target.twoLayout2 = null;
    target.oneServiceLevel = null;
    target.oneRefundInfo = null;
    target.oneWayLayout = null;
  }
}
