/*
 * Edits an existing frequent-flyer card with the add screen's form. It replaces travelerFfp with
 * the "travelerFfp" extra, prefills the number and selects the matching programme; the inherited
 * save() then updates and returns that same object.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zhx.application.R;
import zhx.application.bean.passenger.TravelerFfp;

/**
 * 编辑常旅客卡(调用方已把它移出列表)：保存返回 resultCode 1(修改后的卡)，返回时 resultCode 2(原卡)
 */
public class EditTravelerFfpsActivity extends AddTravelerFfpsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.a_edit_ffp);
        travelerFfp = (TravelerFfp) getIntent().getSerializableExtra("travelerFfp");
        etFfpNumber.setText(travelerFfp.getFfpNumber());
        // With no matching code the spinner keeps its default position; if codes repeat, the last
        // match wins.
        for (int i = 0; i < ffpInfos.size(); i++) {
            if (ffpInfos.get(i).getCode().equals(travelerFfp.getFfpCode())) {
                spFfp.setSelection(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the card as received, with code 2, so the caller can put it back into its
        // list.
        setResult(2, new Intent().putExtra("travelerFfp", travelerFfp));
        super.onBackPressed();
    }
}
