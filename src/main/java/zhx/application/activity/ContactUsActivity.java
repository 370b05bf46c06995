/*
 * Contact screen that shows the app version and turns taps on its text and title icons into
 * actions: closing, opening a web page, dialing, composing mail or returning to the main screen.
 * onCreate finds the views in the layout that getLayoutId supplies and registers the activity
 * itself as the one click listener for all five views. onClick then dispatches on the tapped
 * view's id.
 */
package zhx.application.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions.RxPermissions;

import zhx.application.R;
import zhx.application.util.CommonUtil;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView back = findViewById(R.id.im_title_back);
        TextView phoneTxt = findViewById(R.id.phone_txt);
        TextView visit_website_txt = findViewById(R.id.www_gpticket_org);
        ImageView myHome = findViewById(R.id.im_title_myHome);
        TextView mailTxt = findViewById(R.id.mail_txt);
        TextView tv_versionn= findViewById(R.id.tv_versionn);
        // The version name comes from CommonUtil and is shown after a "Ver " prefix.
        tv_versionn.setText("Ver "+ CommonUtil.getAppVersionName(this));

        back.setOnClickListener(this);
        phoneTxt.setOnClickListener(this);
        visit_website_txt.setOnClickListener(this);
        mailTxt.setOnClickListener(this);
        myHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.www_gpticket_org:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.airtickets.example")));
                break;
            case R.id.phone_txt:
                // Dialing checks the CALL_PHONE runtime permission. When it is missing,
                // RxPermissions asks for it and callPhone runs only if the emitted result is true,
                // so a denial does nothing.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions.getInstance(ContactUsActivity.this).request(Manifest.permission.CALL_PHONE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    callPhone();
                                }
                            });
                } else {
                    callPhone();
                }
                break;
            case R.id.mail_txt:
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
                selectorIntent.setData(Uri.parse("mailto:service@mail.example"));
                startActivity(selectorIntent);
                break;
            case R.id.im_title_myHome:
                // MainActivity is started and this screen is finished, so Back does not return
                // here.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:400-000-0000");
        intent.setData(data);
        startActivity(intent);
    }

}
