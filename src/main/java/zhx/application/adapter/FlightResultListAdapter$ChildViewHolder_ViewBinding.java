/*
 * Binds the views of a flight-result child row to a FlightResultListAdapter.ChildViewHolder. The
 * constructor looks up each id in source and assigns it to the matching holder field. unbind later
 * sets those fields back to null so the holder stops keeping the views, and it may run only once
 * per binding.
 */
package zhx.application.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class FlightResultListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private FlightResultListAdapter.ChildViewHolder target;

  public FlightResultListAdapter$ChildViewHolder_ViewBinding(final FlightResultListAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has another type. The row layout must therefore contain every id below
    // with the matching view class.
    target.cabinText = Utils.findRequiredViewAsType(source, R.id.cabin_text, "field 'cabinText'", TextView.class);
    target.changeText = Utils.findRequiredViewAsType(source, R.id.change_text, "field 'changeText'", TextView.class);
    target.tv_tip_info = Utils.findRequiredViewAsType(source, R.id.tv_tip_info, "field 'tv_tip_info'", TextView.class);
    target.gpPrice = Utils.findRequiredViewAsType(source, R.id.gpPrice, "field 'gpPrice'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.storge = Utils.findRequiredViewAsType(source, R.id.storge, "field 'storge'", TextView.class);
    target.bookingButton = Utils.findRequiredViewAsType(source, R.id.booking_button, "field 'bookingButton'", Button.class);
    target.ruleText = Utils.findRequiredViewAsType(source, R.id.rule_text, "field 'ruleText'", TextView.class);
    target.searchMoreText = Utils.findRequiredViewAsType(source, R.id.search_more_text, "field 'searchMoreText'", TextView.class);
  }

  @Override
  public void unbind() {
    FlightResultListAdapter.ChildViewHolder target = this.target;
    // A second unbind call ends here and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cabinText = null;
    target.changeText = null;
    target.tv_tip_info = null;
    target.gpPrice = null;
    target.discount = null;
    target.storge = null;
    target.bookingButton = null;
    target.ruleText = null;
    target.searchMoreText = null;
  }
}
