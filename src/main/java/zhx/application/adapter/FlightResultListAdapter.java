/*
 * Feeds an expandable flight list for one trip of a search result: each group row is a flight of
 * that trip, and each child row is one of at most two cabins picked by getChildClassInfoList.
 * Group rows show times, ports, duration, a styled flight line and the first cabin's price, while
 * child rows show cabin price and rules and carry the booking button. Booking on any trip but the
 * last stores the choice in MyApplication and opens FlightListActivity for the next trip. On the
 * last trip it checks the gap to that stored flight and hands the choices to FlightPriceActivity
 * through ticketBooking, and the search result travels to later screens through DataHolder under
 * "flight_result".
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightMoreActivity;
import zhx.application.activity.FlightPriceActivity;
import zhx.application.activity.ProductRulesActivity;
import zhx.application.bean.flightsearch.BaggageBean;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.bean.flightsearch.FlightSearchResultBean;
import zhx.application.global.MyApplication;
import zhx.application.util.AppUtil;
import zhx.application.util.DataHolder;
import zhx.application.util.DateUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.SpanUtils;
import zhx.application.util.StringUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomDialog;

public class FlightResultListAdapter extends BaseExpandableListAdapter {

    /**
     * Flights of the selected trip; stays null when no search result was given, which
     * getGroupCount reports as zero groups.
     */
    private List<FlightInfoBean> mFlightInfoBeanList;
    /**
     * Index into the search result's trips; it must be a valid index whenever a result is set,
     * since both the constructor and updateSearchResult read that trip.
     */
    private int mTripIndex;
    /**
     * True when mTripIndex is the final trip, for example index 1 of two trips; it decides whether
     * booking prices the order or moves on to the next trip.
     */
    private boolean mIsLastTrip;
    private FlightSearchResultBean mFlightSearchResultBean;

    /**
     * A null result leaves the flight list and mIsLastTrip unset, so the adapter shows no rows
     * until updateSearchResult gets a real result.
     */
    public FlightResultListAdapter(FlightSearchResultBean flightSearchResultBean, int tripIndex) {
        mFlightSearchResultBean = flightSearchResultBean;
        this.mTripIndex = tripIndex;
        if (flightSearchResultBean != null) {
            mFlightInfoBeanList = flightSearchResultBean.getTrips().get(mTripIndex).getFlights();
            mIsLastTrip = mFlightSearchResultBean.getTrips().size() - 1 == mTripIndex;
        }
    }

    /**
     * Replaces only the shown flights; the search result, trip index and last-trip flag stay as
     * they were, so DataHolder later still receives the old result.
     */
    public void updateList(List<FlightInfoBean> flightInfoBeanList) {
        mFlightInfoBeanList = flightInfoBeanList;
        notifyDataSetChanged();

    }

    /**
     * Re-reads the same trip index from the new result before refreshing; on null, the previous
     * flights stay on screen while the stored result becomes null.
     */
    public void updateSearchResult(FlightSearchResultBean flightSearchResultBean) {
        mFlightSearchResultBean = flightSearchResultBean;
        if (flightSearchResultBean != null) {
            mFlightInfoBeanList = flightSearchResultBean.getTrips().get(mTripIndex).getFlights();
            mIsLastTrip = mFlightSearchResultBean.getTrips().size() - 1 == mTripIndex;
        }
        notifyDataSetChanged();

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return mFlightInfoBeanList == null ? 0 : mFlightInfoBeanList.size();
    }

    /**
     * The cabin list is rebuilt on every call, so the count is zero, one or two, following
     * getChildClassInfoList's filtering.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildClassInfoList(groupPosition).size();
    }

    @Override
    public FlightInfoBean getGroup(int groupPosition) {
        return mFlightInfoBeanList.get(groupPosition);
    }

    @Override
    public ClassInfoBean getChild(int groupPosition, int childPosition) {
        return getChildClassInfoList(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions and are not stable across updates, which hasStableIds reports by
     * returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        // Rows are recycled through the view tag, so every field below must be set on each call or
        // a recycled row would keep another flight's data.
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.item_flight_result, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final FlightInfoBean bean = mFlightInfoBeanList.get(groupPosition);
        // The arrow and background are reset on every bind because the same recycled view may be
        // shown expanded or collapsed.
        if (isExpanded) {
            groupViewHolder.cellStatueImage.setImageResource(R.drawable.icon_cell_up);
            groupViewHolder.itemLayout.setBackgroundResource(R.drawable.item_flight_result_bg_expend);
        } else {
            groupViewHolder.cellStatueImage.setImageResource(R.drawable.icon_cell_down);
            groupViewHolder.itemLayout.setBackgroundResource(R.drawable.item_flight_result_bg);
        }

        groupViewHolder.depTime.setText(bean.getDeptime());
        groupViewHolder.arrTime.setText(bean.getArrtime());
        groupViewHolder.depCity.setText(bean.getDepPortZhName() + StringUtil.dealNullStr(bean.getDeptTerm()));
        groupViewHolder.arrCity.setText(bean.getArrPortZhName() + StringUtil.dealNullStr(bean.getArriTerm()));
        final String stopNum = bean.getStopnumber();
        // A missing stop count or "0" gives the direct-flight label; any other value gives the
        // stop label.
        if (TextUtils.isEmpty(stopNum) || "0".equals(stopNum)) {
            groupViewHolder.stopNum.setText(convertView.getContext().getString(R.string.flight_to));
        } else {
            groupViewHolder.stopNum.setText(convertView.getContext().getString(R.string.flight_stop));
        }
        groupViewHolder.flyTime.setText(DateUtil.getDurationTime(bean.getFlyTime()));

        // Builds one styled line from an optional icon, airline name and flight number, plane
        // type, the meal when AppUtil.getMeal yields text, and a coloured code-share mark; the
        // first two characters of the flight number are passed to AppUtil for the icon and name,
        // or null when the number is empty.
        String flightNo = bean.getFlightNo();
        SpanUtils.Builder builder = SpanUtils.getBuilder("");
        int resId = AppUtil.getFlightIcon(TextUtils.isEmpty(flightNo) ? null : flightNo.substring(0, 2));
        // A zero resource id means AppUtil has no icon for the flight, so no drawable span is
        // added.
        if (resId != 0) {
            builder.append("drawable").setResourceId(resId);
        }
        builder.append(AppUtil.getFlightName(TextUtils.isEmpty(flightNo) ? null : flightNo.substring(0, 2)) + flightNo);
        builder.append(" | ");
        builder.append(String.format(convertView.getContext().getString(R.string.flight_type), bean.getPlanezhname()));

        String meal = AppUtil.getMeal(bean.getMeal());
        if (!TextUtils.isEmpty(meal)) {
            builder.append(" | " + meal);
        }
        String codeShare = bean.getCodeShare();
        // Code share is on for "Y" or "true" in any letter case; every other value, null included,
        // counts as not shared.
        final boolean isCodeShare = "Y".equalsIgnoreCase(codeShare) || "true".equalsIgnoreCase(codeShare);
        if (isCodeShare) {
            builder.append(" | ");
            builder.append("共享").setForegroundColor(ContextCompat.getColor(convertView.getContext(), R.color.flight_reservation_color));
        }

        groupViewHolder.tv_flight_info.setText(builder.create());


        final String codeShareInfo = bean.getCodeShareInfo();
        if (isCodeShare) {
            // The dialog icon comes from the first two characters of the code-share info, not of
            // the flight number.
            final int finalIcon = AppUtil.getFlightIcon(TextUtils.isEmpty(codeShareInfo) ? null : codeShareInfo.substring(0, 2));
            groupViewHolder.tv_flight_info.setOnClickListener(v -> {
                if (isCodeShare) {
                    showCodeShareDialog(v.getContext(), bean.getCodeShareInfo(), finalIcon);
                }
            });
        } else {
            // An empty listener replaces any code-share listener left on a recycled view, so
            // tapping a non-shared flight opens nothing.
            groupViewHolder.tv_flight_info.setOnClickListener(v -> {
            });
        }

        groupViewHolder.gpPrice.setText(""); // a recycled row shows no other flight's price
        groupViewHolder.discount.setText("");
        // Price and discount come from the first cabin; the discount is the truncated reference
        // price minus the adult price, for example "1200.0" and "800" give 400. An empty cabin
        // list or an unparsable number is caught here, leaving both fields blank or a price
        // without a discount.
        try {
            ClassInfoBean classInfoBean = bean.getCabins().get(0);
            groupViewHolder.gpPrice.setText(String.format(convertView.getContext().getString(R.string.flight_price), classInfoBean.getAdultprice()));
            int disCount = (int) Double.valueOf(classInfoBean.getGbAdultPrice()).doubleValue() - Integer.valueOf(classInfoBean.getAdultprice()).intValue();
            groupViewHolder.discount.setText(String.format(convertView.getContext().getString(R.string.flight_discount), disCount));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, final ViewGroup parent) {
        // Same tag-based recycling as the group rows, so each text, visibility and listener below
        // is reset on every bind.
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.item_flight_child_result, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final FlightInfoBean flightInfoBean = mFlightInfoBeanList.get(groupPosition);
        final ClassInfoBean classInfoBean = getChildClassInfoList(groupPosition).get(childPosition);

        childViewHolder.cabinText.setText(String.format(convertView.getContext().getString(R.string.flight_cabin),
                classInfoBean.getLabel(), classInfoBean.getName()));

        // The change note follows a precedence: a cabin named "Y" gets the "退改便捷" note, otherwise
        // a label containing 公务 or 头等 gets the "舒适体验" note, otherwise the note is cleared.
        if ("Y".equalsIgnoreCase(classInfoBean.getName())) {
            String ruleText = convertView.getContext().getString(R.string.string_flight_rule, "退改便捷");
            childViewHolder.changeText.setText(Html.fromHtml(ruleText));
        } else if (classInfoBean.getLabel().contains("公务") || classInfoBean.getLabel().contains("头等")) {
            String ruleText = convertView.getContext().getString(R.string.string_flight_rule, "舒适体验");
            childViewHolder.changeText.setText(Html.fromHtml(ruleText));
        } else {
            childViewHolder.changeText.setText("");
        }

        // A cabin advantage text overrides the note above: the change text is cleared and the
        // advantage goes to the tip line instead.
        if (!TextUtils.isEmpty(classInfoBean.getCabinAdv())) {
            childViewHolder.changeText.setText("");
            String ruleText = convertView.getContext().getString(R.string.string_flight_rule, classInfoBean.getCabinAdv());
            childViewHolder.tv_tip_info.setText(Html.fromHtml(ruleText));
        } else {
            childViewHolder.tv_tip_info.setText("");
        }

        childViewHolder.gpPrice.setText(String.format(convertView.getContext().getString(R.string.flight_price), classInfoBean.getAdultprice()));
        // Unlike the group row, the discount here is computed only when both prices are non-empty
        // and otherwise shows 0.
        int disCount = 0;
        if (!TextUtils.isEmpty(classInfoBean.getGbAdultPrice()) && !TextUtils.isEmpty(classInfoBean.getAdultprice())) {
            disCount = (int) Double.valueOf(classInfoBean.getGbAdultPrice()).doubleValue() - Integer.valueOf(classInfoBean.getAdultprice()).intValue();
        }
        childViewHolder.discount.setText(String.format(convertView.getContext().getString(R.string.flight_discount), disCount));
        // INVISIBLE rather than GONE keeps the space of the info line, so rows with and without it
        // keep the same layout.
        if (!TextUtils.isEmpty(classInfoBean.getInfo())) {
            childViewHolder.storge.setText(String.format(convertView.getContext().getString(R.string.flight_storge), classInfoBean.getInfo()));
            childViewHolder.storge.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.storge.setVisibility(View.INVISIBLE);
        }
        // The more link shows only on the last child row and only when the flight has more than
        // two cabins in total, for example three cabins with two child rows puts it on child 1.
        if (flightInfoBean.getCabins().size() > 2 && childPosition == getChildrenCount(groupPosition) - 1) {
            childViewHolder.searchMoreText.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.searchMoreText.setVisibility(View.GONE);
        }
        // The listener is set on every bind so it captures this row's flight; the search result is
        // put in DataHolder just before the screen starts, together with the flight and trip index
        // extras.
        childViewHolder.searchMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), FlightMoreActivity.class);
                intent.putExtra("flight_info", flightInfoBean);
                DataHolder.getInstance().setData("flight_result", mFlightSearchResultBean);
                intent.putExtra("trip_index", mTripIndex);
                v.getContext().startActivity(intent);
            }
        });


        //产品售卖规则包含内容
        String mRuleText = "";
        // Java binds && before ||, so the short rule label is used when the cabin has neither
        // refund nor reissue rules, or when it has no baggage pack; for example refunds present
        // but empty baggage still give the short label. Only a cabin with some refund or reissue
        // rule and some baggage text gets the longer label.
        if (!ListUtils.listHaveData(classInfoBean.getRefunds())
                && !ListUtils.listHaveData(classInfoBean.getReissues())
                || !isHavaExtrapack(classInfoBean.getBaggage())) {
            // 判断是否包含预付包，值显示产品规则
            mRuleText = convertView.getContext().getString(R.string.flight_rule_pack);//产品规则
        } else {
            mRuleText = convertView.getContext().getString(R.string.string_flight_rule_pack);
        }
        childViewHolder.ruleText.setText(mRuleText);
        childViewHolder.ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cabin bean itself receives the flight's port names before going to the rules
                // screen, so the change stays on the bean in this adapter's data.
                classInfoBean.setDepPortZhName(flightInfoBean.getDepPortZhName());
                classInfoBean.setArrPortZhName(flightInfoBean.getArrPortZhName());
                ProductRulesActivity.startProductRules(v.getContext(), classInfoBean);
            }
        });

        childViewHolder.bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enable flag blocks repeat taps: a tap disables the cabin and a Handler
                // re-enables it 500 ms later, so a quick double tap starts only one screen.
                if (!classInfoBean.isEnable()) return;
                classInfoBean.setEnable(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        classInfoBean.setEnable(true);
                    }
                }, 500);

                // On the last trip of a multi-trip search, the stored previous arrival and this
                // departure must be at least 120 minutes apart; for example arrival 10:30 and
                // departure 12:00 give 90 and booking stops with a toast. A failure inside this
                // check, such as no stored flight or unparsable times, is only logged and booking
                // goes on.
                if (mIsLastTrip) {
                    try {
                        if (mTripIndex != 0) {//第二点之后进行判断
                            FlightInfoBean preInfoBean = MyApplication.getInstance().getmPreSelectedFlight();
                            String endTime = preInfoBean.getArriDate() + " " + preInfoBean.getArrtime();
                            String startTime = flightInfoBean.getDepDate() + " " + flightInfoBean.getDeptime();
                            long minute = DateUtil.getBetweenMinute(endTime, startTime);
                            if (minute < 120) {//2小时间隔
                                ToastUtil.showLong(v.getContext(), v.getContext().getString(R.string.selected_date_limit));
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ticketBooking(parent.getContext(), flightInfoBean, classInfoBean);
                } else {
                    // Not the last trip: the chosen flight and cabin are kept in MyApplication for
                    // the later gap check and ticketBooking, and the list opens for the next trip
                    // with the search result in DataHolder.
                    MyApplication.getInstance().setmPreSelectedFlight(flightInfoBean);
                    MyApplication.getInstance().setmPreSelectedClass(classInfoBean);
                    Intent intent = new Intent(parent.getContext(), FlightListActivity.class);
                    DataHolder.getInstance().setData("flight_result", mFlightSearchResultBean);
                    intent.putExtra("trip_index", mTripIndex + 1);
                    intent.putExtra("isOneWay", false);
                    // Joins this flight's arrival port and departure port with "&&", the reverse
                    // of its own direction.
                    intent.putExtra("last_start_end_par", flightInfoBean.getArrport() + "&&" + flightInfoBean.getDepport());
                    parent.getContext().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * 判断是否包含预付包整个bean是否都为null
     */
    private boolean isHavaExtrapack(BaggageBean baggageBean) {
        // True when the baggage bean exists and any one of shipment, hand or remark text is
        // non-empty; a null bean or all-empty fields give false.
        if (baggageBean != null
                && (!TextUtils.isEmpty(baggageBean.getShipment())
                || !TextUtils.isEmpty(baggageBean.getHand())
                || !TextUtils.isEmpty(baggageBean.getBaggageRemark()))) {
            return true;
        } else {
            return false;
        }
    }

    private void ticketBooking(Context context, FlightInfoBean flightInfoBean, ClassInfoBean classInfoBean) {
        // ticketBooking is reached only from the last trip, so trip index 0 means a single-leg
        // search; the total is the integer adult price plus airport and fuel tax via
        // AppUtil.stringToInt, for example 800 + 50 + 20 gives "870".
        boolean isOneWay = mTripIndex == 0;


        // Departure and destination names come from shared preferences, not from the flights, and
        // are null when never saved.
        String departureSite = SharedPrefUtils.getString(context, "departureSite", null);
        String destination = SharedPrefUtils.getString(context, "destination", null);
        Intent intent = new Intent();
        intent.setClass(context, FlightPriceActivity.class);
        intent.putExtra("isOneWay", isOneWay);
        intent.putExtra("departureSite", departureSite);
        intent.putExtra("destination", destination);
        intent.putExtra("depCityCode", flightInfoBean.getDepport());
        intent.putExtra("arrCityCode", flightInfoBean.getArrport());
        if (isOneWay) {
            intent.putExtra("depDate", flightInfoBean.getDepDate());
            intent.putExtra("flightNo", flightInfoBean.getFlightNo());
            intent.putExtra("cabin", classInfoBean.getName());
            String totalPrice = String.valueOf(Integer.valueOf(classInfoBean.getAdultprice()).intValue() +
                    AppUtil.stringToInt(flightInfoBean.getAirporttax()) + AppUtil.stringToInt(flightInfoBean.getAdultfueltax()));
            intent.putExtra("totalPrice", totalPrice);

        } else {
            // For two legs, the stored first choice fills the outbound extras and this flight
            // fills the "Back" extras; the total sums both adult prices and both sets of taxes.
            FlightInfoBean preInfoBean = MyApplication.getInstance().getmPreSelectedFlight();
            ClassInfoBean preClassInfoBean = MyApplication.getInstance().getmPreSelectedClass();

            intent.putExtra("depDate", preInfoBean.getDepDate());
            intent.putExtra("flightNo", preInfoBean.getFlightNo());
            intent.putExtra("cabin", preClassInfoBean.getName());

            intent.putExtra("depDateBack", flightInfoBean.getDepDate());
            intent.putExtra("flightNoBack", flightInfoBean.getFlightNo());
            intent.putExtra("cabinBack", classInfoBean.getName());

            String totalPrice = String.valueOf(Integer.valueOf(preClassInfoBean.getAdultprice()).intValue()
                    + Integer.valueOf(classInfoBean.getAdultprice()).intValue()
                    + AppUtil.stringToInt(preInfoBean.getAirporttax())
                    + AppUtil.stringToInt(preInfoBean.getAdultfueltax())
                    + AppUtil.stringToInt(flightInfoBean.getAirporttax())
                    + AppUtil.stringToInt(flightInfoBean.getAdultfueltax()));
            intent.putExtra("totalPrice", totalPrice);
        }
        context.startActivity(intent);
    }

    /**
     * Keeps only cabins whose label contains 经济, 公务 or 头等, then returns at most two: the first
     * match, plus the last economy match found scanning from the end down to index 1, or the last
     * match when none is found there. For example [经济A, 经济B, 公务C] gives A and B, [公务X, 头等Y] gives
     * X and Y, one match gives one row and none gives an empty list.
     */
    private List<ClassInfoBean> getChildClassInfoList(int groupPosition) {
        FlightInfoBean group = getGroup(groupPosition);
        final List<ClassInfoBean> classInfoBeans = new ArrayList<>();
        final List<ClassInfoBean> cabins = group.getCabins();
        List<ClassInfoBean> tempClassInfoBeans = new ArrayList<>();
        if (cabins != null && cabins.size() > 0) {
            int size = cabins.size();
            for (int i = 0; i < size; i++) {
                if (cabins.get(i).getLabel().contains("经济") || cabins.get(i).getLabel().contains("公务") || cabins.get(i).getLabel().contains("头等")) {
                    tempClassInfoBeans.add(cabins.get(i));
                }
            }
        }
        if (tempClassInfoBeans.size() == 1) {
            classInfoBeans.addAll(tempClassInfoBeans);
        } else if (tempClassInfoBeans.size() > 1) {
            classInfoBeans.add(tempClassInfoBeans.get(0));
            ClassInfoBean info = tempClassInfoBeans.get(tempClassInfoBeans.size() - 1);
            for (int i = tempClassInfoBeans.size() - 1; i > 0; i--) {
                if (tempClassInfoBeans.get(i).getLabel().contains("经济")) {
                    info = tempClassInfoBeans.get(i);
                    break;
                }
            }
            classInfoBeans.add(info);
        }

        return classInfoBeans;
    }

    /**
     * Holds the group row's views, bound by ButterKnife to the ids inflated from
     * item_flight_result.
     */
    static class GroupViewHolder {
        @BindView(R.id.depTime)
        TextView depTime;
        @BindView(R.id.arrTime)
        TextView arrTime;
        @BindView(R.id.depCity)
        TextView depCity;
        @BindView(R.id.arrCity)
        TextView arrCity;
        @BindView(R.id.stopNum)
        TextView stopNum;
        @BindView(R.id.flyTime)
        TextView flyTime;
        @BindView(R.id.tv_flight_info)
        TextView tv_flight_info;
        @BindView(R.id.gpPrice)
        TextView gpPrice;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.cell_statue_image)
        ImageView cellStatueImage;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        GroupViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holds the cabin row's views, bound by ButterKnife to the ids inflated from
     * item_flight_child_result.
     */
    static class ChildViewHolder {
        @BindView(R.id.cabin_text)
        TextView cabinText;
        @BindView(R.id.change_text)
        TextView changeText;
        @BindView(R.id.tv_tip_info)
        TextView tv_tip_info;
        @BindView(R.id.gpPrice)
        TextView gpPrice;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.storge)
        TextView storge;
        @BindView(R.id.booking_button)
        Button bookingButton;
        @BindView(R.id.rule_text)
        TextView ruleText;
        @BindView(R.id.search_more_text)
        TextView searchMoreText;

        ChildViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    private void showCodeShareDialog(Context context, String codeShareInfo, int icon) {
        // Empty code-share info shows no dialog; otherwise the message is the airline name for its
        // first two characters followed by the full info, with a single button that only
        // dismisses.
        if (TextUtils.isEmpty(codeShareInfo)) {
            return;
        }
        final CustomDialog customDialog = new CustomDialog(context, View.VISIBLE, View.GONE);

        customDialog.setTitle(context.getString(R.string.actual_carrier));
        customDialog.setMessage(AppUtil.getFlightName(codeShareInfo.substring(0, 2)) + codeShareInfo);
        customDialog.setImageId(icon);
        customDialog.setLeftOnclickListener(context.getString(R.string.i_know), new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
}
