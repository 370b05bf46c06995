/*
 * Binds the views of a flight-result group row to a FlightResultListAdapter.GroupViewHolder. The
 * constructor fills eleven holder fields from ids in source. unbind releases the holder and nulls
 * those same fields. The fields are usable only after construction, and unbind is allowed once.
 */
package zhx.application.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class FlightResultListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private FlightResultListAdapter.GroupViewHolder target;

  public FlightResultListAdapter$GroupViewHolder_ViewBinding(final FlightResultListAdapter.GroupViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong class. For example,
    // cell_statue_image must be an ImageView and item_layout a RelativeLayout.
    target.depTime = Utils.findRequiredViewAsType(source, R.id.depTime, "field 'depTime'", TextView.class);
    target.arrTime = Utils.findRequiredViewAsType(source, R.id.arrTime, "field 'arrTime'", TextView.class);
    target.depCity = Utils.findRequiredViewAsType(source, R.id.depCity, "field 'depCity'", TextView.class);
    target.arrCity = Utils.findRequiredViewAsType(source, R.id.arrCity, "field 'arrCity'", TextView.class);
    target.stopNum = Utils.findRequiredViewAsType(source, R.id.stopNum, "field 'stopNum'", TextView.class);
    target.flyTime = Utils.findRequiredViewAsType(source, R.id.flyTime, "field 'flyTime'", TextView.class);
    target.tv_flight_info = Utils.findRequiredViewAsType(source, R.id.tv_flight_info, "field 'tv_flight_info'", TextView.class);
    target.gpPrice = Utils.findRequiredViewAsType(source, R.id.gpPrice, "field 'gpPrice'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.cellStatueImage = Utils.findRequiredViewAsType(source, R.id.cell_statue_image, "field 'cellStatueImage'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FlightResultListAdapter.GroupViewHolder target = this.target;
    // Calling unbind twice throws here, so the owner must release each binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set, so any later access through the holder sees
    // null.
    target.depTime = null;
    target.arrTime = null;
    target.depCity = null;
    target.arrCity = null;
    target.stopNum = null;
    target.flyTime = null;
    target.tv_flight_info = null;
    target.gpPrice = null;
    target.discount = null;
    target.cellStatueImage = null;
    target.itemLayout = null;
  }
}
