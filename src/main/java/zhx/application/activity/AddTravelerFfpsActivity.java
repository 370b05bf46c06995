/*
 * Lets the user pick a frequent-flyer programme from the list cached as JSON under "ffpinfo",
 * enter a card number, and return the card to the caller. onCreate fills ffpInfos and a spinner of
 * their names in the same order, so a spinner position indexes ffpInfos directly. save() reads
 * that position and rejects a programme already in the "travelerFfps" extra. It then fills
 * travelerFfp and finishes with result code 1. The fields are protected so a subclass can prefill
 * the form and replace travelerFfp.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 添加常旅客卡：常旅客计划(启动时缓存的 ffpinfo)与卡号，已有的计划不可重复添加；返回 resultCode 1：travelerFfp
 */
public class AddTravelerFfpsActivity extends BaseActivity {

    /**
     * Stays empty when nothing is cached, which leaves the spinner without items so save() stops
     * at its position check.
     */
    protected List<FfpInfo> ffpInfos = new ArrayList<>();
    /**
     * Filled and returned by save(); a subclass may replace this object before save() runs.
     */
    protected TravelerFfp travelerFfp = new TravelerFfp();
    protected Spinner spFfp;
    protected EditText etFfpNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_traveler_ffps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, getString(R.string.a_add_ffp));
        String ffpinfo = SharedPrefUtils.getString(this, "ffpinfo", null);
        if (ffpinfo != null) {
            ffpInfos = new Gson().fromJson(ffpinfo, new TypeToken<List<FfpInfo>>() {
            }.getType());
        }
        List<String> names = new ArrayList<>();
        for (FfpInfo ffpInfo : ffpInfos) {
            names.add(ffpInfo.getName());
        }
        spFfp = findViewById(R.id.sp_ffp);
        spFfp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        etFfpNumber = findViewById(R.id.et_ffp_number);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String number = etFfpNumber.getText().toString().trim();
        // Position -1 means no item is selected, which is what an empty programme list gives.
        if (spFfp.getSelectedItemPosition() < 0 || TextUtils.isEmpty(number)) {
            ToastUtil.showShort(this, "请选择常旅客计划并输入卡号");
            return;
        }
        FfpInfo ffpInfo = ffpInfos.get(spFfp.getSelectedItemPosition());
        // The duplicate check compares programme codes, so a traveler keeps at most one card per
        // programme; a missing extra skips the check entirely.
        List<TravelerFfp> travelerFfps = (List<TravelerFfp>) getIntent().getSerializableExtra("travelerFfps");
        if (travelerFfps != null) {
            for (TravelerFfp ffp : travelerFfps) {
                if (ffpInfo.getCode().equals(ffp.getFfpCode())) {
                    ToastUtil.showShort(this, "已有该航空公司的常旅客卡");
                    return;
                }
            }
        }
        travelerFfp.setFfpCode(ffpInfo.getCode());
        travelerFfp.setFfpName(ffpInfo.getName());
        travelerFfp.setFfpNumber(number);
        // Result code 1, not RESULT_OK, carries the card under "travelerFfp".
        setResult(1, new Intent().putExtra("travelerFfp", travelerFfp));
        finish();
    }
}
