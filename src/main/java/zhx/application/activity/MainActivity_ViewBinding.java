/*
 * Connects MainActivity's tab widgets to views in its layout: the TabHost plus the icon, label and
 * container of the flight, help and mine tabs, and the home tab image. Each field is assigned
 * through Utils.findRequiredViewAsType in the constructor and nulled in unbind. No listeners are
 * set here, and unbind may run only once.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * With no explicit root, lookups search the activity's window decor view.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // The TabHost is found by the framework id android.R.id.tabhost, which TabHost requires,
    // rather than an app id.
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", TabHost.class);
    // A missing id or a wrong view class makes this lookup fail with the quoted description,
    // naming the field that could not be bound.
    target.ivFlight = Utils.findRequiredViewAsType(source, R.id.iv_flight, "field 'ivFlight'", ImageView.class);
    target.tvFlight = Utils.findRequiredViewAsType(source, R.id.tv_flight, "field 'tvFlight'", TextView.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.tabFlight = Utils.findRequiredViewAsType(source, R.id.tab_flight, "field 'tabFlight'", LinearLayout.class);
    // tabHome is an ImageView while the other tab containers are LinearLayouts, so changing its
    // layout type means changing the class here and the field in MainActivity.
    target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", ImageView.class);
    target.tabMine = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'tabMine'", LinearLayout.class);
    target.tabHelp = Utils.findRequiredViewAsType(source, R.id.tab_help, "field 'tabHelp'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind; the target is detached before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabhost = null;
    target.ivFlight = null;
    target.tvFlight = null;
    target.ivHelp = null;
    target.tvHelp = null;
    target.ivMine = null;
    target.tvMine = null;
    target.tabFlight = null;
    target.tabHome = null;
    target.tabMine = null;
    target.tabHelp = null;
  }
}
