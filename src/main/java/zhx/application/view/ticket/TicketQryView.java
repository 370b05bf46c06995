/*
 * Implements a flight search form as a custom LinearLayout: departure and arrival stations, dates,
 * airline and trip type, all restored from and written back to SharedPrefUtils. initData must run
 * after inflation and before any click, because it sets the host activity, the dates and the
 * FlightSearchRequest that later steps use. Pickers open through the host activity's parent, and
 * their results come back through the public setResult* methods. Each setResult* method updates
 * the fields, the views, the preferences and the request, then posts a pre-search. The query
 * button checks the form and opens either the flight list or the reservation screen, and a history
 * list can refill the whole form with one tap.
 */
package zhx.application.view.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.AirlinesActivity;
import zhx.application.activity.CityActivity;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.adapter.ticket.TicketHisAdapter;
import zhx.application.bean.airtickets.TicketQryModel;
import zhx.application.bean.calendar.CalendarOneWayModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.flight.TicketHisModel;
import zhx.application.bean.flightsearch.FlightSearchRequest;
import zhx.application.bean.flightsearch.FlightSearchResultBean;
import zhx.application.dialogfragment.calendar.DefaultRangeCalendarFragment;
import zhx.application.dialogfragment.calendar.OneCalendarFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.UserManager;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.DateUtil;
import zhx.application.util.DateUtils;
import zhx.application.util.ListUtils;
import zhx.application.util.MutiClickInUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomDialog;

/**
 * Listens to the trip-type RadioGroup only to restyle its buttons, and to the history adapter to
 * refill the form from a tapped entry.
 */
