/*
 * Connects HomeNewActivity's home-screen fields, from the banner pager and its indicator to the
 * ticket query view, to views found in a layout, and clears them again. Each field is assigned
 * through Utils.findRequiredViewAsType in the constructor and set back to null in unbind. There
 * are no click handlers. unbind may run only once per binding.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.autoscrollviewpager.AutoScrollViewPager;
import zhx.application.view.autoscrollviewpager.CirclePageIndicatorB;
import zhx.application.view.ticket.TicketQryView;

public class HomeNewActivity_ViewBinding implements Unbinder {
  private HomeNewActivity target;

  /**
   * This form searches the activity's window decor view, so every id must be present somewhere in
   * the content the activity set.
   */
  public HomeNewActivity_ViewBinding(HomeNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeNewActivity_ViewBinding(final HomeNewActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view is not
    // of the given class, so the layout and the field types must stay in step.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicatorB.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", AutoScrollViewPager.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.ivHomeRead = Utils.findRequiredViewAsType(source, R.id.iv_home_read, "field 'ivHomeRead'", ImageView.class);
    // Field names with underscores are used exactly as the activity declares them; renaming a
    // field there requires the matching change here.
    target.iv_home_unread = Utils.findRequiredViewAsType(source, R.id.iv_home_unread, "field 'iv_home_unread'", ImageView.class);
    target.ivHomeScan = Utils.findRequiredViewAsType(source, R.id.iv_home_scan, "field 'ivHomeScan'", ImageView.class);
    target.layout_ticket_qry = Utils.findRequiredViewAsType(source, R.id.layout_ticket_qry, "field 'layout_ticket_qry'", TicketQryView.class);
    target.phone_txt = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'phone_txt'", TextView.class);
    target.insurance_iag = Utils.findRequiredViewAsType(source, R.id.insurance_iag, "field 'insurance_iag'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeNewActivity target = this.target;
    // A second unbind is refused with an exception, and this.target is nulled first so the binding
    // marks itself as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views so the old view tree
    // can be collected.
    target.mIndicator = null;
    target.mViewPager = null;
    target.tvHome = null;
    target.ivHomeRead = null;
    target.iv_home_unread = null;
    target.ivHomeScan = null;
    target.layout_ticket_qry = null;
    target.phone_txt = null;
    target.insurance_iag = null;
  }
}
