/*
 * Connects FlightsReturnReservationAcitivity's view fields and its home-button click to views
 * found in a layout, and undoes it again. The constructor assigns each field through
 * Utils.findRequiredViewAsType and keeps the home button in a field so its listener can be removed
 * later. unbind clears both, and it may run only once per binding.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class FlightsReturnReservationAcitivity_ViewBinding implements Unbinder {
  private FlightsReturnReservationAcitivity target;

  /**
   * Kept so unbind can detach the click listener, since the target has no field for this view.
   */
  private View imTitleMyHomeView;

  /**
   * Without an explicit root view, lookups search the activity's whole window decor view.
   */
  public FlightsReturnReservationAcitivity_ViewBinding(FlightsReturnReservationAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlightsReturnReservationAcitivity_ViewBinding(final FlightsReturnReservationAcitivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing or has
    // the wrong view type.
    target.airDate = Utils.findRequiredViewAsType(source, R.id.airDate, "field 'airDate'", TextView.class);
    target.airTime = Utils.findRequiredViewAsType(source, R.id.airTime, "field 'airTime'", TextView.class);
    target.airPlace = Utils.findRequiredViewAsType(source, R.id.airPlace, "field 'airPlace'", TextView.class);
    target.airReturn = Utils.findRequiredViewAsType(source, R.id.airReturn, "field 'airReturn'", TextView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlAirtickets = Utils.findRequiredViewAsType(source, R.id.rl_airtickets, "field 'rlAirtickets'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "method 'onViewClicked'");
    imTitleMyHomeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FlightsReturnReservationAcitivity target = this.target;
    // A second unbind is refused with an exception instead of clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.airDate = null;
    target.airTime = null;
    target.airPlace = null;
    target.airReturn = null;
    target.emptyText = null;
    target.llBottom = null;
    target.rlAirtickets = null;

    // The listener is removed so the view no longer holds a reference back to the activity through
    // the anonymous class.
    imTitleMyHomeView.setOnClickListener(null);
    imTitleMyHomeView = null;
  }
}
