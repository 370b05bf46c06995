/*
 * Offers two certificate types and returns the choice as certType with result code 101.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;

import zhx.application.R;

/**
 * 选择证件类型，返回 resultCode 101：certType "sfz"(身份证) / "hz"(护照)
 */
public class SelectCertTypeActivity extends BaseActivity {

    /**
     * Indexed by row position, so it must keep the order of the two rows below: position 0 gives
     * "sfz", position 1 gives "hz".
     */
    private static final String[] CERT_TYPES = {"sfz", "hz"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.initList(this, getString(R.string.a_select_cert_type),
                Arrays.asList(getString(R.string.txt_select_identity_card), getString(R.string.txt_select_passport)),
                (parent, view, position, id) -> {
                    setResult(101, new Intent().putExtra("certType", CERT_TYPES[position]));
                    finish();
                });
    }
}
