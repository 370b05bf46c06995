/*
 * Binds FlightListActivity's view fields to views by id and later clears them. The one-argument
 * constructor searches the activity's decor view, so the content view must already be set; the
 * two-argument form searches any given root. Each lookup casts to the field's type and throws,
 * naming the field, if the view is missing or of another type. unbind() nulls every field and
 * throws if called a second time.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arjinmc.libdatescroller.DateScroller;

import zhx.application.R;

public class FlightListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); null marks bindings that were already released.
   */
  private FlightListActivity target;

  public FlightListActivity_ViewBinding(FlightListActivity target) {
    // The decor view covers the whole window, including the title-bar views bound below.
    this(target, target.getWindow().getDecorView());
  }

  public FlightListActivity_ViewBinding(final FlightListActivity target, View source) {
    this.target = target;

    // The back and home buttons use the same title-bar ids, im_title_back and im_title_myHome,
    // that FlightDynamicsActivity hides.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'mIvBack'", ImageView.class);
    target.mIvHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'mIvHome'", ImageView.class);
    target.mTvFlightPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_flight_price_title, "field 'mTvFlightPriceTitle'", TextView.class);
    target.llFlightPrice = Utils.findRequiredViewAsType(source, R.id.ll_flight_price, "field 'llFlightPrice'", LinearLayout.class);
    // DateScroller comes from the libdatescroller library, and the field must be declared with
    // that type.
    target.dateScroller = Utils.findRequiredViewAsType(source, R.id.dateScroller, "field 'dateScroller'", DateScroller.class);
    target.moreDateLayout = Utils.findRequiredViewAsType(source, R.id.more_date_layout, "field 'moreDateLayout'", LinearLayout.class);
    // The layout must hold an ExpandableListView at this id, or the cast fails.
    target.flightList = Utils.findRequiredViewAsType(source, R.id.flight_list, "field 'flightList'", ExpandableListView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.chooseDateLayout = Utils.findRequiredViewAsType(source, R.id.choose_date_layout, "field 'chooseDateLayout'", LinearLayout.class);
    target.wfLayout = Utils.findRequiredViewAsType(source, R.id.wf_layout, "field 'wfLayout'", LinearLayout.class);
    target.goFlightDate = Utils.findRequiredViewAsType(source, R.id.go_flight_date, "field 'goFlightDate'", TextView.class);
    target.backFlightDate = Utils.findRequiredViewAsType(source, R.id.back_flight_date, "field 'backFlightDate'", TextView.class);
    target.llOrderQueryError = Utils.findRequiredViewAsType(source, R.id.ll_order_query_error, "field 'llOrderQueryError'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    // The list container is the only RelativeLayout bound here.
    target.flightListLayout = Utils.findRequiredViewAsType(source, R.id.flight_list_layout, "field 'flightListLayout'", RelativeLayout.class);
    target.sortTimeText = Utils.findRequiredViewAsType(source, R.id.sort_time_text, "field 'sortTimeText'", TextView.class);
    target.sortPriceText = Utils.findRequiredViewAsType(source, R.id.sort_price_text, "field 'sortPriceText'", TextView.class);
    target.filterText = Utils.findRequiredViewAsType(source, R.id.filter_text, "field 'filterText'", TextView.class);
  }

  @Override
  public void unbind() {
    FlightListActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its view references once unbound.
    target.mIvBack = null;
    target.mIvHome = null;
    target.mTvFlightPriceTitle = null;
    target.llFlightPrice = null;
    target.dateScroller = null;
    target.moreDateLayout = null;
    target.flightList = null;
    target.bottomLayout = null;
    target.chooseDateLayout = null;
    target.wfLayout = null;
    target.goFlightDate = null;
    target.backFlightDate = null;
    target.llOrderQueryError = null;
    target.emptyText = null;
    target.flightListLayout = null;
    target.sortTimeText = null;
    target.sortPriceText = null;
    target.filterText = null;
  }
}
