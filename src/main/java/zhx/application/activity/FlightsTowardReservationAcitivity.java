/*
 * Shows the list of departing flights for a one-way trip or for the outbound leg of a round trip,
 * chosen by the "queryType" extra. On creation it reads the route, dates and airline choice saved
 * in SharedPreferences, falls back to fixed defaults for each empty value, and fills one shared
 * DepartureFlightRequest. That request is posted as JSON to GlobalConstants.QUERYFLIGHT and
 * re-posted on a timer while the server-supplied count allows. The sort labels and the filter
 * popup change fields of the same request object and query again. Tapping a flight opens cabin
 * choice for one-way or the return-flight list for round trips.
 */
package zhx.application.activity;

import android.Manifest;
import android.app.Activity;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.adapter.FlightReservationAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.flight.DepartureFlightRequest;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.UnitUtil;
import zhx.application.view.ServiceLoginDialog;

// flight reservation activity
public class FlightsTowardReservationAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, CheckBox.OnCheckedChangeListener {

    private ImageView mIvBack, mIvHome;
    private TextView mTxtvTitle;
    private RelativeLayout rl_airtickets;
    private TextView mTxtv_morning_night;
    private TextView mTxtv_price_sorted;
    private TextView mTxtv_more_screening;
    private TextView empty_text;
    private Button btn_query_flight;
    private LinearLayout ll_bottom;
    private ListView mlv_airtickets;
    /**
     * Rows behind the adapter; replaced by the response's segment list on each answer that has
     * flights, and read by onItemClick to turn a tapped position into a flight.
     */
    private List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> mList;
    /**
     * The first and last dates are kept in yyyy.MM.dd form for display, while the departure and
     * return dates use yyyy-MM-dd and are the values sent in the request.
     */
    private String mFirstDate, mDepartureDate, mLastDate, mReturnDate;//year/date
    private String mDepartureWeek, mReturnWeek;//week of departure and arrival
    private String mDepartureSiteCode, mDestinationCode;//airport code of departure and destination
    private String mDepartureSite, mDestination;//name of departure and destination

    private TextView txtv_clear, txtv_complete;
    private RadioGroup rg_main;
    private LinearLayout ll_filter_airport, ll_fly_time_frame, ll_airway, ll_freight_space;
    private RadioButton rb_main_fly_time, rb_main_fly_company, rb_main_space, rb_fly_type, rb_airport;
    private LinearLayout ll_fly_type;
    private CheckBox chb_fly_z0, chb_fly_z1, chb_fly_z2;
    private CheckBox chb_time_frame_none, chb_time_6_12, chb_time_12_14, chb_time_14_18, chb_time_18_24, chb_time_25;
    private CheckBox chb_freight_space_none, chb_freight_space_first, chb_freight_space_business, chb_freight_space_premium_economy, chb_freight_space_economy;
    /**
     * Built lazily by showPopUp together with showView and then reused, so checkbox states survive
     * between openings.
     */
    private PopupWindow popupWindow;
    /**
     * Null means the popup layout has not been inflated yet; showPopUp uses this as its first-time
     * test.
     */
    private View showView = null;
    /**
     * Stays "Q" for the first automatic load; every sort tap, the clear action and the complete
     * action switch it to "S" before querying again.
     */
    private String queryType = "Q";//Query type: Q or S
    private String segType = "S";//S - one way, R - round trip
    private String sortType = "1";//Sorting mode: 1 morning to night 2 night to morning 3 prices from high to low 4 prices from low to high
    /**
     * Selected time-slot names in tap order; resetTimeSort keeps mTimeSlot equal to these names
     * joined by commas, or "all" when the list is empty.
     */
    private List<String> mTimeSlotList = new ArrayList<>();
    /**
     * Selected airline codes in tap order; resetAirLines keeps mAirlineCode in step with this list
     * in the same way.
     */
    private List<String> mAirLinecodeList = new ArrayList<>();
    private String mTimeSlot = "all";//time slots separated by commas (MORNING, NOON, AFTER, EVENING, DAYBREAK) or all
    private String mAirlineCode = "all";//Airline company code separated by commas
    /**
     * One request object shared by the whole screen: sort handlers, filter checkboxes and the
     * popup buttons change its fields, and every query, including the delayed re-queries,
     * serializes it as it stands at that moment.
     */
    private DepartureFlightRequest departureFlightRequest;
    /**
     * Carries all date fields to the calendar page, the cabin page and the return-flight page;
     * onActivityResult updates it in place.
     */
    private SelectedDateRangeBean mSelectedDateRangeBean;

    // request code of the one way departure date
    private final int REQUEST_CODE_ONE_WAY_DEPARTURE_DATE = 2;
    /**
     * Each checked departure-airport box appends "CODE," here, so the value carries a trailing
     * comma that retrieveFlightData strips before sending; unchecking removes that "CODE," piece.
     */
    private String mFilterDepAirport = "";//Origin airport, such as PEK,SHA, defaults to empty, multiple connected with commas
    //Arrival airport, blank by default, multiple airports connected with commas
    private String mFilterArrAirport = "";

    /**
     * Counts the follow-up polls already scheduled for the current search; it is compared with
     * GlobalConstants.REQUEST_COUNT in onResponse and is set back to zero only by the refresh link
     * in the empty view.
     */
    private int mCurrentCount = 0;//Loading counts
    /**
     * Set by every click handled in onClick, by item taps, by the loading dialog's cancel button
     * and by onPause; a delayed re-query checks it and does nothing when it is true, so any of
     * these stops the polling.
     */
    private boolean mIsUserCancel;// loading is cancelled by user
    private ServiceLoginDialog mServiceLoginDialog;
    private FlightReservationAdapter mAdapter;

