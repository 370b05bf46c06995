/*
 * Shows the return flights available for an outbound segment passed in the intent, and re-queries
 * them whenever the sort order or a filter changes. Every query goes through retrieveFlightData.
 * It serialises the shared desReaquest to JSON, posts it with the stored tokens, and fills mList
 * and the adapter from the answer. After each good answer it schedules a silent repeat of the same
 * query, up to GlobalConstants.REQUEST_COUNT times, unless mIsUserCancel has been set. Sort labels
 * and the filter popup only change fields of desReaquest and then call retrieveFlightData again. A
 * tapped flight is handed on to ChoosePositionsActivity.
 */
package zhx.application.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import rx.functions.Action1;

import zhx.application.R;
import zhx.application.adapter.FlightReturnAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.DesFlightRequest;
import zhx.application.bean.flight.DesFlightResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.AppUtil;
import zhx.application.util.DateUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;

/**
 * 回程航班选择页面
 */

public class FlightsReturnReservationAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.airDate)
    TextView airDate;
    @BindView(R.id.airTime)
    TextView airTime;
    @BindView(R.id.airPlace)
    TextView airPlace;
    @BindView(R.id.airReturn)
    TextView airReturn;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_airtickets)
    RelativeLayout rlAirtickets;


    //加载View
    private View showView = null;
    /**
     * Created once in showPopUp together with showView and reused on every later opening.
     */
    private PopupWindow popupWindow;

    /**
     * These popup widgets stay null until initPopView runs, so code that touches them depends on
     * the popup having been opened at least once.
     */
    private RadioGroup rg_main;
    private RadioButton rb_main_fly_time, rb_main_fly_company, rb_main_space, rb_fly_type;

    //一级筛选列表
    private LinearLayout ll_filter_airport, ll_fly_time_frame, ll_airway, ll_freight_space, ll_fly_type;

    /**
     * Has a service footer view, so positions at or past mList.size() are not flights.
     */
    private ListView mlv_airtickets;
    private FlightReturnAdapter mAdapter;
    /**
     * Replaced by each successful answer; onItemClick and the popup's airport lists read whichever
     * list arrived last.
     */
    private List<DesFlightResponse.FirstSegmentBeanX.FlightsBean> mList;
    // 顶部ActionBar
    private ImageView mIvBack; // 返回
    private ImageView mIvHome; // 首页
    private TextView mTxtvTitle; // 标题
    private TextView mTxtv_morning_night;   //按时间早晚
    private TextView mTxtv_price_sorted;   //按价格排序
    private TextView mTxtv_more_screening;   //更多筛选
    private TextView txtv_clear, txtv_complete;

    /**
     * When true, the delayed repeat query in retrieveFlightData is skipped. It is set by any
     * click, by an item tap, by onPause and by the loading dialog's cancel, and cleared only by
     * the refresh link.
     */
    private boolean mIsUserCancel;

    private CheckBox chb_time_frame_none, chb_time_6_12, chb_time_12_14, chb_time_14_18, chb_time_18_24, chb_time_25;
    private CheckBox chb_freight_space_none, chb_freight_space_first, chb_freight_space_business
            , chb_freight_space_premium_economy, chb_freight_space_economy;
    private CheckBox chb_fly_z0, chb_fly_z1, chb_fly_z2;

    /**
     * The outbound segment read from the "bean" extra in onCreate; initData dereferences it
     * without a null check.
     */
    private DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean bean;

    /**
     * The outbound key and search condition from the intent; they go into the request key and are
     * passed on to the next screen.
     */
    private String firstSegmentKey;
    private String conditionStr;
    /**
     * One request object for the page's whole life; sort, time slot, stop filter and airport
     * filters are written into it field by field before each send.
     */
    private DesFlightRequest desReaquest;

    //排序类型（1：按时间早-晚，2：按时间晚-早，3、4：按价格排序）
    private String sortType = "1";
    //不限时段 : all,上午 : MORNING,中午 : NOON,下午 : AFTER,傍晚 : EVENING,凌晨 : DAYBREAK
    private String timeSlot = "all";

    /**
     * The time-slot codes chosen in the popup, in the order they were ticked; resetTimeSort joins
     * them into timeSlot.
     */
    private List<String> mTimeSlotList = new ArrayList<>();
    //判断查询次数
    private int mCurrentCount = 0;
    //过滤机场字段
    private String mFilterDepAirport = "";
    /**
     * Like the departure filter above, this holds names each followed by a comma, e.g. "A,B,";
     * retrieveFlightData removes the last comma before sending.
     */
    private String mFilterArrAirport = "";

    //筛选类型
    enum FilterType {TIME, AIRWAY, DIRECTFLY, SPACE, AIRPORT}


    /**
     * Reads the outbound segment first, because initData needs it both for the header texts and
     * for the first query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean) getIntent().getSerializableExtra("bean");
        initView();
        initData();
        initRefreshView();
    }

    /**
     * Looks up the title bar, the sort labels and the list, and routes their clicks to onClick and
     * item taps to onItemClick.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        mTxtv_morning_night = (TextView) findViewById(R.id.txtv_morning_night);
        mTxtv_price_sorted = (TextView) findViewById(R.id.txtv_price_sorted);
        mTxtv_more_screening = (TextView) findViewById(R.id.txtv_more_screening);
        mlv_airtickets = (ListView) findViewById(R.id.lv_airtickets);

        mTxtv_morning_night.setOnClickListener(this);
        mTxtv_price_sorted.setOnClickListener(this);
        mTxtv_more_screening.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        mlv_airtickets.setOnItemClickListener(this);
    }

    /**
     * Fills the header from the outbound segment, attaches the footer and adapter, builds the
     * first request and starts the first query with the loading dialog.
     */
    private void initData() {
        firstSegmentKey = getIntent().getStringExtra("key");
        conditionStr = getIntent().getStringExtra("conditionStr");

        String depDate = bean.getFirstSegment().getDepDate();
        String week = "";
        try {
            // If the date cannot be parsed, the exception is only printed and week stays empty, so
            // the header shows the date alone.
            week = DateUtil.getWeek2(DateUtil.stringToDate(depDate, "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Drops the first five characters of a yyyy-MM-dd string, the year and its dash, so only
        // MM-dd is shown.
        depDate = depDate.substring(5, depDate.length());
        airDate.setText(depDate + " " + week);
        airTime.setText(bean.getFirstSegment().getDepTime());

        airPlace.setText(AppUtil.replaceCity(bean.getFirstSegment().getDepCity()) + "-" +
                AppUtil.replaceCity(bean.getFirstSegment().getArrCity()));

        // The title reverses the outbound cities, since the return trip runs from the outbound
        // arrival city back to its departure city.
        mTxtvTitle.setText("选返程 " + bean.getFirstSegment().getArrCity() + "-" +
                bean.getFirstSegment().getDepCity());

        mList = new ArrayList<>();

        //加入尾布局
        View footView = LayoutInflater.from(mContext).inflate(R.layout.view_footer_service, null);
        // Added before setAdapter; the footer row counts as a list position after the flights.
        mlv_airtickets.addFooterView(footView);

        mAdapter = new FlightReturnAdapter(this, mList);
        mlv_airtickets.setAdapter(mAdapter);

        //客服电话
        TextView phone_txt = (TextView) footView.findViewById(R.id.phone_txt);
        // Dials customer service directly when CALL_PHONE is already granted; otherwise it asks
        // for the permission first and dials only if the user grants it.
        phone_txt.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(FlightsReturnReservationAcitivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                RxPermissions.getInstance(FlightsReturnReservationAcitivity.this).request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    customerService();
                                }
                            }
                        });
            } else {
                customerService();
            }
        });

        desReaquest = new DesFlightRequest();
        //经停筛选
        desReaquest.setDot("2");
        //排序与时段
        desReaquest.setSort(sortType);
        desReaquest.setTimeSlot(timeSlot);
        // The key joins three parts with "~": the outbound key, the condition string and the
        // two-letter code from getFlightCode, e.g. "K~C~AB". The code part is empty if that lookup
        // failed.
        desReaquest.setFirstSegmentKey(firstSegmentKey + "~" + conditionStr + "~" + getFlightCode());

        retrieveFlightData(true);
    }

    /**
     * 拨打客服电话
     */
    private void customerService() {
        //启动系统拨号器
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, so this does not itself
        // need CALL_PHONE.
        intent.setData(Uri.parse("tel:" + "400-000-0000"));
        startActivity(intent);
    }

    /**
     * Makes the refresh word inside the empty-state message clickable. A tap resets the repeat
     * counter and the cancel flag and starts a fresh query with the loading dialog.
     */
    private void initRefreshView() {

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        String mNoNetworkInfo = getString(R.string.flight_null_refresh);
        spanBuilder.append(mNoNetworkInfo);
        ClickableSpan clickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                mCurrentCount = 0;
                mIsUserCancel = false;
                retrieveFlightData(true);
            }
        };
        // The clickable and coloured range starts where the refresh string first appears in the
        // message and is two characters long, so it assumes that string has length two.
        int clickStartIndex = mNoNetworkInfo.indexOf(getString(R.string.refresh));
        int clickEndIndex = clickStartIndex + 2;
        spanBuilder.setSpan(clickSpan, clickStartIndex, clickEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.flight_reservation_color)), clickStartIndex,
                clickEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        emptyText.setText(spanBuilder);
    }

    /**
     * Returns the first two characters of the first outbound flight number. Any failure, such as
     * an empty flight list or a missing or too short number, is caught and gives "".
     */
    private String getFlightCode() {
        String flightCode = "";
        try {
            flightCode = bean.getFirstSegment().getFlightVOs()
                    .get(0).getFlightNumber().substring(0, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flightCode;
    }


    /**
     * Sends desReaquest to the inbound endpoint with the stored DeviceToken and AccessToken
     * headers and updates the list from the answer. isShow chooses whether a cancellable loading
     * dialog appears; the scheduled repeats pass false so they refresh quietly.
     */
    private void retrieveFlightData(boolean isShow) {
        final String url = GlobalConstants.SELECTINBOUND;
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", "");

        String fromCityName = "";
        String toCityName = "";
        //设置机场筛选条件
        if (!TextUtils.isEmpty(mFilterDepAirport)) {
            // Cuts the trailing comma from the accumulated airport names, e.g. "A,B," becomes
            // "A,B"; with nothing ticked the field is sent as "".
            fromCityName = mFilterDepAirport.substring(0, mFilterDepAirport.length() - 1);
        }

        if (!TextUtils.isEmpty(mFilterArrAirport)) {
            toCityName = mFilterArrAirport.substring(0, mFilterArrAirport.length() - 1);
        }
        desReaquest.setAirportsDep(fromCityName);
        desReaquest.setAirportsArr(toCityName);

        // The dialog's cancel stops the query by its tag (the URL), sets the cancel flag so no
        // repeat is scheduled, and shows the empty text, where the refresh link can restart.
        if (isShow)
            showCancelLoading(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsUserCancel = true;
                    dialog.dismiss();
                    OkHttpUtils.getInstance().cancelTag(url);
                    mlv_airtickets.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            });
        Gson gson = new Gson();
        String json = gson.toJson(desReaquest);
        // The URL is also the request tag, which is what the cancel handler above cancels by.
        OkHttpUtils.postString().url(url).addHeader("DeviceToken", DeviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url).build().execute(new BeanCallBack<DesFlightResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                // The dialog is closed before anything else, so no error path leaves it showing.
                dismissLoadingDialog();

                try {
                    String message = e.getMessage();
                    // A message containing "重复请求" returns at once and leaves the list as it was,
                    // without the empty state below.
                    if (!TextUtils.isEmpty(message) && message.contains("重复请求"))
                        return;
                    // The exception message is parsed as an ErrorMessage JSON body. A message that
                    // is not JSON throws, is caught below and falls through to the empty state.
                    ErrorMessage mErrorMsg = new Gson().fromJson(message,
                            ErrorMessage.class);
                    if (mErrorMsg != null) {
                        // Error code "1" or "2", or the message "非法访问", sends the user to log in
                        // again with request code 111.
                        if ("1".equals(mErrorMsg.getCode()) || "2".equals(mErrorMsg.getCode()) || (!TextUtils.isEmpty(mErrorMsg.getMessage()) && "非法访问".equals(mErrorMsg.getMessage()))) {
                            reLogin2(FlightsReturnReservationAcitivity.this, 111);
                        }
                    }
                } catch (Exception e1) {
                    dismissLoadingDialog();
                    e1.printStackTrace();
                }
                // Any other error hides the list and bottom bar and shows the empty text with its
                // refresh link.
                mlv_airtickets.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(DesFlightResponse response) {

                // A null response or one carrying an errorMessage shows the empty text and
                // schedules no repeat, so polling stops there.
                if (response != null) {
                    if (response.getErrorMessage() != null) {
                        dismissLoadingDialog();
                        mlv_airtickets.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    dismissLoadingDialog();
                    mlv_airtickets.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    return;
                }

                boolean data = response.getErrorMessage() == null ? true : false;
                // mCurrentCount counts the repeats already scheduled. With REQUEST_COUNT 2, the
                // first and second answers each schedule one more query, and the third only shows
                // its data, giving three requests in all.
                if (mCurrentCount < GlobalConstants.REQUEST_COUNT) {
                    mCurrentCount++;
                    // The repeat runs after GlobalConstants.DURATION_TIME and checks mIsUserCancel
                    // only when it fires. A click or onPause during the wait therefore stops it.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!mIsUserCancel)
                                retrieveFlightData(false);
                        }
                    }, GlobalConstants.DURATION_TIME);
                    if (data) {
                        dismissLoadingDialog();
                        mlv_airtickets.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        // The adapter is given the new list object and mList now points to it as
                        // well, so onItemClick indexes the same data the rows show.
                        mList = response.getFirstSegments().getFlights();
                        mAdapter.setmList(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Once the repeat limit is reached, this answer is shown and nothing more is
                    // scheduled.
                    dismissLoadingDialog();

                    if (!data) {
                        mlv_airtickets.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        mlv_airtickets.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        mList = response.getFirstSegments().getFlights();
                        mAdapter.setmList(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
        });
    }


    /**
     * Back finishes the page and then still passes the key on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 单击事件调用
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        //标识页面结束查询
        mIsUserCancel = true;
        // Every click sets mIsUserCancel first, so any pending repeat of an earlier query is
        // dropped. The query a sort or filter click starts is then shown once and not repeated.
        switch (v.getId()) {
            case R.id.im_title_back: // 返回
                // Cancels every call queued or running on the shared OkHttp client, not only this
                // page's query, before leaving.
                OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                finish();
                break;
            case R.id.im_title_myHome: // 重新搜索
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.txtv_morning_night:   //上下午
                String morning = mTxtv_morning_night.getText().toString();
                // The time label cycles: the default label gives "1" (early to late), then the
                // label toggles between "1" and "2" on each press. The price label is reset to its
                // default because only one sort can apply.
                if (getString(R.string.sort_time).equals(morning)) {
                    sortType = "1";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_morning_to_night));
                } else if (morning.equals(getResources().getString(R.string.txtv_str_from_morning_to_night))) {
                    sortType = "2";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_night_to_morning));
                } else if (morning.equals(getResources().getString(R.string.txtv_str_from_night_to_morning))) {
                    sortType = "1";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_morning_to_night));
                }
                //重新排序,设置为默认价格排序文字
                mTxtv_price_sorted.setText(getString(R.string.sort_price));
                desReaquest.setSort(sortType);
                retrieveFlightData(true);
                break;
            case R.id.txtv_price_sorted:    //低到高，高到低
                String price = mTxtv_price_sorted.getText().toString();
                // The price label works the same way: the default label gives "3", then presses
                // alternate between "4" and "3". The time label returns to its default.
                if (price.equals(getResources().getString(R.string.sort_price))) {
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_high_to_low));
                    sortType = "3";
                } else if (price.equals(getResources().getString(R.string.txtv_str_from_high_to_low))) {
                    sortType = "4";
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_low_to_high));
                } else if (price.equals(getResources().getString(R.string.txtv_str_from_low_to_high))) {
                    sortType = "3";
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_high_to_low));
                }
                //重新排序,设置为默认时间
                mTxtv_morning_night.setText(getString(R.string.sort_time));

                //重新查询机票
                desReaquest.setSort(sortType);
                retrieveFlightData(true);
                break;
            case R.id.txtv_more_screening:  //更多筛选
                // Filter changes made in the popup take effect only when 确定 or 清空 below sends a
                // new query.
                showPopUp();
                break;
            case R.id.txtv_clear:   //清空
                // Unticking a box that was ticked fires onCheckedChanged, which removes its slot
                // or stop value. timeSlot, the slot list and dot are still reset explicitly
                // afterwards so the request starts from the defaults.
                chb_time_frame_none.setChecked(false);
                chb_time_6_12.setChecked(false);
                chb_time_12_14.setChecked(false);
                chb_time_14_18.setChecked(false);
                chb_time_18_24.setChecked(false);
                chb_time_25.setChecked(false);

                chb_fly_z0.setChecked(false);
                chb_fly_z1.setChecked(false);
                chb_fly_z2.setChecked(false);

                // Unticking each airport box makes its own listener remove that name, which
                // empties both airport filter strings.
                clearFilterAirport();
                //时间段
                timeSlot = "all";
                // Clearing also resets the sort to early-to-late and both sort labels to their
                // defaults.
                sortType = "1";
                mTxtv_morning_night.setText(getString(R.string.sort_time));
                mTxtv_price_sorted.setText(getString(R.string.sort_price));
                mTimeSlotList.clear();
                desReaquest.setSort(sortType);
                desReaquest.setTimeSlot(timeSlot);
                desReaquest.setDot("2");
                retrieveFlightData(true);
                // Leaves the popup on the time tab for its next opening.
                rb_main_fly_time.setChecked(true);
                this.popupWindow.dismiss();
                break;
            case R.id.txtv_complete:    //确定
                // Sends the time slots gathered by resetTimeSort. The stop filter was already
                // written into desReaquest as each box changed.
                desReaquest.setTimeSlot(timeSlot);
                desReaquest.setSort(sortType);
                retrieveFlightData(true);
                this.popupWindow.dismiss();
                break;
        }
    }


    /**
     * 查询点入Item事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //标识页面结束查询
        mIsUserCancel = true;

        // 尾布局不是航班条目
        if (position >= mList.size()) {
            // The footer sits at position mList.size(), so this also ignores taps on it.
            return;
        }
        DesFlightResponse.FirstSegmentBeanX.FlightsBean bean = mList.get(position);
        Intent intent = new Intent(this, ChoosePositionsActivity.class);
        //回程航班
        intent.putExtra("flightsBean1", bean);
        //去程FirstSegmentKey
        intent.putExtra("firstSegmentKey", firstSegmentKey);
        //查询条件
        intent.putExtra("conditionStr", conditionStr);
        // The tapped return flight and its key are passed on, together with the outbound key and
        // condition, so the next screen has both legs.
        intent.putExtra("flightsKey", bean.getFlightsKey());
        startActivity(intent);
    }


    /**
     * 加载popView
     */
    private void showPopUp() {
        // Inflates the popup and binds its views once, the first time it is opened; after that the
        // same window is shown again.
        if (showView == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            showView = inflater.inflate(R.layout.pop_airticket, null);

            popupWindow = new PopupWindow(showView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            initPopView();
        } else if (ll_filter_airport.getChildCount() == 0 && ListUtils.listHaveData(mList)) {
            initPopView(); // opened before the first answer: its airport choices are added now
        }
        // NO_GRAVITY with offset 0,0 places the full-screen popup at the window's top-left corner;
        // llBottom only supplies the window token.
        popupWindow.showAtLocation(llBottom, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 初始化popView所有的控件
     */
    private void initPopView() {
        // PopuWindow更多筛选中，控件初始化
        txtv_clear = (TextView) showView.findViewById(R.id.txtv_clear);
        // Binds every popup control to this activity's listeners and builds one airport checkbox
        // for each departure and arrival city found in the segments of mList. It is rerun when the
        // popup was first opened before any flights arrived.
        txtv_complete = (TextView) showView.findViewById(R.id.txtv_complete);

        rg_main = (RadioGroup) showView.findViewById(R.id.rg_main);
        ll_filter_airport = (LinearLayout) showView.findViewById(R.id.ll_filter_airport);
        ll_fly_time_frame = (LinearLayout) showView.findViewById(R.id.ll_fly_time_frame);
        ll_airway = (LinearLayout) showView.findViewById(R.id.ll_airway);
        ll_freight_space = (LinearLayout) showView.findViewById(R.id.ll_freight_space);
        rb_main_fly_time = (RadioButton) showView.findViewById(R.id.rb_main_fly_time);
        rb_main_fly_company = (RadioButton) showView.findViewById(R.id.rb_main_fly_company);
        // Of the tab buttons set here, the airline and cabin tabs are hidden and the stop-count
        // tab is shown.
        rb_main_fly_company.setVisibility(View.GONE);
        rb_main_space = (RadioButton) showView.findViewById(R.id.rb_main_space);
        rb_main_space.setVisibility(View.GONE);
        rb_fly_type = (RadioButton) showView.findViewById(R.id.rb_fly_type);
        rb_fly_type.setVisibility(View.VISIBLE);

        chb_time_frame_none = (CheckBox) showView.findViewById(R.id.chb_time_frame_none);
        chb_time_6_12 = (CheckBox) showView.findViewById(R.id.chb_time_6_12);
        chb_time_12_14 = (CheckBox) showView.findViewById(R.id.chb_time_12_14);
        chb_time_14_18 = (CheckBox) showView.findViewById(R.id.chb_time_14_18);
        chb_time_18_24 = (CheckBox) showView.findViewById(R.id.chb_time_18_24);
        chb_time_25 = (CheckBox) showView.findViewById(R.id.chb_time_25);

        ll_fly_type = (LinearLayout) showView.findViewById(R.id.ll_fly_type);
        chb_fly_z0 = (CheckBox) showView.findViewById(R.id.chb_fly_z0);
        chb_fly_z1 = (CheckBox) showView.findViewById(R.id.chb_fly_z1);
        chb_fly_z2 = (CheckBox) showView.findViewById(R.id.chb_fly_z2);

        chb_freight_space_none = (CheckBox) showView.findViewById(R.id.chb_freight_space_none);
        chb_freight_space_first = (CheckBox) showView.findViewById(R.id.chb_freight_space_first);
        chb_freight_space_business = (CheckBox) showView.findViewById(R.id.chb_freight_space_business);
        chb_freight_space_premium_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_premium_economy);
        chb_freight_space_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_economy);

        //添加点击事件，手点背景关闭
        showView.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
            // Tapping the dimmed background closes the popup and keeps the choices already made.
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        txtv_clear.setOnClickListener(this);
        txtv_complete.setOnClickListener(this);


        rg_main.setOnCheckedChangeListener(this);
        ll_fly_time_frame.setOnClickListener(this);
        ll_airway.setOnClickListener(this);
        ll_freight_space.setOnClickListener(this);
        chb_time_frame_none.setOnCheckedChangeListener(this);
        chb_freight_space_none.setOnCheckedChangeListener(this);

        chb_time_6_12.setOnCheckedChangeListener(this);
        chb_time_12_14.setOnCheckedChangeListener(this);
        chb_time_14_18.setOnCheckedChangeListener(this);
        chb_time_18_24.setOnCheckedChangeListener(this);
        chb_time_25.setOnCheckedChangeListener(this);


        chb_freight_space_first.setOnCheckedChangeListener(this);
        chb_freight_space_business.setOnCheckedChangeListener(this);
        chb_freight_space_premium_economy.setOnCheckedChangeListener(this);
        chb_freight_space_economy.setOnCheckedChangeListener(this);

        chb_fly_z0.setOnCheckedChangeListener(this);
        chb_fly_z1.setOnCheckedChangeListener(this);
        chb_fly_z2.setOnCheckedChangeListener(this);

        // The departure and arrival lists are filled from every segment of every flight. With no
        // flights both stay empty and no airport boxes are added.
        List<String> airport_DepList = new ArrayList<>();
        List<String> airport_ArrList = new ArrayList<>();

        List<DesFlightResponse.FirstSegmentBeanX.FlightsBean> flightList = null;

        if (ListUtils.listHaveData(mList)) {
            flightList = mList;
            for (DesFlightResponse.FirstSegmentBeanX.FlightsBean flight : flightList) {
                List<DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean> segments = flight.getSegments();
                for (int i = 0; i < segments.size(); i++) {
                    DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean segmentsBean = segments.get(i);
                    String depAirport = segmentsBean.getDepCity();
                    String arrAirport = segmentsBean.getArrCity();

                    airport_DepList.add(depAirport);
                    airport_ArrList.add(arrAirport);
                }
            }
        }

        ListUtils.listNoRepeatData(airport_DepList);
        ListUtils.listNoRepeatData(airport_ArrList);

        for (int i = 0; i < airport_DepList.size(); i++) {
            // Departure and arrival boxes go into the same container. Departure boxes come first,
            // and each kind writes only its own filter string.
            View airport_Dep = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
            CheckBox cb_airport_item = (CheckBox) airport_Dep.findViewById(R.id.cb_airport_item);
            final String airport = airport_DepList.get(i);
            cb_airport_item.setText(airport);
            cb_airport_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Ticking appends "name,"; unticking removes every "name," from the
                        // string. For example, with "A,B," unticking A leaves "B,".
                        mFilterDepAirport = mFilterDepAirport + airport + ",";
                    } else {
                        mFilterDepAirport = mFilterDepAirport.replace(airport + ",", "");
                    }
                }
            });
            ll_filter_airport.addView(airport_Dep);
        }

        for (int i = 0; i < airport_ArrList.size(); i++) {
            View airport_Arr = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
            CheckBox cb_airport_item = (CheckBox) airport_Arr.findViewById(R.id.cb_airport_item);
            final String airport = airport_ArrList.get(i);
            cb_airport_item.setText(airport);
            cb_airport_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mFilterArrAirport = mFilterArrAirport + airport + ",";
                    } else {
                        mFilterArrAirport = mFilterArrAirport.replace(airport + ",", "");
                    }
                }
            });
            ll_filter_airport.addView(airport_Arr);
        }
    }

    /**
     * Each child of the airport container is expected to hold a cb_airport_item checkbox, as
     * initPopView builds them.
     */
    private void clearFilterAirport() {
        for (int i = 0; i < ll_filter_airport.getChildCount(); i++) {
            CheckBox cb_airport_item = ll_filter_airport.getChildAt(i).findViewById(R.id.cb_airport_item);
            cb_airport_item.setChecked(false);
        }
    }

    /**
     * Toggles one slot code in mTimeSlotList and rebuilds timeSlot as a comma-joined string.
     * Ticking MORNING and then NOON gives "MORNING,NOON"; unticking MORNING afterwards gives
     * "NOON". Because it toggles on membership, it must run exactly once per check change.
     */
    public void resetTimeSort(String time) {
        mTimeSlotList.remove("all");
        if (!mTimeSlotList.contains(time)) {
            mTimeSlotList.add(time);

            // The join adds a comma after every code, and the substring then drops the last one.
            timeSlot = "";
            for (String avalue : mTimeSlotList) {
                timeSlot = timeSlot + avalue + ",";
            }
            timeSlot = timeSlot.substring(0, timeSlot.length() - 1);
        } else {
            mTimeSlotList.remove(time);
            timeSlot = "";
            for (String avalue : mTimeSlotList) {
                timeSlot = timeSlot + avalue + ",";
            }

            // When the last slot has been removed the loop adds nothing, timeSlot stays the empty
            // literal, and the value falls back to "all".
            if (timeSlot == "")
                timeSlot = "all";
            else
                timeSlot = timeSlot.substring(0, timeSlot.length() - 1);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_main) {
            // Shows the filter panel matching the selected tab.
            switch (rg_main.getCheckedRadioButtonId()) {
                case R.id.rb_main_fly_time:
                    setFilterView(FilterType.TIME);
                    break;
                case R.id.rb_main_fly_company:
                    setFilterView(FilterType.AIRWAY);
                    break;
                case R.id.rb_main_space:
                    setFilterView(FilterType.SPACE);
                    break;
                case R.id.rb_fly_type:
                    setFilterView(FilterType.DIRECTFLY);
                    break;
                case R.id.rb_airport:
                    setFilterView(FilterType.AIRPORT);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * rd点击切换
     *
     * @param type
     */
    private void setFilterView(FilterType type) {
        // Exactly one filter panel is visible at a time, the one matching the selected tab.
        ll_fly_time_frame.setVisibility(type == FilterType.TIME ? View.VISIBLE : View.GONE);
        ll_airway.setVisibility(type == FilterType.AIRWAY ? View.VISIBLE : View.GONE);
        ll_freight_space.setVisibility(type == FilterType.SPACE ? View.VISIBLE : View.GONE);
        ll_fly_type.setVisibility(type == FilterType.DIRECTFLY ? View.VISIBLE : View.GONE);
        ll_filter_airport.setVisibility(type == FilterType.AIRPORT ? View.VISIBLE : View.GONE);
    }

    /**
     * CheckBox点击切换
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps "any time" exclusive of the single time slots and keeps each slot in
        // resetTimeSort's list. The cabin boxes only affect each other's ticks here. The three
        // stop boxes act like radio buttons that write dot straight into desReaquest.
        switch (buttonView.getId()) {
            case R.id.chb_time_frame_none:
                // Ticking "any time" unticks each ticked slot, which fires this method and removes
                // that slot, then resets to "all". Unticking it changes nothing.
                if (chb_time_frame_none.isChecked()) {
                    chb_time_6_12.setChecked(false);
                    chb_time_12_14.setChecked(false);
                    chb_time_14_18.setChecked(false);
                    chb_time_18_24.setChecked(false);
                    chb_time_25.setChecked(false);
                    timeSlot = "all";
                    mTimeSlotList.clear();
                }
                break;
            case R.id.chb_time_6_12:
                // resetTimeSort runs whether the box was ticked or unticked, since it toggles the
                // slot in or out.
                if (chb_time_6_12.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("MORNING");
                break;
            case R.id.chb_time_12_14:
                if (chb_time_12_14.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("NOON");
                break;
            case R.id.chb_time_14_18:
                if (chb_time_14_18.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("AFTER");
                break;
            case R.id.chb_time_18_24:
                if (chb_time_18_24.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("EVENING");
                break;
            case R.id.chb_time_25:
                if (chb_time_25.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("DAYBREAK");
                break;
            case R.id.chb_freight_space_none:
                if (chb_freight_space_none.isChecked()) {
                    chb_freight_space_first.setChecked(false);
                    chb_freight_space_business.setChecked(false);
                    chb_freight_space_premium_economy.setChecked(false);
                    chb_freight_space_economy.setChecked(false);
                }
                break;
            case R.id.chb_freight_space_first:
                if (chb_freight_space_first.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                break;
            case R.id.chb_freight_space_business:
                if (chb_freight_space_business.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                break;
            case R.id.chb_freight_space_premium_economy:
                if (chb_freight_space_premium_economy.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                break;
            case R.id.chb_freight_space_economy:
                if (chb_freight_space_economy.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                break;
            case R.id.chb_fly_z0:
                // Ticking z0 unticks the other two and sets dot to "0". Unticking falls back to
                // whichever other box is still ticked, or to "2" if none is, the same default
                // initData uses.
                if (chb_fly_z0.isChecked()) {
                    chb_fly_z1.setChecked(false);
                    chb_fly_z2.setChecked(false);
                    desReaquest.setDot("0");
                } else {
                    if (chb_fly_z1.isChecked()) {
                        desReaquest.setDot("1");
                        break;
                    } else if (chb_fly_z2.isChecked()) {
                        desReaquest.setDot("2");
                        break;
                    }
                    desReaquest.setDot("2");
                }
                break;
            case R.id.chb_fly_z1:
                // Same fallback as z0 with this box's value "1". When z0 is ticked, unticking this
                // box runs the branch that finds z0 ticked, so dot stays "0".
                if (chb_fly_z1.isChecked()) {
                    chb_fly_z0.setChecked(false);
                    chb_fly_z2.setChecked(false);
                    desReaquest.setDot("1");
                } else {
                    if (chb_fly_z0.isChecked()) {
                        desReaquest.setDot("0");
                        break;
                    } else if (chb_fly_z2.isChecked()) {
                        desReaquest.setDot("2");
                        break;
                    }
                    desReaquest.setDot("2");
                }
                break;
            case R.id.chb_fly_z2:
                // Same pattern for "2". Unticking it with no other box ticked leaves dot at "2"
                // anyway.
                if (chb_fly_z2.isChecked()) {
                    chb_fly_z1.setChecked(false);
                    chb_fly_z0.setChecked(false);
                    desReaquest.setDot("2");
                } else {
                    if (chb_fly_z0.isChecked()) {
                        desReaquest.setDot("0");
                        break;
                    } else if (chb_fly_z1.isChecked()) {
                        desReaquest.setDot("1");
                        break;
                    }
                    desReaquest.setDot("2");
                }
                break;
        }
    }

    @OnClick(R.id.im_title_myHome)
    public void onViewClicked() {
        // Opens MainActivity without finishing this page, so back returns here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the cancel flag here makes any repeat queued by retrieveFlightData skip its
        // query. Coming back does not restart polling; only the refresh link or a new sort or
        // filter query fetches again.
        mIsUserCancel = true;
    }

    @Override
    protected int getLayoutId() {
        // BaseActivity inflates this layout, and the @BindView fields above are bound to views in
        // it.
        return R.layout.activity_flight_return_reservation;
    }
}
