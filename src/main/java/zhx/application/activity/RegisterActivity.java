/*
 * Runs the identity step of user sign-up: it collects two name parts, a document type and number,
 * and an issuing bank, then posts them and opens the email step. Text watchers call verify on each
 * edit, which enables the register button only while the four text inputs are non-blank. Clicking
 * register runs checkout, which fills the name, name2 and certNum fields and rejects bad input
 * with a message. It may then show a confirm dialog, then run the DialogDXFragment check in
 * identityHttp, and finally send the request in requestRegister. The bank and document-type
 * pickers are opened for a result, and onActivityResult stores bankCode and certType.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.identity.IdentityInfoRequest;
import zhx.application.bean.register.identity.IdentityInfoResponse;
import zhx.application.fragment.dx.DialogDXFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.global.MyApplication;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.CommonUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomDialog;

/**
 * 功能：用户身份注册
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The name inputs correspond to the name and name2 fields and the id input to certNum; each
     * tv_* label beside them turns red on a validation or server error and is reset by
     * MyTextWatcher.
     */
    private EditText et_register_name, et_register_name2, et_register_id;
    private Button bt_register;
    private TextView tv_register_error, tv_register_id, tv_register_name, tv_register_name2, tv_register_cert_type,
            tv_register_bank, tv_register_select_cert_type, tv_register_bank_error;

    private ImageView iv_errorinfo, iv_select_bank, iv_select_cert_type;
    /**
     * Filled by checkout and read later by the identityHttp callback, so checkout must run before
     * a request is built.
     */
    private String name, name2;
    /**
     * bankCode comes only from the bank picker result and stays null until a bank is chosen.
     * certType starts as an empty string so the checkout type check fails until a type is picked.
     */
    private String bankCode, certType = "";
    /**
     * Trimmed document number, set in checkout and sent by identityHttp.
     */
    private String certNum;

    // 用户协议
    private CheckBox mAgreeCheckbox;
    /**
     * Opens the privacy policy page; mAgreeCheckbox must be checked for checkout to pass.
     */
    private TextView mPrivacyPolicyText;



    @BindView(R.id.tv_toolbar_title)
    TextView mTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTitle is injected through @BindView rather than found in inintView.
        mTitle.setText("用户注册");
        inintView();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses the toolbar as the title bar and enables keyboard handling so the inputs stay
        // usable while the soft keyboard is open.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Finds every view and wires up click listeners and watchers. The watchers on the tv_* labels
     * match no case in MyTextWatcher, so they only call verify again.
     */
    private void inintView() {
        ImageView mIv_back = (ImageView) findViewById(R.id.iv_back);
        bt_register = (Button) findViewById(R.id.btn_register);
        et_register_name = (EditText) findViewById(R.id.et_register_name);
        et_register_name2 = (EditText) findViewById(R.id.et_register_name2);
        tv_register_bank = (TextView) findViewById(R.id.tv_register_bank);
        et_register_id = (EditText) findViewById(R.id.et_register_id);
        tv_register_select_cert_type = (TextView) findViewById(R.id.tv_register_select_cert_type);
        iv_select_cert_type = (ImageView) findViewById(R.id.iv_select_cert_type);
        tv_register_cert_type = (TextView) findViewById(R.id.tv_register_cert_type);
        tv_register_error = (TextView) findViewById(R.id.tv_register_error);

        // Home button shown on this screen; its click goes to MainActivity and finishes this one.
        ImageView myHome = (ImageView) findViewById(R.id.im_title_myHome);
        myHome.setVisibility(View.VISIBLE);
        myHome.setOnClickListener(this);
        //设置在那个界面回到首页

        tv_register_bank.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        mIv_back.setOnClickListener(this);
        tv_register_select_cert_type.setOnClickListener(this);
        iv_select_cert_type.setOnClickListener(this);

        et_register_name.addTextChangedListener(new MyTextWatcher(et_register_name));
        et_register_name2.addTextChangedListener(new MyTextWatcher(et_register_name2));
        et_register_id.addTextChangedListener(new MyTextWatcher(et_register_id));
        // The bank field is a TextView filled from the picker result, so this watcher fires when
        // onActivityResult sets the bank name.
        tv_register_bank.addTextChangedListener(new MyTextWatcher(tv_register_bank));
        // Both the bank label and this arrow open the same bank picker.
        iv_select_bank = (ImageView) findViewById(R.id.iv_select_bank);
        iv_select_bank.setOnClickListener(this);
        iv_errorinfo = (ImageView) findViewById(R.id.iv_errorinfo);

        tv_register_name = (TextView) findViewById(R.id.tv_register_name);
        tv_register_name2 = (TextView) findViewById(R.id.tv_register_name2);
        tv_register_id = (TextView) findViewById(R.id.tv_register_id);
        tv_register_bank_error = (TextView) findViewById(R.id.tv_register_bank_error);
        tv_register_name.addTextChangedListener(new MyTextWatcher(tv_register_name));
        tv_register_name2.addTextChangedListener(new MyTextWatcher(tv_register_name2));
        tv_register_id.addTextChangedListener(new MyTextWatcher(tv_register_id));
        tv_register_bank_error.addTextChangedListener(new MyTextWatcher(tv_register_bank_error));

        //勾选协议
        mAgreeCheckbox= (CheckBox) findViewById(R.id.agree_checkbox);
        mPrivacyPolicyText= (TextView) findViewById(R.id.privacy_policy_text);
        mPrivacyPolicyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The bank and document-type pickers each have two click targets, a text and an arrow,
        // that run the same method.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.im_title_myHome:
                intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_register_bank:
                getBankInfo();
                break;
            case R.id.iv_select_bank:
                getBankInfo();
                break;
            case R.id.tv_register_select_cert_type:
                getCertTypeInfo();
                break;
            case R.id.iv_select_cert_type:
                getCertTypeInfo();
                break;
            case R.id.btn_register:
                // checkout can throw ParseException on a malformed birth date; the catch only logs
                // it, so the flow simply stops without a message.
                try {
                    if (checkout()) {
                        // A non-empty result from chineseNameRepeat is shown as a prompt before
                        // sending: the left button dismisses and continues with identityHttp, and
                        // the right button only dismisses so the user can edit.
                        String tishitext = CommonUtil.chineseNameRepeat(name, name2);
                        if (!TextUtils.equals(tishitext, "")) {
                            final CustomDialog customDialog = new CustomDialog(this);
                            customDialog.setTitle("");
                            customDialog.setMessage(tishitext);
                            customDialog.setLeftOnclickListener("确定",
                                    new CustomDialog.onLeftOnclickListener() {
                                        @Override
                                        public void onLeftClick() {
                                            customDialog.dismiss();
                                            identityHttp();
                                        }
                                    });
                            customDialog.setRightOnclickListener("去修改",
                                    new CustomDialog.onRightOnclickListener() {
                                        @Override
                                        public void onRightClick() {
                                            customDialog.dismiss();
                                        }
                                    });
                            customDialog.show();
                        } else {
                            // An empty prompt means no confirmation is needed, so the request
                            // starts right away.
                            identityHttp();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.privacy_policy_text:
                intent=new Intent(this, WebViewActivity.class);
                // Opens the policy page in WebViewActivity using the url and title extras.
                intent.putExtra("url", GlobalConstants.ZCXX);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
        }
    }

    /**
     * 选择支持的银行
     */
    private void getBankInfo() {
        Intent intent = new Intent();
        intent.setClass(this, SelectBankActivity.class);
        // Request code 100 for the bank picker.
        this.startActivityForResult(intent, 100);
    }

    /**
     * 选择证件列表
     */
    private void getCertTypeInfo() {
        Intent intent = new Intent();
        intent.setClass(this, SelectCertTypeActivity.class);
        // Request code 101 for the document-type picker.
        this.startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode, not requestCode: 100 carries bankName and cardbin,
        // and 101 carries certType. data is read without a null check.
        if (100 == resultCode) {
            String bankName = data.getExtras().getString("bankName");
            tv_register_bank.setText(bankName);
            bankCode = data.getExtras().getString("cardbin");
        } else if (101 == resultCode) {
            certType = data.getExtras().getString("certType");
            // Only sfz and hz update the label; any other value is still stored in certType and
            // passes the empty check in checkout.
            if (certType.equals("sfz")) {
                tv_register_select_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));
            } else if (certType.equals("hz")) {
                tv_register_select_cert_type.setText(getResources().getString(R.string.txt_select_passport));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查输入是否完整
     */
    private void verify() {

        // Requires the first name, second name, bank and document number to be non-blank after
        // trimming; the document type is checked only in checkout. Filling all four also clears
        // any earlier error text and hides the error icon.
        if (!"".equals(et_register_name.getText().toString().trim())
                && !"".equals(et_register_name2.getText().toString().trim())
                && !"".equals(tv_register_bank.getText().toString().trim())
                && !"".equals(et_register_id.getText().toString().trim())){
            bt_register.setEnabled(true);
            tv_register_error.setText("");
            iv_errorinfo.setVisibility(View.INVISIBLE);
        }else {
            bt_register.setEnabled(false);
        }

    }

    /**
     * 检查输入的内容是否合法
     */
    public Boolean checkout() throws IOException, ParseException {
        // Checks run in a fixed order: name, name2, document type, document number, bank,
        // agreement. The first failure colours its label, sets the message and returns false, so
        // only one error shows at a time.
        name = et_register_name.getText().toString().trim();
        name2 = et_register_name2.getText().toString().trim();
        String bankName = tv_register_bank.getText().toString().trim();
        certNum = et_register_id.getText().toString().trim();



        if (!CommonUtil.chineseRegistNameFormat(name)) {
            tv_register_name.setTextColor(getResources().getColorStateList(
                    R.color.colorRed));
            tv_register_error.setText("请输入2-18位中文姓名");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }
        if (!CommonUtil.chineseRegistNameFormat(name2)) {
            tv_register_name2.setTextColor(getResources().getColorStateList(
                    R.color.colorRed));
            tv_register_error.setText("请输入2-18位中文姓名");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }
//        证件类型判断
        if (TextUtils.isEmpty(certType)) {
            tv_register_cert_type.setTextColor(getResources().getColorStateList(
                    R.color.colorRed));
            tv_register_error.setText("请先选择证件类型");
            return false;
        }


        // For sfz, the number must pass IdFormat and be at most 31 characters. Only lengths 18 and
        // 15 then get an age check.
        if (certType.equals("sfz")) {
            if (TextUtils.isEmpty(certNum) || !CommonUtil.IdFormat(certNum)||certNum.length()>31) {
                tv_register_id.setTextColor(getResources().getColorStateList(
                        R.color.colorRed));
                tv_register_error.setText("身份证输入错误，请重新输入");
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
            // In an 18-character number, characters 6 to 13 hold the birth date as yyyyMMdd.
            if (certNum.length() == 18) {
                String idcard_year = certNum.substring(6, 10);
                String idcard_month = certNum.substring(10, 12);
                String idcard_day = certNum.substring(12, 14);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                Date curDate = new Date();
                Date inputDate = df.parse(idcard_year + idcard_month + idcard_day);
                // Whole days lived plus one, divided by 365 and rounded to two places, give an
                // approximate age. For example, 6570 days gives num 6571 and 6571 / 365 = 18.0027,
                // formatted as 18.00.
                long num = (curDate.getTime() - inputDate.getTime())
                        / (24 * 60 * 60 * 1000) + 1;
                // US symbols keep the decimal separator a dot, so Double.parseDouble can read the
                // formatted text in any device locale.
                DecimalFormat myformat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));//保留小数
                double age = Double.parseDouble(myformat.format(num / 365f));
                Calendar adult = Calendar.getInstance();
                // The calendar date 18 years back is an exact limit. It rejects birth dates after
                // it even when the 365-day estimate, inflated by leap days, already reaches 18.00.
                adult.add(Calendar.YEAR, -18);
                if (age < 18 || inputDate.after(adult.getTime())) {
                    tv_register_error.setText("用户未满18岁，请重新输入");
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    return false;
                }
            }

            // A 15-character number stores a two-digit birth year at characters 6 to 7, so "19" is
            // put in front before parsing; this branch uses only the day-count estimate.
            if (certNum.length() == 15) {
                String idcard_year = certNum.substring(6, 8);
                String idcard_month = certNum.substring(8, 10);
                String idcard_day = certNum.substring(10, 12);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                Date curDate = new Date();
                Date inputDate = df.parse("19" + idcard_year + idcard_month
                        + idcard_day);

                long num = (curDate.getTime() - inputDate.getTime())
                        / (24 * 60 * 60 * 1000) + 1;
                DecimalFormat myformat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                double age = Double.parseDouble(myformat.format(num / 365f));
                if (age < 18) {
                    tv_register_error.setText("用户未满18岁，请重新输入");
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    return false;
                }
            }


        } else if (certType.equals("hz")) {
            // Passport numbers are checked only for being non-empty and at most 9 characters.
            if (TextUtils.isEmpty(certNum) || certNum.length() > 9) {
                tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorRed));
                tv_register_error.setText("护照输入错误，请重新输入");
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
        }


        // The bank is checked after the document, so a missing bank is reported only once the
        // earlier fields pass.
        if (TextUtils.isEmpty(bankName)) {
            tv_register_bank_error.setTextColor(getResources().getColorStateList(
                    R.color.colorRed));
            tv_register_error.setText("发卡行不能为空");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }
        //判断是否勾选协议
        if (!mAgreeCheckbox.isChecked()){
            ToastUtil.showLong(this,"请阅读并同意隐私政策");
            return false;
        }
        return true;
    }


    public void identityHttp() {
        // DialogDXFragment asks for a verification step first. Only its success callback, which
        // supplies a code, builds and sends the request, and a failure shows a toast instead.
        DialogDXFragment.newDialogFragment(this, new DialogDXFragment.DialogDXInterface() {
            @Override
            public void onSuccess(String code) {
                // Uses the name, name2, certNum and certType values stored by the last checkout,
                // plus the bankCode from the picker; the sixth argument is passed as null.
                IdentityInfoRequest identityInfoRequest = new IdentityInfoRequest(name, name2, certNum, certType, bankCode, null, code);
                Gson gson = new Gson();
                String json = gson.toJson(identityInfoRequest);
                requestRegister(json);
            }

            @Override
            public void onFail() {
                ToastUtil.showShort(MyApplication.getInstance(), getString(R.string.string_verification_failed));
            }
        });

    }


    /**
     * 用户注册接口
     *
     * @param json
     */
    private void requestRegister(String json) {
        String url = GlobalConstants.REGISTER_IDENTITY;
        // A loading dialog is shown under the url key; both callbacks dismiss it before doing
        // anything else.
        showCancelLoading(url);
        RequestUtils.requestPost(url, json, new BeanCallBack<IdentityInfoResponse>() {
            @Override
            public void onResponse(IdentityInfoResponse response) {
                dismissLoadingDialog();
                // A null response keeps the user on this screen without a message.
                if (response != null) {
                    Intent intent = new Intent();
                    intent.setClass(RegisterActivity.this, RegisterEmailAuthActivity.class);
                    // The identity token from the response is handed to RegisterEmailAuthActivity
                    // under the IdentityToken extra.
                    intent.putExtra("IdentityToken", response.getIdentityToken());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    // The exception message is parsed as an ErrorMessage JSON body. A null result
                    // or any parse failure falls back to the same generic message.
                    String message = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage errorMessage = gson.fromJson(message, ErrorMessage.class);
                    if (errorMessage != null) {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_register_error.setText(errorMessage.getMessage());
                        // The server message is always shown; the code only decides which labels
                        // turn red. 400008 and 400009 mark both names, 400010 the document number,
                        // 400011 and 400012 the bank, 400133 the first name and 400134 the second
                        // name. Any other code marks none.
                        if ("400008".equalsIgnoreCase(errorMessage.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400009".equalsIgnoreCase(errorMessage.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400010".equalsIgnoreCase(errorMessage.getCode())) {
                            tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400011".equalsIgnoreCase(errorMessage.getCode())) {
                            tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400012".equalsIgnoreCase(errorMessage.getCode())) {
                            tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400133".equalsIgnoreCase(errorMessage.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400134".equalsIgnoreCase(errorMessage.getCode())) {
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        }
                    } else {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_register_error.setText("确认并验证，请重新操作！");
                    }

                } catch (Exception e1) {
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    tv_register_error.setText("确认并验证，请重新操作！");
                }
            }
        });
    }

    /**
     * One watcher per view, keyed by the view it was created with, since onTextChanged does not
     * say which view changed.
     */
    private class MyTextWatcher implements TextWatcher {
        private TextView et;

        public MyTextWatcher(TextView v) {
            this.et = v;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Once an input holds non-blank text, its label goes back from red to the normal
            // colour. Clearing an input does not turn the label red again; only checkout or a
            // server error does that.
            switch (et.getId()) {
                case R.id.et_register_name:
                    if (!"".equals(et_register_name.getText().toString().trim())) {
                        tv_register_name.setTextColor(getResources()
                                .getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_register_name2:
                    if (!"".equals(et_register_name2.getText().toString().trim())) {
                        tv_register_name2.setTextColor(getResources()
                                .getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.tv_register_bank:
                    if (!"".equals(tv_register_bank.getText().toString().trim())) {
                        tv_register_bank_error.setTextColor(getResources()
                                .getColorStateList(R.color.colorWelcome));
                    }
                    break;

                case R.id.et_register_id:
                    if (!"".equals(et_register_id.getText().toString().trim())) {
                        tv_register_id.setTextColor(getResources()
                                .getColorStateList(R.color.colorWelcome));
                    }
                    break;

            }
            // Runs after every change on any watched view, so the button state always follows the
            // current contents of the four inputs.
            verify();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
