/*
 * Shows the bank list cached as JSON under the "bank" preference. It returns the tapped bank's
 * name and cardbin with result code 100 rather than RESULT_OK.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import zhx.application.R;
import zhx.application.bean.Bank;
import zhx.application.util.SharedPrefUtils;

/**
 * 选择发卡行(启动时缓存的银行列表 "bank")，返回 resultCode 100：bankName、cardbin
 */
public class SelectBankActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Bank> banks = new ArrayList<>();
        String bankString = SharedPrefUtils.getString(this, "bank", null);
        if (bankString != null) {
            // The JSON is an object keyed by strings, and reading it into a TreeMap orders the
            // banks by key. That order is also the row order used to look up a tapped bank. With
            // no cached value the list stays empty.
            TreeMap<String, Bank> bankMap = new Gson().fromJson(bankString, new TypeToken<TreeMap<String, Bank>>() {
            }.getType());
            banks.addAll(bankMap.values());
        }
        List<String> names = new ArrayList<>();
        for (Bank bank : banks) {
            // Row: bank name, two spaces, cardbin.
            names.add(bank.getBankName() + "  " + bank.getCardbin());
        }
        TitleBar.initList(this, getString(R.string.a_select_bank), names, (parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("bankName", banks.get(position).getBankName());
            intent.putExtra("cardbin", banks.get(position).getCardbin());
            setResult(100, intent);
            finish();
        });
    }
}
