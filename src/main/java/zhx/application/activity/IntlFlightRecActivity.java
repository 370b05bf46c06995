/*
 * Drives the international flight search form: the user picks a departure city, an arrival city
 * and dates on other screens, and onActivityResult copies each result into the city fields, a
 * shared SelectedDateRangeBean and a FlightSearchRequest. initData seeds the bean with default
 * dates, and every calendar launch passes that bean along. goSearch validates the request and
 * saves the choices to shared preferences. It then opens the result list as a one-way trip when no
 * return date is set, and as a round trip otherwise. Clearing the return field removes the return
 * date, which turns the next search back into one way.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zhx.application.R;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.flightsearch.FlightSearchRequest;
import zhx.application.util.DateUtil;
import zhx.application.util.MutiClickInUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditTextView;

/**
 * 国际航班航班查询首页
 */

public class IntlFlightRecActivity extends BaseActivity {

    /**
     * Set by changeConType to "d" when both chosen cities carry the country tag China, and to "i"
     * in every other case.
     */
    private String conType;//国内，国际类型

    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;

    @BindView(R.id.etDst)
    TextView etDst;
    @BindView(R.id.etOrg)
    TextView etOrg;
    @BindView(R.id.txtOrgDate)
    TextView txtOrgDate;
    @BindView(R.id.txtDstDate)
    ClearEditTextView txtDstDate;

    /**
     * Country tags of the two cities. They start as Intl for arrival and China for departure, and
     * each is replaced by the cityCon extra from the city picker. goSearch refuses a search when
     * both tags are China.
     */
    private String mDestinationCon = "Intl";
    private String mDepartureCon = "China";
    @SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
    private String mDestination,//目的地城市
            mDepartureSite,//出发地城市
            mDestinationCode,//目的地城市代码
            mDepartureSiteCode,//出发地城市代码
            mFirstDate, //出发日期
            mLastDate, //返程日期
            mDepartureDate, //出发日期
            mReturnDate, //返回日期
            mDepartureWeek, //星期几
            mReturnWeek,//星期几
            currentCityName;//当前城市名称
    /**
     * Dates shown in CalendarActivity and returned from it. The same bean goes to both date
     * pickers and is updated field by field from their results, so a departure pick keeps the
     * chosen return date and a return pick keeps the chosen departure date.
     */
    private SelectedDateRangeBean mSelectedDateRangeBean;
    /**
     * Collects the codes and dates that goSearch checks. depDate stays empty until a departure
     * date is picked, and an empty arrDate means a one-way search.
     */
    private FlightSearchRequest mFlightSearchRequest;
    /**
     * Request codes for the four pickers. onActivityResult switches on them, so they must stay
     * distinct.
     */
    private final int REQUEST_CODE_DEPARTURE_SITE = 0, REQUEST_CODE_DESTINATION = 1, REQUEST_CODE_ONE_WAY_DEPARTURE_DATE = 2,
            REQUEST_CODE_RETURN_DATE = 4;
    private final String TAG = "IntlFlightRecActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intl_flight_rec;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData installs a listener on txtDstDate, so it has to run after super.onCreate, by
        // which point the views must already be bound.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mFlightSearchRequest = new FlightSearchRequest();
        mFlightSearchRequest.setSegtype("OW");

