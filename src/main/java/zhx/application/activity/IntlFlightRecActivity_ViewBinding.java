/*
 * Connects IntlFlightRecActivity to its layout. The constructor looks up views in source, stores
 * the six field views into the activity, and gives each clickable view a DebouncingOnClickListener
 * that forwards to the matching activity method. Both ivDown and rlSearch forward to
 * switchShowSearch. unbind reverses this by nulling the activity fields and detaching every
 * listener, and it can run only once.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.ClearEditTextView;

public class IntlFlightRecActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private IntlFlightRecActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View ivDownView;
  private View etDstView;
  private View etOrgView;
  private View txtOrgDateView;
  private View txtDstDateView;
  private View rlSearchView;
  private View imTitleBackView;
  private View imTitleMyHomeView;
  private View btnSearchView;

  public IntlFlightRecActivity_ViewBinding(IntlFlightRecActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public IntlFlightRecActivity_ViewBinding(final IntlFlightRecActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and its description names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'switchShowSearch'");
    target.ivDown = Utils.castView(view, R.id.ivDown, "field 'ivDown'", ImageView.class);
    ivDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShowSearch();
      }
    });
    // llSearch is only stored, with no click handler; switchShowSearch toggles its visibility.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.etDst, "field 'etDst' and method 'chooseDst'");
    target.etDst = Utils.castView(view, R.id.etDst, "field 'etDst'", TextView.class);
    etDstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDst();
      }
    });
    view = Utils.findRequiredView(source, R.id.etOrg, "field 'etOrg' and method 'chooseOrg'");
    target.etOrg = Utils.castView(view, R.id.etOrg, "field 'etOrg'", TextView.class);
    etOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOrg();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtOrgDate, "field 'txtOrgDate' and method 'chooseOrgDate'");
    target.txtOrgDate = Utils.castView(view, R.id.txtOrgDate, "field 'txtOrgDate'", TextView.class);
    txtOrgDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOrgDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDstDate, "field 'txtDstDate' and method 'chooseDstDate'");
    target.txtDstDate = Utils.castView(view, R.id.txtDstDate, "field 'txtDstDate'", ClearEditTextView.class);
    txtDstDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDstDate();
      }
    });
    // rlSearch gets a click handler but no activity field.
    view = Utils.findRequiredView(source, R.id.rlSearch, "method 'switchShowSearch'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShowSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_back, "method 'back'");
    imTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "method 'home'");
    imTitleMyHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'goSearch'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  @Override
  public void unbind() {
    IntlFlightRecActivity target = this.target;
    // A second call fails here instead of touching views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ivDown = null;
    target.llSearch = null;
    target.etDst = null;
    target.etOrg = null;
    target.txtOrgDate = null;
    target.txtDstDate = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener.
    ivDownView.setOnClickListener(null);
    ivDownView = null;
    etDstView.setOnClickListener(null);
    etDstView = null;
    etOrgView.setOnClickListener(null);
    etOrgView = null;
    txtOrgDateView.setOnClickListener(null);
    txtOrgDateView = null;
    txtDstDateView.setOnClickListener(null);
    txtDstDateView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    imTitleBackView.setOnClickListener(null);
    imTitleBackView = null;
    imTitleMyHomeView.setOnClickListener(null);
    imTitleMyHomeView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
