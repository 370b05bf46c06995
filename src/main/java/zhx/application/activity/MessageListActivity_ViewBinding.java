/*
 * Connects MessageListActivity's list, empty-state text, title and password row to layout views,
 * and sends clicks on the back and home title buttons to the activity's onClick(View). Both
 * clickable views are kept in fields of this class so unbind can remove their listeners. unbind
 * also nulls the target's fields and may run only once.
 */
package zhx.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  /**
   * The back view is also a field on the target, but this copy stays valid after the target's
   * field is cleared, so its listener can still be removed.
   */
  private View imTitleBackView;

  /**
   * The home button has no field on the target, so this is the only reference kept for removing
   * its listener.
   */
  private View imTitleMyHomeView;

  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves two uses: castView assigns the back button to the typed field, and the
    // same view gets the click listener.
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    imTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick and pass the clicked view, so the activity tells them
        // apart by view id. DebouncingOnClickListener drops rapid repeat clicks.
        target.onClick(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.llEditpassword = Utils.findRequiredViewAsType(source, R.id.ll_editpassword, "field 'llEditpassword'", LinearLayout.class);
    target.tv_no_message = Utils.findRequiredViewAsType(source, R.id.tv_no_message, "field 'tv_no_message'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "method 'onClick'");
    imTitleMyHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imTitleBack = null;
    target.listview = null;
    target.llEditpassword = null;
    target.tv_no_message = null;
    target.title = null;

    // Listeners are removed so the views no longer reference the activity through these anonymous
    // classes.
    imTitleBackView.setOnClickListener(null);
    imTitleBackView = null;
    imTitleMyHomeView.setOnClickListener(null);
    imTitleMyHomeView = null;
  }
}