        Calendar calendar = Calendar.getInstance();
        // The default departure is tomorrow and the default return is two days after that. For
        // example, with today as day 10 of a month, departure is day 11 and return is day 13;
        // Calendar.add rolls over month and year ends.
        calendar.add(Calendar.DATE, 1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Pattern "E" with Locale.CHINA gives short Chinese weekday names whatever the device
        // locale is.
        SimpleDateFormat week = new SimpleDateFormat("E", Locale.CHINA);
        mFirstDate = dateFormat.format(calendar.getTime());
        mDepartureDate = isoDateFormat.format(calendar.getTime());
        mDepartureWeek = week.format(calendar.getTime());
        calendar.add(Calendar.DATE, 2);
        mLastDate = dateFormat.format(calendar.getTime());
        mReturnDate = isoDateFormat.format(calendar.getTime());
        mReturnWeek = week.format(calendar.getTime());

        // Writes the defaults to preferences. No city has been picked yet at this point, so the
        // city entries receive the fields' current unset values.
        SharedPrefUtils.putString(mContext, "departureSiteCode", mDepartureSiteCode);
        SharedPrefUtils.putString(mContext, "destinationCode", mDepartureSiteCode);
        SharedPrefUtils.putString(mContext, "departureSite", mDepartureSite);
        SharedPrefUtils.putString(mContext, "destination", mDestination);
        SharedPrefUtils.putString(mContext, "firstDate", mFirstDate);
        SharedPrefUtils.putString(mContext, "departureDate", mDepartureDate);
        SharedPrefUtils.putString(mContext, "departureWeek", mDepartureWeek);
        SharedPrefUtils.putString(mContext, "lastDate", mLastDate);
        SharedPrefUtils.putString(mContext, "returnDate", mReturnDate);
        SharedPrefUtils.putString(mContext, "returnWeek", mReturnWeek);

        // The defaults fill only the bean. They are not copied into mFlightSearchRequest, so
        // goSearch still demands an explicit departure-date pick.
        mSelectedDateRangeBean = new SelectedDateRangeBean();
        mSelectedDateRangeBean.setFirstDate(mFirstDate);
        mSelectedDateRangeBean.setDepartureDate(mDepartureDate);
        mSelectedDateRangeBean.setDepartureWeek(mDepartureWeek);
        mSelectedDateRangeBean.setLastDate(mLastDate);
        mSelectedDateRangeBean.setReturnDate(mReturnDate);
        mSelectedDateRangeBean.setReturnWeek(mReturnWeek);
        // The range text is the dotted first date and the dotted last date joined by a newline.
        mSelectedDateRangeBean.setSelectedDateRange(mFirstDate + "\n" + mLastDate);
        mSelectedDateRangeBean.setMonth("");

        // Clearing the return field also nulls arrDate, so goSearch treats the next search as one
        // way. The bean keeps its return date for the next calendar launch.
        txtDstDate.setClearTextListener(new ClearEditTextView.ClearTextListener() {
            @Override
            public void clearText(View v) {
                txtDstDate.setText("");
                if (mFlightSearchRequest != null) {
                    mFlightSearchRequest.setArrDate(null);
                }
            }
        });
    }

