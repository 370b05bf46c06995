/*
 * Lists recommended international flights for a one-way trip or for one leg of a round trip, and
 * lets the user move the departure date and search again. For the outbound or one-way leg,
 * initData builds a FlightRecRequest from the intent extras. Each search is a two-step chain:
 * getUUID posts for a uuid and stores it under "limit_key", then searchRecFlight sends the
 * serialized request with that key and fills the adapter. The date scroller, the previous/next
 * buttons and CalendarActivity each update mDepDate, the shared SelectedDateRangeBean and the
 * first trip condition before searching again. For the return leg no search is made; the list
 * comes from a FirstSegmentsEntity held in DataHolder.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arjinmc.libdatescroller.DateScroller;
import com.arjinmc.libdatescroller.DateScrollerData;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhx.application.R;
import zhx.application.adapter.IntlFlightRecAdapter;
import zhx.application.adapter.IntlFlightRecBackAdaper;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.intlflight.FirstSegmentsEntity;
import zhx.application.bean.intlflight.FlightRecRequest;
import zhx.application.bean.intlflight.FlightsEntity;
import zhx.application.bean.intlflight.RecListResp;
import zhx.application.bean.intlflight.TripCondition;
import zhx.application.eventbus.FinishRecList;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.DataHolder;
import zhx.application.util.DateUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.ScreenUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.DividerItemDecoration;

/**
 * Inherits mContext, dialog, the loading helpers and reLogin2 from BaseActivity. initData reads
 * bound views right after super.onCreate, so the views must already be bound by then.
 */
public class IntlFlightRecListActivity  extends BaseActivity {

    @BindView(R.id.rvRecFlight)
    RecyclerView rvRecFlight;

    @BindView(R.id.dateScroller)
    DateScroller dateScroller;

    @BindView(R.id.choose_date_layout)
    LinearLayout chooseDateLayout;

    @BindView(R.id.more_date_layout)
    LinearLayout moreDateLayout;

    @BindView(R.id.tvPre)
    TextView tvPre;

    @BindView(R.id.tvCurrent)
    TextView tvCurrent;

    @BindView(R.id.tvNext)
    TextView tvNext;

    @BindView(R.id.tvTip)
    TextView tvTip;

    @BindView(R.id.tvTripDetail)
    TextView tvTripDetail;

    @BindView(R.id.tvReChoose)
    TextView tvReChoose;

    @BindView(R.id.tv_flight_price_title)
    TextView tvTitle;

    @BindView(R.id.ll_choose_date)
    LinearLayout ll_choose_date;

    @BindView(R.id.ll_trip)
    RelativeLayout ll_trip;

    @BindView(R.id.ll_order_query_error)
    LinearLayout ll_order_query_error;

    @BindView(R.id.empty_text)
    TextView empty_text;

    @BindView(R.id.ivNoData)
    ImageView ivNoData;

    /**
     * Departure date as "yyyy-MM-dd", the pattern refreshCurrentDate and switchVisible parse it
     * with; every date control rewrites it. mArrDate stays null for one-way trips.
     */
    private String mDepDate;
    private String mArrDate;
    IntlFlightRecAdapter mAdapter;
    /**
     * Kept as one list that each successful response clears and refills, and passed to mAdapter.
     */
    private List<FirstSegmentsEntity> firstSegments = new ArrayList<>();
    /**
     * Built once in initData for the outbound leg. Later only the first trip condition's date and
     * the limit key change.
     */
    FlightRecRequest flightRecRequest = new FlightRecRequest();

    /**
     * curDate and curWeek feed the header text; today is the lower bound that pre() checks
     * against.
     */
    private String curDate;
    private String curWeek;
    private String today;