public class TicketQryView extends LinearLayout implements RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_departure_site)
    TextView tv_departure_site;
    @BindView(R.id.iv_exchange)
    ImageView iv_exchange;
    @BindView(R.id.tv_destination)
    TextView tv_destination;
    @BindView(R.id.tv_airline_company)
    TextView tv_airline_company;
    @BindView(R.id.tv_departure_date)
    TextView tv_departure_date;
    @BindView(R.id.tv_return_date)
    TextView tv_return_date;
    @BindView(R.id.rg_go_and_back)
    RadioGroup rg_go_and_back;
    @BindView(R.id.btn_one_way)
    RadioButton btn_one_way;
    @BindView(R.id.btn_go_and_back)
    RadioButton btn_go_and_back;
    @BindView(R.id.btn_query_flight)
    TextView btn_query_flight;
    @BindView(R.id.recycleview_history)
    RecyclerView recycleview_history;
    /**
     * Host activity set in initData; pickers and login start through its parent, while result
     * screens start from it directly.
     */
    private AppCompatActivity mActivity;
    //出发站点
    private String mDepartureSite;
    //目的站点
    private String mDestination;
    //机场代码
    private String mDepartureSiteCode;
    private String mDestinationCode;
    //出发日期
    private String mDepartureDate;
    //回程日期
    private String mReturnDate;
    //航空公司代码
    private String mAirlineCode = "";
    // 选中的日期
    private SelectedDateRangeBean mSelectedDateRangeBean;
    /**
     * Request codes 0, 1 and 5 go to the city and airline pickers, and codes 6 to 12 go to the
     * login screen so each gated action has its own code.
     */
    public static final int REQUEST_CODE_DEPARTURE_SITE = 0;
    public static final int REQUEST_CODE_DESTINATION = 1;
    public static final int REQUEST_CODE_AIRLINES = 5;
    public static final int REQUEST_DEP_SITE = 6;
    public static final int REQUEST_DEP_DATE = 7;
    public static final int REQUEST_ARR_SITE = 8;
    public static final int REQUEST_ARR_DATE = 9;
    public static final int REQUEST_QRY = 10;
    public static final int REQUEST_COMPANY = 12;
    //大兴机场预定提示的日期分界
    private String timePot = "2019-09-30";
    /**
     * Mirrors the checked trip type; set by the click handlers and the second NAY dialog, not by
     * onCheckedChanged.
     */
    private boolean isOneWay = true;        //默认单程-true
    private TicketHisAdapter mTicketHisAdapter;
    private String mAirlineName;
    /**
     * Country values from the city picker or a history entry; "China" on both sides makes the
     * route domestic in getConType.
     */
    private String mDestinationCon;
    private String mDepartureCon;
    /**
     * Search payload built in initData with segtype "S"; every setter patches one field of it
     * before posting a pre-search.
     */
    private FlightSearchRequest mFlightSearchRequest;

    /**
     * Only the two-argument constructor, used when the view is inflated from XML, calls init; the
     * other two leave the bound views and adapter unset.
     */
    public TicketQryView(Context context) {
        super(context);
    }

    public TicketQryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TicketQryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Inflates the layout into this view and binds the annotated fields; the history adapter
     * starts empty until qryHistoryTicket fills it.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ticket_qry, this);
        ButterKnife.bind(view);
        rg_go_and_back.setOnCheckedChangeListener(this);
        mTicketHisAdapter = new TicketHisAdapter(new ArrayList<TicketHisModel>());
        recycleview_history.setAdapter(mTicketHisAdapter);
        mTicketHisAdapter.setOnItemClickListener(this);
    }

    //单程
    private void clickSingleButton() {
        // Clears only the visible return date; the formatted text stays in the view's tag so
        // setReturnDateView can restore it later.
        tv_return_date.setText("");
        isOneWay = true;
        mFlightSearchRequest.setSegtype("S");
        preSearchFlight();
    }

    //往返
    private void clickBackButton() {
        // Restores the return date from the tag before posting a pre-search with segment type "R".
        setReturnDateView();
        isOneWay = false;
        mFlightSearchRequest.setSegtype("R");
        preSearchFlight();
    }

    /**
     * The radio buttons also go through the RadioGroup listener, which only restyles them;
     * trip-type state changes here.
     */
    @OnClick({R.id.btn_go_and_back, R.id.btn_one_way, R.id.btn_query_flight, R.id.tv_departure_site, R.id.tv_destination, R.id.tv_airline_company, R.id.tv_departure_date, R.id.tv_return_date, R.id.iv_exchange})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one_way:
                clickSingleButton();
                break;
            case R.id.btn_go_and_back:
                clickBackButton();
                break;
            case R.id.btn_query_flight:
                clickQueryFlight();
                break;
            case R.id.tv_departure_site:
                clickDepSite();
                break;
            case R.id.tv_destination:
                clickArrSite();
                break;
            case R.id.tv_departure_date:
                clickDepDate();
                break;
            case R.id.tv_return_date:
                clickArrDate();
                break;
            case R.id.tv_airline_company:
                clickCompany();
                break;
            case R.id.iv_exchange:
                // Swaps the two country values through temporaries; appending "" turns each value
                // into a String before the exchange.
                String depCon;
                String desCon;
                depCon = mDepartureCon + "";
                desCon = mDestinationCon + "";
                mDestinationCon = depCon;
                mDepartureCon = desCon;
                // Reads the names and codes from the view tags, which every station setter keeps
                // equal to the fields, so the opposite view's values become the new ones.
                mDepartureSite = (String) tv_destination.getTag(R.id.des);
                mDestination = (String) tv_departure_site.getTag(R.id.dep);
                mDepartureSiteCode = (String) tv_destination.getTag(R.id.des_code);
                mDestinationCode = (String) tv_departure_site.getTag(R.id.dep_code);
                tv_departure_site.setText(mDepartureSite);
                tv_departure_site.setTag(R.id.dep, mDepartureSite);
                tv_departure_site.setTag(R.id.dep_code, mDepartureSiteCode);
                tv_destination.setText(mDestination);
                tv_destination.setTag(R.id.des, mDestination);
                tv_destination.setTag(R.id.des_code, mDestinationCode);
                //保存数据
                SharedPrefUtils.putString("departureSite", mDepartureSite);          //出发城市
                SharedPrefUtils.putString("destination", mDestination);                  //到达城市
                SharedPrefUtils.putString("departureSiteCode", mDepartureSiteCode);      //离开城市代码
                SharedPrefUtils.putString("destinationCode", mDestinationCode);                  //到达城市代码
                SharedPrefUtils.putString("mDestinationCon", mDestinationCon);
                SharedPrefUtils.putString("mDepartureCon", mDepartureCon);
                break;
        }
    }

    /**
     * Starts the login screen through the parent activity with the caller's request code, so the
     * result reaches the parent rather than mActivity.
     */
    private void startLogin(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getContext(), LoginActivity.class);
        intent.putExtra("targetActivity", 99);
        mActivity.getParent().startActivityForResult(intent, requestCode);
    }

    //选择公司
    public void clickCompany() {
        if (UserManager.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("conType", getConType());
            intent.setClass(getContext(), AirlinesActivity.class);
            mActivity.getParent().startActivityForResult(intent, REQUEST_CODE_AIRLINES);
        } else {
            startLogin(REQUEST_COMPANY);
        }
    }

    //出发站点
    public void clickDepSite() {
        if (UserManager.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("city_type", "2");
            intent.setClass(getContext(), CityActivity.class);
            mActivity.getParent().startActivityForResult(intent, REQUEST_CODE_DEPARTURE_SITE);
        } else {
            startLogin(REQUEST_DEP_SITE);
        }
    }

    //到达站点
    public void clickArrSite() {
        if (UserManager.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("city_type", "0");
            intent.setClass(getContext(), CityActivity.class);
            mActivity.getParent().startActivityForResult(intent, REQUEST_CODE_DESTINATION);
        } else {
            startLogin(REQUEST_ARR_SITE);
        }
    }

    /**
     * Checks are made in order: fast repeat tap, identical airports, login, then at least one end
     * marked "China"; a route with no "China" end falls through to the unsupported toast at the
     * end.
     */
    public void clickQueryFlight() {
        if (MutiClickInUtil.isFastClick()) {
            return;
        }
        // Codes are compared case-insensitively; an empty departure code skips this check.
        if (!TextUtils.isEmpty(mDepartureSiteCode) && mDepartureSiteCode.equalsIgnoreCase(mDestinationCode)) {
            ToastUtil.showLong(getContext(), getContext().getString(R.string.selected_city_error));
        } else if (!UserManager.isLogin()) {
            startLogin(REQUEST_QRY);
        } else if (mDepartureCon.equals("China") || mDestinationCon.equals("China")) {
            //保存数据
            SharedPrefUtils.putString("departureSite", mDepartureSite);          //出发城市
            SharedPrefUtils.putString("destination", mDestination);                  //到达城市
            SharedPrefUtils.putString("departureSiteCode", mDepartureSiteCode);      //离开城市代码
            SharedPrefUtils.putString("destinationCode", mDestinationCode);                  //到达城市代码
            // Persists the search before leaving; the round-trip dates are saved only when the
            // round-trip radio button is checked.
            SharedPrefUtils.putString("departureDate", mSelectedDateRangeBean.getDepartureDate());
            SharedPrefUtils.putString("firstDate", mSelectedDateRangeBean.getFirstDate());
            if (rg_go_and_back.getCheckedRadioButtonId() == R.id.btn_go_and_back)//选择了往返
            {
                SharedPrefUtils.putString("lastDate", mSelectedDateRangeBean.getLastDate());
                SharedPrefUtils.putString("returnDate", mSelectedDateRangeBean.getReturnDate());
            }

            // The one-way branch follows isOneWay, while the date saving above follows the radio
            // group; the click handlers keep the two in step.
            if (isOneWay)                //单程票
            {
                // Domestic ("d") only when both ends are "China"; a route with one foreign end
                // opens the reservation screen with queryType "S" instead of the list.
                if (getConType().equals("d"))//国内航班
                {
                    // A one-way route with NAY at either end asks for confirmation when
                    // DateUtil.compareDate(timePot, departureDate) holds; otherwise it goes
                    // straight to the list.
                    if ((mDepartureSiteCode.equals("NAY") || mDestinationCode.equals("NAY")) && (DateUtil.compareDate(timePot, mSelectedDateRangeBean.getDepartureDate()))) {
                        showConfirmBookDialog(getContext().getString(R.string.flight_book_nay_checke_dialog1));
                    } else {
                        jumpOneWayTo(mDepartureSiteCode, mDestinationCode, mDepartureSite, mDestination);
                    }
                } else                    //国际
                {
                    Intent intent = new Intent();
                    intent.putExtra("queryType", "S");
                    intent.setClass(getContext(), FlightsTowardReservationAcitivity.class);
                    mActivity.startActivity(intent);
                }
            } else                        //往返票
            {
                // DateUtil.isFitDate must accept the departure/return pair before any round-trip
                // branch runs; otherwise only an error toast is shown.
                if (!DateUtil.isFitDate(mSelectedDateRangeBean.getDepartureDate(), mSelectedDateRangeBean.getReturnDate())) {
                    ToastUtil.showLong(getContext(), getContext().getString(R.string.selected_date_error));
                } else {
                    if (getConType().equals("d"))                //国内航班
                    {
                        // When both dates pass the cutoff test, the first dialog offers the PKX
                        // rewrite; when only the return passes, the second dialog offers a switch
                        // to one-way; otherwise the list opens unchanged.
                        if ((mDepartureSiteCode.equals("NAY") || mDestinationCode.equals("NAY")) && (DateUtil.compareDate(timePot, mSelectedDateRangeBean.getDepartureDate())) && (DateUtil.compareDate(timePot, mSelectedDateRangeBean.getReturnDate()))) {
                            showConfirmBookDialog(getContext().getString(R.string.flight_book_nay_checke_dialog1));
                        } else if ((mDepartureSiteCode.equals("NAY") || mDestinationCode.equals("NAY")) && (!DateUtil.compareDate(timePot, mSelectedDateRangeBean.getDepartureDate())) && (DateUtil.compareDate(timePot, mSelectedDateRangeBean.getReturnDate()))) {
                            showConfirmBookDialog2(getContext().getString(R.string.flight_book_nay_checke_dialog2));
                        } else {
                            jumpRoundTo(mDepartureSiteCode, mDestinationCode, mDepartureSite, mDestination);
                        }
                    } else    //国际
                    {
                        Intent intent = new Intent();
                        intent.putExtra("queryType", "R");
                        intent.setClass(getContext(), FlightsTowardReservationAcitivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            }
        } else {
            ToastUtil.showLong(getContext(), "暂不支持");
        }
    }

    public void clickDepDate() {
        // In round-trip mode the departure field opens the range picker instead; clickArrDate
        // sends one-way taps back here, and the two tests are exact opposites, so there is no
        // loop.
        if (rg_go_and_back.getCheckedRadioButtonId() == R.id.btn_go_and_back) {
            clickArrDate();
        } else if (!UserManager.isLogin()) {
            startLogin(REQUEST_DEP_DATE);
        } else {
            // Applies the status and navigation bar styling before the calendar dialog shows over
            // the activity.
            ImmersionBar.with(mActivity)
                    .titleBar(R.id.toolbar, false)
                    .transparentStatusBar()
                    .navigationBarColor(R.color.home_bg)
                    .init();
            // Starts the single-date calendar at the stored departure date, with today as the
            // reference date and the BEFOREMONTH/AFTERMONTH bounds.
            final DefaultMonthModel model = DefaultMonthModel.simpleMonth(mSelectedDateRangeBean.getDepartureDate(), DateUtils.getCurrentDate(), BEFOREMONTH, AFTERMONTH);
            final CalendarOneWayModel calendarOneWayModel = new CalendarOneWayModel(mDepartureSiteCode, mDestinationCode);
            // A picked date is sent through the same path as a history entry, so it also moves the
            // return date to two days later.
            OneCalendarFragment.newInstance(mActivity, model, calendarOneWayModel, new OneCalendarFragment.OneDateCallBack() {
                @Override
                public void onSelectDate(String date) {
                    TicketHisModel ticketHisModel = new TicketHisModel();
                    ticketHisModel.setDeptDate(date);
                    setResultDepartDate(ticketHisModel);
                }
            });
        }
    }

    /**
     * Month bounds passed to DefaultMonthModel.simpleMonth by both calendar pickers.
     */
    private static final int BEFOREMONTH = 0;
    private static final int AFTERMONTH = 12;

    public void clickArrDate() {
        // In one-way mode the return field delegates to the single-date picker.
        if (rg_go_and_back.getCheckedRadioButtonId() != R.id.btn_go_and_back) {
            clickDepDate();
        } else if (!UserManager.isLogin()) {
            startLogin(REQUEST_ARR_DATE);
        } else {
            ImmersionBar.with(mActivity)
                    .titleBar(R.id.toolbar, false)
                    .transparentStatusBar()
                    .navigationBarColor(R.color.home_bg)
                    .init();
            // The range picker is seeded with both stored dates, so it opens on the current
            // selection.
            final DefaultMonthModel model = DefaultMonthModel.simpleMonth(mSelectedDateRangeBean.getDepartureDate(), mSelectedDateRangeBean.getReturnDate(), DateUtils.getCurrentDate(), BEFOREMONTH, AFTERMONTH);
            DefaultRangeCalendarFragment.newInstance(mActivity, model, new TicketQryModel(mDepartureSiteCode, mDestinationCode, true, true), new DefaultRangeCalendarFragment.DefaultRangeDateCallBack() {
                @Override
                public void onSelectDate(String startDate, String endDate) {
                    TicketHisModel ticketHisModel = new TicketHisModel();
                    ticketHisModel.setDeptDate(startDate);
                    ticketHisModel.setRtnDate(endDate);
                    setResultDepartDate(ticketHisModel);
                    setResultReturnDate(ticketHisModel);
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the font weight changes here; trip-type state and the request segtype are changed
        // by the click handlers.
        if (checkedId == R.id.btn_one_way) {
            btn_one_way.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            btn_go_and_back.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            btn_one_way.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            btn_go_and_back.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Loads each stored value or falls back to a default: PEK to SHA, both ends "China", and "all
     * airlines" with an empty airline code.
     */
    public void initData(AppCompatActivity activity) {
        this.mActivity = activity;
        String depCode = SharedPrefUtils.getString("departureSiteCode", "");//出发地
        String desCode = SharedPrefUtils.getString("destinationCode", "");//到达地
        String dep = SharedPrefUtils.getString("departureSite", "");//出发地
        String des = SharedPrefUtils.getString("destination", "");//到达地
        String depDate = SharedPrefUtils.getString("departureDate", "");//出发日期
        mDestinationCon = SharedPrefUtils.getString("mDestinationCon", "");//到达地国内国外
        mDepartureCon = SharedPrefUtils.getString("mDepartureCon", "");//出发地国内国外
        String retDate = SharedPrefUtils.getString("returnDate", "");//回程日期
        String airCompanyCode = SharedPrefUtils.getString("airlineCode", "");//航空公司代码
        String airCompanyName = SharedPrefUtils.getString("airlineName", "");

        // The calendar starts at tomorrow, so the default departure is today plus one day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //默认数据
        if (TextUtils.isEmpty(mDestinationCon)) {
            mDestinationCon = "China";
        }
        if (TextUtils.isEmpty(mDepartureCon)) {
            mDepartureCon = "China";
        }
        if (!TextUtils.isEmpty(depCode)) {
            mDepartureSiteCode = depCode;
        } else {
            mDepartureSiteCode = "PEK";
        }

        if (!TextUtils.isEmpty(desCode)) {
            mDestinationCode = desCode;
        } else {
            mDestinationCode = "SHA";
        }

        if (!TextUtils.isEmpty(dep)) {
            mDepartureSite = dep;
        } else {
            mDepartureSite = "北京首都";
        }

        if (!TextUtils.isEmpty(des)) {
            mDestination = des;
        } else {
            mDestination = "上海虹桥";
        }

        // A stored departure date is normalised by DateUtil.formatDate and replaced by today when
        // DateUtil.compareDate(today, date) is false.
        if (!TextUtils.isEmpty(depDate)) {
            depDate = DateUtil.formatDate(depDate);
            if (!DateUtil.compareDate(DateUtil.getToday(), depDate)) {
                depDate = DateUtil.getToday();
            }
            mDepartureDate = depDate;
        } else {
            mDepartureDate = dateFormat.format(calendar.getTime());
        }
        // Advances the same calendar two more days, so the default return is today plus three, two
        // days after the default departure.
        calendar.add(Calendar.DATE, 2);
        if (!TextUtils.isEmpty(retDate)) {
            retDate = DateUtil.formatDate(retDate);
            if (!DateUtil.compareDate(DateUtil.getToday(), retDate)) {
                retDate = DateUtil.getToday();
            }
            mReturnDate = retDate;
        } else {
            mReturnDate = dateFormat.format(calendar.getTime());
        }

        if (!TextUtils.isEmpty(airCompanyCode)) {
            mAirlineCode = airCompanyCode;
        } else {
            mAirlineCode = "";
        }
        if (!TextUtils.isEmpty(airCompanyName)) {
            mAirlineName = airCompanyName;
        } else {
            mAirlineName = "全部航空公司";
        }
        //保存数据
        SharedPrefUtils.putString("departureSite", mDepartureSite);          //出发城市
        SharedPrefUtils.putString("destination", mDestination);                  //到达城市
        SharedPrefUtils.putString("departureSiteCode", mDepartureSiteCode);      //离开城市代码
        SharedPrefUtils.putString("destinationCode", mDestinationCode);                  //到达城市代码
        SharedPrefUtils.putString("mDestinationCon", mDestinationCon);
        SharedPrefUtils.putString("mDepartureCon", mDepartureCon);

        mSelectedDateRangeBean = new SelectedDateRangeBean();
        mSelectedDateRangeBean.setDepartureDate(mDepartureDate);
        mSelectedDateRangeBean.setReturnDate(mReturnDate);
        mSelectedDateRangeBean.setMonth("");
        tv_departure_site.setText(mDepartureSite);
        tv_destination.setText(mDestination);
        tv_departure_site.setTag(R.id.dep, mDepartureSite);
        tv_destination.setTag(R.id.des, mDestination);
        tv_departure_site.setTag(R.id.dep_code, mDepartureSiteCode);
        tv_destination.setTag(R.id.des_code, mDestinationCode);
        // Shows the date with its weekday through the string_b_small HTML template.
        tv_departure_date.setText(Html.fromHtml(getContext().getString(R.string.string_b_small, mSelectedDateRangeBean.getDepartureDate(), mSelectedDateRangeBean.getDepartureWeek(true))));
        // Stores the formatted return date in the tag even in one-way mode, so setReturnDateView
        // has text to restore later.
        setReturnDate(getContext().getString(R.string.string_b_small, mSelectedDateRangeBean.getReturnDate(), mSelectedDateRangeBean.getReturnWeek(true)));
        tv_airline_company.setText(mAirlineName);
        // The request starts with only the segment type set; stations, dates and airline are added
        // by the setters as the user changes them.
        mFlightSearchRequest = new FlightSearchRequest();
        mFlightSearchRequest.setSegtype("S");
    }

    private String getConType() {
        // Returns "d" only when both country values equal "China" and "i" otherwise; both fields
        // must be non-null, which initData ensures.
        return (mDepartureCon.equals("China") && mDestinationCon.equals("China")) ? "d" : "i";
    }

    /**
     * 设置返回时间
     */
    private void setReturnDate(String text) {
        // The tag keeps the latest HTML text whatever the trip type; the visible text changes only
        // while round trip is checked.
        tv_return_date.setTag(text);
        if (rg_go_and_back.getCheckedRadioButtonId() == R.id.btn_go_and_back) {
            tv_return_date.setText(Html.fromHtml(text));
        }
    }

    /**
     * 设置返回日期
     */
    private void setReturnDateView() {
        if (rg_go_and_back.getCheckedRadioButtonId() == R.id.btn_go_and_back) {
            // Reads the tag written by setReturnDate, so initData must have run before the user
            // switches to round trip.
            tv_return_date.setText(Html.fromHtml((String) tv_return_date.getTag()));
        }
    }

    /**
     * 预搜索航班
     */
    private void preSearchFlight() {
        String url = GlobalConstants.PRE_SEARCH_FLIGHT;
        String DeviceToken = SharedPrefUtils.getString("DeviceToken", "");
        String AccessToken = SharedPrefUtils.getString("AccessToken", "");
        // Normalises both dates with DateUtil.formatDate before serialising, so the request holds
        // the formatted values afterwards.
        mFlightSearchRequest.setDepDate(DateUtil.formatDate(mFlightSearchRequest.getDepDate()));
        mFlightSearchRequest.setArrDate(DateUtil.formatDate(mFlightSearchRequest.getArrDate()));
        String data = new Gson().toJson(mFlightSearchRequest);
        // Posts the request as UTF-8 JSON with the device and access tokens stored in
        // SharedPrefUtils as headers.
        OkHttpUtils.postString().url(url).addHeader("DeviceToken", DeviceToken).addHeader("AccessToken", AccessToken).mediaType(MediaType.parse("application/json; charset=utf-8")).content(data).build().execute(new BeanCallBack<FlightSearchResultBean>() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(FlightSearchResultBean response) {
            }
        });
    }


    public void qryHistoryTicket() {
        // Fetches the history with an empty body; on error the list is hidden.
        RequestUtils.requestPost(GlobalConstants.URL_QUERY_HISTORY, "", new BeanCallBack<List<TicketHisModel>>() {
            @Override
            public void onError(Call call, Exception e) {
                recycleview_history.setVisibility(GONE);
            }

            @Override
            public void onResponse(List<TicketHisModel> response) {
                // Non-empty results are passed to ListUtils.listNoRepeatData and get one blank
                // TicketHisModel appended after the real entries; an empty or null list is passed
                // to the adapter unchanged.
                if (ListUtils.listHaveData(response)) {
                    ListUtils.listNoRepeatData(response);
                    TicketHisModel ticket = new TicketHisModel();
                    response.add(ticket);
                }
                mTicketHisAdapter.replaceData(response);
                recycleview_history.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 删除历史订单
     */
    private void deleteHistoryTicket() {
        // Asks the server to clear the history; only a JSON response with result true hides the
        // list, and the adapter's items stay as they were.
        RequestUtils.requestPost(GlobalConstants.URL_DELETE_HISTORY, "", new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean result = jsonObject.optBoolean("result");
                    if (result) {
                        //删除成功
                        recycleview_history.setVisibility(GONE);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 国内-大兴机场预定提示
     */
    private void showConfirmBookDialog(String mess) {
        final CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(mess);
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                // The dialog only appears when one end is NAY, so the confirm action replaces that
                // end with PKX and its name before opening the list.
                if (isOneWay)//单程
                {
                    if (mDepartureSiteCode.equals("NAY"))//北京大兴
                    {
                        jumpOneWayTo("PKX", mDestinationCode, "北京大兴", mDestination);
                    } else {
                        jumpOneWayTo(mDepartureSiteCode, "PKX", mDepartureSite, "北京大兴");

                    }
                } else//往返
                {
                    if (mDepartureSiteCode.equals("NAY")) {
                        jumpRoundTo("PKX", mDestinationCode, "北京大兴", mDestination);
                    } else if (mDestinationCode.equals("NAY")) {
                        jumpRoundTo(mDepartureSiteCode, "PKX", mDepartureSite, "北京大兴");
                    }

                }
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

    /**
     * 国内-大兴往返票 预定提示
     */
    private void showConfirmBookDialog2(String mess) {
        // Built with View.VISIBLE and View.GONE and given only a confirm listener, so this dialog
        // has a single choice.
        final CustomDialog customDialog = new CustomDialog(getContext(), View.VISIBLE, View.GONE);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(mess);
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                // Repeats the one-way switch of clickSingleButton, including the pre-search, but
                // does not open the list; the user must query again.
                rg_go_and_back.check(R.id.btn_one_way);
                tv_return_date.setText("");
                isOneWay = true;
                mFlightSearchRequest.setSegtype("S");
                preSearchFlight();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * 跳转到单程
     */
    private void jumpOneWayTo(String depCityCode, String arrCityCode, String mDepSite, String arrSite) {
        // Persists the stations actually searched, so a PKX rewrite from the NAY dialog is what
        // initData restores next time.
        SharedPrefUtils.putString("destination", arrSite);                  //到达城市
        SharedPrefUtils.putString("destinationCode", arrCityCode);            //到达城市代码
        SharedPrefUtils.putString("departureSite", mDepSite);      //出发城市
        SharedPrefUtils.putString("departureSiteCode", depCityCode);      //离开城市代码
        Intent intent = new Intent();
        intent.setClass(getContext(), FlightListActivity.class);
        intent.putExtra("isOneWay", true);
        intent.putExtra("departureSite", mDepSite);                    //出发城市
        intent.putExtra("destination", arrSite);                            //到达城市
        intent.putExtra("depCityCode", depCityCode);          //离开城市代码
        intent.putExtra("arrCityCode", arrCityCode);                    //到达城市代码
        intent.putExtra("depDate", mSelectedDateRangeBean.getDepartureDate());    //日期
        intent.putExtra("airlineCode", mAirlineCode);            //航空公司代码
        // Starts the list at trip index 0 and passes the airline code, which is empty when all
        // airlines are selected.
        intent.putExtra("trip_index", 0);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到往返
     */
    private void jumpRoundTo(String depCityCode, String arrCityCode, String mDepSite, String arrSite) {
        SharedPrefUtils.putString("destination", arrSite);                  //到达城市
        SharedPrefUtils.putString("destinationCode", arrCityCode);            //到达城市代码
        SharedPrefUtils.putString("departureSite", mDepSite);      //出发城市
        SharedPrefUtils.putString("departureSiteCode", depCityCode);      //离开城市代码
        Intent intent = new Intent();
        intent.setClass(getContext(), FlightListActivity.class);
        intent.putExtra("isOneWay", false);
        intent.putExtra("departureSite", mDepSite);                    //出发城市
        intent.putExtra("destination", arrSite);                            //到达城市
        intent.putExtra("depCityCode", depCityCode);          //离开城市代码
        intent.putExtra("arrCityCode", arrCityCode);                    //到达城市代码
        intent.putExtra("depDate", mSelectedDateRangeBean.getDepartureDate());    //日期
        intent.putExtra("arrDate", mSelectedDateRangeBean.getReturnDate());        //日期
        intent.putExtra("airlineCode", mAirlineCode);            //航空公司代码
        intent.putExtra("trip_index", 0);
        mActivity.startActivity(intent);
    }

    /**
     * 设置到达站
     */
    public void setResultArriveCity(Intent data, TicketHisModel item) {
        if (data != null) {                //点击历史订单，没有data数据
            mDestination = data.getStringExtra("cityName");
            mDestinationCode = data.getStringExtra("cityCode");
            mDestinationCon = data.getStringExtra("cityCon");   //国内国外
        } else {
            mDestination = item.getArri();
            mDestinationCode = item.getArriCodes();
            mDestinationCon = item.getArriType();   //国内国外
        }
        tv_destination.setText(mDestination);
        tv_destination.setTag(R.id.des, mDestination);
        tv_destination.setTag(R.id.des_code, mDestinationCode);//保存代码
        SharedPrefUtils.putString("destination", mDestination);
        SharedPrefUtils.putString("destinationCode", mDestinationCode);
        SharedPrefUtils.putString("mDestinationCon", mDestinationCon);
        // Only the arrival code is patched into the request before the pre-search.
        mFlightSearchRequest.setArrCityCode(mDestinationCode);
        preSearchFlight();
    }

    /**
     * 设置航空公司
     */
    public void setResultCompany(Intent data) {
        mAirlineCode = data.getStringExtra("airlineCode");
        mAirlineName = data.getStringExtra("airlineName");
        tv_airline_company.setText(mAirlineName);
        SharedPrefUtils.putString("airlineCode", mAirlineCode);
        SharedPrefUtils.putString("airlineName", mAirlineName);
        mFlightSearchRequest.setAirline(mAirlineCode);
        preSearchFlight();
    }

    /**
     * 设置返回时间
     */
    public void setResultReturnDate(TicketHisModel item) {
        SelectedDateRangeBean selectedDateRangeBean = new SelectedDateRangeBean();
        selectedDateRangeBean.setReturnDate(item.getRtnDate());
        // The regex matches each dash, and the replacement "\\." escapes the dot, so the dashes in
        // "yyyy-MM-dd" become dots.
        selectedDateRangeBean.setLastDate(item.getRtnDate().replaceAll("-", "\\."));
        selectedDateRangeBean.setMonth("");
        selectedDateRangeBean.setType(0);

        mSelectedDateRangeBean.setLastDate(selectedDateRangeBean.getLastDate());
        mSelectedDateRangeBean.setReturnDate(selectedDateRangeBean.getReturnDate());
        mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
        mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());
        setReturnDate(getContext().getString(R.string.string_b_small, mSelectedDateRangeBean.getReturnDate(), mSelectedDateRangeBean.getReturnWeek(true)));
        SharedPrefUtils.putString("lastDate", mSelectedDateRangeBean.getLastDate());
        SharedPrefUtils.putString("returnDate", mSelectedDateRangeBean.getReturnDate());
        mFlightSearchRequest.setArrDate(mSelectedDateRangeBean.getReturnDate());
        preSearchFlight();
    }

    /**
     * 设置出发时间
     */
    public void setResultDepartDate(TicketHisModel item) {
        SelectedDateRangeBean selectedDateRangeBean = new SelectedDateRangeBean();
        // The dotted form kept as firstDate is what the yyyy.MM.dd parser below reads back.
        selectedDateRangeBean.setFirstDate(item.getDeptDate().replaceAll("-", "\\."));
        selectedDateRangeBean.setDepartureDate(item.getDeptDate());
        selectedDateRangeBean.setMonth("");
        selectedDateRangeBean.setType(0);

        mSelectedDateRangeBean.setFirstDate(selectedDateRangeBean.getFirstDate());
        mSelectedDateRangeBean.setDepartureDate(selectedDateRangeBean.getDepartureDate());
        tv_departure_date.setText(Html.fromHtml(getContext().getString(R.string.string_b_small, mSelectedDateRangeBean.getDepartureDate(), mSelectedDateRangeBean.getDepartureWeek(true))));
        SharedPrefUtils.putString("firstDate", mSelectedDateRangeBean.getFirstDate());
        SharedPrefUtils.putString("departureDate", mSelectedDateRangeBean.getDepartureDate());

        // The weekday formatter uses Locale.CHINA, so the default return label is in Chinese
        // whatever the device locale.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf3 = new SimpleDateFormat("E", Locale.CHINA);
        try {
            Date date = sdf1.parse(selectedDateRangeBean.getFirstDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Return date becomes departure plus two days, written both dotted as lastDate and in
            // dash form as returnDate.
            calendar.add(Calendar.DATE, 2);
            String lastDate = sdf1.format(calendar.getTime());
            String returnDate = sdf2.format(calendar.getTime());
            String weekDate = sdf3.format(calendar.getTime());
            mSelectedDateRangeBean.setLastDate(lastDate);
            mSelectedDateRangeBean.setReturnDate(returnDate);
            SharedPrefUtils.putString("lastDate", lastDate);
            SharedPrefUtils.putString("returnDate", returnDate);
            // The selected range is stored as the two dotted dates joined by a newline.
            mSelectedDateRangeBean.setSelectedDateRange(selectedDateRangeBean.getFirstDate() + "\n" + lastDate);
            setReturnDate(getContext().getString(R.string.string_b_small, returnDate, weekDate));
        } catch (ParseException e) {
        }

        mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
        mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());
        // Only the departure date is patched into the request; the new return date reaches the
        // request only through setResultReturnDate.
        mFlightSearchRequest.setDepDate(mSelectedDateRangeBean.getDepartureDate());
        preSearchFlight();
    }

    /**
     * 设置出发站
     */
    public void setResultDepartCity(Intent data, TicketHisModel item) {
        if (data != null) {        //点击历史订单，没有data数据
            mDepartureSite = data.getStringExtra("cityName");
            mDepartureSiteCode = data.getStringExtra("cityCode");
            mDepartureCon = data.getStringExtra("cityCon");   //国内国外
        } else {
            mDepartureSite = item.getDept();
            mDepartureSiteCode = item.getDeptCodes();
            mDepartureCon = item.getDeptType();   //国内国外
        }
        tv_departure_site.setText(mDepartureSite);
        tv_departure_site.setTag(R.id.dep, mDepartureSite);
        tv_departure_site.setTag(R.id.dep_code, mDepartureSiteCode);//保存代码
        SharedPrefUtils.putString("departureSite", mDepartureSite);
        SharedPrefUtils.putString("departureSiteCode", mDepartureSiteCode);
        SharedPrefUtils.putString("mDepartureCon", mDepartureCon);
        mFlightSearchRequest.setDepCityCode(mDepartureSiteCode);
        preSearchFlight();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Entries flagged by isDeleteHis clear the history; any other entry refills stations,
        // dates and trip type.
        TicketHisModel ticketHisModel = (TicketHisModel) baseQuickAdapter.getItem(position);
        if (ticketHisModel.isDeleteHis()) {//删除历史订单
            deleteHistoryTicket();
        } else {
            // Each setter posts its own pre-search, so a one-way entry sends four requests and a
            // round-trip entry sends five.
            setResultDepartCity(null, ticketHisModel);
            setResultArriveCity(null, ticketHisModel);
            setResultDepartDate(ticketHisModel);
            if (ticketHisModel.getGoBackLine()) {//往返票
                // Applies the return date after the departure date, which had moved it to
                // departure plus two, then checks round trip and calls clickBackButton to set
                // segtype "R" and show the restored return label.
                setResultReturnDate(ticketHisModel);
                rg_go_and_back.check(R.id.btn_go_and_back);
                clickBackButton();
            } else {//单程票
                // Checking the radio button only restyles it, so clickSingleButton is still needed
                // to set isOneWay, segtype "S" and clear the return label.
                rg_go_and_back.check(R.id.btn_one_way);
                clickSingleButton();
            }
        }
    }

}