    @OnClick({R.id.ivDown, R.id.rlSearch})
    public void switchShowSearch() {
        // Toggles the search panel and swaps the arrow icon so it matches the new state. The arrow
        // and the row header both call this method.
        if (llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            ivDown.setImageDrawable(getResources().getDrawable(R.drawable.icon_down));
        } else {
            llSearch.setVisibility(View.VISIBLE);
            ivDown.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_rotate));
        }
    }

    /**
     * 返回
     */
    @OnClick({R.id.im_title_back})
    public void back() {
        finish();
    }

    /**
     * 前往首页
     */
    @OnClick({R.id.im_title_myHome})
    public void home(){
        // Finishing after the start removes this screen, so going back from the home screen does
        // not return to it.
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 选择出发地城市
     */
    @OnClick({R.id.etOrg})
    public void chooseOrg() {
        // The result arrives under REQUEST_CODE_DEPARTURE_SITE with the extras cityName, cityCode
        // and cityCon.
        CityActivity.startCity(IntlFlightRecActivity.this, "2", "d", "dynamicCity",
                REQUEST_CODE_DEPARTURE_SITE);
    }

    /**
     * 选择目的地城市
     */
    @OnClick({R.id.etDst})
    public void chooseDst() {
        // The result arrives under REQUEST_CODE_DESTINATION with the same three extras as the
        // departure pick.
        CityActivity.startCity(IntlFlightRecActivity.this, "0", "d", "dynamicCity",
                REQUEST_CODE_DESTINATION);
    }

    /**
     * 选择出发日期
     */
    @OnClick({R.id.txtOrgDate})
    public void chooseOrgDate() {
        // Sends the current bean. The updated bean comes back under
        // REQUEST_CODE_ONE_WAY_DEPARTURE_DATE.
        Intent intent = new Intent();
        intent.setClass(IntlFlightRecActivity.this, CalendarActivity.class);
        intent.putExtra("isDepartureDateForOneWay", "0");
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ONE_WAY_DEPARTURE_DATE);
    }

    /**
     * 选择返程日期
     */
    @OnClick({R.id.txtDstDate})
    public void chooseDstDate() {
        // Sends the same bean as the departure picker. The result comes back under
        // REQUEST_CODE_RETURN_DATE and sets arrDate.
        Intent intent = new Intent();
        intent.setClass(IntlFlightRecActivity.this, CalendarActivity.class);
        intent.putExtra("isDepartureDateForOneWay", "2");
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_RETURN_DATE);
    }

    /**
     * 查询
     */
    @OnClick({R.id.btnSearch})
    public void goSearch() {
        // A tap is ignored when isFastClick reports true, so rapid repeat taps do not launch the
        // list twice.
        if (MutiClickInUtil.isFastClick()) {
            return;
        }

        // Checks run in this order: departure code present, cities differ, destination code
        // present, departure date picked, not both domestic. The first failure shows a toast and
        // stops. For example, if a departure is picked but no destination is,
        // equalsIgnoreCase(null) returns false and control falls through to the empty-destination
        // check below.
        if (!TextUtils.isEmpty(mDepartureSiteCode)) {
            //判断出发地城市是否于目的地城市相同
            if (mDepartureSiteCode.equalsIgnoreCase(mDestinationCode)) {
                ToastUtil.showLong(mContext, getString(R.string.intl_selected_city_error));
                return;
            }
        } else {
            ToastUtil.showShort(mContext, getString(R.string.intl_selected_city_error));
            return;
        }

        if (TextUtils.isEmpty(mDestinationCode)) {
            ToastUtil.showShort(mContext, getString(R.string.intl_selected_city_error));
            return;
        }
        if (TextUtils.isEmpty(mFlightSearchRequest.getDepDate())) {
            ToastUtil.showShort(mContext, "请选择出发日期");
            return;
        }

        //中国城市查中国城市
        if ("China".equals(mDepartureCon) && "China".equals(mDestinationCon)) {
            ToastUtil.showShort(mContext, "出发城市和到达城市不可以都为国内城市");
            return;
        }
        // Overwrites the defaults from initData with the actual choices. The return-date entries
        // are written only on the round-trip path below.
        SharedPrefUtils.putString(mContext, "departureSiteCode", mDepartureSiteCode);
        SharedPrefUtils.putString(mContext, "destinationCode", mDestinationCode);
        SharedPrefUtils.putString(mContext, "departureSite", mDepartureSite);
        SharedPrefUtils.putString(mContext, "destination", mDestination);
        SharedPrefUtils.putString(mContext, "firstDate", mSelectedDateRangeBean.getFirstDate());
        SharedPrefUtils.putString(mContext, "lastDate", mSelectedDateRangeBean.getLastDate());
        SharedPrefUtils.putString(mContext, "departureDate", mFlightSearchRequest.getDepDate());//单程
        SharedPrefUtils.putString(mContext, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());//单程

        Intent intent;
        // An empty or null arrDate selects the one-way list. A return date picked and not cleared
        // selects the round trip.
        if (TextUtils.isEmpty(mFlightSearchRequest.getArrDate())) {//单程
            intent = new Intent(mContext, IntlFlightRecListActivity.class);
            intent.putExtra("isOneWay", true);
            intent.putExtra("departureSite", mDepartureSite);
            intent.putExtra("destination", mDestination);
            intent.putExtra("depCityCode", mDepartureSiteCode);
            intent.putExtra("arrCityCode", mDestinationCode);
            intent.putExtra("depDate", mFlightSearchRequest.getDepDate());
            intent.putExtra("trip_index", 0);
            startActivity(intent);
        } else {//往返
            // A round trip continues only when DateUtil.isFitDate accepts the departure and return
            // pair. Otherwise a toast is shown, the return entries stay unsaved and no screen
            // opens.
            if (!DateUtil.isFitDate(mFlightSearchRequest.getDepDate(), mFlightSearchRequest.getArrDate())) {
                ToastUtil.showLong(mContext, getString(R.string.selected_date_error));
                return;
            }

            intent = new Intent();
            intent.setClass(IntlFlightRecActivity.this, IntlFlightRecListActivity.class);
            intent.putExtra("isOneWay", false);
            intent.putExtra("departureSite", mDepartureSite);
            intent.putExtra("destination", mDestination);
            intent.putExtra("depCityCode", mDepartureSiteCode);
            intent.putExtra("arrCityCode", mDestinationCode);
            intent.putExtra("depDate", mFlightSearchRequest.getDepDate());
            intent.putExtra("arrDate", mFlightSearchRequest.getArrDate());

            SharedPrefUtils.putString(mContext, "returnDate", mFlightSearchRequest.getArrDate());
            SharedPrefUtils.putString(mContext, "returnWeek", mSelectedDateRangeBean.getReturnWeek());
            intent.putExtra("trip_index", 0);
            startActivity(intent);
        }
    }

    private void changeConType() {
        // Called after each city pick. Because the destination tag starts as Intl, picking only a
        // Chinese departure still gives "i".
        if (mDepartureCon.equals("China") && mDestinationCon.equals("China")) {
            conType = "d";
        } else {
            conType = "i";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //出发城市
            case REQUEST_CODE_DEPARTURE_SITE:
                // Extras are read only on RESULT_OK, so a cancelled picker leaves the earlier city
                // and codes in place.
                if (resultCode == RESULT_OK) {
                    mDepartureSite = data.getStringExtra("cityName");
                    mDepartureSiteCode = data.getStringExtra("cityCode");
                    mDepartureCon = data.getStringExtra("cityCon");
                    etOrg.setText(mDepartureSite);
                    changeConType();
                    mFlightSearchRequest.setDepCityCode(mDepartureSiteCode);
                    Log.d(TAG, mDepartureSite + "---" + mDepartureSiteCode);
                }
                break;
            //到达城市
            case REQUEST_CODE_DESTINATION:
                if (resultCode == RESULT_OK) {
                    mDestination = data.getStringExtra("cityName");
                    mDestinationCode = data.getStringExtra("cityCode");
                    mDestinationCon = data.getStringExtra("cityCon");
                    etDst.setText(mDestination);
                    changeConType();
                    mFlightSearchRequest.setArrCityCode(mDestinationCode);
                }
                break;
            //出发日期/单程往返
            case REQUEST_CODE_ONE_WAY_DEPARTURE_DATE:
                if (resultCode == RESULT_OK) {
                    // Only the departure-side fields are taken from the result. The return side is
                    // derived below.
                    SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data.getSerializableExtra("selectedDateRangeBean");
                    mSelectedDateRangeBean.setFirstDate(selectedDateRangeBean.getFirstDate());
                    mSelectedDateRangeBean.setDepartureDate(selectedDateRangeBean.getDepartureDate());
                    mSelectedDateRangeBean.setDepartureWeek(selectedDateRangeBean.getDepartureWeek());
                    txtOrgDate.setText(mSelectedDateRangeBean.getDepartureDate());

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
                    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat week = new SimpleDateFormat("E", Locale.CHINA);
                    try {
                        // Recomputes the bean's return as firstDate plus two days; for example, a
                        // first date on day 30 of a 30-day month gives a return on day 2 of the
                        // next month. This changes only the bean, never arrDate in the request. If
                        // parsing fails, the stack trace is printed and the old return fields
                        // remain, while type, month and depDate below are still set.
                        Date date = dateFormat.parse(selectedDateRangeBean.getFirstDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.DATE, 2);
                        String lastDate = dateFormat.format(calendar.getTime());
                        String returnDate = isoDateFormat.format(calendar.getTime());
                        String returnWeek = week.format(calendar.getTime());
                        mSelectedDateRangeBean.setLastDate(lastDate);
                        mSelectedDateRangeBean.setReturnDate(returnDate);
                        mSelectedDateRangeBean.setReturnWeek(returnWeek);
                        String selectedDateRange = selectedDateRangeBean.getFirstDate() + "\n" + lastDate;
                        mSelectedDateRangeBean.setSelectedDateRange(selectedDateRange);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
                    mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());
                    // depDate takes the dash-formatted departureDate, which is the date goSearch
                    // checks and sends.
                    mFlightSearchRequest.setDepDate(mSelectedDateRangeBean.getDepartureDate());
                }
                break;
            //仅返程
            case REQUEST_CODE_RETURN_DATE:
                if (resultCode == RESULT_OK) {
                    SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data.getSerializableExtra("selectedDateRangeBean");
                    // Only the return-side fields are copied, so the chosen departure stays.
                    // Setting arrDate makes goSearch take the round-trip path.
                    mSelectedDateRangeBean.setLastDate(selectedDateRangeBean.getLastDate());
                    mSelectedDateRangeBean.setReturnDate(selectedDateRangeBean.getReturnDate());
                    mSelectedDateRangeBean.setReturnWeek(selectedDateRangeBean.getReturnWeek());
                    mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
                    mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());

                    txtDstDate.setText(mSelectedDateRangeBean.getReturnDate());
                    mFlightSearchRequest.setArrDate(mSelectedDateRangeBean.getReturnDate());
                }
                break;
            default:
                break;
        }
    }
}
