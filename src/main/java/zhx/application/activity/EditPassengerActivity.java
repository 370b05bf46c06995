/*
 * Edits or deletes a saved passenger record passed in as the "passenger" extra. onCreate loads a
 * cached bank-name map, starts an asynchronous country-list fetch and fills the form in initView.
 * Every change to a watched field runs verify, which enables the submit button only when the
 * fields required for the current id type ("sfz" or "hz") and entry mode (mForm) are filled.
 * Submitting copies the fields into member strings and runs checkout for name, id, age, phone,
 * pinyin and expiry rules; initViewHttp then posts the record and returns the server's Passenger
 * with result code 1. Delete asks for confirmation and returns the id with result code 2, while
 * bank, certificate type and frequent-flyer cards come back through onActivityResult.
 */
package zhx.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import zhx.application.R;
import zhx.application.adapter.TravelerFfpsAdapter;
import zhx.application.adapter.selectcity.CountryListAdapter;
import zhx.application.bean.Bank;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.country.CountryInfo;
import zhx.application.bean.country.CountryVo;
import zhx.application.bean.country.SortCountry;
import zhx.application.bean.passenger.AddPassengerRequest;
import zhx.application.bean.passenger.DeletePassengerRequest;
import zhx.application.bean.passenger.DeletePassengerResponse;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.RequestTravelerFfp;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.bean.passenger.TravelerIdCard;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.DateUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.PinyinUtils;
import zhx.application.util.ScreenUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomDialog;
import zhx.application.view.mydate.ChangeBirthDialog;
import zhx.application.view.selectcity.CountrySlideBar;

/**
 * Holds the whole form state in fields shared by the text watchers, the click handler, the picker
 * results and the network callbacks. String fields such as givennameZh or passPortNo only reflect
 * the views after the submit click copies the EditTexts into them.
 */
