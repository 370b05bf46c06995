/*
 * Connects TicketLowerCalendarActivity to its layout. The constructor looks up the six views under
 * a root view, stores them in the activity's fields, and sends confirm-button clicks to the
 * activity's onClick. unbind reverses all of this.
 */
package zhx.application.activity.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class TicketLowerCalendarActivity_ViewBinding implements Unbinder {
  private TicketLowerCalendarActivity target;

  /**
   * Keeps the confirm view so unbind can remove its click listener.
   */
  private View view7f0905e4;

  /**
   * Uses the window's decor view as the root, so all views are searched across the whole activity
   * layout.
   */
  public TicketLowerCalendarActivity_ViewBinding(TicketLowerCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TicketLowerCalendarActivity_ViewBinding(final TicketLowerCalendarActivity target,
      View source) {
    this.target = target;

    View view;
    target.rv_top = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rv_top'", RecyclerView.class);
    target.rv_left = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rv_left'", RecyclerView.class);
    target.section_list = Utils.findRequiredViewAsType(source, R.id.section_list, "field 'section_list'", RecyclerView.class);
    target.tv_travel_date_week = Utils.findRequiredViewAsType(source, R.id.tv_travel_date_week, "field 'tv_travel_date_week'", TextView.class);
    target.tv_travel_price = Utils.findRequiredViewAsType(source, R.id.tv_travel_price, "field 'tv_travel_price'", TextView.class);
    // The confirm view serves both as a field and as the click source. Each lookup fails with the
    // quoted field name if the id is missing or the type does not match.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    view7f0905e4 = view;
    // DebouncingOnClickListener passes the click to onClick, where the id check selects the
    // confirm action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TicketLowerCalendarActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_top = null;
    target.rv_left = null;
    target.section_list = null;
    target.tv_travel_date_week = null;
    target.tv_travel_price = null;
    target.tv_confirm = null;

    view7f0905e4.setOnClickListener(null);
    view7f0905e4 = null;
  }
}
