/*
 * Connects an IntlFlightRecListActivity to its layout. The constructor looks up each required view
 * under a root, stores it in the activity's fields, and wires click listeners that forward to the
 * activity's pre, current, next, reChoose, back and home methods. The clicked views are also kept
 * in this object's own fields so that unbind can later detach their listeners. Construction must
 * come before any use of the activity's view fields, and unbind may run only once, after which
 * those fields are null again.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arjinmc.libdatescroller.DateScroller;

import zhx.application.R;

public class IntlFlightRecListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind clears it so a second unbind call can be detected.
   */
  private IntlFlightRecListActivity target;

  /**
   * Holds the view whose listener calls pre(), kept only so unbind can remove that listener; the
   * other view fields below play the same role for their own click targets.
   */
  private View view7f0905a5;

  private View view7f0905a1;

  private View view7f0905a4;

  private View view7f0905a7;

  private View view7f0903ff;

  private View view7f090287;

  private View view7f090288;

  public IntlFlightRecListActivity_ViewBinding(IntlFlightRecListActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public IntlFlightRecListActivity_ViewBinding(final IntlFlightRecListActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_flight_price_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws an exception naming the field and method text when the id is absent,
    // so a layout lacking any of these views breaks construction rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.tvPre, "field 'tvPre' and method 'pre'");
    target.tvPre = Utils.castView(view, R.id.tvPre, "field 'tvPre'", TextView.class);
    view7f0905a5 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still being handled, so a quick double tap reaches pre() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pre();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCurrent, "field 'tvCurrent' and method 'current'");
    target.tvCurrent = Utils.castView(view, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    view7f0905a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.current();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    view7f0905a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.ll_trip = Utils.findRequiredViewAsType(source, R.id.ll_trip, "field 'll_trip'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReChoose, "field 'tvReChoose' and method 'reChoose'");
    target.tvReChoose = Utils.castView(view, R.id.tvReChoose, "field 'tvReChoose'", TextView.class);
    view7f0905a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reChoose();
      }
    });
    target.tvTripDetail = Utils.findRequiredViewAsType(source, R.id.tvTripDetail, "field 'tvTripDetail'", TextView.class);
    target.rvRecFlight = Utils.findRequiredViewAsType(source, R.id.rvRecFlight, "field 'rvRecFlight'", RecyclerView.class);
    target.ll_choose_date = Utils.findRequiredViewAsType(source, R.id.ll_choose_date, "field 'll_choose_date'", LinearLayout.class);
    target.ll_order_query_error = Utils.findRequiredViewAsType(source, R.id.ll_order_query_error, "field 'll_order_query_error'", LinearLayout.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.chooseDateLayout = Utils.findRequiredViewAsType(source, R.id.choose_date_layout, "field 'chooseDateLayout'", LinearLayout.class);
    target.dateScroller = Utils.findRequiredViewAsType(source, R.id.dateScroller, "field 'dateScroller'", DateScroller.class);
    // Tapping this layout and tapping tvCurrent both end in target.current().
    view = Utils.findRequiredView(source, R.id.more_date_layout, "field 'moreDateLayout' and method 'current'");
    target.moreDateLayout = Utils.castView(view, R.id.more_date_layout, "field 'moreDateLayout'", LinearLayout.class);
    view7f0903ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.current();
      }
    });
    // The back and home buttons are not stored on the activity; only their views are kept here for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.im_title_back, "method 'back'");
    view7f090287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "method 'home'");
    view7f090288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
  }

  @Override
  public void unbind() {
    IntlFlightRecListActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPre = null;
    target.tvCurrent = null;
    target.tvNext = null;
    target.ll_trip = null;
    target.tvTip = null;
    target.tvReChoose = null;
    target.tvTripDetail = null;
    target.rvRecFlight = null;
    target.ll_choose_date = null;
    target.ll_order_query_error = null;
    target.empty_text = null;
    target.ivNoData = null;
    target.chooseDateLayout = null;
    target.dateScroller = null;
    target.moreDateLayout = null;

    // Removing the listeners drops the anonymous classes' captured references to target, so the
    // views no longer point back to the activity after unbinding.
    view7f0905a5.setOnClickListener(null);
    view7f0905a5 = null;
    view7f0905a1.setOnClickListener(null);
    view7f0905a1 = null;
    view7f0905a4.setOnClickListener(null);
    view7f0905a4 = null;
    view7f0905a7.setOnClickListener(null);
    view7f0905a7 = null;
    view7f0903ff.setOnClickListener(null);
    view7f0903ff = null;
    view7f090287.setOnClickListener(null);
    view7f090287 = null;
    view7f090288.setOnClickListener(null);
    view7f090288 = null;
  }
}
