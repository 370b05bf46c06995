/*
 * Shows a paged, sortable and filterable list of service providers, fetching each page by posting
 * a JSON request built from the screen's state. The sort tabs, the city picker result, the search
 * box and the filter popup's check boxes each write into fields of the activity. searchHttp copies
 * those fields into one reused ServiceListRequest and appends the server's answer to
 * mProviderList. The success callback, the error callback and the no-token branch all send message
 * 0 to MyHandler, which pushes the list into the adapter and switches between the data layout and
 * the empty-state layout. A fresh search resets the paging window to 0..20 and clears the list,
 * while a load-more moves the window forward and keeps what is already shown.
 */
package zhx.application.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.ProviderAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.serviceproviders.ServiceListRequest;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.bean.serviceproviders.ServiceResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.swiperefreshandload.SwipeRefreshLayout;

/**
 * 服务商列表页
 */
public class ServiceProvidersListActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener{

    private EditText et_search_product;
    private ImageView sort_default_image, sort_evaluate_image, sort_volume_image, filter_image;
    private PopupWindow popupWindow;
    private LinearLayout bottomLayout, upgrade_layout, mutual_sale_layout;
    private SwipeRefreshLayout refresh_layout = null;
    private ListView list_province;
    /**
     * Holds providers across pages: searchHttp's success callback appends to it, defaultSearch and
     * clickSearch clear it, and MyHandler hands this same list to the adapter on every redraw.
     */
    private List<ServiceResponse> mProviderList;
    private ProviderAdapter mProviderAdapter;
    private LinearLayout ll_no_data, ll_all_data, llProviderResult;

    /**
     * Tab identifiers passed to resetBottomButton; they are only compared with each other, so any
     * four distinct values would work.
     */
    private static final int DEFAULT = 0x00C9;
    private static final int EVALUATE = 0x00CA;
    private static final int VOLUME = 0x00CB;
    private static final int FILTER = 0x00CC;
    /**
     * Sort values sent with the request. After resetBottomButton handles a sort tab, at most one
     * of the three is non-null, holding "0" or "1" for that tab's current direction.
     */
    private String mDefaultSort, mEvaluationSort, mSaleSort;
    /**
     * Region chosen in SelectProvinceActivity; searchHttp turns the literal 全部 into null so that
     * no region is sent.
     */
    private String mProvince, mCity;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main thread, where the views may be touched.
     */
    private MyHandler handler = new MyHandler();

