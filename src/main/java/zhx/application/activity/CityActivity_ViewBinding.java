/*
 * Binds the views of a city-choosing layout into fields of a CityActivity and wires three click
 * targets to its onViewClicked handlers. The constructor looks up each view by resource id, casts
 * it to the declared widget type and stores it on the target. The two tab layouts forward the
 * clicked view, while the empty-view layout calls the no-argument overload. unbind reverses this
 * once: it clears the target's fields, detaches the three click listeners and drops its own view
 * references.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class CityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null so that a second unbind is
   * detected.
   */
  private CityActivity target;

  /**
   * Kept only so unbind can remove the listener attached to this view after the target's fields
   * are cleared.
   */
  private View tabLayoutDView;

  private View tabLayoutIView;

  private View emptyViewiView;

  /**
   * Uses the window's decor view as the search root, so each bound id may sit anywhere in the
   * activity's window.
   */
  public CityActivity_ViewBinding(CityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CityActivity_ViewBinding(final CityActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws, naming the field, when the id is missing or
    // the view is not a TextView.
    target.tabNameD = Utils.findRequiredViewAsType(source, R.id.tab_name_d, "field 'tabNameD'", TextView.class);
    target.tabLineD = Utils.findRequiredView(source, R.id.tab_line_d, "field 'tabLineD'");
    view = Utils.findRequiredView(source, R.id.tab_layout_d, "field 'tabLayoutD' and method 'onViewClicked'");
    target.tabLayoutD = Utils.castView(view, R.id.tab_layout_d, "field 'tabLayoutD'", RelativeLayout.class);
    tabLayoutDView = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread re-enables it,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabNameI = Utils.findRequiredViewAsType(source, R.id.tab_name_i, "field 'tabNameI'", TextView.class);
    target.tabLineI = Utils.findRequiredView(source, R.id.tab_line_i, "field 'tabLineI'");
    view = Utils.findRequiredView(source, R.id.tab_layout_i, "field 'tabLayoutI' and method 'onViewClicked'");
    target.tabLayoutI = Utils.castView(view, R.id.tab_layout_i, "field 'tabLayoutI'", RelativeLayout.class);
    tabLayoutIView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cityLayoutD = Utils.findRequiredViewAsType(source, R.id.city_layout_d, "field 'cityLayoutD'", RelativeLayout.class);
    target.listviewAllCityI = Utils.findRequiredViewAsType(source, R.id.listview_all_city_i, "field 'listviewAllCityI'", ListView.class);
    target.tvLetterOverlayI = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay_i, "field 'tvLetterOverlayI'", TextView.class);
    target.cityLayoutI = Utils.findRequiredViewAsType(source, R.id.city_layout_i, "field 'cityLayoutI'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_viewi, "field 'emptyViewi' and method 'onViewClicked'");
    target.emptyViewi = Utils.castView(view, R.id.empty_viewi, "field 'emptyViewi'", LinearLayout.class);
    emptyViewiView = view;
    // Unlike the two tab listeners, this one calls the onViewClicked overload that takes no view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CityActivity target = this.target;
    // A cleared target marks the binding as already undone, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabNameD = null;
    target.tabLineD = null;
    target.tabLayoutD = null;
    target.tabNameI = null;
    target.tabLineI = null;
    target.tabLayoutI = null;
    target.cityLayoutD = null;
    target.listviewAllCityI = null;
    target.tvLetterOverlayI = null;
    target.cityLayoutI = null;
    target.emptyViewi = null;

    // Detaching the listeners releases their captured reference to the activity.
    tabLayoutDView.setOnClickListener(null);
    tabLayoutDView = null;
    tabLayoutIView.setOnClickListener(null);
    tabLayoutIView = null;
    emptyViewiView.setOnClickListener(null);
    emptyViewiView = null;
  }
}
