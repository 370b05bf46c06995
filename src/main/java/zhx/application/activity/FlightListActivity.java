/*
 * Shows the flight search results for one leg of a one-way or round trip, and lets the user change
 * the date, sort the list and filter it. For the outbound leg (trip_index 0) it builds a
 * FlightSearchRequest from the intent and polls the search endpoint. The first call goes out with
 * times 0. Each response schedules the next call after a delay the server supplies, until a count
 * the server supplies is reached, and a shared cancel flag makes pending polls send nothing. For
 * the return leg it reuses a stored result and narrows it to the airline of the outbound flight
 * held in MyApplication. Filter choices live in lists and comma-joined strings edited by popup
 * listeners, and resetFlightList applies them by setting fit flags on the flights.
 */
package zhx.application.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.arjinmc.libdatescroller.DateScroller;
import com.arjinmc.libdatescroller.DateScrollerData;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.activity.ticket.OneLowerCalendarActivity;
import zhx.application.activity.ticket.TicketLowerCalendarActivity;
import zhx.application.adapter.FlightResultListAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.airtickets.TicketCalendarBModel;
import zhx.application.bean.airtickets.TicketLowerCalendarModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.bean.flight.DepartureFlightResponse;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.bean.flightsearch.FlightSearchRequest;
import zhx.application.bean.flightsearch.FlightSearchResultBean;
import zhx.application.bean.flightsearch.TripsBean;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.global.MyApplication;
import zhx.application.util.AppUtil;
import zhx.application.util.DataHolder;
import zhx.application.util.DateUtil;
import zhx.application.util.DateUtils;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.StringUtil;
import zhx.application.util.ToastUtil;
import zhx.application.util.UnitUtil;
import zhx.application.view.CustomDialog;

/**
 * The activity is itself the click, date-scroller, radio-group and checkbox listener, so events
 * from the title bar, the sort labels, the popup buttons, the filter tabs and the fixed filter
 * boxes all arrive at the onClick and onCheckedChanged methods below. Each of those methods
 * branches on the id of the view that sent the event.
 */
