/*
 * Binds the row views of ChoosePositionsActivity.ViewHolder from a row's root view and later
 * clears them. The constructor looks up each view by id and casts it to the field's type, throwing
 * an exception that names the field if a view is missing or of another type. unbind() nulls the
 * same fields and may run only once.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class ChoosePositionsActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind is detected.
   */
  private ChoosePositionsActivity.ViewHolder target;

  public ChoosePositionsActivity$ViewHolder_ViewBinding(final ChoosePositionsActivity.ViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the row layout as the stated widget type; the quoted text names the
    // field in the error message.
    target.routeText = Utils.findRequiredViewAsType(source, R.id.route_text, "field 'routeText'", TextView.class);
    target.depCity = Utils.findRequiredViewAsType(source, R.id.depCity, "field 'depCity'", TextView.class);
    target.desCity = Utils.findRequiredViewAsType(source, R.id.desCity, "field 'desCity'", TextView.class);
    target.endNue = Utils.findRequiredViewAsType(source, R.id.endNue, "field 'endNue'", TextView.class);
    target.startNue = Utils.findRequiredViewAsType(source, R.id.startNue, "field 'startNue'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.endtime = Utils.findRequiredViewAsType(source, R.id.endtime, "field 'endtime'", TextView.class);
    target.flyTime = Utils.findRequiredViewAsType(source, R.id.flyTime, "field 'flyTime'", TextView.class);
    target.airlineName = Utils.findRequiredViewAsType(source, R.id.airlineName, "field 'airlineName'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'endDate'", TextView.class);
    // The one ImageView in the row; every other field bound here is a TextView.
    target.air_line_img = Utils.findRequiredViewAsType(source, R.id.air_line_img, "field 'air_line_img'", ImageView.class);
    target.tvDinner = Utils.findRequiredViewAsType(source, R.id.tv_dinner, "field 'tvDinner'", TextView.class);
    target.craf = Utils.findRequiredViewAsType(source, R.id.craf, "field 'craf'", TextView.class);
    target.istTransit = Utils.findRequiredViewAsType(source, R.id.istTransit, "field 'istTransit'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoosePositionsActivity.ViewHolder target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its references to the row's views.
    target.routeText = null;
    target.depCity = null;
    target.desCity = null;
    target.endNue = null;
    target.startNue = null;
    target.startTime = null;
    target.endtime = null;
    target.flyTime = null;
    target.airlineName = null;
    target.startDate = null;
    target.endDate = null;
    target.air_line_img = null;
    target.tvDinner = null;
    target.craf = null;
    target.istTransit = null;
  }
}
