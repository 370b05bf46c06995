/*
 * Connects OldPassWordInputActivity's annotated fields to views found under a source view and
 * routes the clicks of four of those views to its onClick. The one-argument constructor uses the
 * activity window's decor view as the source. The two-argument constructor looks up each required
 * view by id and keeps a reference to each clickable one so that unbind can later remove its
 * listener. unbind works only once: it clears the target, nulls every bound field and detaches the
 * four click listeners.
 */
package zhx.application.activity;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appsafekb.safekeyboard.NKeyBoardTextField;

import zhx.application.R;

public class OldPassWordInputActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private OldPassWordInputActivity target;

    /**
     * These four clickable views are stored only so that unbind can remove their listeners.
     */
    private View view2131296903;
    private View view2131296904;
    private View view2131296956;
    private View view2131296433;

    public OldPassWordInputActivity_ViewBinding(OldPassWordInputActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OldPassWordInputActivity_ViewBinding(final OldPassWordInputActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView needs the id to exist under source; the description string names the
        // field and method for its failure message.
        view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
        target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
        view2131296903 = view;
        // The debouncing listener forwards each accepted click through doClick to the activity's
        // single onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_title_myHome, "field 'imTitleMyHome' and method 'onClick'");
        target.imTitleMyHome = Utils.castView(view, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
        view2131296904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are found and cast in one call and need no stored
        // reference.
        target.tvPasswordOld = Utils.findRequiredViewAsType(source, R.id.tv_password_old, "field 'tvPasswordOld'", TextView.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", NKeyBoardTextField.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        view2131296956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        view2131296433 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivErrorinfo = Utils.findRequiredViewAsType(source, R.id.iv_errorinfo, "field 'ivErrorinfo'", ImageView.class);
        target.tvEditpawError = Utils.findRequiredViewAsType(source, R.id.tv_editpaw_error, "field 'tvEditpawError'", TextView.class);
        target.slCenter = Utils.findRequiredViewAsType(source, R.id.sl_center, "field 'slCenter'", ScrollView.class);
        target.keyboardview1 = Utils.findRequiredViewAsType(source, R.id.keyboardview1, "field 'keyboardview1'", KeyboardView.class);
        target.llEditpassword = Utils.findRequiredViewAsType(source, R.id.ll_editpassword, "field 'llEditpassword'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OldPassWordInputActivity target = this.target;
        // A second call throws here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so it no longer holds these views after unbinding.
        target.imTitleBack = null;
        target.imTitleMyHome = null;
        target.tvPasswordOld = null;
        target.password = null;
        target.ivDelete = null;
        target.btNext = null;
        target.ivErrorinfo = null;
        target.tvEditpawError = null;
        target.slCenter = null;
        target.keyboardview1 = null;
        target.llEditpassword = null;

        // Each stored view's listener is removed so later clicks no longer reach the activity.
        view2131296903.setOnClickListener(null);
        view2131296903 = null;
        view2131296904.setOnClickListener(null);
        view2131296904 = null;
        view2131296956.setOnClickListener(null);
        view2131296956 = null;
        view2131296433.setOnClickListener(null);
        view2131296433 = null;
    }
}