    /**
     * Last answer that had flights; it supplies the popup's airline and airport choices and the
     * conditionStr passed on item taps, and it stays null until the first such answer.
     */
    private DepartureFlightResponseV2 mDepartureFlightResponseV2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*S for a one-way flight, R for a round-trip flight*/
        segType = getIntent().getStringExtra("queryType");
        // Order matters: initView binds the views that initData writes the title and adapter into,
        // and initData already starts the first query.
        initView();
        initData();
        initRefreshView();
    }

    /**
     * Binds the title bar, the sort labels, the list and the empty-state views, and registers this
     * activity as click and item-click listener, so onClick and onItemClick receive all these
     * events.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        rl_airtickets = (RelativeLayout) findViewById(R.id.rl_airtickets);
        mTxtv_morning_night = (TextView) findViewById(R.id.txtv_morning_night);//from morning to night from night to morning
        mTxtv_price_sorted = (TextView) findViewById(R.id.txtv_price_sorted);//from high to low from low to high
        mTxtv_more_screening = (TextView) findViewById(R.id.txtv_more_screening);
        empty_text = (TextView) findViewById(R.id.empty_text);
        btn_query_flight = (Button) findViewById(R.id.btn_query_flight);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);//bottom linearlayout
        mlv_airtickets = (ListView) findViewById(R.id.lv_airtickets);

        mTxtv_morning_night.setOnClickListener(this);
        mTxtv_price_sorted.setOnClickListener(this);
        mTxtv_more_screening.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        btn_query_flight.setOnClickListener(this);
        mlv_airtickets.setOnItemClickListener(this);
    }

    /**
     * Sets up the list with its service footer, restores the saved search, fills in defaults for
     * anything missing, builds the request and fires the first query with the loading dialog.
     */
    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new FlightReservationAdapter(this, mList);
        // The footer is added before setAdapter, so the ListView reports one row more than mList
        // holds; onItemClick relies on this to skip the footer.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_footer_service, null);
        mlv_airtickets.addFooterView(view);
        mlv_airtickets.setAdapter(mAdapter);
        TextView customer_service = (TextView) view.findViewById(R.id.phone_txt);
        customer_service.setOnClickListener(v -> {
            // When CALL_PHONE is already granted the dialer opens at once; otherwise RxPermissions
            // asks first and customerService runs only when the user grants it, while a refusal
            // does nothing.
            if (ContextCompat.checkSelfPermission(FlightsTowardReservationAcitivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //ask for the call permission first
                RxPermissions.getInstance(FlightsTowardReservationAcitivity.this).request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        customerService();
                    }
                });
            } else {
                customerService();
            }

        });
        //get saved airport code
        String departureSiteCode = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "departureSiteCode", "");
        String destinationCode = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "destinationCode", "");
        //get saved airport name
        String departureSite = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "departureSite", "");
        String destination = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "destination", "");
        //date
        String firstDate = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "firstDate", "");
        String departureDate = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "departureDate", "");
        String departureWeek = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "departureWeek", "");
        String lastDate = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "lastDate", "");
        String returnDate = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "returnDate", "");
        String returnWeek = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "returnWeek", "");
        String airlines = SharedPrefUtils.getString(FlightsTowardReservationAcitivity.this, "airlineCode", "");
        // date formatter
        Calendar cal = Calendar.getInstance();//get system current time
        cal.add(Calendar.DATE, 1);
        // Three views of the same day: dotted text for the displayed range, dashed text for the
        // server request, and the full weekday name formatted in the device's default locale.
        SimpleDateFormat sdf_monday = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fm = new SimpleDateFormat("EEEE");
        // An empty saved airline choice means no airline filter, written as "all" as the server
        // expects.
        if (!TextUtils.isEmpty(airlines)) {
            mAirlineCode = airlines;
        } else {
            mAirlineCode = "all";
        }

        if (!TextUtils.isEmpty(departureSiteCode)) {
            mDepartureSiteCode = departureSiteCode;
        } else {
            // The route defaults to a fixed pair of airport codes and matching display names
            // whenever nothing has been saved.
            mDepartureSiteCode = "PEK";//origin airport
        }
        if (!TextUtils.isEmpty(destinationCode)) {
            mDestinationCode = destinationCode;
        } else {
            mDestinationCode = "SHA";//destination airport
        }
        if (!TextUtils.isEmpty(departureSite)) {
            mDepartureSite = departureSite;
        } else {
            mDepartureSite = "北京";//origin airport
        }
        if (!TextUtils.isEmpty(destination)) {
            mDestination = destination;
        } else {
            mDestination = "上海虹桥";//destination airport

        }
        //Dates
        if (!TextUtils.isEmpty(firstDate)) {
            mFirstDate = firstDate;
        } else {
            // With no saved dates the first and departure fields become tomorrow, shown in dotted
            // and dashed form.
            mFirstDate = sdf_monday.format(cal.getTime());
        }
        if (!TextUtils.isEmpty(departureDate)) {
            mDepartureDate = departureDate;
        } else {
            mDepartureDate = simpleDateFormat.format(cal.getTime());
        }
        if (!TextUtils.isEmpty(departureWeek)) {
            mDepartureWeek = departureWeek;
        } else {
            mDepartureWeek = fm.format(cal.getTime());
        }
        // Adding zero days leaves the calendar on tomorrow, so the default last and return dates
        // equal the default departure date.
        cal.add(Calendar.DATE, 0);
        if (!TextUtils.isEmpty(lastDate)) {
            mLastDate = lastDate;
        } else {
            mLastDate = sdf_monday.format(cal.getTime());
        }
        if (!TextUtils.isEmpty(returnDate)) {
            mReturnDate = returnDate;
        } else {
            mReturnDate = simpleDateFormat.format(cal.getTime());
        }
        if (!TextUtils.isEmpty(returnWeek)) {
            mReturnWeek = returnWeek;
        } else {
            mReturnWeek = fm.format(cal.getTime());
        }
        //date parameters passed to the calendar page
        mSelectedDateRangeBean = new SelectedDateRangeBean();
        mSelectedDateRangeBean.setFirstDate(mFirstDate);
        mSelectedDateRangeBean.setDepartureDate(mDepartureDate);
        mSelectedDateRangeBean.setDepartureWeek(mDepartureWeek);
        mSelectedDateRangeBean.setLastDate(mLastDate);
        mSelectedDateRangeBean.setReturnDate(mReturnDate);
        mSelectedDateRangeBean.setReturnWeek(mReturnWeek);
        // For example, with both default dates on the same day the range text is that one dotted
        // date twice, separated by a line break.
        mSelectedDateRangeBean.setSelectedDateRange(mFirstDate + "\n" + mLastDate);
        mSelectedDateRangeBean.setMonth("");

        //inquires air ticket parameters
        departureFlightRequest = new DepartureFlightRequest();
        departureFlightRequest.setDepDate(mDepartureDate);
        // A round trip also sends the return date; the else branch below sets both dates again, so
        // the request holds them either way.
        if (segType.equals("R")) {
            departureFlightRequest.setRtnDate(mReturnDate);
        }
        departureFlightRequest.setDepCity(mDepartureSiteCode);
        departureFlightRequest.setArrCity(mDestinationCode);
        departureFlightRequest.setDot("2");

        // For "S" the title shows the one-way label with the saved airport names; any other value
        // uses the outbound-leg label and switches the adapter to type 1.
        if (segType.equals("S")) {
            departureFlightRequest.setDepDate(mDepartureDate);
            //show the set airport names instead of airport codes
            mTxtvTitle.setText("单程 " + mDepartureSite + " - " + mDestination);
        } else {
            departureFlightRequest.setDepDate(mDepartureDate);
            departureFlightRequest.setRtnDate(mReturnDate);
            mTxtvTitle.setText("选去程 " + mDepartureSite + " - " + mDestination);
            mAdapter.setType(1);
        }
        //Sorting method
        departureFlightRequest.setSort(sortType);
        departureFlightRequest.setAirlines(mAirlineCode);
        departureFlightRequest.setTimeSlot(mTimeSlot);
        departureFlightRequest.setQueryType(queryType);
        // The first load shows the cancellable loading dialog and sends times "0".
        retrieveFlightData(true);
    }

    /**
     * Makes only the refresh word inside the empty-state text tappable; tapping it zeroes the poll
     * counter, clears the cancel flag and runs a fresh search.
     */
    private void initRefreshView() {
        SpannableStringBuilder refresh = new SpannableStringBuilder();
        String name = getString(R.string.flight_null_refresh);
        refresh.append(name);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mCurrentCount = 0;
                mIsUserCancel = false;
                retrieveFlightData(true);
            }
        };
        // The span starts where the refresh string is found in the full message and covers two
        // characters, so both resources must keep that layout.
        int start = name.indexOf(getString(R.string.refresh));
        int end = start + 2;
        refresh.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        refresh.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.flight_reservation_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the TextView to its ClickableSpan; without it
        // the refresh word would only be coloured.
        empty_text.setMovementMethod(LinkMovementMethod.getInstance());
        empty_text.setText(refresh);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_toward_reservation;
    }

    @Override
    public void onClick(View v) {
        // Set before the switch, so any tap here also stops a pending poll that would otherwise
        // resend the old request.
        mIsUserCancel = true;
        switch (v.getId()) {
            case R.id.btn_query_flight:
                // With no stored user name and no fast login, a login dialog opens instead of the
                // next page and the method returns.
                String userName = SharedPrefUtils.getString(this, "username", null);
                if (TextUtils.isEmpty(userName) && !ServiceLoginResponse.getInstance().isFastLogin()) {
                    mServiceLoginDialog = new ServiceLoginDialog(mContext);
                    mServiceLoginDialog.setTargetActivity(12);
                    mServiceLoginDialog.setmNoticeText(getString(R.string.fast_login_intl_flight_rec));
                    mServiceLoginDialog.show();
                    return;
                }
                startActivity(new Intent(this, IntlFlightRecActivity.class));
                break;
            case R.id.im_title_back:
                // Cancels every queued and running call on the shared OkHttp client, not only this
                // screen's query, before leaving.
                OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                finish();
                break;
            case R.id.im_title_myHome:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.txtv_select_date:
                Intent intent1 = new Intent();
                intent1.setClass(this, CalendarActivity.class);
                // The calendar page receives "0" for this flag plus the current date bean; its
                // answer comes back through onActivityResult with
                // REQUEST_CODE_ONE_WAY_DEPARTURE_DATE.
                intent1.putExtra("isDepartureDateForOneWay", "0");
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, REQUEST_CODE_ONE_WAY_DEPARTURE_DATE);
                break;
            case R.id.txtv_morning_night:
                // The time label cycles on its own text: the neutral sort_time text gives sort 1
                // and the morning-to-night label, which gives sort 2 and night-to-morning, which
                // gives sort 1 again.
                String morning_night = mTxtv_morning_night.getText().toString();
                if (getString(R.string.sort_time).equals(morning_night)) {
                    sortType = "1";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_morning_to_night));
                } else if (morning_night.equals(getResources().getString(R.string.txtv_str_from_morning_to_night))) {
                    sortType = "2";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_night_to_morning));
                } else if (morning_night.equals(getResources().getString(R.string.txtv_str_from_night_to_morning))) {
                    sortType = "1";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_morning_to_night));
                }
                // The price label is put back to its neutral text, so only one of the two labels
                // shows a direction at a time.
                mTxtv_price_sorted.setText(getString(R.string.sort_price));
                queryType = "S";
                departureFlightRequest.setSort(sortType);
                departureFlightRequest.setQueryType(queryType);
                retrieveFlightData(true);
                break;
            case R.id.txtv_price_sorted:
                // from low to high from high to low
                String price_sorted = mTxtv_price_sorted.getText().toString();
                if (price_sorted.equals(getResources().getString(R.string.sort_price))) {
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_high_to_low));
                    sortType = "3";
                } else if (price_sorted.equals(getResources().getString(R.string.txtv_str_from_high_to_low))) {
                    sortType = "4";
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_low_to_high));
                } else if (price_sorted.equals(getResources().getString(R.string.txtv_str_from_low_to_high))) {
                    sortType = "3";
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_high_to_low));
                }
                // Resets the time label to neutral, so the next time tap starts its cycle again at
                // sort 1.
                mTxtv_morning_night.setText(getString(R.string.sort_time));
                queryType = "S";
                departureFlightRequest.setQueryType(queryType);
                departureFlightRequest.setSort(sortType);
                retrieveFlightData(true);
                break;
            case R.id.txtv_more_screening:
                showPopUp(mTxtv_more_screening);
                break;
            case R.id.txtv_clear:
                //do not limit the departure time
                chb_time_frame_none.setChecked(false);
                chb_time_6_12.setChecked(false);
                chb_time_12_14.setChecked(false);
                chb_time_14_18.setChecked(false);
                chb_time_18_24.setChecked(false);
                chb_time_25.setChecked(false);
                //direct flight
                chb_fly_z0.setChecked(false);
                chb_fly_z1.setChecked(false);
                chb_fly_z2.setChecked(false);
                //airline company
                for (int i = 0; i < ll_airway.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) ll_airway.getChildAt(i);
                    checkBox.setChecked(false);
                }
                // Unchecking each airport box triggers its listener, which removes that code from
                // mFilterDepAirport or mFilterArrAirport.
                clearFilterAirport();

                // Everything goes back to the unfiltered state: both lists empty, airline and time
                // slot "all", sort 1, both labels neutral and dot "2".
                mTimeSlotList.clear();
                mAirLinecodeList.clear();
                mAirlineCode = "all";
                mTimeSlot = "all";
                sortType = "1";
                mTxtv_morning_night.setText(getString(R.string.sort_time));
                mTxtv_price_sorted.setText(getString(R.string.sort_price));
                queryType = "S";
                departureFlightRequest.setAirlines(mAirlineCode);
                departureFlightRequest.setTimeSlot(mTimeSlot);
                departureFlightRequest.setSort(sortType);
                departureFlightRequest.setQueryType(queryType);
                departureFlightRequest.setDot("2");
                retrieveFlightData(true);
                // Returns the popup to its departure-time tab, so it opens there next time.
                rb_main_fly_time.setChecked(true);
                popupWindow.dismiss();
                break;
            case R.id.txtv_complete:
                // Copies the current airline, time-slot and sort values into the request; the dot
                // value is already set by the flight-type boxes, and the airport filters are
                // applied inside retrieveFlightData.
                departureFlightRequest.setAirlines(mAirlineCode);
                departureFlightRequest.setTimeSlot(mTimeSlot);
                departureFlightRequest.setSort(sortType);

                queryType = "S";
                departureFlightRequest.setQueryType(queryType);
                retrieveFlightData(true);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Walks each inflated airport row and unchecks its box; the change listener added in
     * initPopView removes that code from the matching filter string.
     */
    private void clearFilterAirport() {
        for (int i = 0; i < ll_filter_airport.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) ll_filter_airport.getChildAt(i).findViewById(R.id.cb_airport_item);
            checkBox.setChecked(false);
        }
    }

    //list view item clicked
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //the footer view has no flight behind it
        if (position >= mList.size()) {
            return;
        }
        // Stops any pending poll so the list does not change while the next page opens.
        mIsUserCancel = true;
        /*S opens the cabin choice of a one-way flight, otherwise the return flight is chosen next*/
        DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean = mList.get(position);
        // Reads the same list element a second time for the one-way path.
        if (segType.equals("S")) {
            DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean2 = mList.get(position);
            Intent intent = new Intent(FlightsTowardReservationAcitivity.this, ChoosePositionsActivity.class);
            intent.putExtra("flightsBean2", flightsBean2);//Clicked flight information bean class
            intent.putExtra("mSelectedDateRangeBean", mSelectedDateRangeBean);//Information of selected time
            intent.putExtra("firstSegmentKey", flightsBean2.getFirstSegmentKey());
            // conditionStr comes from the last answer that had flights, which is also the source
            // of mList, so a tap can only follow such an answer.
            intent.putExtra("conditionStr", mDepartureFlightResponseV2.getFlightInfo().getConditionStr());
            //key of the first flight
            intent.putExtra("flightsKey", flightsBean2.getFlights().get(0).getFlightsKey());
            startActivity(intent);
        } else {
            // For a round trip the chosen outbound segment, its key, the server's conditionStr and
            // the date bean go to the return-flight page.
            Intent intent = new Intent(FlightsTowardReservationAcitivity.this, FlightsReturnReservationAcitivity.class);
            intent.putExtra("bean", flightsBean);
            intent.putExtra("key", flightsBean.getFirstSegmentKey());
            intent.putExtra("conditionStr", mDepartureFlightResponseV2.getFlightInfo().getConditionStr());
            intent.putExtra("mSelectedDateRangeBean", mSelectedDateRangeBean);
            startActivity(intent);
        }
    }

    /**
     * Opens the full-screen filter popup over the given view, creating it on first use.
     */
    private void showPopUp(View showRootView) {
        if (showView == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            showView = inflater.inflate(R.layout.pop_airticket, null);
            // Full width and height with focus, outside touch and a background drawable set, so a
            // tap outside the content dismisses it.
            popupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            initPopView();
        } else if (ll_airway.getChildCount() == 0 && mDepartureFlightResponseV2 != null) {
            initPopView(); // opened before the first answer: its airline and airport choices are added now
        }
        // Placed at offset 0,0 with no gravity, so the full-size popup covers the screen.
        popupWindow.showAtLocation(showRootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Looks up every control in the popup, adds one airline checkbox per airline filter and one
     * row per airport from the latest response, and registers the listeners that turn taps into
     * filter values.
     */
    private void initPopView() {
        txtv_clear = (TextView) showView.findViewById(R.id.txtv_clear);
        txtv_complete = (TextView) showView.findViewById(R.id.txtv_complete);
        rg_main = (RadioGroup) showView.findViewById(R.id.rg_main);
        ll_filter_airport = (LinearLayout) showView.findViewById(R.id.ll_filter_airport);
        ll_fly_time_frame = (LinearLayout) showView.findViewById(R.id.ll_fly_time_frame);
        ll_airway = (LinearLayout) showView.findViewById(R.id.ll_airway);
        ll_freight_space = (LinearLayout) showView.findViewById(R.id.ll_freight_space);
        //RadioButton
        rb_main_fly_time = (RadioButton) showView.findViewById(R.id.rb_main_fly_time);
        rb_main_fly_company = (RadioButton) showView.findViewById(R.id.rb_main_fly_company);
        // The airline and flight-type tabs are shown and the cabin tab is hidden, so cabin boxes
        // cannot be reached from the tab bar.
        rb_main_fly_company.setVisibility(View.VISIBLE);
        rb_main_space = (RadioButton) showView.findViewById(R.id.rb_main_space);
        rb_main_space.setVisibility(View.GONE);
        rb_fly_type = (RadioButton) showView.findViewById(R.id.rb_fly_type);
        rb_airport = (RadioButton) showView.findViewById(R.id.rb_airport);
        rb_fly_type.setVisibility(View.VISIBLE);
        //**********flight type
        ll_fly_type = (LinearLayout) showView.findViewById(R.id.ll_fly_type);
        chb_fly_z0 = (CheckBox) showView.findViewById(R.id.chb_fly_z0);
        chb_fly_z1 = (CheckBox) showView.findViewById(R.id.chb_fly_z1);
        chb_fly_z2 = (CheckBox) showView.findViewById(R.id.chb_fly_z2);
        //**********departure time
        chb_time_frame_none = (CheckBox) showView.findViewById(R.id.chb_time_frame_none);
        chb_time_6_12 = (CheckBox) showView.findViewById(R.id.chb_time_6_12);
        chb_time_12_14 = (CheckBox) showView.findViewById(R.id.chb_time_12_14);
        chb_time_14_18 = (CheckBox) showView.findViewById(R.id.chb_time_14_18);
        chb_time_18_24 = (CheckBox) showView.findViewById(R.id.chb_time_18_24);
        chb_time_25 = (CheckBox) showView.findViewById(R.id.chb_time_25);
        //**********cabin type
        chb_freight_space_none = (CheckBox) showView.findViewById(R.id.chb_freight_space_none);
        chb_freight_space_first = (CheckBox) showView.findViewById(R.id.chb_freight_space_first);
        chb_freight_space_business = (CheckBox) showView.findViewById(R.id.chb_freight_space_business);
        chb_freight_space_premium_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_premium_economy);
        chb_freight_space_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_economy);

        View bg_view = showView.findViewById(R.id.bg_view);//pop window on the left is a transparent view, click to close.

        //***********Airline company
        if (mDepartureFlightResponseV2 != null) {
            List<DepartureFlightResponseV2.AirlineFilterBean> airlineFilterBeans = mDepartureFlightResponseV2.getAirlineFilter();
            // The "all" box goes first with tag "all", and each following box is tagged with its
            // airline code, which checkBoxLiestener reads back.
            CheckBox checkBox = getCheckBox();
            checkBox.setText("不限");//name of airline
            checkBox.setTag("all");//abbreviation code of airline
            checkBox.setOnClickListener(checkBoxLiestener);//click
            ll_airway.addView(checkBox);
            for (int j = 0; j < airlineFilterBeans.size(); j++) {
                CheckBox checkBox1 = getCheckBox();
                checkBox1.setText(airlineFilterBeans.get(j).getAirlineName());//name of airline
                checkBox1.setTag(airlineFilterBeans.get(j).getAirlineCode());//abbreviation code of airline
                checkBox1.setOnClickListener(checkBoxLiestener);//click
                ll_airway.addView(checkBox1);
            }
            //Airport from and to airport
            List<String> depCityList = new ArrayList<>();
            List<String> arrCityList = new ArrayList<>();
            List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> segments = mDepartureFlightResponseV2.getFlightInfo().getFirstSegments();
            if (ListUtils.listHaveData(mList)) {
                for (DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean segment : segments) {
                    DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean.FirstSegmentBean flightSegment = segment.getFirstSegment();
                    String depCity = flightSegment.getDepCity();
                    String arrCity = flightSegment.getArrCity();
                    depCityList.add(depCity);
                    arrCityList.add(arrCity);
                }
            }
            ListUtils.listNoRepeatData(depCityList);
            ListUtils.listNoRepeatData(arrCityList);
            for (int m = 0; m < depCityList.size(); m++) {
                // Each departure row is inflated into ll_filter_airport without attaching, and its
                // box edits mFilterDepAirport when toggled.
                View view = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
                final CheckBox infoBox1 = (CheckBox) view.findViewById(R.id.cb_airport_item);
                final String airport = depCityList.get(m);
                infoBox1.setText(airport);
                infoBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // For example, checking a box for PEK and then one for PKX gives
                            // "PEK,PKX,"; unchecking PEK then leaves "PKX,".
                            mFilterDepAirport += airport + ",";
                        } else {
                            mFilterDepAirport = mFilterDepAirport.replace(airport + ",", "");
                        }
                    }
                });
                ll_filter_airport.addView(view);
            }
            for (int m = 0; m < arrCityList.size(); m++) {
                // Arrival rows are added after the departure rows in the same container and edit
                // mFilterArrAirport instead.
                View view = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
                final CheckBox infoBox2 = (CheckBox) view.findViewById(R.id.cb_airport_item);
                final String airport = arrCityList.get(m);
                infoBox2.setText(airport);
                infoBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mFilterArrAirport += airport + ",";
                        } else {
                            mFilterArrAirport = mFilterArrAirport.replace(airport + ",", "");
                        }
                    }
                });
                ll_filter_airport.addView(view);
            }
        }

        //close the pop window
        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //clear all selections
        txtv_clear.setOnClickListener(this);
        //complete
        txtv_complete.setOnClickListener(this);
        //RadioGroup
        rg_main.setOnCheckedChangeListener(this);
        //Departure time
        ll_fly_time_frame.setOnClickListener(this);
        //Airline company
        ll_airway.setOnClickListener(this);
        //Cabin type
        ll_freight_space.setOnClickListener(this);
        // The "no limit" boxes for time and cabin are wired like the others so checking them can
        // uncheck the specific choices.
        chb_time_frame_none.setOnCheckedChangeListener(this);
        chb_freight_space_none.setOnCheckedChangeListener(this);
        //******Departure time
        chb_time_6_12.setOnCheckedChangeListener(this);
        chb_time_12_14.setOnCheckedChangeListener(this);
        chb_time_14_18.setOnCheckedChangeListener(this);
        chb_time_18_24.setOnCheckedChangeListener(this);
        chb_time_25.setOnCheckedChangeListener(this);
        //Cabin type
        chb_freight_space_first.setOnCheckedChangeListener(this);
        chb_freight_space_business.setOnCheckedChangeListener(this);
        chb_freight_space_premium_economy.setOnCheckedChangeListener(this);
        chb_freight_space_economy.setOnCheckedChangeListener(this);
        //Whether there is a direct flight
        chb_fly_z0.setOnCheckedChangeListener(this);
        chb_fly_z1.setOnCheckedChangeListener(this);
        chb_fly_z2.setOnCheckedChangeListener(this);
    }

    //dynamically set airline company
    private CheckBox getCheckBox() {
        CheckBox checkbox = new CheckBox(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkbox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        checkbox.setLayoutParams(lp);
        // The standard box graphic is removed and the checked state is shown by the right-hand
        // drawable filter_check_bg instead.
        checkbox.setButtonDrawable(null);
        // Padding of 20 dp left and right and 10 dp top and bottom, converted to pixels for this
        // screen.
        checkbox.setPadding(UnitUtil.dp2px(this, 20), UnitUtil.dp2px(this, 10), UnitUtil.dp2px(this, 20), UnitUtil.dp2px(this, 10));
        checkbox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_check_bg, 0);
        checkbox.setTextColor(getResources().getColor(R.color.color_333333));
        // The dimension is already in pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        checkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pop_checkbox_text_common_size));
        return checkbox;
    }

    //click event of RadioGroup of the pop window
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_main) {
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
            }
        }
    }

    //the filter conditions
    enum FilterType {
        TIME,//departure time
        AIRWAY,//airline company
        DIRECTFLY, //flight type
        SPACE,//cabin type
        AIRPORT //airport
    }

    /*
     *  Display Filter Details Interface
     */
    private void setFilterView(FilterType filterType) {
        ll_fly_time_frame.setVisibility(filterType == FilterType.TIME ? View.VISIBLE : View.GONE);
        ll_airway.setVisibility(filterType == FilterType.AIRWAY ? View.VISIBLE : View.GONE);
        ll_freight_space.setVisibility(filterType == FilterType.SPACE ? View.VISIBLE : View.GONE);
        ll_fly_type.setVisibility(filterType == FilterType.DIRECTFLY ? View.VISIBLE : View.GONE);
        ll_filter_airport.setVisibility(filterType == FilterType.AIRPORT ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ONE_WAY_DEPARTURE_DATE && resultCode == RESULT_OK) {
            //if it is one way, the date range is that of departure date
            SelectedDateRangeBean ts = (SelectedDateRangeBean) data.getSerializableExtra("selectedDateRangeBean");
            mSelectedDateRangeBean.setFirstDate(ts.getFirstDate());
            mSelectedDateRangeBean.setDepartureDate(ts.getDepartureDate());
            mSelectedDateRangeBean.setDepartureWeek(ts.getDepartureWeek());

            //put into sharedpreferences
            SharedPrefUtils.putString(FlightsTowardReservationAcitivity.this, "firstDate", mSelectedDateRangeBean.getFirstDate());
            SharedPrefUtils.putString(FlightsTowardReservationAcitivity.this, "departureDate", mSelectedDateRangeBean.getDepartureDate());
            SharedPrefUtils.putString(FlightsTowardReservationAcitivity.this, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());

            SimpleDateFormat sdf_monday = new SimpleDateFormat("yyyy.MM.dd");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat fm = new SimpleDateFormat("EEEE");
            // The last date is the first date plus zero days, so a first date in yyyy.MM.dd form
            // yields that same day as last date, return date and weekday name.
            try {
                Date s = sdf_monday.parse(ts.getFirstDate());
                Calendar cal = Calendar.getInstance();
                cal.setTime(s);
                cal.add(Calendar.DATE, 0);
                String lastDate = sdf_monday.format(cal.getTime());
                String returnDate = simpleDateFormat.format(cal.getTime());
                String returnWeek = fm.format(cal.getTime());
                mSelectedDateRangeBean.setLastDate(lastDate);
                mSelectedDateRangeBean.setReturnDate(returnDate);
                mSelectedDateRangeBean.setReturnWeek(returnWeek);
                mSelectedDateRangeBean.setSelectedDateRange(ts.getFirstDate() + "\n" + lastDate);
                SharedPrefUtils.putString(FlightsTowardReservationAcitivity.this, "lastDate", lastDate);
                SharedPrefUtils.putString(FlightsTowardReservationAcitivity.this, "returnDate", returnDate);
                SharedPrefUtils.putString(FlightsTowardReservationAcitivity.this, "returnWeek", returnWeek);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Type and month are copied whether or not the parse above worked.
            mSelectedDateRangeBean.setType(ts.getType());
            mSelectedDateRangeBean.setMonth(ts.getMonth());
        }
    }

    /**
     * Sends the shared request and updates the list; with isShowLoading true it starts a new
     * search at times "0" behind a cancellable dialog, while false is used for the timed
     * re-queries, which send the times value set by the poller.
     */
    private void retrieveFlightData(boolean isShowLoading) {
        final String url = GlobalConstants.QUERYFLIGHT;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        // Trailing commas are dropped before sending: "PEK,PKX," becomes "PEK,PKX", and an empty
        // filter stays empty.
        String filterDepAirport = "";
        String filterArrAirport = "";
        if (!TextUtils.isEmpty(mFilterDepAirport)) {
            filterDepAirport = mFilterDepAirport.substring(0, mFilterDepAirport.length() - 1);
        }
        if (!TextUtils.isEmpty(mFilterArrAirport)) {
            filterArrAirport = mFilterArrAirport.substring(0, mFilterArrAirport.length() - 1);
        }
        departureFlightRequest.setAirportsDep(filterDepAirport);
        departureFlightRequest.setAirportsArr(filterArrAirport);
        if (isShowLoading) {
            departureFlightRequest.setTimes("0");
            // Cancelling the dialog stops polling, cancels calls tagged with this URL and shows
            // the empty view with the query button.
            showCancelLoading(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsUserCancel = true;
                    dialog.dismiss();
                    OkHttpUtils.getInstance().cancelTag(url);
                    mlv_airtickets.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.INVISIBLE);
                    empty_text.setVisibility(View.VISIBLE);
                    btn_query_flight.setVisibility(View.VISIBLE);
                }
            });
        }
        Gson gson = new Gson();
        // The whole request object is serialized as JSON and posted with the stored device and
        // access tokens as headers; the URL is also the tag, which the cancel button uses to find
        // the call.
        String s = gson.toJson(departureFlightRequest);
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(s)
                .tag(url)
                .build()
                .execute(new BeanCallBack<DepartureFlightResponseV2>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            String message = e.getMessage();
                            // An error whose message holds the duplicate-request text returns at
                            // once, leaving the list and empty view as they were.
                            if (!TextUtils.isEmpty(message) && message.contains("重复请求")) {
                                return;
                            }

                            // The message is parsed as ErrorMessage JSON; text that is not valid
                            // JSON throws, is caught below, and the code falls through to the
                            // empty view.
                            ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);
                            if (errorMessage != null) {
                                // Code "1", code "2" or the illegal-access message clears the
                                // login and opens the login page with flag 13.
                                if ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode()) ||
                                        (!TextUtils.isEmpty(errorMessage.getMessage()) && "非法访问".equals(errorMessage.getMessage()))) {
                                    reLogin4(FlightsTowardReservationAcitivity.this, 13);
                                }
                            }
                        } catch (Exception e1) {
                            dismissLoadingDialog();
                            e1.printStackTrace();
                        }
                        // Reached for every error except the duplicate-request case, including
                        // after a relogin was started.
                        mlv_airtickets.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.INVISIBLE);
                        empty_text.setVisibility(View.VISIBLE);
                        btn_query_flight.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(DepartureFlightResponseV2 response) {
                        // A null response or a set noResultMessage goes to the final else, which
                        // shows the empty view.
                        if (response != null && response.getFlightInfo().getNoResultMessage() == null) {
                            String time = response.getTime();
                            String count = response.getCount();
                            // The server's time and count overwrite the shared GlobalConstants
                            // values that control the delay between polls and how many polls are
                            // made.
                            if (!TextUtils.isEmpty(time)) {
                                GlobalConstants.DURATION_TIME = Integer.valueOf(time);
                            }
                            if (!TextUtils.isEmpty(count)) {
                                GlobalConstants.REQUEST_COUNT = Integer.valueOf(count);
                            }
                            boolean hasResult;
                            if (response.getFlightInfo().getNoResultMessage() == null) {
                                hasResult = true;
                            } else {
                                hasResult = false;
                            }
                            // Polling example: with count 2 and time 3000, the first answer raises
                            // mCurrentCount to 1 and posts a re-query with times "1" after 3000
                            // ms, the next raises it to 2 with times "2", and the third answer
                            // takes the else branch, making three requests in all.
                            if (mCurrentCount < GlobalConstants.REQUEST_COUNT) {
                                mCurrentCount++;
                                //query again after the interval
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!mIsUserCancel) {
                                            departureFlightRequest.setTimes(mCurrentCount + "");
                                            retrieveFlightData(false);
                                        }
                                    }
                                }, GlobalConstants.DURATION_TIME);
                                // Intermediate answers with flights already fill the list, so
                                // results appear before polling ends.
                                if (hasResult) {
                                    dismissLoadingDialog();
                                    mlv_airtickets.setVisibility(View.VISIBLE);
                                    ll_bottom.setVisibility(View.VISIBLE);
                                    empty_text.setVisibility(View.GONE);
                                    btn_query_flight.setVisibility(View.GONE);
                                    mDepartureFlightResponseV2 = response;
                                    mList = mDepartureFlightResponseV2.getFlightInfo().getFirstSegments();
                                    mAdapter.setmList(mList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Final poll: the loading dialog is closed and either the empty
                                // view or the list is shown.
                                dismissLoadingDialog();
                                if (!hasResult) {//It's empty
                                    mlv_airtickets.setVisibility(View.GONE);
                                    empty_text.setVisibility(View.VISIBLE);
                                    ll_bottom.setVisibility(View.INVISIBLE);
                                    btn_query_flight.setVisibility(View.VISIBLE);
                                } else {
                                    mlv_airtickets.setVisibility(View.VISIBLE);
                                    ll_bottom.setVisibility(View.VISIBLE);
                                    empty_text.setVisibility(View.GONE);
                                    btn_query_flight.setVisibility(View.GONE);

                                    mDepartureFlightResponseV2 = response;
                                    mList = mDepartureFlightResponseV2.getFlightInfo().getFirstSegments();
                                    mAdapter.setmList(mList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            //loading failed, show no information icon
                            dismissLoadingDialog();
                            mlv_airtickets.setVisibility(View.GONE);
                            empty_text.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.INVISIBLE);
                            btn_query_flight.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //advanced filters for airline companies
    private CheckBox.OnClickListener checkBoxLiestener = new CheckBox.OnClickListener() {
        @Override
        public void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            String airlineCode = (String) checkBox.getTag();
            //tag is "all" or an airline code
            if (airlineCode.equals("all")) {
                mAirlineCode = "all";
                mAirLinecodeList.clear();
                for (int i = 0; i < ll_airway.getChildCount(); i++) {
                    CheckBox checkBox1 = (CheckBox) ll_airway.getChildAt(i);
                    if (!checkBox1.getText().equals(checkBox.getText())) {
                        checkBox1.setChecked(false);
                    }
                }
            } else {
                // Any other row toggles its code in the selection through resetAirLines.
                resetAirLines(airlineCode);
            }
        }
    };

    /**
     * Clears stored cookies, opens the login page with the given flag and the current segType,
     * removes the stored user name, access token and limit key, and finishes the given activity.
     */
    void reLogin4(final Activity activity, final int flag) {
        // login again
        clearCookies();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("targetActivity", flag);
        intent.putExtra("queryType", segType);
        startActivity(intent);
        SharedPrefUtils.removeString(mContext, "username");
        SharedPrefUtils.removeString(mContext, "AccessToken");
        SharedPrefUtils.removeString(mContext, "limit_key");
        activity.finish();
    }

    //CheckBox,advanced filter.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Checking z0 unchecks z1 and z2; each of those unchecks fires this method again, and
            // since z0 is checked they set dot "0", which is then set here as well. With none
            // checked the dot falls back to "2".
            case R.id.chb_fly_z0:
                if (chb_fly_z0.isChecked()) {
                    chb_fly_z1.setChecked(false);
                    chb_fly_z2.setChecked(false);
                    departureFlightRequest.setDot("0");
                } else if (chb_fly_z1.isChecked()) {
                    departureFlightRequest.setDot("1");
                } else if (chb_fly_z2.isChecked()) {
                    departureFlightRequest.setDot("2");
                } else {
                    departureFlightRequest.setDot("2");
                }
                break;
            case R.id.chb_fly_z1:
                if (chb_fly_z1.isChecked()) {
                    chb_fly_z0.setChecked(false);
                    chb_fly_z2.setChecked(false);
                    departureFlightRequest.setDot("1");
                } else if (chb_fly_z0.isChecked()) {
                    departureFlightRequest.setDot("0");
                } else if (chb_fly_z2.isChecked()) {
                    departureFlightRequest.setDot("2");
                } else {
                    departureFlightRequest.setDot("2");
                }
                break;
            case R.id.chb_fly_z2:
                if (chb_fly_z2.isChecked()) {
                    chb_fly_z1.setChecked(false);
                    chb_fly_z0.setChecked(false);
                    departureFlightRequest.setDot("2");
                } else if (chb_fly_z0.isChecked()) {
                    departureFlightRequest.setDot("0");
                } else if (chb_fly_z1.isChecked()) {
                    departureFlightRequest.setDot("1");
                } else {
                    departureFlightRequest.setDot("2");
                }
                break;
            //cabininfo part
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
            // resetTimeSort toggles by list membership, so it runs on both check and uncheck:
            // checking adds the slot name, unchecking removes it.
            case R.id.chb_time_6_12:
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
            case R.id.chb_time_frame_none:
                // Checking "no limit" unchecks each checked time box, whose own handler removes
                // its slot; the list is then cleared and mTimeSlot set to "all". Unchecking it
                // changes nothing.
                if (chb_time_frame_none.isChecked()) {
                    chb_time_6_12.setChecked(false);
                    chb_time_12_14.setChecked(false);
                    chb_time_14_18.setChecked(false);
                    chb_time_18_24.setChecked(false);
                    chb_time_25.setChecked(false);
                    mTimeSlot = "all";
                    mTimeSlotList.clear();
                }
                break;
        }
    }

    /**
     * Toggles one slot name and rebuilds mTimeSlot: from an empty list, MORNING gives "MORNING",
     * then EVENING gives "MORNING,EVENING", and MORNING again gives "EVENING".
     */
    public void resetTimeSort(String time) {
        // Removes an "all" entry first, so that marker never ends up joined with real slot names.
        mTimeSlotList.remove("all");
        if (!mTimeSlotList.contains(time)) {//time slot not selected yet, add it
            mTimeSlotList.add(time);
            mTimeSlot = "";
            for (String s : mTimeSlotList) {
                mTimeSlot += s + ",";
            }
            mTimeSlot = mTimeSlot.substring(0, mTimeSlot.length() - 1);
        } else {
            // Removing the last selected slot leaves an empty join, which is turned into "all".
            mTimeSlotList.remove(time);
            mTimeSlot = "";
            for (String s : mTimeSlotList) {
                mTimeSlot += s + ",";
            }
            if (mTimeSlot == "") {
                mTimeSlot = "all";
            } else {
                mTimeSlot = mTimeSlot.substring(0, mTimeSlot.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join as resetTimeSort, applied to airline codes: codes CA then MU give
     * "CA,MU", and tapping CA again gives "MU".
     */
    public void resetAirLines(String airlineCode) {
        mAirLinecodeList.remove("all");
        if (!mAirLinecodeList.contains(airlineCode)) {
            mAirLinecodeList.add(airlineCode);
            mAirlineCode = "";
            for (String s : mAirLinecodeList) {
                mAirlineCode += s + ",";
            }
            mAirlineCode = mAirlineCode.substring(0, mAirlineCode.length() - 1);
        } else {
            mAirLinecodeList.remove(airlineCode);
            mAirlineCode = "";
            for (String s : mAirLinecodeList) {
                mAirlineCode += s + ",";
            }
            if (mAirlineCode == "") {
                mAirlineCode = "all";
            } else {
                mAirlineCode = mAirlineCode.substring(0, mAirlineCode.length() - 1);
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the service number filled in; the user still has to
     * place the call.
     */
    private void customerService() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "400-000-0000");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsUserCancel = true;
    }
}