public class EditPassengerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Refers to this activity; set in onCreate and used where the popup height is computed.
     */
    Activity mContext;
    /**
     * Request code for both adding and editing a frequent-flyer card. Its results are handled in
     * the first case of onActivityResult, and the bank branch after that switch also accepts this
     * code.
     */
    private static final int REQUEST_TRAVELER_FFP = 1;
    private EditText cet_surnameZh, cet_givennameZh, cet_idNumber,
            cet_contact;
    private EditText cet_surnameEn, cet_givennameEn, cet_passPortNo;
    private Button bt_edit;
    private Button bt_delete;
    private TextView country, cet_birthday,
            issuing_country, cet_expiryDate;

    /**
     * Labels beside the inputs. Their text color is the error indicator: checks turn them red, and
     * the watchers restore colorWelcome once the matching field holds text.
     */
    private TextView tv_givennameZh, tv_surnameZh, tv_idNumber, tv_contact, tv_tv_register_bank, tv_erroy;
    private TextView tv_givennameEn, tv_surnameEn, tv_cet_passPortNo, tv_cet_expiryDate;
    private TextView iv_more_one, iv_more_two, tv_fewer_one, tv_fewer_two;
    private LinearLayout ll_men, ll_women;
    private LinearLayout name_linelay, password_linlay;
    private ImageView iv_errorinfo;

    private TextView tv_cet_cert_type;
    /**
     * Required-field markers whose visibility follows the id type and the entry mode.
     */
    private TextView star_surnameEn, star_givennameEn, star_issuing_country, star_birthday, star_country, star_expiryDate, star_passPortNo, star_sex;
    private TextView cet_cert_type;
    private ImageView iv_select_cert_type;

    /**
     * Selected-state icons for sex; gender is 0 while the women row is shown and 1 while the men
     * row is shown.
     */
    private ImageView iv_sex_woman, iv_sex_man;
    private LinearLayout ll_message, ll_travelerFfps;

    private TextView tv_register_bank;

    private Passenger passenger;
    /**
     * Snapshot of the form, taken by onClick on submit; checkout and initViewHttp read these
     * instead of the views, so they are null before the first submit.
     */
    private String contact, passPortNo, expiryDate, birthday, givennameEn, surnameEn, idNumber;
    /**
     * bankCode starts from the passenger and is replaced by the "cardbin" extra from the bank
     * picker; checkout rejects the form while it is null.
     */
    private String surnameZh, givennameZh, bankCode;
    private TravelerIdCard travelerIdCard;
    private ListView lvtravelerFfp;
    private TravelerFfpsAdapter travelerFfpsAdapter;
    /**
     * Cards shown in the list and edited locally, despite the name; initViewHttp converts them
     * into travelerFfps for the request.
     */
    private ArrayList<TravelerFfp> requestTravelerFfps = new ArrayList<>();
    /**
     * Request-shaped copies of the cards, rebuilt from requestTravelerFfps on every submit;
     * clearing it first keeps repeated submits from duplicating entries.
     */
    private ArrayList<RequestTravelerFfp> travelerFfps = new ArrayList<>();
    private int gender = 1;// 0女 1男 默认为男
    /**
     * Server id of the passenger; it is sent with the update, used to build the delete request and
     * put on the result intent after a delete.
     */
    private int id;
    private AddPassengerRequest addRequest;
    /**
     * Bank code to Bank map decoded from the cached "bank" JSON; it stays null when nothing is
     * cached, and then initView leaves the bank label as laid out.
     */
    private Map<String, Bank> bankMap = null;

    /**
     * Outcome of the last age check on an 18-digit id number: false when the holder is under 18,
     * true otherwise. It starts true so an untouched record passes, and checkout rejects "sfz"
     * records while it is false.
     */
    private boolean idLog = true;
    /**
     * Code-to-name catalogue of frequent-flyer programs from the cached "ffpinfo" JSON, used only
     * to fill display names on the passenger's cards.
     */
    private ArrayList<FfpInfo> ffpInfos = new ArrayList<>();

    /**
     * Entry mode from the "mForm" extra. The value "PassengerMessage" hides the required-field
     * stars and lets verify enable submit for "sfz" without English names, passport or country
     * fields.
     */
    private String mForm;

    /**
     * Taken from the first id card, then overwritten by the first frequent-flyer card when the
     * passenger has any.
     */
    private int travelerId;
    /**
     * Current certificate type, "sfz" or "hz"; several branches call equals on it directly, so it
     * must be non-null from initView on.
     */
    private String idCardType;

    /**
     * Nationality popup and its parts, built lazily on the first open by showPopUp and
     * initPopView.
     */
    private PopupWindow mPopupWindow; // 弹窗
    private ListView mListView; // ListView
    private CountrySlideBar mLetterBar; // 侧边字母栏
    private CountryListAdapter mCountryAdapter; //适配器
    private List<CountryVo> mCountryList; // 国家数据
    private String mLetter; // 选中的字母

    /**
     * Issuing-country popup and its parts, kept apart from the nationality ones so the two
     * selections never share state.
     */
    private PopupWindow mPopupWinIssue; // 弹窗
    private ListView mIssueListView; // ListView
    private CountrySlideBar mLetterIssueBar; // 侧边字母栏
    private CountryListAdapter mIssueCountryAdapter; //适配器
    private String mIssueLetter;

    /**
     * Nationality code sent with the record and used to preselect the nationality list; it keeps
     * this default when the passenger has none.
     */
    private String mCountry = "CN";  //初始国家
    /**
     * Issuing-country code for the id card; it defaults the same way when the first card has no
     * issue value.
     */
    private String mIssue = "CN";

    /**
     * Inflated popup contents, null until each popup is first opened; the null checks make each
     * popup build its list once and reuse it afterwards.
     */
    private View showView = null;
    private View showIssueView = null;

    @Override
    protected int getLayoutId() {
        // Returns the layout resource of this screen to BaseActivity.
        return R.layout.activity_edit_passenger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initView so the popup code can use it for sizing.
        mContext = this;

        Intent intent = this.getIntent();
        Gson gson = new Gson();
        // The bank map must be ready before initView, which looks up the passenger's bank code in
        // it.
        String bankString = SharedPrefUtils.getString(this, "bank", null);
        if (bankString != null) {
            bankMap = gson.fromJson(bankString, new TypeToken<Map<String, Bank>>() {
            }.getType());
        }
        // initView dereferences passenger without a null check, so callers must supply this extra.
        passenger = (Passenger) intent.getSerializableExtra("passenger");
        mForm = intent.getStringExtra("mForm");
        // Starts the asynchronous country fetch before the form is built. Its callback fills both
        // country labels from mCountry and mIssue, so those labels stay empty until the response
        // arrives.
        try {
            getCountryInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Builds and fills the form only after passenger and mForm are known, because the layout
        // choices depend on both.
        initView();
    }

    @Override
    protected void onResume() {
        // Refreshes the card list so changes to requestTravelerFfps made while another screen was
        // on top are drawn.
        super.onResume();

        if (travelerFfpsAdapter != null) {
            // Adapter may be null only if initView did not create it; the null check guards that
            // case.
            travelerFfpsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds views, copies the passenger into them, chooses hints and required markers for the id
     * type and mode, and wires the card list and click listeners. Text watchers are added and
     * verify is called only at the end, so the initial setText calls do not trigger watcher logic
     * and the submit button starts in the right state.
     */
    private void initView() {
        cet_givennameZh = findViewById(R.id.cet_givennameZh);
        cet_surnameZh = findViewById(R.id.cet_surnameZh);
        cet_idNumber = findViewById(R.id.cet_idNumber);
        cet_contact = findViewById(R.id.cet_contact);
        cet_givennameEn = findViewById(R.id.cet_givennameEn);
        cet_surnameEn = findViewById(R.id.cet_surnameEn);
        cet_birthday = findViewById(R.id.cet_birthday);
        cet_passPortNo = findViewById(R.id.cet_passPortNo);
        cet_expiryDate = findViewById(R.id.cet_expiryDate);
        tv_register_bank = findViewById(R.id.tv_register_bank);
        ll_message = findViewById(R.id.ll_message);
        ll_travelerFfps = findViewById(R.id.ll_travelerFfps);
        tv_cet_passPortNo = findViewById(R.id.tv_cet_passPortNo);
        tv_cet_expiryDate = findViewById(R.id.tv_cet_expiryDate);
        lvtravelerFfp = findViewById(R.id.lv_travelerFfps);
        issuing_country = findViewById(R.id.issuing_country);
        country = findViewById(R.id.country);
        star_surnameEn = findViewById(R.id.star_surnameEn);
        star_givennameEn = findViewById(R.id.star_givennameEn);
        star_birthday = findViewById(R.id.star_birthday);
        star_sex = findViewById(R.id.star_sex);
        star_country = findViewById(R.id.star_country);
        star_expiryDate = findViewById(R.id.star_expiryDate);
        star_issuing_country = findViewById(R.id.star_issuing_country);
        star_passPortNo = findViewById(R.id.star_passPortNo);

        tv_givennameZh = findViewById(R.id.tv_cet_givennameZh);
        tv_surnameZh = findViewById(R.id.tv_cet_surnameZh);
        tv_idNumber = findViewById(R.id.tv_cet_idNumber);
        tv_contact = findViewById(R.id.tv_cet_contact);
        tv_tv_register_bank = findViewById(R.id.tv_tv_register_bank);
        tv_givennameEn = findViewById(R.id.tv_cet_givennameEn);
        tv_surnameEn = findViewById(R.id.tv_cet_surnameEn);
        tv_erroy = findViewById(R.id.tv_erroy);
        iv_errorinfo = findViewById(R.id.iv_errorinfo);
        name_linelay = findViewById(R.id.name_linelay);
        password_linlay = findViewById(R.id.password_linlay);

        tv_cet_cert_type = findViewById(R.id.tv_cet_cert_type);
        cet_cert_type = findViewById(R.id.cet_cert_type);
        iv_select_cert_type = findViewById(R.id.iv_select_cert_type);
        cet_cert_type.setOnClickListener(this);
        iv_select_cert_type.setOnClickListener(this);
        cet_cert_type.setOnClickListener(this);

        // First pass over the required-field stars: they are shown unless the screen was opened in
        // "PassengerMessage" mode.
        if (!TextUtils.equals("PassengerMessage", mForm)) {
            star_birthday.setVisibility(View.VISIBLE);
            star_sex.setVisibility(View.VISIBLE);
            star_country.setVisibility(View.VISIBLE);
            star_expiryDate.setVisibility(View.VISIBLE);
            star_issuing_country.setVisibility(View.VISIBLE);
            star_surnameEn.setVisibility(View.VISIBLE);
            star_givennameEn.setVisibility(View.VISIBLE);
            star_passPortNo.setVisibility(View.VISIBLE);
        } else {
            star_birthday.setVisibility(View.GONE);
            star_sex.setVisibility(View.GONE);
            star_country.setVisibility(View.GONE);
            star_expiryDate.setVisibility(View.GONE);
            star_issuing_country.setVisibility(View.GONE);
            star_surnameEn.setVisibility(View.GONE);
            star_givennameEn.setVisibility(View.GONE);
            star_passPortNo.setVisibility(View.GONE);
        }

        cet_givennameZh.setText(passenger.getGivennameZh());
        cet_surnameZh.setText(passenger.getSurnameZh());
        cet_idNumber.setText(passenger.getIdNumber());

        // Applied to the id, English name and passport fields here; the Chinese name fields get
        // the same helper only for passports.
        PinyinUtils.setTransformationMethod(cet_idNumber);
        PinyinUtils.setTransformationMethod(cet_givennameEn);
        PinyinUtils.setTransformationMethod(cet_surnameEn);
        PinyinUtils.setTransformationMethod(cet_passPortNo);

        cet_contact.setText(passenger.getContact());
        cet_givennameEn.setText(passenger.getGivennameEn());
        cet_surnameEn.setText(passenger.getSurnameEn());
        cet_birthday.setText(passenger.getBirthday());
        idCardType = passenger.getIdType();
        // Keeps the "CN" default when the passenger has no nationality, so getCountryName receives
        // a non-null code from this path.
        mCountry = passenger.getNationality() == null ? mCountry : passenger.getNationality();

        // Second pass over the markers for the specific id type. For "hz", the Chinese name fields
        // take Latin names and the extra name and card sections are hidden whatever the mode.
        if (idCardType.equals("sfz")) {
            if (!TextUtils.equals("PassengerMessage", mForm)) {
                cet_givennameZh.setHint("中文");
                cet_surnameZh.setHint("中文");
                star_birthday.setVisibility(View.VISIBLE);
                star_sex.setVisibility(View.VISIBLE);
                star_country.setVisibility(View.VISIBLE);
                star_expiryDate.setVisibility(View.VISIBLE);
                star_issuing_country.setVisibility(View.VISIBLE);
                star_surnameEn.setVisibility(View.VISIBLE);
                star_givennameEn.setVisibility(View.VISIBLE);
                star_passPortNo.setVisibility(View.VISIBLE);
                name_linelay.setVisibility(View.VISIBLE);
                password_linlay.setVisibility(View.VISIBLE);
            } else {
                cet_givennameZh.setHint("中文");
                cet_surnameZh.setHint("中文");
                name_linelay.setVisibility(View.VISIBLE);
                password_linlay.setVisibility(View.VISIBLE);
                star_birthday.setVisibility(View.GONE);
                star_sex.setVisibility(View.GONE);
                star_country.setVisibility(View.GONE);
                star_expiryDate.setVisibility(View.GONE);
                star_issuing_country.setVisibility(View.GONE);
            }
        } else if (idCardType.equals("hz")) {
            cet_givennameZh.setHint("英文/拼音");
            cet_surnameZh.setHint("英文/拼音");
            PinyinUtils.setTransformationMethod(cet_givennameZh);
            PinyinUtils.setTransformationMethod(cet_surnameZh);
            name_linelay.setVisibility(View.GONE);
            password_linlay.setVisibility(View.GONE);
            star_birthday.setVisibility(View.VISIBLE);
            star_sex.setVisibility(View.VISIBLE);
            star_country.setVisibility(View.VISIBLE);
            star_expiryDate.setVisibility(View.VISIBLE);
            star_issuing_country.setVisibility(View.VISIBLE);
        }
        // Shows the localized label for the id type; a type other than "sfz" or "hz" leaves the
        // label unchanged.
        setIdCardType();
        bankCode = passenger.getBankCode();
        gender = passenger.getGender();
        // Only a non-null list replaces the empty default, so requestTravelerFfps is non-null
        // after this.
        if (passenger.getTravelerFfps() != null) {
            requestTravelerFfps = passenger.getTravelerFfps();
        }
        id = passenger.getId();
        // The code and the cached map must both exist and the code must be in the map; otherwise
        // the bank label stays as laid out.
        if (passenger.getBankCode() != null && bankMap != null) {
            if (bankMap.get(passenger.getBankCode()) != null) {
                tv_register_bank.setText(bankMap.get(passenger.getBankCode()).getBankName());
            }
        }

        // Only the first id card is shown and edited, and initViewHttp sends at most one card
        // back.
        if (passenger.getTravelerIdCards() != null) {
            TravelerIdCard card = passenger.getTravelerIdCards().get(0);
            cet_passPortNo.setText(card.getIdCardNo());
            cet_expiryDate.setText(card.getExpiryDate());
            travelerId = card.getTravelerId();
            mIssue = card.getIssue() == null ? mIssue : card.getIssue();
        }
        // Runs after the id-card block, so a passenger with both kinds of entries ends with the
        // travelerId of the first frequent-flyer card.
        if (passenger.getTravelerFfps() != null) {
            travelerId = passenger.getTravelerFfps().get(0).getTravelerId();
        }

        ImageView iv_select_bank = findViewById(R.id.iv_select_bank);
        ll_women = findViewById(R.id.ll_women);
        ll_men = findViewById(R.id.ll_men);
        iv_sex_woman = findViewById(R.id.iv_sex_woman);
        iv_sex_man = findViewById(R.id.iv_sex_man);

        iv_sex_woman.setOnClickListener(this);
        iv_sex_man.setOnClickListener(this);

        cet_expiryDate.setOnClickListener(this);
        cet_birthday.setOnClickListener(this);
        tv_register_bank.setOnClickListener(this);


        // Program names are cached as JSON; an empty or missing value leaves ffpInfos as the empty
        // list, and the cards keep whatever names they arrived with.
        String ffpinfo = SharedPrefUtils.getString(this, "ffpinfo", null);
        if (!TextUtils.isEmpty(ffpinfo)) {
            Gson gson = new Gson();
            ffpInfos = new ArrayList<>();
            ffpInfos = gson.fromJson(ffpinfo, new TypeToken<ArrayList<FfpInfo>>() {
            }.getType());
        }

        // Fills each card's display name by matching its program code against the catalogue; if
        // the catalogue holds duplicate codes, the last match wins. equals is called on each
        // card's code, so codes must be non-null.
        if (requestTravelerFfps != null) {
            for (TravelerFfp travelerFfp : requestTravelerFfps) {
                for (FfpInfo ffpInfo : ffpInfos) {
                    if (travelerFfp.getFfpCode().equals(ffpInfo.getCode())) {
                        travelerFfp.setFfpName(ffpInfo.getName());
                    }
                }
            }
            travelerFfpsAdapter = new TravelerFfpsAdapter(EditPassengerActivity.this, requestTravelerFfps);
            lvtravelerFfp.setAdapter(travelerFfpsAdapter);

            lvtravelerFfp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long itemId) {
                    // The tapped card goes into the bundle, then it is removed from the list and
                    // the remaining cards are sent as "travelerFfps". The edited card comes back
                    // through onActivityResult and is appended, so an edited card moves to the end
                    // of the list.
                    Intent intent = new Intent(EditPassengerActivity.this, EditTravelerFfpsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("travelerFfp", requestTravelerFfps
                            .get(position));
                    requestTravelerFfps.remove(position);
                    bundle.putSerializable("travelerFfps", requestTravelerFfps);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_TRAVELER_FFP);

                }
            });

        }

        ImageView im_title_myHome = findViewById(R.id.im_title_myHome);
        im_title_myHome.setOnClickListener(this);
        TextView tv_add_travelerFfps = findViewById(R.id.tv_add_travelerFfps);// 添加新常用机票名片
        LinearLayout ll_add_travelerFfps = findViewById(R.id.ll_add_travelerFfps);

        ImageView im_title_back = findViewById(R.id.im_title_back);
        iv_more_one = findViewById(R.id.iv_more_one);
        tv_fewer_one = findViewById(R.id.tv_fewer_one);
        iv_more_two = findViewById(R.id.iv_more_two);
        tv_fewer_two = findViewById(R.id.tv_fewer_two);

        iv_more_one.setOnClickListener(this);
        tv_fewer_one.setOnClickListener(this);
        iv_more_two.setOnClickListener(this);
        tv_fewer_two.setOnClickListener(this);
        im_title_back.setOnClickListener(this);
        iv_select_bank.setOnClickListener(this);
        tv_add_travelerFfps.setOnClickListener(this);
        ll_add_travelerFfps.setOnClickListener(this);

        bt_edit = findViewById(R.id.bt_edit_passenger);
        bt_delete = findViewById(R.id.bt_delete);
        bt_edit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        country.setOnClickListener(this);
        issuing_country.setOnClickListener(this);

        // Initial sex display: gender 0 shows the women row, any other value shows the men row.
        if (gender == 0) {
            iv_sex_woman.setVisibility(View.VISIBLE);
            iv_sex_man.setVisibility(View.INVISIBLE);
            ll_men.setVisibility(View.GONE);
            ll_women.setVisibility(View.VISIBLE);
        } else {
            iv_sex_woman.setVisibility(View.INVISIBLE);
            iv_sex_man.setVisibility(View.VISIBLE);
            ll_men.setVisibility(View.VISIBLE);
            ll_women.setVisibility(View.GONE);
        }

        // Watchers are attached after the form is filled. Every change ends in verify, so editing
        // any of these fields can flip the submit button.
        cet_surnameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameZh.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_surnameZh.addTextChangedListener(new MyTextWatcher(cet_surnameZh));
        cet_idNumber.addTextChangedListener(new MyTextWatcher(cet_idNumber));
        cet_contact.addTextChangedListener(new MyTextWatcher(cet_contact));
        tv_register_bank.addTextChangedListener(new MyTextWatcher(tv_register_bank));

        cet_birthday.addTextChangedListener(new MyTextWatcher(cet_birthday));
        country.addTextChangedListener(new MyTextWatcher(country));
        issuing_country.addTextChangedListener(new MyTextWatcher(issuing_country));
        cet_expiryDate.addTextChangedListener(new MyTextWatcher(cet_expiryDate));
        // Sets the submit button state for the prefilled data.
        verify();
    }

    /**
     * Per-field watcher. On each change it recolors the label of the view it was built with once
     * that view holds non-blank text, runs the id-number checks for that field and always finishes
     * with verify.
     */
    private class MyTextWatcher implements TextWatcher {
        private TextView et;

        public MyTextWatcher(TextView et) {
            this.et = et;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Switches on the id of the view passed to the constructor; a view without a case goes
            // straight to verify.
            switch (et.getId()) {
                case R.id.cet_givennameZh: {
                    if (!"".equals(cet_givennameZh.getText().toString().trim())) {
                        tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                }
                break;
                case R.id.cet_surnameZh: {
                    if (!"".equals(cet_surnameZh.getText().toString().trim())) {
                        tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                }
                break;
                case R.id.cet_contact: {
                    if (!"".equals(cet_contact.getText().toString().trim())) {
                        tv_contact.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                }
                break;
                case R.id.tv_register_bank: {
                    if (!"".equals(tv_register_bank.getText().toString().trim())) {
                        tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }

                }
                break;
                case R.id.cet_idNumber: {
                    // For identity cards, every non-blank edit first resets the form to male with
                    // no error and clears the birthday. Only an 18-digit value is then validated
                    // and used to derive birthday, age and sex, so shorter input keeps those reset
                    // values.
                    if ("sfz".equals(idCardType)) {
                        int iSex;

                        if (!"".equals(cet_idNumber.getText().toString().trim())) {
                            tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                            iv_sex_woman.setVisibility(View.INVISIBLE);
                            iv_sex_man.setVisibility(View.VISIBLE);
                            ll_men.setVisibility(View.VISIBLE);
                            ll_women.setVisibility(View.GONE);
                            tv_erroy.setText("");
                            iv_errorinfo.setVisibility(View.INVISIBLE);
                            gender = 1;
                            cet_birthday.setText("");
                            // Format is checked only at full length; a number of the right length
                            // that fails IdFormat shows the error and leaves birthday and sex at
                            // the reset values.
                            if (cet_idNumber.getText().toString().trim().length() == 18) {
                                if (!CommonUtil.IdFormat(cet_idNumber.getText().toString().trim())) {
                                    tv_erroy.setText("身份证格式错误,请确认重输");
                                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                    iv_errorinfo.setVisibility(View.VISIBLE);
                                } else {
                                    // Characters 6 to 13 hold the birth date as yyyyMMdd, and the
                                    // character at index 16 decides sex by parity. For example, a
                                    // 3 there is odd and selects male (gender 1), while a 4
                                    // selects female (gender 0).
                                    String year = cet_idNumber.getText().toString().trim().substring(6, 10);
                                    String month = cet_idNumber.getText().toString().trim().substring(10, 12);
                                    String day = cet_idNumber.getText().toString().trim().substring(12, 14);

                                    String sex = cet_idNumber.getText().toString().trim().substring(16, 17);

                                    // The parsed birth date is compared with the current time to
                                    // get the age in days.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                    Date date = new Date();
                                    Date time = null;
                                    try {
                                        time = sdf.parse(year + month + day);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    long Nowtime = date.getTime();
                                    long birtime = time.getTime();
                                    // Elapsed whole days plus one. For example, 6570 elapsed days
                                    // give 6571, and 6571 / 365 = 18.0027, formatted as "18.00"
                                    // and accepted. 6560 elapsed days give 6561 / 365 = 17.975,
                                    // formatted as "17.98", which is under 18 and rejected.
                                    long between_days = (Nowtime - birtime) / (1000 * 3600 * 24) + 1;
                                    // US symbols force a dot as the decimal separator, so
                                    // parseDouble can read the formatted text under any device
                                    // locale.
                                    DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                                    double age = Double.parseDouble(df.format(between_days / 365.00f));
                                    if (age < 18) {
                                        tv_erroy.setText("用户未满18岁，请重新输入");
                                        iv_errorinfo.setVisibility(View.VISIBLE);
                                        tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                        idLog = false;
                                    } else {
                                        idLog = true;
                                    }
                                    iSex = Integer.parseInt(sex);
                                    if (iSex % 2 == 0) {
                                        iv_sex_woman.setVisibility(View.VISIBLE);
                                        iv_sex_man.setVisibility(View.INVISIBLE);
                                        ll_men.setVisibility(View.GONE);
                                        ll_women.setVisibility(View.VISIBLE);
                                        gender = 0;
                                    } else {
                                        iv_sex_woman.setVisibility(View.INVISIBLE);
                                        iv_sex_man.setVisibility(View.VISIBLE);
                                        ll_men.setVisibility(View.VISIBLE);
                                        ll_women.setVisibility(View.GONE);
                                        gender = 1;
                                    }

                                    // Writing the derived birthday into cet_birthday fires that
                                    // field's own watcher, which reaches verify again.
                                    cet_birthday.setText(year + "-" + month + "-" + day);
                                }
                            }
                        }
                    } else if ("hz".equals(idCardType)) {
                        // Passport numbers may contain letters, so the field is switched to plain
                        // text input on each change.
                        cet_idNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                        if (!"".equals(cet_idNumber.getText().toString().trim())) {
                            // Passport numbers longer than 9 characters are flagged at once; 9 or
                            // fewer clears the error and restores the label color.
                            if (cet_idNumber.getText().toString().trim().length() > 9) {
                                tv_erroy.setText("护照格式错误,请确认重输");
                                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                iv_errorinfo.setVisibility(View.VISIBLE);
                            } else {
                                tv_erroy.setText("");
                                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                                iv_errorinfo.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            iv_errorinfo.setVisibility(View.INVISIBLE);
                        }
                        // Reapplies the passport layout on every edit, matching the hints and
                        // markers set for "hz" in initView.
                        cet_givennameZh.setHint("英文/拼音");
                        cet_surnameZh.setHint("英文/拼音");
                        name_linelay.setVisibility(View.GONE);
                        password_linlay.setVisibility(View.GONE);
                        star_birthday.setVisibility(View.VISIBLE);
                        star_sex.setVisibility(View.VISIBLE);
                        star_country.setVisibility(View.VISIBLE);
                        star_expiryDate.setVisibility(View.VISIBLE);
                        star_issuing_country.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }

            // Runs for every watched view, including views with no case above.
            verify();
        }
    }

    /**
     * Linear search of the loaded country list by code, returning the first match or null when
     * there is none. It calls equals on the argument, so the code must be non-null, and
     * mCountryList must already be filled, which holds for the only caller, the country response.
     */
    private CountryVo getCountryName(String countryCode) {
        for (CountryVo country : mCountryList) {
            if (countryCode.equals(country.getNationalityType())) {
                return country;
            }
        }
        return null;
    }

    /**
     * Builds and posts the update from the fields copied in onClick, so it must run only after
     * that copy and a passing checkout. The loading dialog shown before the request is dismissed
     * in either callback.
     */
    private void initViewHttp() {
        String username = SharedPrefUtils.getString(this,
                "username", null);
        String url = GlobalConstants.PASSENGERS;
        ArrayList<TravelerIdCard> travelerIdCards = new ArrayList<>();

        // A card entry is sent when a separate passport number was typed, or when the main id type
        // is passport and has a number. For "hz" the main id number becomes the card number and
        // the Latin names are upper-cased; otherwise passPortNo is used. The card type is "hz" in
        // both cases.
        if (!passPortNo.equals("") || (idCardType.equals("hz") && !idNumber.equals(""))) {
            String idNo = passPortNo;
            if (idCardType.equals("hz")) {
                idNo = idNumber;
                surnameZh = surnameZh.toUpperCase();
                givennameZh = givennameZh.toUpperCase();
            }
            travelerIdCard = new TravelerIdCard(0, "hz", idNo, mIssue, expiryDate, null);

            travelerIdCards.add(travelerIdCard);
        }

        // Request copies carry only the program code and number, with id 0.
        travelerFfps.clear();
        if (requestTravelerFfps.size() != 0) {
            for (TravelerFfp requestTravelerFfp : requestTravelerFfps) {
                travelerFfps.add(new RequestTravelerFfp(0,
                        requestTravelerFfp.getFfpCode(),
                        requestTravelerFfp.getFfpNumber(),
                        null));
            }
        }

        // The English names, id number and passport number were already upper-cased in onClick,
        // and bankCode is non-null here because checkout required it.
        addRequest = new AddPassengerRequest(id, username,
                surnameZh, givennameZh,
                surnameEn, givennameEn,
                idCardType, idNumber, bankCode,
                mCountry, gender, birthday, contact,
                travelerIdCards, travelerFfps);


        Gson gson = new Gson();
        String json = gson.toJson(addRequest);
        // Both tokens come from shared preferences and go out as headers; either is null if it was
        // never stored.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken",
                null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken",
                null);
        showNewLoading();
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new BeanCallBack<Passenger>() {
                    // The exception message is parsed as an ErrorMessage JSON body. Codes "1" and
                    // "2", or the message "非法访问", start re-login. Any parsed error then has its
                    // message shown, while a null parse result or an unparsable body shows a
                    // generic network-failure message.
                    @Override
                    public void onError(Call call, Exception ex) {

                        dismissLoadingDialog();
                        try {
                            String message = ex.getMessage();
                            Gson gson = new Gson();
                            ErrorMessage error = gson.fromJson(message, ErrorMessage.class);
                            if (error != null) {
                                if ("1".equals(error.getCode()) || "2".equals(error.getCode()) ||
                                    (error.getMessage() != null && "非法访问".equals(error.getMessage()))) {
                                    reLogin(EditPassengerActivity.this);
                                } else if ("400033".equals(error.getCode()) || "400028".equals(error.getCode())) {
                                } else if ("请输入中文姓名或者英文姓名".equals(error.getMessage())) {
                                }
                                ToastUtil.showLong(EditPassengerActivity.this, error.getMessage());
                            } else {
                                ToastUtil.showLong(
                                        EditPassengerActivity.this,
                                        "网络连接失败");
                            }
                        } catch (Exception e) {
                            ToastUtil.showLong(EditPassengerActivity.this, "网络连接失败");
                        }
                    }

                    // Returns the server's version of the passenger to the caller under result
                    // code 1 and closes the screen. The class set on the intent does not affect
                    // setResult.
                    @Override
                    public void onResponse(Passenger response) {

                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        intent.setClass(EditPassengerActivity.this, PassengerMessageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("passenger", response);
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();

                    }
                });
    }


    // 判断用户姓名等信息是否符合规范
    public Boolean checkout() {
        // Validates the submit snapshot in a fixed order and stops at the first check that
        // returns. Each failure fills tv_erroy, shows the error icon and colors the field label,
        // and the method returns true only when no check returned early. It reads the member
        // strings, not the views, so it must run after onClick copies the fields.
        Boolean flg = false;
        //输入姓名验证
        if (idCardType.equals("sfz")) {
            // Identity cards need a Chinese name built from given name plus surname; any other
            // type needs an English one.
            if (!CommonUtil.chineseNameFormat2(givennameZh + surnameZh)) {
                tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("用户名为2到18位中文姓名");
                return flg;
            }
        } else {
            if (!CommonUtil.isEnglish(givennameZh + surnameZh)) {
                tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.colorRed));
                tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("用户名为英文");
                return flg;
            }
        }

        //证件类型
        if ("".equals(idCardType)) {
            tv_erroy.setText("请选择证件类型");
            tv_cet_cert_type.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            return flg;
        }

        //输入证件类型验证
        if ("sfz".equals(idCardType)) {
            // Identity numbers must pass the full format check on submit, not only when typed at
            // 18 characters.
            if (!CommonUtil.IdFormat(idNumber)) {
                tv_erroy.setText("身份证格式错误,请确认重输");
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                return flg;
            }
        } else if ("hz".equals(idCardType)) {
            if (!CommonUtil.passportFormat(idNumber)) {
                tv_erroy.setText("护照信息有误");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return flg;
            } else {
                if (TextUtils.isEmpty(idNumber) || idNumber.length() > 9) {
                    tv_erroy.setText("护照格式错误,请确认重输");
                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                    iv_errorinfo.setVisibility(View.VISIBLE);
                }
            }
        }

        // The age result comes from the last 18-digit edit in the watcher; submitting without
        // editing the number keeps the default true.
        if ("sfz".equals(idCardType) && idLog == false) {
            tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("用户未满18岁，请重新输入");
            return flg;
        }

        //验证发卡行
        if (bankCode == null) {
            tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("请输入发卡行！");
            return flg;
        }

        //验证手机号码
        if (!CommonUtil.phoneNumberFormat(contact)) {

            tv_contact.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);

            tv_erroy.setText("请输入正确的手机号码");
            return flg;
        }
        // English names are optional as a pair. Both empty passes, one empty fails, and when both
        // are given they are checked against the Chinese names.
        if (!"".equals(surnameEn) || !"".equals(givennameEn)) {
            if ("".equals(givennameEn) || "".equals(surnameEn)) {
                tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("请输入姓名拼音");
                return flg;
            } else {
                // 姓名的拼音和汉字不匹配
                Boolean surnameLvMatch = PinyinUtils.getHaveLVResult(surnameZh, surnameEn);
                // A true result from either call raises the mismatch error; the given-name call is
                // skipped when the surname call already returned true.
                Boolean givennameLvMatch = surnameLvMatch ? surnameLvMatch : PinyinUtils.getHaveLVResult(givennameZh, givennameEn);
                if (givennameLvMatch) {
                    tv_surnameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                    tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    tv_erroy.setText("姓名的拼音与汉字不匹配！");
                    return flg;
                }
            }
        }

        // A separate passport number needs a valid format and an expiry date.
        if (!"".equals(passPortNo)) {
            if (!CommonUtil.passportFormat(passPortNo)) {
                tv_erroy.setText("护照信息有误");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_passPortNo.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return flg;
            }
            if ("".equals(expiryDate)) {
                tv_erroy.setText("请输入有效期");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return flg;
            }
        }

        // The birthday is taken from the view only when it is non-blank, so an empty field keeps
        // the value copied in onClick.
        if (!TextUtils.isEmpty(cet_birthday.getText().toString().trim())) {
            birthday = cet_birthday.getText().toString().trim();
        }
        
        // 有护照号和有效期时验证是否过期
        if (!"".equals(expiryDate) && !"".equals(passPortNo)) {
            // Compares the current time with the expiry date plus an appended time of day; a
            // positive difference means the passport has expired.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date2 = new Date();
            Date date1 = null;
            try {
                date1 = sdf.parse(expiryDate + " 23:59:59");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2.getTime() - date1.getTime() > 0) {
                tv_erroy.setText("护照证件已过期");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return flg;
            }
        }

        // Reached only when no check returned early.
        flg = true;
        return flg;

    }

    /**
     * Sends a DELETE with the request serialized as JSON in the body and the same token headers as
     * the update. On success it puts the passenger id on the intent that started this screen and
     * returns result code 2; a null body only shows a notice. Errors show the server message when
     * the body parses, otherwise a message that includes the raw exception text.
     */
    private void deletedPassengerHttp(final DeletePassengerRequest request) {
        String url = GlobalConstants.PASSENGERS;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        OkHttpUtils.delete().url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .requestBody(body).build()
                .execute(new BeanCallBack<DeletePassengerResponse>() {
                    @Override
                    public void onError(Call call, Exception ex) {

                        try {
                            String message = ex.getMessage();
                            Gson gson = new Gson();
                            ErrorMessage error = gson.fromJson(message, ErrorMessage.class);
                            if (error != null) {
                                ToastUtil.showLong(EditPassengerActivity.this, error.getMessage());
                            } else {
                                ToastUtil.showLong(EditPassengerActivity.this, "网络连接失败，" + message);
                            }
                        } catch (Exception e) {
                            ToastUtil.showLong(EditPassengerActivity.this, "网络连接失败,请连接网络");
                        }
                    }

                    @Override
                    public void onResponse(DeletePassengerResponse response) {

                        // A non-null response counts as success; its contents are not read.
                        if (response != null) {
                            if (response != null) {
                                Intent intent = getIntent();
                                intent.putExtra("id", id);
                                setResult(2, intent);
                                finish();
                            }
                        } else {
                            ToastUtil.showShort(EditPassengerActivity.this, "未查到联系人数据！");
                        }

                    }
                });
    }

    /**
     * Builds the confirmation from the layout returned by the inherited show call. Confirm
     * dismisses the inherited dialog before sending the delete, and cancel only dismisses it, so
     * nothing is sent unless the user confirms.
     */
    private void showDialog(final DeletePassengerRequest request) {
        RelativeLayout layout = show(R.layout.dialog_delete);
        final TextView title = layout.findViewById(R.id.dialog_title);
        title.setText("删除常用乘机人");
        final TextView tv = layout.findViewById(R.id.dialog_msg);
        tv.setText("你确认要删除常用乘机人吗?");
        Button confirm = layout.findViewById(R.id.dialog_ok);
        Button cancel = layout.findViewById(R.id.dialog_cancel);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deletedPassengerHttp(request);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Opens the bank picker under request code 100; its answer is read after the switch in
     * onActivityResult, not inside case 100.
     */
    private void getBankInfo() {
        Intent intent = new Intent();
        intent.setClass(EditPassengerActivity.this, SelectBankActivity.class);
        startActivityForResult(intent, 100);
    }


    /**
     * Routes picker results by request code. Code 1 appends a returned card for result 1 or 2
     * alike. Code 101 with result 101 switches the id type and its layout, then relabels and
     * re-verifies. Bank results with result 100 are applied after the switch for request codes 1
     * and 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent myData) {

        switch (requestCode) {
            // requestCode标示请求的标示 resultCode表示有数据
            case REQUEST_TRAVELER_FFP: {
                if (resultCode == 1) {
                    // The returned card joins the list that lost it before the edit screen opened,
                    // or is simply added when it is new.
                    TravelerFfp ffp = (TravelerFfp) myData.getSerializableExtra("travelerFfp");
                    requestTravelerFfps.add(ffp);
                    if (travelerFfpsAdapter == null) {
                        travelerFfpsAdapter = new TravelerFfpsAdapter(EditPassengerActivity.this, requestTravelerFfps);
                    }
                    travelerFfpsAdapter.notifyDataSetChanged();
                } else if (resultCode == 2) {
                    TravelerFfp ffp = (TravelerFfp) myData.getSerializableExtra("travelerFfp");
                    // Adding at index size is an append, the same as the result-1 branch.
                    requestTravelerFfps.add(requestTravelerFfps.size(), ffp);
                    travelerFfpsAdapter.notifyDataSetChanged();
                }

            }
            break;
            // Nothing to do here; the bank answer is handled below the switch.
            case 100: {
                break;
            }
            case 101: {
                if (101 == resultCode) {
                    Bundle bundle = myData.getExtras();
                    // The picker returns the new type under "certType"; the branches below rebuild
                    // hints and markers to match it.
                    idCardType = bundle.getString("certType");
                    if (idCardType.equals("sfz")) {
                        if (!TextUtils.equals("PassengerMessage", mForm)) {
                            cet_givennameZh.setHint("中文");
                            cet_surnameZh.setHint("中文");
                            star_birthday.setVisibility(View.VISIBLE);
                            star_sex.setVisibility(View.VISIBLE);
                            star_country.setVisibility(View.VISIBLE);
                            star_expiryDate.setVisibility(View.VISIBLE);
                            star_issuing_country.setVisibility(View.VISIBLE);
                            star_surnameEn.setVisibility(View.VISIBLE);
                            star_givennameEn.setVisibility(View.VISIBLE);
                            star_passPortNo.setVisibility(View.VISIBLE);
                            name_linelay.setVisibility(View.VISIBLE);
                            password_linlay.setVisibility(View.VISIBLE);
                        } else {

                            cet_givennameZh.setHint("中文");
                            cet_surnameZh.setHint("中文");
                            name_linelay.setVisibility(View.VISIBLE);
                            password_linlay.setVisibility(View.VISIBLE);
                            star_birthday.setVisibility(View.GONE);
                            star_sex.setVisibility(View.GONE);
                            star_country.setVisibility(View.GONE);
                            star_expiryDate.setVisibility(View.GONE);
                            star_issuing_country.setVisibility(View.GONE);
                        }
                    } else if (idCardType.equals("hz")) {
                        // Passport names get the Latin-name transformation, an ASCII-letter key
                        // listener and plain text input, and the Chinese-name and card sections
                        // are hidden.
                        cet_idNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                        cet_givennameZh.setHint("英文/拼音");
                        cet_surnameZh.setHint("英文/拼音");
                        PinyinUtils.setTransformationMethod(cet_givennameZh);
                        PinyinUtils.setTransformationMethod(cet_surnameZh);
                        cet_givennameZh.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                        cet_surnameZh.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                        cet_givennameZh.setInputType(InputType.TYPE_CLASS_TEXT);
                        cet_surnameZh.setInputType(InputType.TYPE_CLASS_TEXT);
                        name_linelay.setVisibility(View.GONE);
                        password_linlay.setVisibility(View.GONE);
                        star_birthday.setVisibility(View.VISIBLE);
                        star_sex.setVisibility(View.VISIBLE);
                        star_country.setVisibility(View.VISIBLE);
                        star_expiryDate.setVisibility(View.VISIBLE);
                        star_issuing_country.setVisibility(View.VISIBLE);
                    }
                    // Relabels the type and re-checks the submit button, because the required
                    // fields differ between types.
                    setIdCardType();
                    verify();
                }
                break;
            }
            default:
                break;
        }
        // Bank choice: the picker's "bankName" is shown and its "cardbin" becomes bankCode.
        // Setting the label also fires the bank field's watcher.
        if ((requestCode == 1 || requestCode == 100) && 100 == resultCode) {
            Bundle bundle = myData.getExtras();
            tv_register_bank.setText(bundle.getString("bankName"));
            bankCode = bundle.getString("cardbin");
        }
        super.onActivityResult(requestCode, resultCode, myData);
    }

    private void setIdCardType() {
        // Maps the type code to its string resource; unknown types keep the current label.
        if ("sfz".equals(idCardType)) {
            cet_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));
        } else if ("hz".equals(idCardType)) {
            cet_cert_type.setText(getResources().getString(R.string.txt_select_passport));
        }
    }

    /**
     * Opens the certificate-type picker under request code 101, answered in onActivityResult when
     * it returns result 101 with a "certType" extra.
     */
    private void getCertTypeInfo() {
        Intent intent = new Intent();
        intent.setClass(EditPassengerActivity.this, SelectCertTypeActivity.class);
        startActivityForResult(intent, 101);
    }


    /**
     * Enables the submit button only when every field required for the current id type and mode is
     * non-blank, and clears the error line when it enables. It checks presence only and leaves
     * format rules to checkout. Any type other than "sfz" or "hz" keeps the button disabled.
     */
    private void verify() {

        if (idCardType.equals("sfz")) {
            if (!"".equals(cet_givennameZh.getText().toString().trim())
                    && !"".equals(cet_surnameZh.getText().toString().trim())
                    && !"".equals(cet_cert_type.getText().toString().trim())
                    && !"".equals(cet_idNumber.getText().toString().trim())
                    && !"".equals(cet_contact.getText().toString().trim())
                    && !"".equals(tv_register_bank.getText().toString().trim())) {
                // In "PassengerMessage" mode, identity-card records need only the base fields;
                // otherwise English names, passport, birthday, expiry and both countries are also
                // required.
                if (TextUtils.equals("PassengerMessage", mForm)) {
                    bt_edit.setEnabled(true);
                    tv_erroy.setText("");
                    iv_errorinfo.setVisibility(View.INVISIBLE);
                } else {
                    if (!"".equals(cet_surnameEn.getText().toString().trim())
                            && !"".equals(cet_givennameEn.getText().toString().trim())
                            && !"".equals(cet_passPortNo.getText().toString().trim())
                            && !"".equals(cet_birthday.getText().toString().trim())
                            && !"".equals(cet_expiryDate.getText().toString().trim())
                            && !"".equals(country.getText().toString().trim())
                            && !"".equals(issuing_country.getText().toString().trim())) {
                        bt_edit.setEnabled(true);
                        tv_erroy.setText("");
                        iv_errorinfo.setVisibility(View.INVISIBLE);
                    } else {
                        bt_edit.setEnabled(false);
                    }

                }

            } else {
                bt_edit.setEnabled(false);
            }
        } else if (idCardType.equals("hz")) {
            // Passports always need the base fields plus birthday, expiry and both countries,
            // whatever the mode.
            if (!"".equals(cet_givennameZh.getText().toString().trim())
                    && !"".equals(cet_surnameZh.getText().toString().trim())
                    && !"".equals(cet_cert_type.getText().toString().trim())
                    && !"".equals(cet_idNumber.getText().toString().trim())
                    && !"".equals(cet_contact.getText().toString().trim())
                    && !"".equals(tv_register_bank.getText().toString().trim())
                    && !"".equals(cet_birthday.getText().toString().trim())
                    && !"".equals(cet_expiryDate.getText().toString().trim())
                    && !"".equals(country.getText().toString().trim())
                    && !"".equals(issuing_country.getText().toString().trim())) {
                bt_edit.setEnabled(true);
                tv_erroy.setText("");
                iv_errorinfo.setVisibility(View.INVISIBLE);
            } else {
                bt_edit.setEnabled(false);
            }
        } else {
            bt_edit.setEnabled(false);
        }
    }

    /**
     * Single dispatcher for every clickable view registered in initView.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_edit_passenger://确认提交
                // Snapshots all form fields into members before checkout. The id, English names
                // and passport number are upper-cased, so both the checks and the request see
                // capitals.
                givennameZh = cet_givennameZh.getText().toString().trim();
                surnameZh = cet_surnameZh.getText().toString().trim();
                idNumber = cet_idNumber.getText().toString().trim().toUpperCase();
                contact = cet_contact.getText().toString().trim();
                givennameEn = cet_givennameEn.getText().toString().trim().toUpperCase();
                surnameEn = cet_surnameEn.getText().toString().trim().toUpperCase();
                birthday = cet_birthday.getText().toString().trim();
                passPortNo = cet_passPortNo.getText().toString().trim().toUpperCase();
                expiryDate = cet_expiryDate.getText().toString().trim();

                if (checkout()) {
                    // 姓名重复也要提醒一下
                    String res = CommonUtil.chineseNameRepeat(givennameZh, surnameZh);

                    // For identity cards, a non-empty warning from chineseNameRepeat asks for
                    // confirmation: 确定 submits anyway and 去修改 only closes the dialog. Other types,
                    // or an empty warning, submit directly.
                    if (idCardType.equals("sfz") && !TextUtils.equals(res, "")) {
                        final CustomDialog dialog = new CustomDialog(EditPassengerActivity.this);
                        dialog.setTitle("");
                        dialog.setMessage(res);
                        dialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
                            @Override
                            public void onLeftClick() {
                                dialog.dismiss();
                                initViewHttp();
                            }
                        });
                        dialog.setRightOnclickListener("去修改", new CustomDialog.onRightOnclickListener() {
                            @Override
                            public void onRightClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        initViewHttp();
                    }

                }
                break;
            case R.id.bt_delete:
                // Only the passenger id is needed to delete, and nothing is sent until the dialog
                // is confirmed.
                DeletePassengerRequest request = new DeletePassengerRequest(id);
                showDialog(request);
                break;
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:// 回首页
                // Starts the main screen and closes this one without setting a result.
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_select_bank: // 选择银行
                getBankInfo();
                break;
            case R.id.tv_register_bank: // 选择银行
                getBankInfo();
                break;
            case R.id.cet_expiryDate: // 有效期
                // The expiry picker opens on the current date and allows only today onward, up to
                // a fixed last date. Picking writes year-month-day text, which the field's watcher
                // turns into a verify call.
                ChangeBirthDialog dialog = new ChangeBirthDialog(EditPassengerActivity.this);
                dialog.setDate(DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay());
                dialog.setStartDate(DateUtil.getToday());
                dialog.setEndDate("2099-12-30");
                dialog.show();
                dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        cet_expiryDate.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            case R.id.cet_birthday: // 出生日期
                ChangeBirthDialog birthdayDialog = new ChangeBirthDialog(EditPassengerActivity.this);
                // The birthday picker opens on a fixed default and allows dates from a fixed start
                // up to today.
                birthdayDialog.setDate(1980, 1, 1);
                birthdayDialog.setStartDate("1900-01-01");
                birthdayDialog.setEndDate(DateUtil.getToday());
                birthdayDialog.show();
                birthdayDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {
                        cet_birthday.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            case R.id.cet_cert_type: // 证件选择
                getCertTypeInfo();
                break;
            case R.id.iv_select_cert_type: // 证件选择
                getCertTypeInfo();
                break;
            // Each sex icon acts as a toggle. Tapping the man icon, visible while gender is 1,
            // switches to the women display and gender 0, and the woman icon does the reverse.
            case R.id.iv_sex_man:

                iv_sex_woman.setVisibility(View.VISIBLE);
                iv_sex_man.setVisibility(View.INVISIBLE);
                ll_men.setVisibility(View.GONE);
                ll_women.setVisibility(View.VISIBLE);
                gender = 0;
                break;
            case R.id.iv_sex_woman:
                iv_sex_woman.setVisibility(View.INVISIBLE);
                iv_sex_man.setVisibility(View.VISIBLE);
                ll_men.setVisibility(View.VISIBLE);
                ll_women.setVisibility(View.GONE);
                gender = 1;
                break;
            // The more and fewer pairs only show and hide the extra sections; hidden fields keep
            // their values and are still submitted.
            case R.id.iv_more_one: // 更多联系人信息
                ll_message.setVisibility(View.VISIBLE);
                iv_more_one.setVisibility(View.GONE);
                tv_fewer_one.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_more_two: // 更多常用乘机人信息
                ll_travelerFfps.setVisibility(View.VISIBLE);
                iv_more_two.setVisibility(View.GONE);
                tv_fewer_two.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_fewer_one: // 收起联系人
                ll_message.setVisibility(View.GONE);
                iv_more_one.setVisibility(View.VISIBLE);
                tv_fewer_one.setVisibility(View.GONE);
                break;
            case R.id.tv_fewer_two: // 收起常用旅客
                ll_travelerFfps.setVisibility(View.GONE);
                iv_more_two.setVisibility(View.VISIBLE);
                tv_fewer_two.setVisibility(View.GONE);
                break;
            // Both add entries pass the current cards so the next screen can see them; the new
            // card arrives through onActivityResult under REQUEST_TRAVELER_FFP.
            case R.id.tv_add_travelerFfps:// 添加新乘机人名片
                intent = new Intent(this, AddTravelerFfpsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("travelerFfps", requestTravelerFfps);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_TRAVELER_FFP);
                break;
            case R.id.ll_add_travelerFfps:// 添加新乘机人名片
                intent = new Intent(this, AddTravelerFfpsActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("travelerFfps", requestTravelerFfps);
                intent.putExtras(bundle1);
                startActivityForResult(intent, REQUEST_TRAVELER_FFP);
                break;
            case R.id.country: // 选择国籍
                showPopUp(country);
                break;
            case R.id.issuing_country: // 选择签发国
                showPopUpIssue(issuing_country);
                break;
            default:
                break;
        }
    }

    /**
     * 国籍选择
     */
    private void showPopUp(View rootView) {
        // The first call inflates the nationality popup at a screen-dependent height and builds
        // its list; later calls reuse it. Each call scrolls to the first entry for the letter of
        // the last chosen or loaded nationality, then shows the popup anchored to the bottom of
        // the window.
        if (showView == null) {
            // 获取LayoutInflater实例
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            // 这里指定要显示的view
            showView = inflater.inflate(R.layout.dialog_country, null);

            mPopupWindow = new PopupWindow(showView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup can dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setHeight(ScreenUtil.getPopupHeight(mContext));
            // 初始化国家列表
            try {
                initPopView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 根据选中字母定位首个选中字母的位置
        int position = mCountryAdapter.getLetterPosition(mLetter);
        mListView.setSelection(position);
        //在指定位置显示
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发卡地点选择
     */
    private void showPopUpIssue(View rootView) {
        // Same lazy build and reuse as showPopUp, but with its own window, list, adapter and
        // letter, so the two country choices never share selection state.
        if (showIssueView == null) {
            // 获取LayoutInflater实例
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            // 这里指定要显示的view
            showIssueView = inflater.inflate(R.layout.dialog_country, null);

            mPopupWinIssue = new PopupWindow(showIssueView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWinIssue.setFocusable(true);
            mPopupWinIssue.setOutsideTouchable(true);
            mPopupWinIssue.setBackgroundDrawable(new BitmapDrawable());
            mPopupWinIssue.setHeight(ScreenUtil.getPopupHeight(mContext));
            // 初始化国家列表
            try {
                initPopIssueView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 根据选中字母定位首个选中字母的位置
        int position = mIssueCountryAdapter.getLetterPosition(mIssueLetter);
        mIssueListView.setSelection(position);
        //在指定位置显示
        mPopupWinIssue.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化弹出view list
     */
    private void initPopView() {
        // 获取布局中的组件
        ImageView close = showView.findViewById(R.id.cancel_iv);
        // Wires the nationality popup. The adapter starts from mCountryList and marks mCountry;
        // tapping a row sets the label, mCountry and mLetter and closes the popup; the side bar
        // scrolls to the first row of a touched letter.
        TextView letterOverlay = showView.findViewById(R.id.tv_letter_overlay);
        mListView = showView.findViewById(R.id.listview_all_country);
        mLetterBar = showView.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(letterOverlay);

        // 创建适配器并初始化
        mCountryAdapter = new CountryListAdapter(this, mCountryList, mCountry);
        mListView.setAdapter(mCountryAdapter);

        // 设置关闭按钮监听
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // 设置国家列表项点击监听
        mCountryAdapter.setOnCountryClickListener(new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(String countryName, String countryCode, String zhCN, String sortMark) {
                country.setText(countryName);
                mCountry = countryCode;
                mLetter = sortMark;
                mPopupWindow.dismiss();
            }
        });

        // 设置侧边栏触摸监听
        mLetterBar.setOnLetterChangedListener(new CountrySlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCountryAdapter != null) {
                    int position = mCountryAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });

        // Requests the country list again. The callback replaces mCountryList with a new list and
        // refills both country labels from the current codes.
        try {
            getCountryInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化弹出发卡国 view list
     */
    private void initPopIssueView() {
        // 获取布局中的组件
        ImageView close = showIssueView.findViewById(R.id.cancel_iv);
        // Issuing-country counterpart of initPopView; it writes to issuing_country, mIssue and
        // mIssueLetter and closes its own window.
        TextView letterOverlay = showIssueView.findViewById(R.id.tv_letter_overlay);
        mIssueListView = showIssueView.findViewById(R.id.listview_all_country);
        mLetterIssueBar = showIssueView.findViewById(R.id.side_letter_bar);
        mLetterIssueBar.setOverlay(letterOverlay);

        // 创建适配器并初始化
        mIssueCountryAdapter = new CountryListAdapter(this, mCountryList, mIssue);
        mIssueListView.setAdapter(mIssueCountryAdapter);

        // 设置关闭按钮监听
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWinIssue.dismiss();
            }
        });

        // 设置国家列表项点击监听
        mIssueCountryAdapter.setOnCountryClickListener(new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(String countryName, String countryCode, String zhCN, String sortMark) {
                issuing_country.setText(countryName);
                mIssue = countryCode;
                mIssueLetter = sortMark;
                mPopupWinIssue.dismiss();
            }
        });

        // 设置侧边栏触摸监听
        mLetterIssueBar.setOnLetterChangedListener(new CountrySlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mIssueCountryAdapter != null) {
                    int position = mIssueCountryAdapter.getLetterPosition(letter);
                    mIssueListView.setSelection(position);
                }
            }
        });

        // Requests the list again, as initPopView does, with the same effect on mCountryList and
        // both labels.
        try {
            getCountryInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取国家信息
     * @throws IOException
     */
    private void getCountryInfo() throws IOException {
        // Fetches the country catalogue only when a device token of exactly 32 characters is
        // stored; otherwise no request is made and mCountryList keeps its previous value. Results
        // arrive only in the callback below.
        String token = SharedPrefUtils.getString(this, "DeviceToken",
                null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (token != null && token.length() == 32) {
            String url = GlobalConstants.COUNTRY_URL;
            OkHttpUtils.get().url(url)
                    .addHeader("DeviceToken", token)
                    .addHeader("AccessToken", accessToken)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Shows the exception message with a notice that country data is
                            // missing; the lists and labels stay as they were.
                            ToastUtil.showShort(EditPassengerActivity.this, e.getMessage() + "未获取到国家信息");
                        }

                        @Override
                        public void onResponse(String response){
                            // Builds a flat list with the hot countries first, then every country
                            // of each sorted group in order. A country listed in both places
                            // appears twice, and getCountryName returns its hot entry.
                            if (response != null) {
                                try {
                                    mCountryList = new ArrayList<>();
                                    CountryInfo countryInfo = JsonUtil.deserialize(response, CountryInfo.class);
                                    List<SortCountry> sortNationality = countryInfo.getSortNationality();
                                    List<CountryVo> hotNationality = countryInfo.getHotNationality();
                                    for(CountryVo data :hotNationality){
                                        mCountryList.add(data);
                                    }
                                    for(int i = 0 ; i < sortNationality.size() ; i++){
                                        for(CountryVo vo : sortNationality.get(i).getCountry()) {
                                            mCountryList.add(vo);
                                        }
                                    }

                                    // Once the list is built, the labels and initial scroll
                                    // letters are set from the stored codes; an unknown code
                                    // leaves its label and letter unchanged. A failure while
                                    // parsing is caught and printed, which leaves mCountryList as
                                    // the partly filled new list.
                                    CountryVo CurCountry = getCountryName(mCountry);
                                    CountryVo IssueCountry = getCountryName(mIssue);
                                    if (CurCountry != null) country.setText(CurCountry.getNationalityName());
                                    if (IssueCountry != null) issuing_country.setText(IssueCountry.getNationalityName());
                                    if (IssueCountry != null) mIssueLetter = IssueCountry.getSortAsc();
                                    if (CurCountry != null) mLetter = CurCountry.getSortAsc();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

}