    /**
     * Created lazily by getSelectedDateRangeBean from mDepDate/mArrDate, then updated by the date
     * controls and passed to CalendarActivity.
     */
    private SelectedDateRangeBean mSelectedDateRangeBean;
    private static final int REQUEST_CODE_ONE_WAY_DEPARTURE_DATE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so FinishRecList events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        initData();
        initDateChoose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCloseRecList(FinishRecList finishRecList) {
        // Lets another screen close this list by posting a FinishRecList whose isClose is true;
        // events with false are ignored.
        if (finishRecList.isClose()) {
            finish();
        }
    }

    private void initDateChoose() {
        // A tap on a scroller day becomes the new departure date and starts a fresh search.
        dateScroller.setOnItemClickListener(new DateScroller.OnItemClickListener() {
            @Override
            public void onItemClick(DateScrollerData dateScrollerData) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, dateScrollerData.getYear());
                // Calendar months are zero-based while the scroller's month is one-based; month 3
                // becomes Calendar.MONTH 2, which is March.
                calendar.set(Calendar.MONTH, dateScrollerData.getMonth() - 1);
                calendar.set(Calendar.DAY_OF_MONTH, dateScrollerData.getDayOfMonth());

                // The bean must exist before the setters below, so it is built from the current
                // dates if this is the first date change.
                if (mSelectedDateRangeBean == null) {
                    getSelectedDateRangeBean();
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat weekFormat = new SimpleDateFormat("E", Locale.CHINA);

                try {
                    // The date is formatted and then parsed back to get a Date for the "E"
                    // pattern, which with Locale.CHINA gives the short weekday name.
                    String selectDate = sdf.format(calendar.getTime());
                    mSelectedDateRangeBean.setFirstDate(selectDate);
                    mSelectedDateRangeBean.setDepartureDate(selectDate);
                    Date date = sdf.parse(selectDate);
                    String week = weekFormat.format(date);
                    mSelectedDateRangeBean.setDepartureWeek(week);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Every later step reads mDepDate, so it is taken from the bean only after the
                // bean is updated.
                mDepDate = mSelectedDateRangeBean.getDepartureDate();

                // Unlike pre() and next(), a scroller pick also saves firstDate and the weekday.
                SharedPrefUtils.putString(mContext, "firstDate", mSelectedDateRangeBean.getFirstDate());
                SharedPrefUtils.putString(mContext, "departureDate", mSelectedDateRangeBean.getDepartureDate());
                SharedPrefUtils.putString(mContext, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());

                // Order matters: the header and the request both take mDepDate, and the search
                // must run after switchDepDate or it would send the old date.
                refreshCurrentDate();
                switchDepDate();
                searchFlight(true);
            }
        });

    }