public class FlightListActivity extends BaseActivity implements View.OnClickListener, DateScroller.OnItemClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Cabin-class tokens stored in mClassTypeList and joined into mClassType. getClassTypeName
     * turns each token into the cabin label text that resetFlightList compares with each cabin's
     * label.
     */
    private static final String FIRST = "FIRST";
    private static final String BUSINESS = "BUSINESS";
    /**
     * Time-slot tokens stored in mTimeSlotList. getSortTimeSpace maps each to a half-open HH:mm
     * range; for example NOON covers 12:00 up to, but not including, 14:00.
     */
    private static final String MORNING = "MORNING";
    private static final String NOON = "NOON";
    private static final String AFTER = "AFTER";
    private static final String EVENING = "EVENING";
    private static final String DAYBREAK = "DAYBREAK";
    /**
     * Request body serialized with Gson on every send. Its dates pass through DateUtil.formatDate
     * before each request, and its times field carries the poll round: 0 for a fresh search, then
     * the current value of mCurrentCount.
     */
    private FlightSearchRequest mFlightSearchRequest = new FlightSearchRequest();
    /**
     * The result whose flights the list is built from. showSearchResult sets it for outbound
     * searches, and initView reads it from DataHolder for the return leg. resetFlightList and
     * getFilterList read the flights of trip mTripIndex from it.
     */
    private FlightSearchResultBean mFlightSearchResultBean;
    /**
     * Holds the chosen dates. Its first-date, departure-date and weekday values are written to
     * shared preferences each time the departure date changes from the scroller or a calendar
     * screen.
     */
    private SelectedDateRangeBean mSelectedDateRangeBean = new SelectedDateRangeBean();
    private static final String PREMIUM_ECONOMY = "PREMIUM_ECONOMY";
    private static final String ECONOMY = "ECONOMY";
    /**
     * Request codes for the two calendar screens. onActivityResult uses them to tell a single date
     * (selectDate extra) from a go/back pair (lowerPriceInfo extra).
     */
    private static final int REQUEST_ONE_WAY = 2;
    private static final int REQUEST_GO_BACK = 3;

    /**
     * Departure and return dates as yyyy-MM-dd. mDepDate is also the value the poll handler
     * compares each response's first flight date with, to drop replies that belong to an earlier
     * date choice.
     */
    private String mDepDate;
    private String mArrDate;
    /**
     * Group position of the one expanded flight, or -1 when every group is collapsed.
     * showSearchResult resets it to -1 when a new result replaces the list.
     */
    private int mSign = -1;
    /**
     * Direction of the next tap on each sort label. When mIsSortTime is true the next time tap
     * sorts descending, and when mIsSortPrice is true the next price tap sorts descending. With
     * the initial values the first time tap puts the latest departure first and the first price
     * tap puts the cheapest first.
     */
    private boolean mIsSortTime = true;
    private boolean mIsSortPrice;
    /**
     * Inflated content of the filter popup. It is kept between openings so ticked boxes survive,
     * and showPopUp inflates a new one only when mFlightSearchResultBean is no longer the same
     * object as mPopResultBean.
     */
    private View showView = null;
    private FlightSearchResultBean mPopResultBean; // the results the filter popup's choices were built from
    private PopupWindow popupWindow;
    private FlightResultListAdapter mFlightResultListAdapter;
    /**
     * Poll round counter. It is 0 for the fresh search, goes up by one each time a response
     * schedules the next request, and is set back to 0 before every search the user starts from
     * refresh or a date change.
     */
    private int mCurrentCount = 0;
    /**
     * Main-thread handler holding the delayed poll requests. Its queue is emptied before a new
     * search and again before each new poll is scheduled, so at most one poll is waiting at any
     * time.
     */
    private Handler mPollHandler = new Handler();
    /**
     * When set, a pending poll sends nothing when it fires. It is set by every tap handled in
     * onClick (sorting and filter buttons included), by a tap on a flight group, by the loading
     * dialog's cancel button and by onPause. It is cleared only where a refresh or a date change
     * starts a new search.
     */
    private boolean mIsUserCancel;
    /**
     * Poll delay in milliseconds. Each response with a non-empty time field replaces it.
     */
    private int mDurationTime = 2000;
    /**
     * Number of follow-up polls. Each response with a non-empty count field replaces it. With the
     * default of 4 a search sends five requests, times 0 to 4, and the fifth response ends the
     * polling.
     */
    private int mRequestCount = 4;
    /**
     * True while a date chosen on a calendar screen is being applied, so onItemClick does not
     * start a second search of its own. searchFlight sets it back to false.
     */
    private boolean mActivityResultSearch;
    /**
     * Cutoff that dateCheck passes to DateUtil.compareDate, together with the chosen dates, before
     * it allows a search on a route with the PKX or NAY code.
     */
    private String timePot = "2019-09-30";
    /**
     * Name of an intent extra holding a depport&&arrport pair. When it is present, resetFlightList
     * keeps only the flights whose departure and arrival codes, joined the same way, equal it.
     */
    public static final String LAST_START_END_PAR = "last_start_end_par";

    @BindView(R.id.im_title_back)
    ImageView mIvBack;
    @BindView(R.id.im_title_myHome)
    ImageView mIvHome;
    @BindView(R.id.tv_flight_price_title)
    TextView mTvFlightPriceTitle;
    @BindView(R.id.ll_flight_price)
    LinearLayout llFlightPrice;
    @BindView(R.id.dateScroller)
    DateScroller dateScroller; //时间控件
    @BindView(R.id.more_date_layout)
    LinearLayout moreDateLayout; //更多日期
    @BindView(R.id.flight_list)
    ExpandableListView flightList;  //航班列表
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.choose_date_layout)
    LinearLayout chooseDateLayout;
    @BindView(R.id.wf_layout)
    LinearLayout wfLayout;
    @BindView(R.id.go_flight_date)
    TextView goFlightDate;
    @BindView(R.id.back_flight_date)
    TextView backFlightDate;
    @BindView(R.id.ll_order_query_error)
    LinearLayout llOrderQueryError;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.flight_list_layout)
    RelativeLayout flightListLayout;
    /**
     * Which trip of the result this screen lists. With 0 the screen runs its own searches. Any
     * other value except -1 reads a stored result and lists that trip. With -1 neither setup runs.
     */
    private int mTripIndex;
    @BindView(R.id.sort_time_text)
    TextView sortTimeText;
    @BindView(R.id.sort_price_text)
    TextView sortPriceText;
    @BindView(R.id.filter_text)
    TextView filterText;
    // 过滤布局
    private LinearLayout ll_fly_time_frame, ll_airway, ll_freight_space, ll_filter_airport, ll_filter_plane_type;
    private RadioButton rb_main_fly_time, rb_main_fly_company, rb_main_space;
    private TextView txtv_clear, txtv_complete;
    private CheckBox chb_time_frame_none, chb_time_6_12, chb_time_12_14, chb_time_14_18, chb_time_18_24, chb_time_25, chb_freight_space_none, chb_freight_space_first, chb_freight_space_business, chb_freight_space_premium_economy, chb_freight_space_economy;
    private CheckBox cb_hide_shared;
    private RadioGroup rg_main;
    private List<FlightInfoBean> mCurrentShowFlightList;//当前显示的航班数据

    /**
     * Separator for every filter string. The airport and plane strings keep a separator after each
     * entry, while the time, airline and class strings are joined without a trailing one.
     */
    private static final String DELIMITER = ",";
    /**
     * Selected tokens behind mTimeSlot, mAirlineCode and mClassType. Each reset method toggles one
     * token in its list and rebuilds the matching joined string from that list.
     */
    private List<String> mTimeSlotList = new ArrayList<>();
    private List<String> mAirLinecodeList = new ArrayList<>();
    private List<String> mClassTypeList = new ArrayList<>();
    private String mTimeSlot = "all"; // 时间段筛选数据, 列：MORNING,NOON / all
    private String mAirlineCode = "all";// 航空公司筛选数据 ，列： CA,MU,CZ,ZH... / all
    private String mClassType = "all";// 舱位筛选数据, 多个用,间隔 / all
    /**
     * Built from "name," runs that the checkbox listeners append and remove. An empty string means
     * no restriction: splitting it gives one empty entry, and every name contains the empty
     * string.
     */
    private String mFilterDepAirport = ""; // 起飞机场,逗号间隔
    private String mFilterArrAirport = ""; // 降落机场,逗号间隔
    private String mFilterPlane = ""; //机型,逗号间隔
    /**
     * Only the hide-shared checkbox listener changes this. That listener is registered only when
     * the popup is built while a result is present.
     */
    private boolean isHideShared = false; // 是否隐藏代码共享(true: 隐藏,  false:不隐藏)

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView wires the listeners and, for the outbound leg, starts the first search.
        // initRefreshView then sets the tappable refresh text shown in the empty-result layout.
        super.onCreate(savedInstanceState);
        initView();
        initRefreshView();
    }

    @Override
    public void onClick(View v) {
        // Every tap handled here sets the cancel flag, so any pending poll skips its request.
        // Polling resumes only when a new search is started.
        mIsUserCancel = true;

        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.more_date_layout:// 更多日期
                clickMoreCalendar();
                break;
            case R.id.sort_time_text:// 筛选时间排序
                // Alternates the time order: the first tap sorts descending and clears
                // mIsSortTime, and the next sorts ascending and sets it again. The price label
                // goes back to its neutral text, and mIsSortPrice is cleared so the next price tap
                // starts from ascending.
                if (mIsSortTime) {
                    sortTimeText.setText(getString(R.string.sort_time_desc));
                    sortDescTime();
                } else {
                    sortTimeText.setText(getString(R.string.sort_time_asc));
                    sortAscTime();
                }
                sortPriceText.setText(getString(R.string.sort_price));
                mIsSortPrice = false;
                break;
            case R.id.sort_price_text:// 筛选价格排序
                // Alternates the price order: the first tap sorts ascending by the first cabin's
                // adult price, and the next sorts descending. Clearing mIsSortTime makes the next
                // time tap sort ascending.
                if (mIsSortPrice) {
                    sortPriceText.setText(getString(R.string.sort_price_desc));
                    sortDescPrice();
                } else {
                    sortPriceText.setText(getString(R.string.sort_price_asc));
                    sortAscPrice();
                }
                sortTimeText.setText(getString(R.string.sort_time));
                mIsSortTime = false;
                break;
            case R.id.filter_text: // 航班筛选
                showPopUp();
                break;
            case R.id.txtv_clear: // 清空筛选条件
                // Clear resets the controls and the filter state before rebuilding the list.
                // Complete only applies the current state, which the checkbox listeners have
                // already updated as boxes were ticked. Both close the popup afterwards.
                clearFilterView();
                resetFlightList();
                popupWindow.dismiss();
                break;
            case R.id.txtv_complete: //完成
                resetFlightList();
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void clickMoreCalendar() {
        // Fills the range bean from the current dates before a calendar opens; the first date is
        // the same yyyy-MM-dd text with its dashes turned into dots. The calendar screen reports
        // back through onActivityResult under REQUEST_ONE_WAY or REQUEST_GO_BACK.
        mSelectedDateRangeBean.setFirstDate(mDepDate.replaceAll("-", "."));
        mSelectedDateRangeBean.setDepartureDate(mDepDate);
        mSelectedDateRangeBean.setLastDate(mArrDate);
        mSelectedDateRangeBean.setReturnDate(mArrDate);
        mSelectedDateRangeBean.setMonth("");
        boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
        String depCityCode = getIntent().getStringExtra("depCityCode");
        String arrCityCode = getIntent().getStringExtra("arrCityCode");
        // A one-way search opens the single-date calendar with a month model built from mDepDate
        // and the current date. A round trip opens the two-date calendar with both dates in its
        // model.
        if (isOneWay) {
            OneLowerCalendarActivity.startOneLowerCalendar(this, REQUEST_ONE_WAY,
                    DefaultMonthModel.simpleMonth(mDepDate, DateUtils.getCurrentDate()
                            , 0, 12),
                    new TicketCalendarBModel(depCityCode, arrCityCode, mDepDate, ""));
        } else {
            TicketLowerCalendarActivity.startTicketLowerCalendar(this, REQUEST_GO_BACK,
                    new TicketCalendarBModel(depCityCode, arrCityCode, mDepDate, mArrDate));
        }
    }

    private void clearFilterView() {
        // Unchecking a box that is currently checked fires onCheckedChanged, and its reset call
        // toggles that token out. Boxes that are already unchecked fire nothing, so the lists and
        // strings are also reset explicitly further down.
        chb_time_frame_none.setChecked(false);
        chb_time_6_12.setChecked(false);
        chb_time_12_14.setChecked(false);
        chb_time_14_18.setChecked(false);
        chb_time_18_24.setChecked(false);
        chb_time_25.setChecked(false);

        chb_freight_space_none.setChecked(false);
        chb_freight_space_first.setChecked(false);
        chb_freight_space_business.setChecked(false);
        chb_freight_space_premium_economy.setChecked(false);
        chb_freight_space_economy.setChecked(false);
        cb_hide_shared.setChecked(false);

        // Airport boxes remove their own entries from the airport strings through their listeners.
        // Plane boxes ignore changes that were not made by a press, which is why mFilterPlane is
        // emptied directly below.
        clearFilterAirport();
        clearFilterPlaneType();

        mTimeSlotList.clear();
        mClassTypeList.clear();
        mTimeSlot = "all";
        mClassType = "all";
        mFilterPlane = "";
        // Airline choices are cleared only on the outbound leg. On the return leg the airline
        // comes from the outbound flight through setWfFlightInfo, and the airline tab is hidden.
        // Airline boxes react to clicks rather than to check changes, so unchecking them here
        // changes no state by itself.
        if (mTripIndex == 0) {
            mAirlineCode = "all";
            mAirLinecodeList.clear();
            for (int i = 0; i < ll_airway.getChildCount(); i++) {
                CheckBox childAt = (CheckBox) ll_airway.getChildAt(i);
                childAt.setChecked(false);
            }
        }
        // Puts the popup back on the time tab. Through the radio-group callback this leaves only
        // the time panel visible.
        rb_main_fly_time.setChecked(true);
    }

    private void clearFilterPlaneType() {
        // Each plane-type and airport row is an inflated include_filter_info item whose checkbox
        // has the id cb_airport_item, and both clearing loops look the box up by that id.
        for (int i = 0; i < ll_filter_plane_type.getChildCount(); i++) {
            View itemView = ll_filter_plane_type.getChildAt(i);
            CheckBox checkBox = itemView.findViewById(R.id.cb_airport_item);
            checkBox.setChecked(false);
        }
    }

    private void clearFilterAirport() {
        for (int i = 0; i < ll_filter_airport.getChildCount(); i++) {
            View itemView = ll_filter_airport.getChildAt(i);
            CheckBox checkBox = itemView.findViewById(R.id.cb_airport_item);
            checkBox.setChecked(false);
        }
    }

    private void initView() {
        // The title is built from the site names saved in shared preferences and is prefixed with
        // the one-way or round-trip label depending on the isOneWay extra.
        boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
        String departureSite = SharedPrefUtils.getString(this, "departureSite", null);
        String destination = SharedPrefUtils.getString(this, "destination", null);
        if (isOneWay) {
            mTvFlightPriceTitle.setText("单程 " + departureSite + " - " + destination);
        } else {
            mTvFlightPriceTitle.setText("往返 " + departureSite + " - " + destination);
        }

        fitFlightList();
        dateScroller.setOnItemClickListener(this);
        moreDateLayout.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        sortTimeText.setOnClickListener(this);
        sortPriceText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        // trip_index picks the mode. With 0 the outbound leg is searched here. Any value other
        // than 0 and -1 lists the return leg of a stored result.
        mTripIndex = getIntent().getIntExtra("trip_index", -1);
        if (mTripIndex == 0) {
            // 去程
            MyApplication.getInstance().setmPreSelectedFlight(null);
            MyApplication.getInstance().setmPreSelectedClass(null);
            mDepDate = getIntent().getStringExtra("depDate"); // 出发日期 "yyyy-MM-dd"
            mArrDate = getIntent().getStringExtra("arrDate"); // 到达日期 "yyyy-MM-dd"
            String airlineCode = getIntent().getStringExtra("airlineCode");
            String depCityCode = getIntent().getStringExtra("depCityCode"); // 起飞机场
            String arrCityCode = getIntent().getStringExtra("arrCityCode"); // 到达机场

            dateScroller.setmPreSelectedDate(mDepDate);

            mFlightSearchRequest = new FlightSearchRequest();
            mFlightSearchRequest.setDepDate(mDepDate);
            mFlightSearchRequest.setArrDate(mArrDate);
            mFlightSearchRequest.setAirline(airlineCode);
            mFlightSearchRequest.setDepCityCode(depCityCode);
            mFlightSearchRequest.setArrCityCode(arrCityCode);
            // Segment type S or R tells the server whether the search is one-way or round trip.
            if (isOneWay) {
                mFlightSearchRequest.setSegtype("S");
            } else {
                mFlightSearchRequest.setSegtype("R");
            }
            // The adapter is created while mFlightSearchResultBean is still null. showSearchResult
            // later hands it each response to display.
            mFlightResultListAdapter = new FlightResultListAdapter(mFlightSearchResultBean, mTripIndex);
            View footView = LayoutInflater.from(mContext).inflate(R.layout.view_footer_service, null);
            flightList.addFooterView(footView);
            TextView phoneTxt = footView.findViewById(R.id.phone_txt);
            phoneTxt.setOnClickListener(v -> {
                // Dialing goes through customerService. When CALL_PHONE is not yet granted, the
                // permission is requested first and the dialer opens only if it is granted.
                if (ContextCompat.checkSelfPermission(FlightListActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有同意权限就去提示用户
                    RxPermissions.getInstance(FlightListActivity.this).request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                        if (aBoolean) {
                            customerService();
                        }
                    });
                } else {
                    customerService();
                }
            });
            flightList.setAdapter(mFlightResultListAdapter);

            // First search of the screen. It relies on the field defaults: mCurrentCount is 0 and
            // mIsUserCancel is false.
            searchFlight(true);

            chooseDateLayout.setVisibility(View.VISIBLE);
            wfLayout.setVisibility(View.GONE);
        } else if (mTripIndex != 0 && mTripIndex != -1) {
            // 返程
            chooseDateLayout.setVisibility(View.GONE);
            wfLayout.setVisibility(View.VISIBLE);
            // Return leg: the result stored under flight_result is reused without a new request. A
            // missing result, or one with no trips, shows the error layout instead of the list.
            mFlightSearchResultBean = (FlightSearchResultBean) DataHolder.getInstance().getData("flight_result");
            try {
                if (mFlightSearchResultBean == null || mFlightSearchResultBean.getTrips() == null || mFlightSearchResultBean.getTrips().isEmpty()) {
                    flightListLayout.setVisibility(View.GONE);
                    llOrderQueryError.setVisibility(View.VISIBLE);
                } else {
                    flightListLayout.setVisibility(View.VISIBLE);
                    llOrderQueryError.setVisibility(View.GONE);
                    mFlightResultListAdapter = new FlightResultListAdapter(mFlightSearchResultBean, mTripIndex);
                    flightList.setAdapter(mFlightResultListAdapter);
                    mCurrentShowFlightList = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
                    // mArrDate becomes the departure date of the first flight of this trip, and
                    // setWfFlightInfo shows it in the return-date header.
                    mArrDate = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights().get(0).getDepDate();
                    setWfFlightInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills the two headers of the return leg and fixes the airline filter. The outbound header
     * reads date and weekday, departure time, then departure airport and terminal, a dash, and
     * arrival airport and terminal; the terminals pass through StringUtil.dealNullStr.
     */
    private void setWfFlightInfo() {
        FlightInfoBean selectFlight = MyApplication.getInstance().getmPreSelectedFlight();
        String data = DateUtil.getDateAndWeek(selectFlight.getDepDate());
        StringBuffer st = new StringBuffer();
        st.append(data).append(" ").append(selectFlight.getDeptime()).append(" ").append(selectFlight.getDepPortZhName()).append(StringUtil.dealNullStr(selectFlight.getDeptTerm()))
                .append("-").append(selectFlight.getArrPortZhName()).append(StringUtil.dealNullStr(selectFlight.getArriTerm()));
        goFlightDate.setText(st.toString());
        String arriData = DateUtil.getDateAndWeek(mArrDate);
        backFlightDate.setText(arriData);
        // The airline code is the first two characters of the flight number, the same rule
        // getFilterList uses. With mAirlineCode no longer all, resetFlightList keeps only flights
        // whose number contains that code.
        mAirlineCode = selectFlight.getFlightNo().substring(0, 2);
        mAirLinecodeList.add(mAirlineCode);
        resetFlightList();
    }

    private void initRefreshView() {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        // Makes part of the empty-result message tappable. A tap restarts polling from round 0
        // with the cancel flag cleared and the loading dialog shown.
        String message01 = getString(R.string.flight_null_refresh);
        spanStr.append(message01);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mCurrentCount = 0;
                mIsUserCancel = false;
                searchFlight(true);
            }
        };
        int refreshIndex = message01.indexOf(getString(R.string.refresh));
        // The clickable span and the colour span both cover the two characters that start where
        // the R.string.refresh text first occurs in the message.
        spanStr.setSpan(clickableSpan1, refreshIndex, refreshIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.flight_reservation_color)), refreshIndex, refreshIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
        // LinkMovementMethod is needed for the ClickableSpan to receive taps on the TextView.
        emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        emptyText.setText(spanStr);
    }

    private void fitFlightList() {
        // Keeps at most one group expanded. Tapping a collapsed group collapses the open one,
        // expands the new one and scrolls to it; tapping the open group collapses it. Returning
        // true consumes the tap, so the list's own expand toggle does not run as well. A null
        // indicator removes the default group arrow.
        flightList.setGroupIndicator(null);
        flightList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, final View v,
                                        int groupPosition, long id) {
                // Also sets the cancel flag, so pending polls send nothing once a flight has been
                // opened. The view of the first visible row supplies the scroll offset height.
                mIsUserCancel = true;
                final View childItemView = flightList.getChildAt(0);
                if (mSign == -1) {
                    // 展开被选的group
                    flightList.expandGroup(groupPosition);
                    // 设置被选中的group置于顶端
                    scroll(flightList, groupPosition, childItemView);
                    mSign = groupPosition;
                } else if (mSign == groupPosition) {
                    flightList.collapseGroup(mSign);
                    mSign = -1;
                } else {
                    flightList.collapseGroup(mSign);
                    // 展开被选的group
                    flightList.expandGroup(groupPosition);
                    // 设置被选中的group置于顶端
                    scroll(flightList, groupPosition, childItemView);
                    mSign = groupPosition;
                }
                return true;
            }
        });
    }

    public static void scroll(final ExpandableListView result_list,
                              final int childItem, final View childItemView) {
        // Posting defers the scroll until the current click handling, including the expand call,
        // has finished. It scrolls so that position childItem - 2 sits at offset h from the top
        // over 300 ms. h is minus the first visible row's height unless the group is the first
        // one: for group 5 with a 120-pixel row, position 3 ends at -120.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 11) {

                    try {
                        int h = 0;
                        if (childItem != 0) {
                            h = -childItemView.getHeight();
                        }
                        result_list.smoothScrollToPositionFromTop(childItem - 2, h, 300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void searchFlight(boolean isShowLoading) {
        // The device and access tokens from shared preferences go out as headers. The URL doubles
        // as the request tag, so the loading dialog can cancel the in-flight call by tag.
        String url = GlobalConstants.SEARCH_FLIGHT;
        String deviceToken = SharedPrefUtils.getString(FlightListActivity.this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(FlightListActivity.this, "AccessToken", "");
        // The dates are normalised before every send, poll rounds included, and are written back
        // into the request.
        mFlightSearchRequest.setDepDate(DateUtil.formatDate(mFlightSearchRequest.getDepDate()));
        mFlightSearchRequest.setArrDate(DateUtil.formatDate(mFlightSearchRequest.getArrDate()));
        // A search the user starts restarts the round number sent to the server at 0, drops any
        // waiting poll and shows a loading dialog. The dialog's cancel button sets the cancel
        // flag, closes itself and cancels calls tagged with this URL.
        if (isShowLoading) {
            mFlightSearchRequest.setTimes("0");
            mPollHandler.removeCallbacksAndMessages(null); // a new search: the earlier one's pending polls go

            showCancelLoading(v -> {
                mIsUserCancel = true;
                dialog.dismiss();
                OkHttpUtils.getInstance().cancelTag(url);
            });
        }

        String json = new Gson().toJson(mFlightSearchRequest);

        // Clearing the flag here ends the suppression set by onActivityResult, so later taps on
        // the scroller search again.
        mActivityResultSearch = false;
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .execute(new BeanCallBack<FlightSearchResultBean>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // When the message contains the duplicate-request text, handling stops
                        // with the loading dialog closed and the list untouched. Otherwise the
                        // message is parsed as an ErrorMessage JSON body. Code 1 or 2, or the
                        // illegal-access message, sends the user to log in again with request code
                        // 111. Parse failures are caught, and in every case but the early return
                        // the error layout replaces the list.
                        dismissLoadingDialog();
                        try {
                            String errMsg = e.getMessage();
                            if (!TextUtils.isEmpty(errMsg) && errMsg.contains("重复请求")) {
                                return;
                            }
                            ErrorMessage errorMessage = new Gson().
                                    fromJson(errMsg, ErrorMessage.class);
                            if (errorMessage != null && ("1".equals(errorMessage.getCode())
                                    || "2".equals(errorMessage.getCode()) ||
                                    (!TextUtils.isEmpty(errorMessage.getMessage()) &&
                                            "非法访问".equals(errorMessage.getMessage())))) {
                                reLogin2(FlightListActivity.this, 111);
                            }
                        } catch (Exception e2) {
                            dismissLoadingDialog();
                            e2.printStackTrace();
                        }
                        flightListLayout.setVisibility(View.GONE);
                        llOrderQueryError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(FlightSearchResultBean response) {

                        // If the list on screen belongs to a day other than mDepDate, it is
                        // emptied first, so flights from the previous date do not stay visible
                        // while the new date loads.
                        if (mCurrentShowFlightList != null && mCurrentShowFlightList.size() > 0) {
                            if (!mDepDate.equals(mCurrentShowFlightList.get(0).getDepDate())) {
                                if (mCurrentShowFlightList != null) {
                                    mCurrentShowFlightList.clear();
                                    mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                                }
                            }
                        }
                        // The server may change the poll delay and the number of polls on any
                        // response. For example, time 3000 and count 2 make later rounds wait 3
                        // seconds and stop once mCurrentCount reaches 2.
                        String time = response.getTime();
                        String count = response.getCount();
                        if (!TextUtils.isEmpty(time)) {
                            mDurationTime = Integer.valueOf(time);
                        }
                        if (!TextUtils.isEmpty(count)) {
                            mRequestCount = Integer.valueOf(count);
                        }
                        boolean flightJudge = response != null && response.getTrips() != null && !response.getTrips().isEmpty();
                        // Not the last round yet: the next round is scheduled, then this partial
                        // answer is shown if it has trips. A trip whose first flight is on a date
                        // other than mDepDate is a reply to an older date choice and only empties
                        // the list. The loading dialog stays up until a round returns trips or
                        // polling ends.
                        if (mCurrentCount < mRequestCount) {
                            mCurrentCount++;
                            mPollHandler.removeCallbacksAndMessages(null); // one poll pending at a time
                            mPollHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is read when the delay ends rather than when the
                                    // poll is scheduled, so a cancel during the wait still stops
                                    // the request. times carries the round number.
                                    if (!mIsUserCancel) {
                                        mFlightSearchRequest.setTimes(mCurrentCount + "");
                                        searchFlight(false);
                                    }
                                }
                            }, mDurationTime);
                            if (flightJudge) {
                                List<FlightInfoBean> mFlightInfoBeans = response.getTrips().get(mTripIndex).getFlights();
                                if (mFlightInfoBeans.size() > 0 && !mDepDate.equals(mFlightInfoBeans.get(0).getDepDate())) {
                                    if (mCurrentShowFlightList != null) {
                                        mCurrentShowFlightList.clear();
                                        mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                                    }
                                } else {
                                    showSearchResult(response);
                                }
                                dismissLoadingDialog();
                            }
                        } else {
                            // Last round. With no trips the error layout is shown. An empty flight
                            // list, or one for mDepDate, is shown, while a list for another date
                            // is left off the screen. The loading dialog closes in every case.
                            if (!flightJudge) {
                                if (mCurrentShowFlightList != null) {
                                    mCurrentShowFlightList.clear();
                                    mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                                }
                                flightListLayout.setVisibility(View.GONE);
                                llOrderQueryError.setVisibility(View.VISIBLE);
                            } else if (response.getTrips().get(mTripIndex).getFlights().isEmpty()
                                    || mDepDate.equals(response.getTrips().get(mTripIndex).getFlights().get(0).getDepDate())) {
                                showSearchResult(response); // the last answer is the most complete: shown as the earlier ones
                            }
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /** 显示一次查询应答的航班列表 */
    private void showSearchResult(FlightSearchResultBean response) {
        // Replacing mFlightSearchResultBean makes the next showPopUp rebuild the filter popup from
        // this result. The unfiltered flights of mTripIndex become the shown list, and every group
        // is collapsed to match mSign being reset.
        mFlightSearchResultBean = response;
        mFlightResultListAdapter.updateSearchResult(response);
        mCurrentShowFlightList = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
        for (int i = 0; i < mFlightResultListAdapter.getGroupCount(); i++) {
            flightList.collapseGroup(i);
        }
        mSign = -1;
        flightListLayout.setVisibility(View.VISIBLE);
        llOrderQueryError.setVisibility(View.GONE);
    }

    /**
     * 时间升序
     */
    private void sortAscTime() {
        try {
            // Sorts mCurrentShowFlightList in place by comparing deptime strings, then passes it
            // to the adapter. A null or empty list returns early without touching mIsSortTime, so
            // the next tap keeps the same direction.
            if (mCurrentShowFlightList == null || mCurrentShowFlightList.isEmpty()) {
                return;
            }
            Collections.sort(mCurrentShowFlightList, new Comparator<FlightInfoBean>() {

                @Override
                public int compare(FlightInfoBean bean1, FlightInfoBean bean2) {
                    return bean1.getDeptime().compareTo(bean2.getDeptime());
                }
            });
            if (mFlightResultListAdapter != null) {
                mFlightResultListAdapter.updateList(mCurrentShowFlightList);
            }
            mIsSortTime = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间降序
     */
    private void sortDescTime() {
        try {
            if (mCurrentShowFlightList == null || mCurrentShowFlightList.isEmpty()) {
                return;
            }

            // Same as sortAscTime with the operands swapped. It clears mIsSortTime, so the next
            // tap sorts ascending.
            Collections.sort(mCurrentShowFlightList, new Comparator<FlightInfoBean>() {
                @Override
                public int compare(FlightInfoBean bean1, FlightInfoBean bean2) {
                    return bean2.getDeptime().compareTo(bean1.getDeptime());
                }
            });
            if (mFlightResultListAdapter != null) {
                mFlightResultListAdapter.updateList(mCurrentShowFlightList);
            }
            mIsSortTime = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 价格升序
     */
    private void sortAscPrice() {
        try {
            if (mCurrentShowFlightList == null || mCurrentShowFlightList.isEmpty()) {
                return;
            }
            // Orders flights by the adult price of each one's first cabin, parsed as a double.
            // Only NumberFormatException is caught here; when it is thrown the adapter is not
            // updated and mIsSortPrice keeps its old value.
            Collections.sort(mCurrentShowFlightList, new Comparator<FlightInfoBean>() {
                @Override
                public int compare(FlightInfoBean bean1, FlightInfoBean bean2) {
                    ClassInfoBean classInfoBean1 = bean1.getCabins().get(0);
                    ClassInfoBean classInfoBean2 = bean2.getCabins().get(0);
                    return Double.valueOf(classInfoBean1.getAdultprice()).compareTo(Double.valueOf(classInfoBean2.getAdultprice()));
                }
            });
            if (mFlightResultListAdapter != null) {
                mFlightResultListAdapter.updateList(mCurrentShowFlightList);
            }
            mIsSortPrice = true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 价格降序
     */
    private void sortDescPrice() {
        try {
            if (mCurrentShowFlightList == null || mCurrentShowFlightList.isEmpty()) {
                return;
            }
            // Mirror of sortAscPrice with the operands swapped. It clears mIsSortPrice, so the
            // next tap sorts ascending.
            Collections.sort(mCurrentShowFlightList, new Comparator<FlightInfoBean>() {
                @Override
                public int compare(FlightInfoBean bean1, FlightInfoBean bean2) {
                    ClassInfoBean classInfoBean1 = bean1.getCabins().get(0);
                    ClassInfoBean classInfoBean2 = bean2.getCabins().get(0);
                    return Double.valueOf(classInfoBean2.getAdultprice()).compareTo(Double.valueOf(classInfoBean1.getAdultprice()));
                }
            });
            if (mFlightResultListAdapter != null) {
                mFlightResultListAdapter.updateList(mCurrentShowFlightList);
            }
            mIsSortPrice = false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A calendar closed without a choice leaves the dates and the
        // list as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ONE_WAY) {
                // Single date from the one-way calendar. It is stored, persisted and mirrored into
                // the scroller, with mActivityResultSearch set so onItemClick does not search as
                // well. Polling then restarts from round 0 through dateCheck.
                String date = data.getStringExtra("selectDate");
                // 单程日历查询航班
                mSelectedDateRangeBean.setFirstDate(date.replaceAll("-", "\\."));
                mSelectedDateRangeBean.setDepartureDate(date);
                mActivityResultSearch = true;
                mDepDate = date;
                mFlightSearchRequest.setDepDate(date);
                dateScroller.setmPreSelectedDate(date);
                SharedPrefUtils.putString(this, "firstDate", mSelectedDateRangeBean.getFirstDate());
                SharedPrefUtils.putString(this, "departureDate", mSelectedDateRangeBean.getDepartureDate());
                SharedPrefUtils.putString(this, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());
                mCurrentCount = 0;
                mIsUserCancel = false;
                dateCheck(mDepDate);
            } else if (requestCode == REQUEST_GO_BACK) {
                // Go/back pair from the round-trip calendar. Both dates replace the request's
                // dates before the same persistence, counter reset and dateCheck as the one-way
                // branch.
                TicketLowerCalendarModel ticketCalendarModel = (TicketLowerCalendarModel) data.getSerializableExtra("lowerPriceInfo");
                mDepDate = ticketCalendarModel.go;
                mArrDate = ticketCalendarModel.back;
                mSelectedDateRangeBean.setFirstDate(mDepDate.replaceAll("-", "\\."));
                mSelectedDateRangeBean.setDepartureDate(mDepDate);
                mSelectedDateRangeBean.setLastDate(mArrDate);
                mSelectedDateRangeBean.setReturnDate(mArrDate);
                mActivityResultSearch = true;
                mFlightSearchRequest.setDepDate(mDepDate);
                mFlightSearchRequest.setArrDate(mArrDate);
                dateScroller.setmPreSelectedDate(mDepDate);
                SharedPrefUtils.putString(this, "firstDate", mSelectedDateRangeBean.getFirstDate());
                SharedPrefUtils.putString(this, "departureDate", mSelectedDateRangeBean.getDepartureDate());
                SharedPrefUtils.putString(this, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());
                mCurrentCount = 0;
                mIsUserCancel = false;
                dateCheck(mDepDate);
            }
        }
    }

    @Override
    public void onItemClick(DateScrollerData dateData) {
        try {
            // Builds yyyy-MM-dd from the tapped scroller item. When a return date exists and
            // DateUtil.compareDate rejects the tapped date against it, the scroller goes back to
            // mDepDate, an error toast appears, and nothing else changes.
            String currentDate = dateData.getYear() + "-" + dateData.getMonthString() + "-" + dateData.getDayOfMonthString();
            if (!TextUtils.isEmpty(mArrDate) && !DateUtil.compareDate(currentDate, mArrDate)) {
                dateScroller.setmPreSelectedPosition(mDepDate);
                ToastUtil.showShort(this, getString(R.string.selected_date_error));
                return;
            }
            if (mSelectedDateRangeBean != null) {
                mSelectedDateRangeBean.setFirstDate(currentDate);
                mSelectedDateRangeBean.setDepartureDate(currentDate);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The weekday is formatted with pattern E under the CHINA locale. A parse failure
                // leaves the previous weekday value in the bean.
                SimpleDateFormat sdf1 = new SimpleDateFormat("E", Locale.CHINA);
                try {
                    String departureWeek = sdf1.format(sdf.parse(currentDate));
                    mSelectedDateRangeBean.setDepartureWeek(departureWeek);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SharedPrefUtils.putString(this, "firstDate", mSelectedDateRangeBean.getFirstDate());
                SharedPrefUtils.putString(this, "departureDate", mSelectedDateRangeBean.getDepartureDate());
                SharedPrefUtils.putString(this, "departureWeek", mSelectedDateRangeBean.getDepartureWeek(true));
            }

            mDepDate = currentDate;
            mFlightSearchRequest.setDepDate(currentDate);
            // Skipped while mActivityResultSearch is true, because onActivityResult runs dateCheck
            // itself in that case. Otherwise the list is emptied, the list layout is shown, and
            // polling restarts from round 0.
            if (!mActivityResultSearch) {
                mCurrentCount = 0;
                mIsUserCancel = false;
                if (mCurrentShowFlightList != null) {
                    mCurrentShowFlightList.clear();
                    mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                }
                flightListLayout.setVisibility(View.VISIBLE);
                llOrderQueryError.setVisibility(View.GONE);
                dateCheck(mDepDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dateCheck(String checkDate) {
        // Decides whether a chosen date can be searched as it is. On a one-way trip, a PKX route
        // with DateUtil.compareDate(timePot, date) false offers moving to NAY. A NAY route with
        // that comparison true offers moving to PKX. Any other case searches straight away with
        // the loading dialog.
        boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
        if (isOneWay) {
            // 单程机票
            if ((mFlightSearchRequest.getArrCityCode().equals("PKX") || mFlightSearchRequest.getDepCityCode().equals("PKX"))
                    && !DateUtil.compareDate(timePot, checkDate)) {
                // 包含北京大兴
                showConfirmBookDialog3(getString(R.string.flight_book_nay_checke_dialog3));
            } else if ((mFlightSearchRequest.getArrCityCode().equals("NAY") || mFlightSearchRequest.getDepCityCode().equals("NAY"))
                    && DateUtil.compareDate(timePot, checkDate)) {
                // 包含北京南苑
                showConfirmBookDialog(getString(R.string.flight_book_nay_checke_dialog1));
            } else {
                searchFlight(true);
            }
        } else {
            // 往返机票
            if ((mFlightSearchRequest.getArrCityCode().equals("NAY") || mFlightSearchRequest.getDepCityCode().equals("NAY"))
                    && DateUtil.compareDate(timePot, checkDate) && DateUtil.compareDate(timePot, mArrDate)) {
                // 包含北京南苑
                showConfirmBookDialog(getString(R.string.flight_book_nay_checke_dialog1));
            } else if ((mFlightSearchRequest.getArrCityCode().equals("PKX") || mFlightSearchRequest.getDepCityCode().equals("PKX"))
                    && !DateUtil.compareDate(timePot, checkDate) && DateUtil.compareDate(timePot, mArrDate)) {
                // 包含北京大兴
                showConfirmBookDialog2(getString(R.string.flight_book_nay_checke_dialog2));
            } else {
                searchFlight(true);
            }
        }
    }

    private void showConfirmBookDialog2(String mess) {
        // Only a left-button action is set, and it finishes the activity, so no search runs from
        // this dialog.
        CustomDialog customDialog = new CustomDialog(this, View.VISIBLE, View.GONE);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(mess);
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                finish();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void showConfirmBookDialog3(String mess) {
        // Confirming turns whichever end of the route is PKX into NAY. The else branch changes the
        // arrival, which dateCheck reaches only when the arrival is PKX. The new site name and
        // code are saved to shared preferences, the title is rebuilt with the other end's saved
        // name, and a fresh search runs. Cancelling only closes the dialog.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(mess);
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
                String departureSite = SharedPrefUtils.getString(FlightListActivity.this, "departureSite", null);
                String destination = SharedPrefUtils.getString(FlightListActivity.this, "destination", null);
                if (isOneWay) {
                    //单程需要改标题
                    if (mFlightSearchRequest.getDepCityCode().equals("PKX")) {
                        mFlightSearchRequest.setDepCityCode("NAY");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSite", "北京南苑");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSiteCode", mFlightSearchRequest.getDepCityCode());
                        mTvFlightPriceTitle.setText("单程 北京南苑 - " + destination);
                    } else {
                        mFlightSearchRequest.setArrCityCode("NAY");
                        SharedPrefUtils.putString(FlightListActivity.this, "destination", "北京南苑");
                        SharedPrefUtils.putString(FlightListActivity.this, "destinationCode", mFlightSearchRequest.getArrCityCode());
                        mTvFlightPriceTitle.setText("单程 " + departureSite + " - 北京南苑");
                    }
                } else {
                    if (mFlightSearchRequest.getDepCityCode().equals("PKX")) {
                        mFlightSearchRequest.setDepCityCode("NAY");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSite", "北京南苑");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSiteCode", mFlightSearchRequest.getDepCityCode());
                        mTvFlightPriceTitle.setText("往返 北京南苑 - " + destination);
                    } else {
                        mFlightSearchRequest.setArrCityCode("NAY");
                        SharedPrefUtils.putString(FlightListActivity.this, "destination", "北京南苑");
                        SharedPrefUtils.putString(FlightListActivity.this, "destinationCode", mFlightSearchRequest.getArrCityCode());
                        mTvFlightPriceTitle.setText("往返 " + departureSite + " - 北京南苑");
                    }
                }
                searchFlight(true);
                customDialog.dismiss();
            }
        });
        customDialog.setRightOnclickListener("取消", new CustomDialog.onRightOnclickListener() {
            @Override
            public void onRightClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void showConfirmBookDialog(String mess) {
        // Mirror of showConfirmBookDialog3. Confirming turns the NAY end into PKX, checking the
        // arrival first, then saves the new site and code, rebuilds the title and searches again;
        // cancelling only closes the dialog.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(mess);
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
                String departureSite = SharedPrefUtils.getString(FlightListActivity.this, "departureSite", null);
                String destination = SharedPrefUtils.getString(FlightListActivity.this, "destination", null);
                if (isOneWay) {
                    //单程需要改标题
                    if (mFlightSearchRequest.getArrCityCode().equals("NAY")) {
                        mFlightSearchRequest.setArrCityCode("PKX");
                        SharedPrefUtils.putString(FlightListActivity.this, "destination", "北京大兴");
                        SharedPrefUtils.putString(FlightListActivity.this, "destinationCode", mFlightSearchRequest.getArrCityCode());
                        mTvFlightPriceTitle.setText("单程 " + departureSite + " - 北京大兴");
                    } else {
                        mFlightSearchRequest.setDepCityCode("PKX");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSite", "北京大兴");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSiteCode", mFlightSearchRequest.getDepCityCode());
                        mTvFlightPriceTitle.setText("单程 北京大兴 - " + destination);
                    }
                } else {
                    if (mFlightSearchRequest.getArrCityCode().equals("NAY")) {
                        mFlightSearchRequest.setArrCityCode("PKX");
                        SharedPrefUtils.putString(FlightListActivity.this, "destination", "北京大兴");
                        SharedPrefUtils.putString(FlightListActivity.this, "destinationCode", mFlightSearchRequest.getArrCityCode());
                        mTvFlightPriceTitle.setText("往返 " + departureSite + " - 北京大兴");
                    } else {
                        mFlightSearchRequest.setDepCityCode("PKX");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSite", "北京大兴");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSiteCode", mFlightSearchRequest.getDepCityCode());
                        mTvFlightPriceTitle.setText("往返 北京大兴 - " + destination);
                    }
                }
                searchFlight(true);
                customDialog.dismiss();
            }
        });
        customDialog.setRightOnclickListener("取消", new CustomDialog.onRightOnclickListener() {
            @Override
            public void onRightClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void showPopUp() {
        // Rebuilds the popup only when none exists yet or when the result changed since it was
        // built (compared by reference), because the airline and airport options come from the
        // result's flights. clearFilterView runs before showView is replaced, while the fields
        // still point at the old popup's boxes.
        if (showView == null || mPopResultBean != mFlightSearchResultBean) {
            if (showView != null) {
                clearFilterView(); // the choices made among the earlier results' options go with them
            }
            mPopResultBean = mFlightSearchResultBean;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            showView = inflater.inflate(R.layout.pop_airticket, null);
            // The popup fills the window and is focusable and touchable outside. A background
            // drawable is set, which PopupWindow needs on older platform versions for outside
            // touches to dismiss it.
            popupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            initPopView();
        }
        // Shown at the window's top-left; bottomLayout only supplies the window token.
        popupWindow.showAtLocation(bottomLayout,
                Gravity.NO_GRAVITY, 0, 0);
    }

    private void initPopView() {
        // Looks up every control in the new content and registers the listeners again. The
        // airline, airport and plane-type rows are added only when a result exists.
        showView.findViewById(R.id.ll_share_info).setVisibility(View.VISIBLE);
        showView.findViewById(R.id.rb_plane_type).setVisibility(View.VISIBLE);
        // 初始化
        txtv_clear = (TextView) showView.findViewById(R.id.txtv_clear);
        txtv_complete = (TextView) showView.findViewById(R.id.txtv_complete);
        rg_main = (RadioGroup) showView.findViewById(R.id.rg_main);
        ll_fly_time_frame = (LinearLayout) showView.findViewById(R.id.ll_fly_time_frame);
        ll_airway = (LinearLayout) showView.findViewById(R.id.ll_airway);
        ll_freight_space = (LinearLayout) showView.findViewById(R.id.ll_freight_space);
        rb_main_fly_time = (RadioButton) showView.findViewById(R.id.rb_main_fly_time);
        rb_main_fly_company = (RadioButton) showView.findViewById(R.id.rb_main_fly_company);
        ll_filter_airport = (LinearLayout) showView.findViewById(R.id.ll_filter_airport);
        ll_filter_plane_type = (LinearLayout) showView.findViewById(R.id.ll_filter_plane_type);
        rb_main_space = (RadioButton) showView.findViewById(R.id.rb_main_space);
        chb_time_frame_none = (CheckBox) showView.findViewById(R.id.chb_time_frame_none);
        chb_time_6_12 = (CheckBox) showView.findViewById(R.id.chb_time_6_12);
        chb_time_12_14 = (CheckBox) showView.findViewById(R.id.chb_time_12_14);
        chb_time_14_18 = (CheckBox) showView.findViewById(R.id.chb_time_14_18);
        chb_time_18_24 = (CheckBox) showView.findViewById(R.id.chb_time_18_24);
        cb_hide_shared = (CheckBox) showView.findViewById(R.id.cb_hide_shared);
        chb_time_25 = (CheckBox) showView.findViewById(R.id.chb_time_25);
        chb_freight_space_none = (CheckBox) showView.findViewById(R.id.chb_freight_space_none);
        chb_freight_space_first = (CheckBox) showView.findViewById(R.id.chb_freight_space_first);
        chb_freight_space_business = (CheckBox) showView.findViewById(R.id.chb_freight_space_business);
        chb_freight_space_premium_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_premium_economy);
        chb_freight_space_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_economy);
        View viewBackground = showView.findViewById(R.id.bg_view);

        // The airline tab is hidden on the return leg, whose airline setWfFlightInfo fixes.
        if (mTripIndex != 0 && mTripIndex != -1) {
            rb_main_fly_company.setVisibility(View.GONE);
        }

        if (mFlightSearchResultBean != null) {

            cb_hide_shared.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isHideShared = b;
                }
            });

            // The airline and airport options come from the flights in the current result, not
            // from a fixed list.
            Map<String, Object> filterList = getFilterList();
            List<DepartureFlightResponse.AirlineFilterBean> airlineFilterList = (List<DepartureFlightResponse.AirlineFilterBean>) filterList.get("airlineList");
            List<String> airportDepFilterList = (List<String>) filterList.get("airportDepList");
            List<String> airportArrFilterList = (List<String>) filterList.get("airportArrList");

            // The first airline box carries the tag all, which checkBoxLiestener treats as no
            // airline restriction.
            CheckBox checkBox = getCheckBox();
            checkBox.setText("不限");
            checkBox.setTag("all");
            checkBox.setOnClickListener(checkBoxLiestener);
            ll_airway.addView(checkBox);

            if (ListUtils.listHaveData(airlineFilterList)) {
                for (int i = 0; i < airlineFilterList.size(); i++) {
                    CheckBox checkBox1 = getCheckBox();
                    checkBox1.setText(airlineFilterList.get(i).getAirlineName());
                    checkBox1.setTag(airlineFilterList.get(i).getAirlineCode());
                    checkBox1.setOnClickListener(checkBoxLiestener);
                    ll_airway.addView(checkBox1);
                }
            }
            if (ListUtils.listHaveData(airportDepFilterList)) {
                for (int i = 0; i < airportDepFilterList.size(); i++) {
                    View inflate = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
                    CheckBox viewById = inflate.findViewById(R.id.cb_airport_item);
                    String airport = airportDepFilterList.get(i);
                    viewById.setText(airport);
                    // Ticking appends "name," and unticking removes that run: ticking A then B
                    // gives "A,B,", and unticking A leaves "B,". Departure and arrival boxes share
                    // ll_filter_airport but write to separate strings.
                    viewById.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                mFilterDepAirport = mFilterDepAirport + airport + DELIMITER;
                            } else {
                                mFilterDepAirport = mFilterDepAirport.replace(airport + DELIMITER, "");
                            }
                        }
                    });
                    ll_filter_airport.addView(inflate);
                }
            }

            if (ListUtils.listHaveData(airportArrFilterList)) {
                for (int i = 0; i < airportArrFilterList.size(); i++) {
                    View inflate = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
                    CheckBox viewById = inflate.findViewById(R.id.cb_airport_item);
                    String airport = airportArrFilterList.get(i);
                    viewById.setText(airport);
                    viewById.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                mFilterArrAirport = mFilterArrAirport + airport + DELIMITER;
                            } else {
                                mFilterArrAirport = mFilterArrAirport.replace(airport + DELIMITER, "");
                            }
                        }
                    });
                    ll_filter_airport.addView(inflate);
                }
            }

            // Four fixed options, the first being the unlimited choice. plane1 is the label with
            // the character 机 removed, and that shorter text is what resetFlightList looks for in
            // each flight's plane name.
            String[] plane = {"不限", "大型机", "中型机", "小型机"};
            for (int i = 0; i < 4; i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_plane_type, false);
                CheckBox viewById = inflate.findViewById(R.id.cb_airport_item);
                viewById.setText(plane[i]);
                String plane1 = plane[i].replace("机", "");
                viewById.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Only presses count. Boxes unchecked in code also fire this listener and
                        // are ignored, so choosing the unlimited option empties mFilterPlane
                        // itself, and choosing a size only appends its text.
                        if (!compoundButton.isPressed()) {
                            return;
                        }
                        if (b) {
                            if ("不限".equals(plane1)) {
                                for (int j = 1; j < ll_filter_plane_type.getChildCount(); j++) {
                                    View itemView = ll_filter_plane_type.getChildAt(j);
                                    CheckBox checkBox = itemView.findViewById(R.id.cb_airport_item);
                                    checkBox.setChecked(false);
                                }
                                mFilterPlane = "";
                            } else {
                                View itemView0 = ll_filter_plane_type.getChildAt(0);
                                CheckBox checkBox0 = itemView0.findViewById(R.id.cb_airport_item);
                                checkBox0.setChecked(false);
                                mFilterPlane = mFilterPlane + plane1 + DELIMITER;
                            }
                        } else {
                            mFilterPlane = mFilterPlane.replace(plane1 + DELIMITER, "");
                        }
                    }
                });
                ll_filter_plane_type.addView(inflate);
            }
        }

        // 设置点击空白部分 取消Popupwindow
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Clear and Complete go to onClick, the tabs go to the radio-group callback, and the fixed
        // time and class boxes go to the activity's onCheckedChanged.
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
    }

    private Map<String, Object> getFilterList() {
        // Collects from the flights of trip mTripIndex each airline code with its name from
        // AppUtil.getFlightName; a HashSet removes duplicate codes, so their order is unspecified.
        // It also collects departure and arrival airport names, which pass through
        // ListUtils.listNoRepeatData. A missing result or trip leaves all three lists empty under
        // the keys airlineList, airportDepList and airportArrList.
        List<DepartureFlightResponse.AirlineFilterBean> airlineFilterList = new ArrayList<>();
        List<String> airportDepFilterList = new ArrayList<>();
        List<String> airportArrFilterList = new ArrayList<>();
        Set<String> airlineCodeSets = new HashSet<>();
        List<FlightInfoBean> flights = null;
        try {
            flights = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
        } catch (Exception e) {

        }
        if (ListUtils.listHaveData(flights)) {
            for (int i = 0; i < flights.size(); i++) {
                FlightInfoBean flightInfoBean = flights.get(i);
                String depPortZhName = flightInfoBean.getDepPortZhName();// 起飞机场
                String arrPortZhName = flightInfoBean.getArrPortZhName();//降落机场
                String flightNo = flightInfoBean.getFlightNo();
                String airlineCode = null;
                if (!TextUtils.isEmpty(flightNo)) {
                    airlineCode = flightNo.substring(0, 2);
                }

                airportDepFilterList.add(depPortZhName);
                airportArrFilterList.add(arrPortZhName);
                airlineCodeSets.add(airlineCode); //公司 去重后code
            }
            for (String airlineCode : airlineCodeSets) {
                DepartureFlightResponse.AirlineFilterBean airlineFilterBean = new DepartureFlightResponse.AirlineFilterBean();
                String flightBycode = AppUtil.getFlightName(airlineCode); //公司名称
                airlineFilterBean.setAirlineCode(airlineCode);
                airlineFilterBean.setAirlineName(flightBycode);
                airlineFilterList.add(airlineFilterBean);
            }
            ListUtils.listNoRepeatData(airportDepFilterList); // 去重机场列表
            ListUtils.listNoRepeatData(airportArrFilterList); // 去重机场列表
        }
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("airlineList", airlineFilterList);
        filterMap.put("airportDepList", airportDepFilterList);
        filterMap.put("airportArrList", airportArrFilterList);
        return filterMap;
    }

    private CheckBox getCheckBox() {
        // Builds a full-width airline row with no standard check button. A drawable on its right
        // shows the state, with 20 dp horizontal and 10 dp vertical padding and the shared popup
        // text size.
        CheckBox checkBox = new CheckBox(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setButtonDrawable(null);
        checkBox.setPadding(UnitUtil.dp2px(this, 20), UnitUtil.dp2px(this, 10), UnitUtil.dp2px(this, 20), UnitUtil.dp2px(this, 10));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_check_bg, 0);
        checkBox.setTextColor(getResources().getColor(R.color.color_333333));
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pop_checkbox_text_common_size));
        return checkBox;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked tab to its panel. The two tabs not held as fields, airport and plane
        // type, are matched by id directly.
        if (group.getId() == R.id.rg_main) {
            int checkRadioButtonId = rg_main.getCheckedRadioButtonId();
            switch (checkRadioButtonId) {
                case R.id.rb_main_fly_time:
                    // 时间筛选
                    setFilterView(FilterType.TIME);
                    break;
                case R.id.rb_main_fly_company:
                    // 航空公司筛选
                    setFilterView(FilterType.AIRWAY);
                    break;
                case R.id.rb_airport:
                    //机场
                    setFilterView(FilterType.AIRPORT);
                    break;
                case R.id.rb_main_space:
                    // 舱位筛选
                    setFilterView(FilterType.SPACE);
                    break;
                case R.id.rb_plane_type:
                    //机型
                    setFilterView(FilterType.PLANETYPE);
                    break;
            }
        }
    }

    private void setFilterView(FilterType filterType) {
        // Exactly one of the five panels is visible after each call.
        ll_fly_time_frame.setVisibility(filterType == FilterType.TIME ? View.VISIBLE : View.GONE);
        ll_airway.setVisibility(filterType == FilterType.AIRWAY ? View.VISIBLE : View.GONE);
        ll_freight_space.setVisibility(filterType == FilterType.SPACE ? View.VISIBLE : View.GONE);
        ll_filter_airport.setVisibility(filterType == FilterType.AIRPORT ? View.VISIBLE : View.GONE);
        ll_filter_plane_type.setVisibility(filterType == FilterType.PLANETYPE ? View.VISIBLE : View.GONE);
    }

    /**
     * Tabs of the filter popup, one per panel that setFilterView switches.
     */
    enum FilterType {
        //筛选类型 时间,公司,舱位,机场,机型
        TIME, AIRWAY, SPACE, AIRPORT, PLANETYPE
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps each group's unlimited box and its specific boxes exclusive. A specific box calls
        // its reset method on both check and uncheck, and that call toggles its token, so list
        // membership follows the box. Ticking an unlimited box unchecks the others, whose own
        // callbacks remove their tokens, and then forces the string back to all.
        switch (buttonView.getId()) {
            case R.id.chb_time_frame_none: //时间筛选所有
                if (chb_time_frame_none.isChecked()) {
                    chb_time_6_12.setChecked(false);
                    chb_time_12_14.setChecked(false);
                    chb_time_14_18.setChecked(false);
                    chb_time_18_24.setChecked(false);
                    chb_time_25.setChecked(false);
                    // Unticking the unlimited time box directly changes nothing, so the earlier
                    // selection stays.
                    mTimeSlot = "all";
                    mTimeSlotList.clear();
                }
                break;
            case R.id.chb_time_6_12: //上午
                if (chb_time_6_12.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort(MORNING);
                break;
            case R.id.chb_time_12_14: //中午
                if (chb_time_12_14.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort(NOON);
                break;
            case R.id.chb_time_14_18: //下午
                if (chb_time_14_18.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort(AFTER);
                break;
            case R.id.chb_time_18_24: //晚上
                if (chb_time_18_24.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort(EVENING);
                break;
            case R.id.chb_time_25: //凌晨
                if (chb_time_25.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort(DAYBREAK);
                break;
            case R.id.chb_freight_space_none: //不限(舱位筛选)
                if (chb_freight_space_none.isChecked()) {
                    chb_freight_space_first.setChecked(false);
                    chb_freight_space_business.setChecked(false);
                    chb_freight_space_premium_economy.setChecked(false);
                    chb_freight_space_economy.setChecked(false);
                    mClassType = "all";
                }
                break;
            case R.id.chb_freight_space_first: //头等
                if (chb_freight_space_first.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                resetClassTypeFilter(FIRST);
                break;
            case R.id.chb_freight_space_business: //公务
                if (chb_freight_space_business.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                resetClassTypeFilter(BUSINESS);
                break;
            case R.id.chb_freight_space_premium_economy: //超级经济 明珠经济
                if (chb_freight_space_premium_economy.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                resetClassTypeFilter(PREMIUM_ECONOMY);
                break;
            case R.id.chb_freight_space_economy: // 经济
                if (chb_freight_space_economy.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                resetClassTypeFilter(ECONOMY);
                break;
        }
    }

    /**
     * Handles clicks on the airline boxes built in initPopView. The all box clears every code and
     * unchecks each other box, matched by text. Any other box toggles its tag in the code list
     * through resetAirLines.
     */
    private View.OnClickListener checkBoxLiestener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            String tag = (String) checkBox.getTag();

            if (tag.equals("all")) {
                mAirlineCode = "all";
                mAirLinecodeList.clear();
                for (int i = 0; i < ll_airway.getChildCount(); i++) {
                    CheckBox childAt = (CheckBox) ll_airway.getChildAt(i);
                    if (!childAt.getText().equals(checkBox.getText())) {
                        childAt.setChecked(false);
                    }
                }
            } else {
                resetAirLines(tag);
            }
        }
    };

    /**
     * Toggles airlineCode in mAirLinecodeList and rebuilds mAirlineCode as the comma-joined list.
     * Adding AB then CD gives "AB,CD"; removing AB gives "CD"; removing CD leaves an empty join,
     * which becomes all. substring cuts the trailing separator.
     */
    public void resetAirLines(String airlineCode) {
        mAirLinecodeList.remove("all");
        if (!mAirLinecodeList.contains(airlineCode)) {
            mAirLinecodeList.add(airlineCode);
            mAirlineCode = "";
            for (String code : mAirLinecodeList) {
                mAirlineCode += code + DELIMITER;
            }
            mAirlineCode = mAirlineCode.substring(0, mAirlineCode.length() - 1);
        } else {
            mAirLinecodeList.remove(airlineCode);
            mAirlineCode = "";
            for (String code : mAirLinecodeList) {
                mAirlineCode += code + DELIMITER;
            }
            if (mAirlineCode == "") {
                mAirlineCode = "all";
            } else {
                mAirlineCode = mAirlineCode.substring(0, mAirlineCode.length() - 1);
            }
        }
    }


    /**
     * Same toggle-and-join for time slots. Ticking morning then noon gives "MORNING,NOON".
     * Unticking both leaves an empty join, which becomes all.
     */
    public void resetTimeSort(String time) {
        mTimeSlotList.remove("all");
        if (!mTimeSlotList.contains(time)) {
            mTimeSlotList.add(time);
            mTimeSlot = "";
            for (String timeSlot : mTimeSlotList) {
                mTimeSlot += timeSlot + DELIMITER;
            }
            mTimeSlot = mTimeSlot.substring(0, mTimeSlot.length() - 1);
        } else {
            mTimeSlotList.remove(time);
            mTimeSlot = "";
            for (String timeSlot : mTimeSlotList) {
                mTimeSlot += timeSlot + DELIMITER;
            }
            if (mTimeSlot == "") {
                mTimeSlot = "all";
            } else {
                mTimeSlot = mTimeSlot.substring(0, mTimeSlot.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join as resetTimeSort, for cabin-class tokens such as FIRST or ECONOMY.
     */
    public void resetClassTypeFilter(String time) {
        mClassTypeList.remove("all");
        if (!mClassTypeList.contains(time)) {
            mClassTypeList.add(time);
            mClassType = "";
            for (String classType : mClassTypeList) {
                mClassType += classType + DELIMITER;
            }
            mClassType = mClassType.substring(0, mClassType.length() - 1);
        } else {
            mClassTypeList.remove(time);
            mClassType = "";
            for (String classType : mClassTypeList) {
                mClassType += classType + DELIMITER;
            }
            if (mClassType == "") {
                mClassType = "all";
            } else {
                mClassType = mClassType.substring(0, mClassType.length() - 1);
            }
        }
    }

    // 根据筛选条件刷新航班列表
    private void resetFlightList() {
        try {
            // Rebuilds the shown list from the full flights of trip mTripIndex. The time, airline
            // and class fit flags are cleared first, then each filter sets the flag on passing
            // flights. A flight is shown only if all five flags hold and it is not hidden as code
            // share. Any exception, such as a missing result, is swallowed and leaves the list
            // unchanged.
            List<FlightInfoBean> allFlighList = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
            for (int i = 0; i < allFlighList.size(); i++) {
                allFlighList.get(i).setFitTime(false);
                allFlighList.get(i).setFitCode(false);
                allFlighList.get(i).setFitClassType(false);
            }
            // With every filter at its neutral value the full list is shown as it is. The
            // LAST_START_END_PAR route match further down applies only when some filter is active.
            if ("all".equalsIgnoreCase(mTimeSlot) && "all".equalsIgnoreCase(mAirlineCode) && "all".equalsIgnoreCase(mClassType)
                    && TextUtils.isEmpty(mFilterPlane.replace(DELIMITER, "")) && TextUtils.isEmpty(mFilterDepAirport.replace(DELIMITER, ""))
                    && TextUtils.isEmpty(mFilterArrAirport.replace(DELIMITER, "")) && !isHideShared
            ) { // 没有筛选, 全量数据
                mCurrentShowFlightList = allFlighList;
                if (mFlightResultListAdapter != null) {
                    mFlightResultListAdapter.updateList(allFlighList);
                }
                return;
            }
            List<FlightInfoBean> filterFlights = new ArrayList<>();
            // 时间筛选
            if ("all".equalsIgnoreCase(mTimeSlot)) {
                for (int i = 0; i < allFlighList.size(); i++) {
                    allFlighList.get(i).setFitTime(true);
                }
            } else {
                // A flight fits if its HH:mm departure lies in any chosen slot, from start
                // inclusive to end exclusive. Parsing is lenient, so 24:00 rolls over to the next
                // day and the evening slot includes 23:59. With MORNING,NOON, a 13:30 departure
                // fits through NOON.
                String[] arrTime = mTimeSlot.split(DELIMITER);
                for (int i = 0; i < arrTime.length; i++) {
                    String[] sortTime = getSortTimeSpace(arrTime[i]);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    for (int j = 0; j < allFlighList.size(); j++) {
                        String dateFly = allFlighList.get(j).getDeptime();
                        try {
                            long dateTimeFly = simpleDateFormat.parse(dateFly).getTime();
                            ///比较机票的起飞时间是否在过滤的范围  12:00 14:00
                            long filterTimeFrom = simpleDateFormat.parse(sortTime[0]).getTime();
                            long filterTimeTo = simpleDateFormat.parse(sortTime[1]).getTime();
                            if (dateTimeFly >= filterTimeFrom && dateTimeFly < filterTimeTo) {
                                allFlighList.get(j).setFitTime(true);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // 公司筛选
            if ("all".equals(mAirlineCode)) {
                for (int i = 0; i < allFlighList.size(); i++) {
                    allFlighList.get(i).setFitCode(true);
                }
            } else {
                // A flight fits if its flight number contains any chosen code anywhere in the
                // string, not only at its start.
                String[] arrCode = mAirlineCode.split(DELIMITER);
                for (int i = 0; i < arrCode.length; i++) {
                    for (int j = 0; j < allFlighList.size(); j++) {
                        if (allFlighList.get(j).getFlightNo().contains(arrCode[i])) {
                            allFlighList.get(j).setFitCode(true);
                        }
                    }
                }
            }

            // 舱位筛选
            if ("all".equals(mClassType)) {
                for (int i = 0; i < allFlighList.size(); i++) {
                    allFlighList.get(i).setFitClassType(true);
                }
            } else {
                // A flight fits if any of its cabins matches any chosen class. For
                // PREMIUM_ECONOMY, a label longer than two characters fits when it occurs within
                // the joined names from getClassTypeName. Every other label must equal the class
                // name exactly.
                String[] arrClass = mClassType.split(DELIMITER);
                for (int i = 0; i < arrClass.length; i++) {
                    for (int j = 0; j < allFlighList.size(); j++) {
                        boolean isEqual = false;
                        for (int k = 0; k < allFlighList.get(j).getCabins().size(); k++) {
                            String cabinLabel = allFlighList.get(j).getCabins().get(k).getLabel(); // 头等舱   经济  公务 明珠经济、超级经济、舒适经济
                            if (PREMIUM_ECONOMY.equalsIgnoreCase(arrClass[i])) {
                                if (cabinLabel.length() > 2) {
                                    isEqual = getClassTypeName(arrClass[i]).contains(cabinLabel);
                                } else {
                                    isEqual = cabinLabel.equals(getClassTypeName(arrClass[i]));
                                }
                            } else {
                                isEqual = cabinLabel.equals(getClassTypeName(arrClass[i]));
                            }
                            if (isEqual) {
                                break;
                            }
                        }
                        if (isEqual) {
                            allFlighList.get(j).setFitClassType(true);
                        }
                    }
                }
            }
            // 获取用户勾选的机场和机型
            String[] departureAirport = mFilterDepAirport.split(DELIMITER);
            String[] arrAirport = mFilterArrAirport.split(DELIMITER);
            String[] planeTypes = mFilterPlane.split(DELIMITER);

            //  机场,机型筛选
            for (int i = 0; i < allFlighList.size(); i++) {
                FlightInfoBean flightInfoBean = allFlighList.get(i);
                String planezhname = StringUtil.dealNullStr(flightInfoBean.getPlanezhname()); // 机型
                String depPortZhName = StringUtil.dealNullStr(flightInfoBean.getDepPortZhName());// 起飞机场
                String arrPortZhName = StringUtil.dealNullStr(flightInfoBean.getArrPortZhName());//降落机场
                boolean depPortZhNameJudge = true;
                boolean arrPortZhNameJudge = true;
                if (departureAirport.length >= 1) {
                    depPortZhNameJudge = false;
                    for (int j = 0; j < departureAirport.length; j++) {
                        depPortZhNameJudge = depPortZhName.contains(departureAirport[j]);
                        if (depPortZhNameJudge) {
                            break;
                        }
                    }
                }
                if (arrAirport.length >= 1) {
                    arrPortZhNameJudge = false;
                    for (int j = 0; j < arrAirport.length; j++) {
                        arrPortZhNameJudge = arrPortZhName.contains(arrAirport[j]);
                        if (arrPortZhNameJudge) {
                            break;
                        }
                    }
                }

                boolean airportJudge = arrPortZhNameJudge && depPortZhNameJudge;//判断机场条件是否符合
                boolean planeTypeJudge = false; //判断机型是否符合
                if (planeTypes.length >= 1) {
                    for (int j = 0; j < planeTypes.length; j++) {
                        if (planezhname.contains(planeTypes[j])) {
                            planeTypeJudge = true;
                            break;
                        }
                    }
                }
                allFlighList.get(i).setFitPlaneType(planeTypeJudge);
                allFlighList.get(i).setFitAirport(airportJudge);
            }


            // 剩余的全部显示
            for (int i = 0; i < allFlighList.size(); i++) {
                // With hiding on, flights whose codeShare is Y or true, ignoring case, are dropped
                // before the fit checks run.
                boolean isHideDealSharedFlight = !isHideShared || //是否判断代码共享
                        !("Y".equalsIgnoreCase(allFlighList.get(i).getCodeShare()) || "true".equalsIgnoreCase(allFlighList.get(i).getCodeShare())); //是否 Y/n true/f
                if (isHideDealSharedFlight) {
                    if (allFlighList.get(i).isFitTime() && allFlighList.get(i).isFitCode() && allFlighList.get(i).isFitClassType()
                            && allFlighList.get(i).isFitAirport() && allFlighList.get(i).isFitPlaneType()) {
                        filterFlights.add(allFlighList.get(i));
                    }
                }
            }
            mCurrentShowFlightList = filterFlights;
            if (mFlightResultListAdapter != null) {
                // filterFlights is also mCurrentShowFlightList, so this pruning changes the list
                // that later sorting works on.
                String start_end_par = getIntent().getStringExtra(LAST_START_END_PAR);
                if (!TextUtils.isEmpty(start_end_par)) {
                    for (Iterator<FlightInfoBean> it = filterFlights.iterator(); it.hasNext(); ) {
                        FlightInfoBean infoBean = it.next();
                        if (!TextUtils.equals(start_end_par, infoBean.getDepport() + "&&" + infoBean.getArrport())) {
                            it.remove();
                        }
                    }
                }
                mFlightResultListAdapter.updateList(filterFlights);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the start and end of a slot token as HH:mm. An unknown token returns two nulls.
     */
    private String[] getSortTimeSpace(String timeFlag) {
        String min = null;
        String max = null;
        String[] time = new String[2];

        if (MORNING.equalsIgnoreCase(timeFlag)) {
            min = "06:00";
            max = "12:00";
        } else if (NOON.equalsIgnoreCase(timeFlag)) {
            min = "12:00";
            max = "14:00";
        } else if (AFTER.equalsIgnoreCase(timeFlag)) {
            min = "14:00";
            max = "18:00";
        } else if (EVENING.equalsIgnoreCase(timeFlag)) {
            min = "18:00";
            max = "24:00";
        } else if (DAYBREAK.equalsIgnoreCase(timeFlag)) {
            min = "00:00";
            max = "06:00";
        }
        time[0] = min;
        time[1] = max;

        return time;
    }

    /**
     * Maps a class token to cabin label text. The PREMIUM_ECONOMY entry lists three names
     * separated by an ideographic comma, so resetFlightList can test longer labels by containment.
     * Unknown tokens get a default label.
     */
    private String getClassTypeName(String CLASS) {
        String c = "默认";
        if (FIRST.equalsIgnoreCase(CLASS)) {
            c = "头等";
        } else if (BUSINESS.equalsIgnoreCase(CLASS)) {
            c = "公务";
        } else if (PREMIUM_ECONOMY.equalsIgnoreCase(CLASS)) {
            c = "明珠经济、超级经济、舒适经济";
        } else if (ECONOMY.equalsIgnoreCase(CLASS)) {
            c = "经济";
        }
        return c;
    }

    private void customerService() {
        // ACTION_DIAL opens the dialer with the service number filled in and leaves placing the
        // call to the user.
        Intent phoneIntent = new Intent(
                Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:400-000-0000"));
        startActivity(phoneIntent);
    }

    @Override
    protected void onDestroy() {
        // Clears the chosen outbound flight and class in the application singleton. initView
        // clears the same state for a new outbound search, and setWfFlightInfo reads it on the
        // return leg.
        super.onDestroy();
        MyApplication.getInstance().setmPreSelectedFlight(null);
        MyApplication.getInstance().setmPreSelectedClass(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling when the screen leaves the foreground. Pending polls still fire but send
        // nothing, and after resuming the list stays as it was until the user refreshes or picks a
        // date.
        mIsUserCancel = true;
    }
}