    /**
     * Paging window sent as beginNum and endNum; a fresh search resets it to 0..20 and each onLoad
     * shifts it forward.
     */
    private int mBeginNumber = 0;
    private int mEndNumber = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_providers_list;
    }

    /**
     * Pull-to-refresh restarts from the first page and discards whatever is already loaded.
     */
    @Override
    public void onRefresh(int tag) {
        defaultSearch();
    }

    /**
     * Load-more keeps the current list and asks for the next window, which searchHttp's success
     * callback appends.
     */
    @Override
    public void onLoad(int tag) {
        try {
            // Worked example: after the first page 0..20 this gives 21..40, then 41..60; begin is
            // one past the previous end, and end grows by 20 each time.
            mBeginNumber = mEndNumber + 1;
            mEndNumber += 20;
            searchHttp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the request object and views must exist before searchHttp reads them,
     * and the list and adapter must exist before resetBottomButton(DEFAULT) starts the first
     * search, which clears and fills mProviderList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mServiceListRequest = new ServiceListRequest();
        initView();
        mProviderList = new ArrayList<>();
        mProviderAdapter = new ProviderAdapter(this, mProviderList);
        list_province.setAdapter(mProviderAdapter);

        // Selects the default tab and fires the first search; because mIsSortDefault starts false,
        // this sends defaultSort "0".
        resetBottomButton(DEFAULT);
    }

    /**
     * Binds views and listeners; the activity itself handles every click, including those from the
     * filter popup wired in initPopView.
     */
    private void initView() {
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorPrimaryDark);
        refresh_layout.setFirstIndex(0);
        refresh_layout.setOnRefreshListener(this);

        list_province = (ListView) findViewById(R.id.list_province);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_all_data = (LinearLayout) findViewById(R.id.ll_all_data);

        sort_default_image = (ImageView) findViewById(R.id.sort_default_image);
        sort_evaluate_image = (ImageView) findViewById(R.id.sort_evaluate_image);
        sort_volume_image = (ImageView) findViewById(R.id.sort_volume_image);
        filter_image = (ImageView) findViewById(R.id.filter_image);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        et_search_product = (EditText) findViewById(R.id.et_search_product);

        llProviderResult = (LinearLayout) findViewById(R.id.ll_service_provider_result);

        ImageView im_back = (ImageView) findViewById(R.id.im_title_back);
        ImageView im_myHome = (ImageView) findViewById(R.id.im_title_myHome);
        // Hides the home icon and shows the city chooser; tapping the chooser opens the province
        // picker in onClick.
        im_myHome.setVisibility(View.GONE);
        TextView tv_city = (TextView) findViewById(R.id.choose_city_text);
        tv_city.setVisibility(View.VISIBLE);
        tv_city.setOnClickListener(this);
        im_back.setOnClickListener(this);

        // 近期热门，点评优先，销量优先,筛选
        LinearLayout sort_default_layout = (LinearLayout) this.findViewById(R.id.sort_default_layout);
        LinearLayout sort_evaluate_layout = (LinearLayout) this.findViewById(R.id.sort_evaluate_layout);
        LinearLayout sort_volume_layout = (LinearLayout) this.findViewById(R.id.sort_volume_layout);
        LinearLayout filter_layout = (LinearLayout) this.findViewById(R.id.filter_layout);
        sort_default_layout.setOnClickListener(this);
        sort_evaluate_layout.setOnClickListener(this);
        sort_volume_layout.setOnClickListener(this);
        filter_layout.setOnClickListener(this);

        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    /**
     * Single dispatcher for the title bar, the sort tabs, the search button and the popup's clear
     * and complete buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.sort_default_layout:
                resetBottomButton(DEFAULT);
                break;
            case R.id.sort_evaluate_layout:
                resetBottomButton(EVALUATE);
                break;
            case R.id.sort_volume_layout:
                resetBottomButton(VOLUME);
                break;
            case R.id.filter_layout:
                resetBottomButton(FILTER);
                break;
            case R.id.choose_city_text:
                // The result arrives in onActivityResult, which reads the province and city extras
                // without checking the request code.
                startActivityForResult(new Intent(this, SelectProvinceActivity.class), 1);
                break;
            case R.id.txtv_clear:

                // popupWindow exists at this point because these two buttons live inside the
                // popup's view, which showPopUp creates together with the window.
                popupWindow.dismiss();
                clearFilter();
                break;
            case R.id.txtv_complete:
                // Applies the filters chosen in the popup by starting a fresh search from the
                // first page; the field values were already updated as each box was toggled.
                popupWindow.dismiss();
                defaultSearch();
                break;
            case R.id.tv_search:
                clickSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a search for the typed name from the first page. Unlike defaultSearch, it shows the
     * emptied list at once and disables the swipe layout until a callback re-enables it.
     */
    private void clickSearch() {
        mBeginNumber = 0;
        mEndNumber = 20;
        mProviderList.clear();
        // Message 0 makes MyHandler redraw with the now-empty list, stop any refresh spinner and
        // show the empty-state layout.
        handler.sendEmptyMessage(0);
        // Re-enabled in onResponse or onError; it stays disabled if searchHttp finds no valid
        // device token, because that branch only redraws.
        refresh_layout.setEnabled(false);
        searchHttp();
    }

    /**
     * Moves the highlight and the sort field to the chosen tab. Clicking the same sort tab again
     * flips its direction. Switching to another sort tab resets the other two flags, so the new
     * tab starts at "0". The filter tab only opens the popup and does not search.
     */
    private void resetBottomButton(int type) {
        if (DEFAULT == type) {
            // 近期热门
            mEvaluationSort = null;
            mSaleSort = null;
            sort_default_image.setImageResource(R.drawable.service_sort_default_selected);
            sort_evaluate_image.setImageResource(R.drawable.service_sort_evaluate_normal);
            sort_volume_image.setImageResource(R.drawable.service_sort_volume_normal);
            filter_image.setImageResource(R.drawable.service_filter_normal);

            // Toggle trace: a false flag gives "0" and becomes true; the next click on this tab
            // gives "1" and sets the flag back to false, so repeated clicks alternate 0, 1, 0.
            if (mIsSortDefault) {
                mIsSortDefault = false;
                mDefaultSort = "1";
            } else {
                mIsSortDefault = true;
                mDefaultSort = "0";
            }

            // Clearing the other two flags makes a later click on either of them start again at
            // "0".
            mIsSortEvaluate = false;
            mIsSortVolume = false;

        } else if (EVALUATE == type) {
            // 点评优先
            mDefaultSort = null;
            mSaleSort = null;
            sort_default_image.setImageResource(R.drawable.service_sort_default_normal);
            sort_evaluate_image.setImageResource(R.drawable.service_sort_evaluate_selected);
            sort_volume_image.setImageResource(R.drawable.service_sort_volume_normal);
            filter_image.setImageResource(R.drawable.service_filter_normal);

            if (mIsSortEvaluate) {
                mIsSortEvaluate = false;
                mEvaluationSort = "1";
            } else {
                mIsSortEvaluate = true;
                mEvaluationSort = "0";
            }

            mIsSortDefault = false;
            mIsSortVolume = false;

        } else if (VOLUME == type) {
            // 销量优先
            mDefaultSort = null;
            mEvaluationSort = null;
            sort_default_image.setImageResource(R.drawable.service_sort_default_normal);
            sort_evaluate_image.setImageResource(R.drawable.service_sort_evaluate_normal);
            sort_volume_image.setImageResource(R.drawable.service_sort_volume_selected);
            filter_image.setImageResource(R.drawable.service_filter_normal);

            if (mIsSortVolume) {
                mIsSortVolume = false;
                mSaleSort = "1";
            } else {
                mIsSortVolume = true;
                mSaleSort = "0";
            }

            mIsSortDefault = false;
            mIsSortEvaluate = false;

        } else if (FILTER == type) {
            // 筛选
            sort_default_image.setImageResource(R.drawable.service_sort_default_normal);
            sort_evaluate_image.setImageResource(R.drawable.service_sort_evaluate_normal);
            sort_volume_image.setImageResource(R.drawable.service_sort_volume_normal);
            filter_image.setImageResource(R.drawable.service_filter_selected);
            // The popup is sized from views that are already laid out. Returning here skips the
            // search until the popup's complete or clear button is pressed, and leaves the sort
            // fields as they were.
            showPopUp(bottomLayout);
            return;
        }

        // Reached only for the three sort tabs.
        defaultSearch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without RESULT_OK and leaves both the region and the list
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            mProvince = data.getStringExtra("province");
            mCity = data.getStringExtra("city");
            defaultSearch();
        }
    }

    /**
     * Fresh search from the first page that leaves the swipe layout's enabled state alone; any
     * exception is swallowed without a trace.
     */
    private void defaultSearch() {
        try {
            mProviderList.clear();//每次查询前清空list
            mBeginNumber = 0;
            mEndNumber = 20;
            searchHttp();
        } catch (Exception e) {
        }
    }

    /**
     * Single request object reused by every searchHttp call; each call resets the page window,
     * region, name and every sort and filter value before serializing.
     */
    private ServiceListRequest mServiceListRequest;

    /**
     * 服务商列表
     */
    private void searchHttp() {
        // Builds and posts one page request. The typed name, paging window, region, sort values
        // and filter strings are copied into mServiceListRequest, serialized with Gson and sent as
        // a JSON body with the stored device token as a header. Results are appended to the list,
        // never substituted for it.
        String input_info = et_search_product.getText().toString();
        String url = GlobalConstants.SERVICE_PROVIDER;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // A request is sent only when a stored DeviceToken of exactly 32 characters exists;
        // otherwise the else branch just redraws the current list.
        if (deviceToken != null && deviceToken.length() == 32) {
            mServiceListRequest.setBeginNum(String.valueOf(mBeginNumber));
            mServiceListRequest.setEndNum(String.valueOf(mEndNumber));
            mServiceListRequest.setBillType(mBillType);
            mServiceListRequest.setBusinessHours(mBusinessHours);
            // This rewrites the fields themselves, so the region stays null for later pages and
            // searches until a new pick arrives.
            if ("全部".equals(mProvince)){
                mProvince = null;
            }
            if ("全部".equals(mCity)){
                mCity = null;
            }
            mServiceListRequest.setProvince(mProvince);
            mServiceListRequest.setCity(mCity);
            mServiceListRequest.setCustomerType(mCustomerType);
            mServiceListRequest.setDefaultSort(mDefaultSort);
            mServiceListRequest.setEvaluationSort(mEvaluationSort);
            mServiceListRequest.setMutualSell(mMutualSell);
            mServiceListRequest.setPaymentType(mPaymentType);
            mServiceListRequest.setReceiptType(mReceiptType);
            mServiceListRequest.setSaleSort(mSaleSort);
            mServiceListRequest.setTicketType(mTicketType);
            mServiceListRequest.setType(mType);
            mServiceListRequest.setUpgradeSupport(mUpgradeSupport);
            mServiceListRequest.setVipService(mVipService);
            mServiceListRequest.setName(input_info);
            // Gson leaves null fields out of the JSON by default, so unselected filters and the
            // two unused sort keys are not sent at all.
            String requestJson = new Gson().toJson(mServiceListRequest);

            // The same url string is passed to the loading dialog and used as the request tag
            // below.
            showCancelLoading(url);

            // The post is asynchronous; its outcome arrives in onError or onResponse below.
            OkHttpUtils
                    .postString()
                    .url(url)
                    .addHeader("DeviceToken", deviceToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestJson)
                    .tag(url)
                    .build()
                    .execute(new BeanCallBack<List<ServiceResponse>>() {
                        // The error message is parsed as an ErrorMessage JSON body. Only code
                        // 500071 shows a toast and other codes show nothing; text that fails to
                        // parse lands in the catch, which shows the same toast.
                        @Override
                        public void onError(Call call, Exception e) {
                            try {
                                dismissLoadingDialog();
                                // Re-enables the gestures disabled by clickSearch or by a short
                                // previous page, then redraws so the spinner stops.
                                refresh_layout.setEnabled(true);
                                handler.sendEmptyMessage(0);
                                String errorText = e.getMessage();
                                ErrorMessage errorMsg = new Gson().fromJson(errorText, ErrorMessage.class);

                                if (errorMsg != null && "500071".equalsIgnoreCase(errorMsg.getCode())) {
                                    ToastUtil.showShort(ServiceProvidersListActivity.this, "服务商分页查询失败，请重试");
                                }
                            } catch (Exception e1) {
                                ToastUtil.showShort(ServiceProvidersListActivity.this, "服务商分页查询失败，请重试");
                            }
                        }

                        @Override
                        public void onResponse(List<ServiceResponse> response) {
                            dismissLoadingDialog();
                            refresh_layout.setEnabled(true);
                            // A null body still triggers a redraw so the spinner stops; a non-null
                            // body is appended after whatever earlier pages are already in
                            // mProviderList.
                            if (response != null) {
                                mProviderList.addAll(response);
                                handler.sendEmptyMessage(0);
                                // A page shorter than 20 items is treated as the end of the data
                                // and the swipe layout is disabled. For example, 12 items disable
                                // it, while exactly 20 leave it enabled for another onLoad.
                                if (response.size() < 20) {
                                    refresh_layout.setEnabled(false);
                                }
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
        } else {
            // Without a valid token no request is made, but the list is still redrawn so any
            // running refresh animation ends.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Popup content view, inflated once; a non-null value also means popupWindow and the check box
     * fields have been assigned.
     */
    private View showView = null;

    private void showPopUp(View view) {
        // Lazy creation reuses the same window, so check box states and filter values persist
        // between openings.
        if (showView == null) {
            LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showView = inflate.inflate(R.layout.pop_service_filter, null);
            // Height example: a result area 1000 px tall with a 100 px bottom bar gives 1000 - 150
            // + 5 = 855 px; the width matches the result area.
            popupWindow = new PopupWindow(showView, llProviderResult.getWidth(), llProviderResult.getHeight()
                    - (int) (bottomLayout.getHeight() * 1.5) + 5);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // With a background drawable set, touches outside this focusable window dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            initPopView();
        }

        // The bottom bar is passed only as the parent view for the window token; Gravity.TOP with
        // zero offsets places the popup at the top.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    /**
     * Filter check boxes from the popup; they are assigned in initPopView, which showPopUp calls
     * once when it first inflates the view.
     */
    private CheckBox checkbox_selling, checkbox_agent, checkbox_all_day, checkbox_not_all_day, checkbox_in,
            checkbox_out, checkbox_tourist, checkbox_protocol, checkbox_team, checkbox_official_card,
            checkbox_public_transfer, checkbox_cheque, checkbox_cash, checkbox_after_payment, checkbox_express,
            checkbox_delivery, checkbox_access, checkbox_support, checkbox_not_support, checkbox_mutual_sale,
            checkbox_direct_sale, checkbox_all_channel, checkbox_only_institution;

    /**
     * Single-choice filter values: null when neither box of a pair is checked, otherwise "1" or
     * "0" depending on which box is checked.
     */
    private String mType, mBusinessHours, mVipService, mMutualSell, mUpgradeSupport;
    /**
     * Multi-choice filter values stored as comma-joined codes such as "0,2", or null when nothing
     * is chosen; the reset methods below build them from the matching lists.
     */
    private String mTicketType;
    private String mReceiptType;
    private String mBillType;
    private String mPaymentType;
    private String mCustomerType;

    /**
     * Codes currently selected for each multi-choice group, in the order they were checked; the
     * joined strings above are rebuilt from these lists.
     */
    private List<String> mTicketTypeList = new ArrayList<>();
    private List<String> mCustomerTypeList = new ArrayList<>();
    private List<String> mPaymentTypeList = new ArrayList<>();
    private List<String> mBillTypeList = new ArrayList<>();
    private List<String> mReceiptTypeList = new ArrayList<>();
    /**
     * Direction toggles for the three sort tabs, read and flipped by resetBottomButton; all three
     * start false.
     */
    private boolean mIsSortDefault, mIsSortEvaluate, mIsSortVolume;

    /**
     * 初始化筛选弹窗
     */
    private void initPopView() {
        // Looks up every popup control and routes clicks and check changes back to this activity;
        // runs once, right after the popup view is inflated.
        TextView clearView = (TextView) showView.findViewById(R.id.txtv_clear);
        TextView completeView = (TextView) showView.findViewById(R.id.txtv_complete);

        checkbox_selling = (CheckBox) showView.findViewById(R.id.checkbox_selling);
        checkbox_agent = (CheckBox) showView.findViewById(R.id.checkbox_agent);
        checkbox_all_day = (CheckBox) showView.findViewById(R.id.checkbox_all_day);
        checkbox_not_all_day = (CheckBox) showView.findViewById(R.id.checkbox_not_all_day);
        checkbox_support = (CheckBox) showView.findViewById(R.id.checkbox_support);
        checkbox_not_support = (CheckBox) showView.findViewById(R.id.checkbox_not_support);
        checkbox_mutual_sale = (CheckBox) showView.findViewById(R.id.checkbox_mutual_sale);
        checkbox_direct_sale = (CheckBox) showView.findViewById(R.id.checkbox_direct_sale);
        checkbox_all_channel = (CheckBox) showView.findViewById(R.id.checkbox_all_channel);
        checkbox_only_institution = (CheckBox) showView.findViewById(R.id.checkbox_only_institution);
        upgrade_layout = (LinearLayout) showView.findViewById(R.id.upgrade_layout);
        mutual_sale_layout = (LinearLayout) showView.findViewById(R.id.mutual_sale_layout);

        checkbox_in = (CheckBox) showView.findViewById(R.id.checkbox_in);
        checkbox_out = (CheckBox) showView.findViewById(R.id.checkbox_out);
        checkbox_tourist = (CheckBox) showView.findViewById(R.id.checkbox_tourist);
        checkbox_protocol = (CheckBox) showView.findViewById(R.id.checkbox_protocol);
        checkbox_team = (CheckBox) showView.findViewById(R.id.checkbox_team);
        checkbox_official_card = (CheckBox) showView.findViewById(R.id.checkbox_official_card);
        checkbox_public_transfer = (CheckBox) showView.findViewById(R.id.checkbox_public_transfer);
        checkbox_cheque = (CheckBox) showView.findViewById(R.id.checkbox_cheque);
        checkbox_cash = (CheckBox) showView.findViewById(R.id.checkbox_cash);
        checkbox_after_payment = (CheckBox) showView.findViewById(R.id.checkbox_after_payment);
        checkbox_express = (CheckBox) showView.findViewById(R.id.checkbox_express);
        checkbox_delivery = (CheckBox) showView.findViewById(R.id.checkbox_delivery);
        checkbox_access = (CheckBox) showView.findViewById(R.id.checkbox_access);

        clearView.setOnClickListener(this);
        completeView.setOnClickListener(this);

        checkbox_selling.setOnCheckedChangeListener(this);
        checkbox_agent.setOnCheckedChangeListener(this);
        checkbox_all_day.setOnCheckedChangeListener(this);
        checkbox_not_all_day.setOnCheckedChangeListener(this);
        checkbox_support.setOnCheckedChangeListener(this);
        checkbox_not_support.setOnCheckedChangeListener(this);
        checkbox_mutual_sale.setOnCheckedChangeListener(this);
        checkbox_direct_sale.setOnCheckedChangeListener(this);
        checkbox_all_channel.setOnCheckedChangeListener(this);
        checkbox_only_institution.setOnCheckedChangeListener(this);

        checkbox_in.setOnCheckedChangeListener(this);
        checkbox_out.setOnCheckedChangeListener(this);
        checkbox_tourist.setOnCheckedChangeListener(this);
        checkbox_protocol.setOnCheckedChangeListener(this);
        checkbox_team.setOnCheckedChangeListener(this);
        checkbox_official_card.setOnCheckedChangeListener(this);
        checkbox_public_transfer.setOnCheckedChangeListener(this);
        checkbox_cheque.setOnCheckedChangeListener(this);
        checkbox_cash.setOnCheckedChangeListener(this);
        checkbox_after_payment.setOnCheckedChangeListener(this);
        checkbox_express.setOnCheckedChangeListener(this);
        checkbox_delivery.setOnCheckedChangeListener(this);
        checkbox_access.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            // 服务代理类型（单选）
            case R.id.checkbox_selling:
                if (b) {
                    // The sibling is unchecked before the value is assigned: its own callback
                    // fires with false and nulls the shared field, so assigning first would let
                    // that callback erase the value. If the sibling was already unchecked, no
                    // callback fires.
                    checkbox_agent.setChecked(false);
                    mType = "1";
                    upgrade_layout.setVisibility(View.VISIBLE);
                    mutual_sale_layout.setVisibility(View.VISIBLE);  //售卖显示底部两个选项
                } else {
                    // Unchecking selling also hides the two dependent rows and unchecks their four
                    // boxes, whose callbacks then null mMutualSell and mUpgradeSupport, so values
                    // from hidden rows do not stay in the request.
                    mType = null;
                    upgrade_layout.setVisibility(View.GONE);
                    mutual_sale_layout.setVisibility(View.GONE);
                    checkbox_mutual_sale.setChecked(false);							// （勾选售卖时出现），互销（单选）
                    checkbox_direct_sale.setChecked(false);
                    checkbox_all_channel.setChecked(false);							// 全渠道（单选）
                    checkbox_only_institution.setChecked(false);
                }
                break;
            case R.id.checkbox_agent:
                if (b) {
                    // Choosing agent unchecks selling, and the selling branch then hides and
                    // clears the dependent rows before mType becomes "0".
                    checkbox_selling.setChecked(false);
                    mType = "0";
                } else {
                    mType = null;
                }
                break;

            // 营业时间（单选）
            case R.id.checkbox_all_day:
                // Same radio pattern as the type pair: uncheck the sibling first, then store "1"
                // or "0"; unchecking either box clears the value.
                if (b) {
                    checkbox_not_all_day.setChecked(false);
                    mBusinessHours = "1";
                } else {
                    mBusinessHours = null;
                }
                break;
            case R.id.checkbox_not_all_day:
                if (b) {
                    checkbox_all_day.setChecked(false);
                    mBusinessHours = "0";
                } else {
                    mBusinessHours = null;
                }
                break;
            // 服务支持（单选）
            case R.id.checkbox_support:
                if (b) {
                    checkbox_not_support.setChecked(false);
                    mVipService = "1";
                } else {
                    mVipService = null;
                }
                break;
            case R.id.checkbox_not_support:
                if (b) {
                    checkbox_support.setChecked(false);
                    mVipService = "0";
                } else {
                    mVipService = null;
                }
                break;

            // （勾选售卖时出现）互销（单选）
            case R.id.checkbox_mutual_sale:
                // These boxes are visible only while selling is checked; the selling branch
                // unchecks both when selling is cleared.
                if (b) {
                    checkbox_direct_sale.setChecked(false);
                    mMutualSell = "1";
                } else {
                    mMutualSell = null;
                }
                break;
            case R.id.checkbox_direct_sale:
                if (b) {
                    checkbox_mutual_sale.setChecked(false);
                    mMutualSell = "0";
                } else {
                    mMutualSell = null;
                }
                break;
            // 全渠道（单选）
            case R.id.checkbox_all_channel:
                // Also shown only while selling is checked, and cleared together with it.
                if (b) {
                    checkbox_only_institution.setChecked(false);
                    mUpgradeSupport = "1";
                } else {
                    mUpgradeSupport = null;
                }
                break;
            case R.id.checkbox_only_institution:
                if (b) {
                    checkbox_all_channel.setChecked(false);
                    mUpgradeSupport = "0";
                } else {
                    mUpgradeSupport = null;
                }
                break;

            // 出票类型（多选）
            case R.id.checkbox_in:
                // The multi-choice handlers ignore the new checked state and simply toggle the
                // code, relying on each box's callbacks alternating between checked and unchecked.
                resetTicketType("0");
                break;
            case R.id.checkbox_out:
                resetTicketType("1");
                break;
            // 客户类型（多选）
            case R.id.checkbox_tourist:
                resetCustomerType("0");
                break;
            case R.id.checkbox_protocol:
                resetCustomerType("1");
                break;
            case R.id.checkbox_team:
                resetCustomerType("2");
                break;
            // 支付方式（多选）
            case R.id.checkbox_official_card:
                resetPaymentType("0");
                break;
            case R.id.checkbox_public_transfer:
                resetPaymentType("1");
                break;
            case R.id.checkbox_cheque:
                resetPaymentType("2");
                break;
            // 账单（多选）
            case R.id.checkbox_cash:
                resetBillType("0");
                break;
            case R.id.checkbox_after_payment:
                resetBillType("1");
                break;
            // 收卡类型（多选）：
            case R.id.checkbox_express:
                resetReceiptTypeType("0");
                break;
            case R.id.checkbox_delivery:
                resetReceiptTypeType("1");
                break;
            case R.id.checkbox_access:
                resetReceiptTypeType("2");
                break;
            default:
                break;
        }
    }

    /**
     * 清空筛选条件
     */
    private void clearFilter() {
        // Unchecks every box, and their callbacks update the fields as they go. It then clears the
        // lists and nulls all filter values directly and runs a fresh search. The sort values and
        // the region are kept.
        checkbox_selling.setChecked(false);
        checkbox_agent.setChecked(false);
        checkbox_support.setChecked(false);
        checkbox_not_support.setChecked(false);
        checkbox_mutual_sale.setChecked(false);
        checkbox_direct_sale.setChecked(false);
        checkbox_all_channel.setChecked(false);
        checkbox_only_institution.setChecked(false);
        checkbox_all_day.setChecked(false);
        checkbox_not_all_day.setChecked(false);
        checkbox_in.setChecked(false);
        checkbox_out.setChecked(false);
        checkbox_tourist.setChecked(false);
        checkbox_protocol.setChecked(false);
        checkbox_team.setChecked(false);
        checkbox_official_card.setChecked(false);
        checkbox_public_transfer.setChecked(false);
        checkbox_cheque.setChecked(false);
        checkbox_cash.setChecked(false);
        checkbox_after_payment.setChecked(false);
        checkbox_express.setChecked(false);
        checkbox_delivery.setChecked(false);
        checkbox_access.setChecked(false);

        // The lists are also cleared explicitly, so they start empty whatever the toggles above
        // left in them.
        mTicketTypeList.clear();
        mCustomerTypeList.clear();
        mPaymentTypeList.clear();
        mBillTypeList.clear();
        mReceiptTypeList.clear();

        mType = null;
        mBusinessHours = null;
        mVipService = null;
        mMutualSell = null;
        mUpgradeSupport = null;
        mBillType = null;
        mCustomerType = null;
        mPaymentType = null;
        mReceiptType = null;
        mTicketType = null;
        // Runs after popupWindow.dismiss in onClick, so the unfiltered results load with the popup
        // already closed.
        defaultSearch();
    }

    /**
     * Toggles one code in mTicketTypeList and rebuilds mTicketType by joining the list with
     * commas. Trace: checking "0" gives "0", then "1" gives "0,1"; unchecking "0" leaves "1", and
     * unchecking "1" empties the list and sets the value to null.
     */
    private void resetTicketType(String index){
        if (!mTicketTypeList.contains(index)){
            mTicketTypeList.add(index);
            mTicketType = "";
            for (String str : mTicketTypeList){
                mTicketType = mTicketType + str + ",";
            }
            // The add branch always leaves at least one code in the list, so the string is never
            // empty when its trailing comma is dropped.
            mTicketType = mTicketType.substring(0, mTicketType.length() - 1);
        } else {
            // Because the argument is a String, this calls remove(Object) and deletes by value,
            // not by position.
            mTicketTypeList.remove(index);
            mTicketType = "";
            for (String str : mTicketTypeList){
                mTicketType = mTicketType + str + ",";
            }
            // After a removal the list can be empty, so the empty string becomes null and Gson
            // then omits the field.
            if (TextUtils.isEmpty(mTicketType)) {
                mTicketType = null;
            } else {
                mTicketType = mTicketType.substring(0, mTicketType.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join as resetTicketType, applied to the customer type codes 0 to 2.
     */
    private void resetCustomerType(String index){
        if (!mCustomerTypeList.contains(index)){
            mCustomerTypeList.add(index);
            mCustomerType = "";
            for (String str : mCustomerTypeList){
                mCustomerType = mCustomerType + str + ",";
            }
            mCustomerType = mCustomerType.substring(0, mCustomerType.length() - 1);
        } else {
            mCustomerTypeList.remove(index);
            mCustomerType = "";
            for (String str : mCustomerTypeList){
                mCustomerType = mCustomerType + str + ",";
            }
            if (TextUtils.isEmpty(mCustomerType)) {
                mCustomerType = null;
            } else {
                mCustomerType = mCustomerType.substring(0, mCustomerType.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join, applied to the payment type codes 0 to 2.
     */
    private void resetPaymentType(String index) {
        if (!mPaymentTypeList.contains(index)){
            mPaymentTypeList.add(index);
            mPaymentType = "";
            for (String str : mPaymentTypeList){
                mPaymentType = mPaymentType + str + ",";
            }
            mPaymentType = mPaymentType.substring(0, mPaymentType.length() - 1);
        } else {
            mPaymentTypeList.remove(index);
            mPaymentType = "";
            for (String str : mPaymentTypeList){
                mPaymentType = mPaymentType + str + ",";
            }
            if (TextUtils.isEmpty(mPaymentType)) {
                mPaymentType = null;
            } else {
                mPaymentType = mPaymentType.substring(0, mPaymentType.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join, applied to the bill codes 0 and 1.
     */
    private void resetBillType(String index) {
        if (!mBillTypeList.contains(index)){
            mBillTypeList.add(index);
            mBillType = "";
            for (String str : mBillTypeList){
                mBillType = mBillType + str + ",";
            }
            mBillType = mBillType.substring(0, mBillType.length() - 1);
        } else {
            mBillTypeList.remove(index);
            mBillType = "";
            for (String str : mBillTypeList){
                mBillType = mBillType + str + ",";
            }
            if (TextUtils.isEmpty(mBillType)) {
                mBillType = null;
            } else {
                mBillType = mBillType.substring(0, mBillType.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join, applied to the receipt type codes 0 to 2.
     */
    private void resetReceiptTypeType(String index) {
        if (!mReceiptTypeList.contains(index)){
            mReceiptTypeList.add(index);
            mReceiptType = "";
            for (String str : mReceiptTypeList){
                mReceiptType = mReceiptType + str + ",";
            }
            mReceiptType = mReceiptType.substring(0, mReceiptType.length() - 1);
        } else {
            mReceiptTypeList.remove(index);
            mReceiptType = "";
            for (String str : mReceiptTypeList){
                mReceiptType = mReceiptType + str + ",";
            }
            if (TextUtils.isEmpty(mReceiptType)) {
                mReceiptType = null;
            } else {
                mReceiptType = mReceiptType.substring(0, mReceiptType.length() - 1);
            }
        }
    }

    /**
     * 刷新列表界面
     */
    class MyHandler extends Handler {
        /**
         * Redraws the list on message 0, the only message this activity sends. It stops the
         * refresh spinner, hands mProviderList to the adapter and picks the data or empty-state
         * layout from the adapter's count.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                refresh_layout.setRefreshing(false);
                mProviderAdapter.updateList(mProviderList);
                // INVISIBLE keeps the hidden layout's space reserved while the two layouts are
                // swapped.
                if (mProviderAdapter.getCount() > 0) {
                    ll_all_data.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.INVISIBLE);
                } else {
                    ll_all_data.setVisibility(View.INVISIBLE);
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * On each resume, when a username is stored or the login singleton reports fast login, the
     * adapter's dismissDialog is called; any exception is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!TextUtils.isEmpty(SharedPrefUtils.getString(this,
                    "username", null)) || ServiceLoginResponse.getInstance().isFastLogin()) {
                mProviderAdapter.dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