    /**
     * The intent decides the mode. isOneWay defaults to true, and trip_index is read only for
     * round trips, so a one-way trip always uses index 0.
     */
    private void initData() {
        boolean isOneWay;
        today = DateUtil.getToday();
        isOneWay = getIntent().getBooleanExtra("isOneWay", true);
        String departureSite = getIntent().getStringExtra("departureSite");
        String destination = getIntent().getStringExtra("destination");
        String depCityCode = getIntent().getStringExtra("depCityCode");
        String arrCityCode = getIntent().getStringExtra("arrCityCode");
        mDepDate = getIntent().getStringExtra("depDate");
        mArrDate = null;
        int index = 0;
        if (!isOneWay) {
            mArrDate = getIntent().getStringExtra("arrDate");
            index = getIntent().getIntExtra("trip_index", 0);
            // A trip_index of 0 means the outbound leg; any other value is the return leg, with
            // the cities in reverse order.
            if (index == 0) {
                tvTitle.setText("去程 " + departureSite + " - " + destination);
            } else {
                tvTitle.setText("回程 " + destination + " - " + departureSite);
            }
        } else {
            tvTitle.setText("单程 " + departureSite + " - " + destination);
        }

        // First called with no flight. The return-leg branch below calls it again with the chosen
        // outbound flight.
        switchVisible(isOneWay, index, null);
        try {
            if (index == 0) {
                //去程
                dateScroller.setmPreSelectedDate(mDepDate);
                refreshCurrentDate();
                List<TripCondition> tripConditions = new ArrayList<>();
                if (isOneWay) {
                    flightRecRequest.setFlightType("OW");
                    TripCondition tripCondition1 = new TripCondition();
                    tripCondition1.setArrcity(arrCityCode);
                    tripCondition1.setDepcity(depCityCode);
                    tripCondition1.setDepDate(mDepDate);
                    tripConditions.add(tripCondition1);
                } else {
                    // A round trip sends two conditions: depCity→arrCity on depDate, then
                    // arrCity→depCity on arrDate.
                    flightRecRequest.setFlightType("RT");
                    TripCondition tripCondition1 = new TripCondition();
                    tripCondition1.setArrcity(arrCityCode);
                    tripCondition1.setDepcity(depCityCode);
                    tripCondition1.setDepDate(mDepDate);
                    TripCondition tripCondition2 = new TripCondition();
                    tripCondition2.setArrcity(depCityCode);
                    tripCondition2.setDepcity(arrCityCode);
                    tripCondition2.setDepDate(mArrDate);
                    tripConditions.add(tripCondition1);
                    tripConditions.add(tripCondition2);
                }

                // mAdapter is created only on this path, and searchRecFlight's onResponse writes
                // into it.
                mAdapter = new IntlFlightRecAdapter(mContext);
                mAdapter.setOneWay(isOneWay);
                initRv();
                rvRecFlight.setAdapter(mAdapter);
                flightRecRequest.setTripConditions(tripConditions);
                // Starts the uuid-then-search chain with a loading dialog.
                searchFlight(true);
            } else {
                // The return leg shows travels that another screen put under "intl_rec_list" and
                // makes no network call. The cast expects a FirstSegmentsEntity.
                FirstSegmentsEntity firstSegmentsEntity = (FirstSegmentsEntity) DataHolder.getInstance().getData("intl_rec_list");
                if (firstSegmentsEntity != null) {
                    if (firstSegmentsEntity.getFirstSegment() != null && firstSegmentsEntity.getFirstSegment().getFlights() != null ) {
                        // The first outbound flight fills the "selected outbound" summary. An
                        // empty flights list makes get(0) throw; the catch below takes it, and the
                        // list is never set.
                        switchVisible(false, 1, firstSegmentsEntity.getFirstSegment().getFlights().get(0));
                    }
                    // With no travels the method returns before the layout manager is set, so the
                    // list stays blank.
                    if (firstSegmentsEntity.getTravels() == null || firstSegmentsEntity.getTravels().isEmpty()) {
                        return;
                    }
                    initRv();
                    IntlFlightRecBackAdaper adapter = new IntlFlightRecBackAdaper(mContext);
                    adapter.setDatas(firstSegmentsEntity.getTravels());
                    rvRecFlight.setAdapter(adapter);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Sets up a vertical list with a divider given 10dp converted to pixels. It is called once on
     * each setup path.
     */
    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvRecFlight.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new
                DividerItemDecoration(0, 0, ScreenUtil.dip2px(mContext, 10), 0, 0);
        rvRecFlight.addItemDecoration(itemDecoration);
    }

    /**
     * Every search fetches a new uuid first; getUUID calls searchRecFlight only after it succeeds.
     */
    private void searchFlight(boolean isShowLoading) {
        getUUID(isShowLoading);
    }

    private void searchRecFlight(boolean isShowLoading) {
        // The URL also serves as the OkHttp tag, so the cancel action below can abort this exact
        // request.
        String url = GlobalConstants.INTL_FLIGHT_REC_URL;
        String token = SharedPrefUtils.getString(this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        // Reads the uuid that getUUID has just saved; it goes out in the request body as the limit
        // key.
        String limitKey = SharedPrefUtils.getString(mContext, "limit_key", "");
        flightRecRequest.setLimitKey(limitKey);
        String json = JsonUtil.serialize(flightRecRequest);
       if (isShowLoading) {
           // Any open dialog is dismissed before a new one is shown.
           if (dialog != null && dialog.isShowing()) {
               dialog.dismiss();
           }
           // Cancelling aborts the request and shows the error area with a blank image and text,
           // instead of the usual error picture.
           showCancelLoading(view -> {
               dialog.dismiss();
               OkHttpUtils.getInstance().cancelTag(url);
               ll_order_query_error.setVisibility(View.VISIBLE);
               rvRecFlight.setVisibility(View.GONE);
               ivNoData.setImageDrawable(null);
               empty_text.setText("");
           });
       }

        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", token)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .execute(new BeanCallBack<RecListResp>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // An error whose message contains "重复请求" is dropped without changing the
                        // screen. Any other error hides the list and shows the error picture.
                        dismissLoadingDialog();
                        try {
                            String errMsg = e.getMessage();
                            if (!TextUtils.isEmpty(errMsg) && errMsg.contains("重复请求")) {
                                return;
                            }
                            ll_order_query_error.setVisibility(View.VISIBLE);
                            rvRecFlight.setVisibility(View.GONE);
                            showEmptyData(false);
                        } catch (Exception exception) {
                            dismissLoadingDialog();
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(RecListResp resp) {
                        dismissLoadingDialog();
                        // Code 0 with a non-empty firstSegments replaces the list. Code 0 with no
                        // recommendation or an empty list shows the no-data view. Any other code
                        // shows the server message as a toast and then the no-data view.
                        if (resp.getCode() == 0) {
                            if (resp.getiTravelsRecommend() != null) {
                                List<FirstSegmentsEntity> segmentsEntities = resp.getiTravelsRecommend().getFirstSegments();
                                if (segmentsEntities != null && segmentsEntities.size() > 0) {
                                    firstSegments.clear();
                                    firstSegments.addAll(segmentsEntities);
                                    mAdapter.setDatas(firstSegments);
                                    ll_order_query_error.setVisibility(View.GONE);
                                    rvRecFlight.setVisibility(View.VISIBLE);
                                } else {
                                    ll_order_query_error.setVisibility(View.VISIBLE);
                                    rvRecFlight.setVisibility(View.GONE);
                                    showEmptyData(true);
                                }
                            } else {
                                ll_order_query_error.setVisibility(View.VISIBLE);
                                rvRecFlight.setVisibility(View.GONE);
                                showEmptyData(true);
                            }
                        } else {
                            ToastUtil.showShort(mContext, resp.getMsg());
                            ll_order_query_error.setVisibility(View.VISIBLE);
                            rvRecFlight.setVisibility(View.GONE);
                            showEmptyData(true);
                        }
                    }
                });
    }

    /**
     * true picks the no-data picture and text, false picks the network-error ones. The same image
     * and text views serve both cases.
     */
    private void showEmptyData(boolean flag) {
        if (flag) {
            ivNoData.setImageResource(R.drawable.flight_no_data);
            empty_text.setText(getString(R.string.flight_no_data));
        } else {
            ivNoData.setImageResource(R.drawable.flight_no_error);
            empty_text.setText(getString(R.string.flight_no_error));

        }
    }


    /**
     * Posts with no body, only the two token headers from shared preferences, and on success
     * passes isShowLoading on to searchRecFlight.
     */
    private void getUUID(final boolean isShowLoading) {
        String url = GlobalConstants.GET_UUID_URL;
        String token = SharedPrefUtils.getString(this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", "");


        OkHttpUtils
                .post()
                .url(url)
                .addHeader("DeviceToken", token)
                .addHeader("AccessToken", accessToken)
                .tag(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            String errMsg = e.getMessage();
                            Log.d("TAG", errMsg);
                            if (!TextUtils.isEmpty(errMsg) && errMsg.contains("重复请求")) {
                                return;
                            }
                            // The error message is parsed as a JSON ErrorMessage. A message that
                            // is not JSON makes Gson throw, which the catch below takes.
                            ErrorMessage errorMessage = new Gson().fromJson(errMsg, ErrorMessage.class);
                            // Codes "1", "2" or "qk_03", or the message "非法访问", send the user to
                            // log in again with request code 111.
                            if (errorMessage != null && ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode())
                                    || "qk_03".equals(errorMessage.getCode())
                                    || (!TextUtils.isEmpty(errorMessage.getMessage()) && "非法访问".equals(errorMessage.getMessage())))) {
                                reLogin2(mContext, 111);
                            }
                        } catch (Exception exception) {
                            dismissLoadingDialog();
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG", response);
                        // A substring check comes before parsing. Only a response with a "uuid"
                        // key saves the limit key and goes on to the flight search.
                        if (response.contains("uuid")) {
                            Map map = JsonUtil.deserialize(response, HashMap.class);
                            if (map.containsKey("uuid")) {
                                // The cast expects the uuid value to be a JSON string.
                                SharedPrefUtils.putString(mContext, "limit_key", (String) map.get("uuid"));
                                searchRecFlight(isShowLoading);
                            }
                        } else {
                            // With no uuid in the response the chain stops here, and the only
                            // action is dismissing the loading dialog.
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Rebuilds the header as "date (weekday)" from mDepDate. If parsing fails, the old header text
     * stays.
     */
    private void refreshCurrentDate() {
        try {
            this.curWeek = DateUtil.getWeek2(DateUtil.stringToDate(this.mDepDate,
                    "yyyy-MM-dd"));
            this.curDate = this.mDepDate;
            String str = DateUtil.strToStr(this.curDate);
            this.tvCurrent.setText(String.format("%s (%s)", new Object[]{str, this.curWeek}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 动态设置返回，单程或联程的相关设置 **/
    private void switchVisible(boolean oneway, int index, FlightsEntity flight) {
        // One-way shows the date bar and hides the trip summary. A round trip hides the date bar,
        // so the date controls cannot be used there.
        if (oneway) {
            ll_choose_date.setVisibility(View.GONE);
            ll_trip.setVisibility(View.GONE);
            chooseDateLayout.setVisibility(View.VISIBLE);

        } else {
            ll_choose_date.setVisibility(View.GONE);
            chooseDateLayout.setVisibility(View.GONE);
            ll_trip.setVisibility(View.VISIBLE);
            // The outbound leg shows both dates with their weekdays, joined by "——".
            if (index == 0) {
                tvReChoose.setVisibility(View.GONE);
                tvTip.setText("行程");
                String departureDate1 = this.mDepDate;
                String week = DateUtil.getWeek2(DateUtil.strToDate(this.mDepDate, "yyyy-MM-dd"));
                String departureDate2 =  this.mArrDate;
                String week2 = DateUtil.getWeek2(DateUtil.strToDate(this.mArrDate, "yyyy-MM-dd"));
                tvTripDetail.setText(departureDate1 + " " + week + "——" + departureDate2 + " " + week2);
            } else {
                // The return leg shows the chosen outbound airline, flight number and time, plus a
                // link to choose again. With a null flight only the label changes.
                tvTip.setText("回程");
                tvReChoose.setVisibility(View.VISIBLE);
                if (flight != null) {
                    String airlineName = flight.getAirlineName();
                    String flightNum = flight.getFlightNumber();
                    String depTime = flight.getDepTime();
                    tvTripDetail.setText( "已选去程 " + airlineName + flightNum + " " + depTime);
                    tvReChoose.setVisibility(View.VISIBLE);
                }
            }

        }
    }



    /**
     * Closing this screen returns to the one below it, where the outbound flight can be chosen
     * again.
     */
    @OnClick(R.id.tvReChoose)
    public void reChoose() {
        finish();

    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    /**
     * Opens MainActivity and closes this list.
     */
    @OnClick(R.id.ivHome)
    public void home() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * If DateUtil.isFitDate matches the departure date against today, a toast is shown and the
     * date is not changed. Otherwise the date moves back one day.
     */
    @OnClick(R.id.tvPre)
    public void pre() {
        if (DateUtil.isFitDate(this.mDepDate, today)) {
            ToastUtil.showShort(mContext, getString(R.string.intl_selected_date_error));
        }
        else {
            if (mSelectedDateRangeBean == null) {
                getSelectedDateRangeBean();
            }
            // DateUtil steps the "yyyy-MM-dd" string directly, without a Calendar.
            mDepDate = DateUtil.getPreDay(mDepDate);
            mSelectedDateRangeBean.setDepartureDate(mDepDate);
            // Only departureDate is saved here; firstDate and the weekday keep their earlier saved
            // values.
            SharedPrefUtils.putString(mContext, "departureDate", mDepDate);
            this.refreshCurrentDate();
            switchDepDate();
            searchFlight(true);
        }

    }

    /**
     * Unlike pre(), there is no upper bound; the date moves forward one day and a new search
     * starts.
     */
    @OnClick(R.id.tvNext)
    public void next() {
            if (mSelectedDateRangeBean == null) {
                getSelectedDateRangeBean();
            }
            mDepDate = DateUtil.getNextDay(mDepDate);
            mSelectedDateRangeBean.setDepartureDate(mDepDate);
            SharedPrefUtils.putString(mContext, "departureDate", mDepDate);
            this.refreshCurrentDate();
            switchDepDate();
            searchFlight(true);

    }

    /**
     * Only the first trip condition changes, so in a round trip the return condition keeps
     * mArrDate. The null checks cover a request that has no conditions set.
     */
    private void switchDepDate() {
        if (flightRecRequest != null && flightRecRequest.getTripConditions() != null) {
            TripCondition tripCondition = flightRecRequest.getTripConditions().get(0);
            tripCondition.setDepDate(mDepDate);
        }

    }

    /**
     * Opens the calendar with a bean rebuilt from the current dates, which drops any earlier
     * calendar choices. The dashes in firstDate become dots, so "yyyy-MM-dd" is sent as
     * "yyyy.MM.dd".
     */
    @OnClick({R.id.llExpendDate, R.id.tvCurrent})
    public void current() {
        Intent intent = new Intent(mContext, CalendarActivity.class);
        intent.putExtra("isDepartureDateForOneWay", "0");
        Bundle bundle = new Bundle();
        getSelectedDateRangeBean();
        mSelectedDateRangeBean.setFirstDate(mSelectedDateRangeBean.getFirstDate().replaceAll("-", "."));
        bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ONE_WAY_DEPARTURE_DATE);

    }

    private void getSelectedDateRangeBean() {
        mSelectedDateRangeBean = new SelectedDateRangeBean();
        mSelectedDateRangeBean.setFirstDate(mDepDate);
        mSelectedDateRangeBean.setDepartureDate(mDepDate);
        mSelectedDateRangeBean.setLastDate(mArrDate);
        mSelectedDateRangeBean.setReturnDate(mArrDate);
        mSelectedDateRangeBean.setMonth("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached only after current() has created mSelectedDateRangeBean. The calendar's choice
        // is copied field by field rather than replacing the object.
        if (requestCode == REQUEST_CODE_ONE_WAY_DEPARTURE_DATE && resultCode == RESULT_OK) {

            SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data.getSerializableExtra("selectedDateRangeBean");
            mSelectedDateRangeBean.setFirstDate(selectedDateRangeBean.getFirstDate());
            mSelectedDateRangeBean.setDepartureDate(selectedDateRangeBean.getDepartureDate());
            mSelectedDateRangeBean.setDepartureWeek(selectedDateRangeBean.getDepartureWeek());
            mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
            mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());
            this.mDepDate = mSelectedDateRangeBean.getDepartureDate();
            refreshCurrentDate();
            // Moves the scroller's selection to the calendar date, then refreshes the header and
            // request and searches again in the same order as the other date controls.
            dateScroller.setmPreSelectedDate(mDepDate);
            switchDepDate();
            searchFlight(true);


        }
    }

    /**
     * Returns the layout resource this screen uses to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_intl_flight_rec_list;
    }
}
