/*
 * Looks up TicketQryView's views by ID, stores them in its fields, and routes clicks on nine of
 * them to target.onClick through debouncing listeners. The radio group and the history list are
 * bound without a click handler. The constructor needs a view tree that contains every ID, because
 * each lookup is required. unbind() nulls the target's fields, detaches the listeners and drops
 * its own references, and it may run only once.
 */
package zhx.application.view.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

/**
 * Implementing Unbinder lets the owner release these bindings through ButterKnife's interface.
 */
public class TicketQryView_ViewBinding implements Unbinder {
  /**
   * This doubles as the bound flag: unbind sets it to null and refuses a second call.
   */
  private TicketQryView target;

  /**
   * These view references, and the eight that follow, are kept only so that unbind can remove
   * their click listeners.
   */
  private View tvDepartureSiteView;

  private View ivExchangeView;

  private View tvDestinationView;

  private View tvAirlineCompanyView;

  private View tvDepartureDateView;

  private View tvReturnDateView;

  private View btnOneWayView;

  private View btnGoAndBackView;

  private View btnQueryFlightView;

  public TicketQryView_ViewBinding(TicketQryView target) {
    // The target view serves as its own lookup root.
    this(target, target);
  }

  public TicketQryView_ViewBinding(final TicketQryView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the ID is absent, and its message uses
    // this description.
    view = Utils.findRequiredView(source, R.id.tv_departure_site, "field 'tv_departure_site' and method 'onClick'");
    // castView also throws IllegalStateException when the view is not a TextView.
    target.tv_departure_site = Utils.castView(view, R.id.tv_departure_site, "field 'tv_departure_site'", TextView.class);
    tvDepartureSiteView = view;
    // ButterKnife's debouncing uses one flag shared by all its listeners and re-enables it on the
    // next main-thread post. A second tap on any of these views in the same frame is therefore
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls the same onClick, which has to tell them apart by view ID.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_exchange, "field 'iv_exchange' and method 'onClick'");
    // Here the cast checks for an ImageView instead of a TextView.
    target.iv_exchange = Utils.castView(view, R.id.iv_exchange, "field 'iv_exchange'", ImageView.class);
    ivExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_destination, "field 'tv_destination' and method 'onClick'");
    target.tv_destination = Utils.castView(view, R.id.tv_destination, "field 'tv_destination'", TextView.class);
    tvDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_airline_company, "field 'tv_airline_company' and method 'onClick'");
    target.tv_airline_company = Utils.castView(view, R.id.tv_airline_company, "field 'tv_airline_company'", TextView.class);
    tvAirlineCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_departure_date, "field 'tv_departure_date' and method 'onClick'");
    target.tv_departure_date = Utils.castView(view, R.id.tv_departure_date, "field 'tv_departure_date'", TextView.class);
    tvDepartureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_date, "field 'tv_return_date' and method 'onClick'");
    target.tv_return_date = Utils.castView(view, R.id.tv_return_date, "field 'tv_return_date'", TextView.class);
    tvReturnDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This does the lookup and the cast in one call and attaches no listener.
    target.rg_go_and_back = Utils.findRequiredViewAsType(source, R.id.rg_go_and_back, "field 'rg_go_and_back'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_one_way, "field 'btn_one_way' and method 'onClick'");
    target.btn_one_way = Utils.castView(view, R.id.btn_one_way, "field 'btn_one_way'", RadioButton.class);
    btnOneWayView = view;
    // The radio buttons get click listeners, not checked-change listeners, so onClick runs on taps
    // only, not when the checked state is changed in code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_and_back, "field 'btn_go_and_back' and method 'onClick'");
    target.btn_go_and_back = Utils.castView(view, R.id.btn_go_and_back, "field 'btn_go_and_back'", RadioButton.class);
    btnGoAndBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query_flight, "field 'btn_query_flight' and method 'onClick'");
    // A TextView cast accepts a Button or any other TextView subclass in the layout.
    target.btn_query_flight = Utils.castView(view, R.id.btn_query_flight, "field 'btn_query_flight'", TextView.class);
    btnQueryFlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The history list is bound without a listener; its adapter is set elsewhere.
    target.recycleview_history = Utils.findRequiredViewAsType(source, R.id.recycleview_history, "field 'recycleview_history'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so that the field can be cleared before the target's fields are
    // nulled.
    TicketQryView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the target from holding views after unbind.
    target.tv_departure_site = null;
    target.iv_exchange = null;
    target.tv_destination = null;
    target.tv_airline_company = null;
    target.tv_departure_date = null;
    target.tv_return_date = null;
    target.rg_go_and_back = null;
    target.btn_one_way = null;
    target.btn_go_and_back = null;
    target.btn_query_flight = null;
    target.recycleview_history = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the target.
    tvDepartureSiteView.setOnClickListener(null);
    tvDepartureSiteView = null;
    ivExchangeView.setOnClickListener(null);
    ivExchangeView = null;
    tvDestinationView.setOnClickListener(null);
    tvDestinationView = null;
    tvAirlineCompanyView.setOnClickListener(null);
    tvAirlineCompanyView = null;
    tvDepartureDateView.setOnClickListener(null);
    tvDepartureDateView = null;
    tvReturnDateView.setOnClickListener(null);
    tvReturnDateView = null;
    btnOneWayView.setOnClickListener(null);
    btnOneWayView = null;
    btnGoAndBackView.setOnClickListener(null);
    btnGoAndBackView = null;
    btnQueryFlightView.setOnClickListener(null);
    btnQueryFlightView = null;
  }
}
