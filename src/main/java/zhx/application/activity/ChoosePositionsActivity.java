/*
 * Shows one chosen flight offer, either one-way (flightsBean2) or round trip (flightsBean1), and
 * lets the user book its default price or load more cabin prices and book one of those. onCreate
 * reads the intent extras and builds the cabin query key. It then runs initView and initData in
 * that order, because initData writes into the views initView looks up. initData fills the price,
 * discount and cabin rows and adds one route card per leg; the transit cards append to the static
 * message, which later decides whether a confirmation dialog comes before submitPriceData posts
 * the chosen price key and opens TicketOrderActivity. The static DEPCITY, ARRCITY and message
 * fields keep whatever the most recent instance stored.
 */
package zhx.application.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.AirTicketsReservationAdapter;
import zhx.application.bean.TransitTipsBean;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.DesFlightResponse;
import zhx.application.bean.flight.PostionRequest;
import zhx.application.bean.flight.PostionResopnse;
import zhx.application.bean.flight.PriceRequest;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.AppUtil;
import zhx.application.util.DateUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.NoScrollListView;
import zhx.application.view.TransitTipsView;

public class ChoosePositionsActivity extends BaseActivity implements View.OnClickListener, AirTicketsReservationAdapter.PositionOnclick {
    /**
     * Set in initData from the departure terminal of the first leg (segment 0 for a round trip,
     * flightVOs[0] for one-way); being public static, it keeps the value of the last screen that
     * ran initData.
     */
    public static String DEPCITY = "";//出发机场
    /**
     * Arrival terminal of the same first leg, set next to DEPCITY in initData and kept in the same
     * static way.
     */
    public static String ARRCITY = "";//到达机场

    private ImageView mIvBack;
    /**
     * Title中的图标
     */
    private ImageView mIvHome;
    /**
     * Title中的标题
     */
    private TextView mTxtvTitle;
    /**
     * 仓位列表
     */
    private NoScrollListView mlv_airtickets;
    /**
     * Starts with an empty list in initData and gets the extra cabin prices only after
     * retrieveFlightData succeeds; row taps come back through onPositionClick.
     */
    private AirTicketsReservationAdapter mAdapter;
    /**
     * Replaced with the response's price list in retrieveFlightData and then handed to the adapter
     * by setmList, because the adapter was built around the first, empty list.
     */
    private List<PostionResopnse.IFlightsVOBean.PricesBean> mList;
    /**
     * Built in onCreate with the composite first-segment key and the flights key;
     * retrieveFlightData sends it as a JSON body and never changes it.
     */
    private PostionRequest request;
    /**
     * Raw intent extra; onCreate and submitPriceData both join it as
     * firstSegmentKey~conditionStr~flightCode, so the two requests carry the same key.
     */
    private String firstSegmentKey;
    private String flightsKey;
    /**
     * "S" for one-way and "R" for round trip; it is passed to the adapter and turned into "DC" or
     * "WF" when the order screen opens. Left at "S" unless initData takes the round-trip branch.
     */
    private String segType = "S";
    /**
     * 确定提交
     */
    private LinearLayout submit_lalyout;
    private TextView txtv_more;
    private RelativeLayout rl_tickts_info;
    private LinearLayout ll_show_more;
    /**
     * Round-trip offer from the intent; when it is non-null initData takes the round-trip branch
     * whatever flightsBean2 holds.
     */
    private DesFlightResponse.FirstSegmentBeanX.FlightsBean flightsBean1;
    /**
     * One-way offer from the intent; initData reads it only when flightsBean1 is null, and
     * getFlightCode checks it first.
     */
    private DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean2;
    private LinearLayout ll_routes_view;
    /**
     * Intent extra that is put in the middle of both composite keys and forwarded to
     * TicketOrderActivity.
     */
    private String conditionStr;
    /**
     * Flight numbers of the first flight of the outbound and return segments; initData compares
     * them with each cabin's flight number to pick the cabin shown in each row.
     */
    private String mGoFlightNo;
    private String mBackFlightNo;
    /**
     * Set just before every submitPriceData call: from the first default price by the submit
     * button, or from the tapped row by onPositionClick.
     */
    private String priceKey;
    /**
     * Static warning text: cleared in onCreate and added to by the transit route binders whenever
     * a connection changes city or terminal. A non-empty value makes the submit button show it in
     * a dialog before booking.
     */
    public static String message;
    @BindView(R.id.leftTicketNum)
    TextView leftTicketNum;
    @BindView(R.id.gpPrice)
    TextView gpPrice;
    @BindView(R.id.youhui)
    TextView youhui;
    @BindView(R.id.route_choose_go_text)
    TextView routeChooseGoText;
    @BindView(R.id.serviceLevel)
    TextView serviceLevel;
    @BindView(R.id.refundInfo1)
    TextView refundInfo1;
    @BindView(R.id.refundInfo1t)
    TextView refundInfo1t;
    @BindView(R.id.serviceLevelt)
    TextView serviceLevelt;
    @BindView(R.id.refundInfo2)
    TextView refundInfo2;
    @BindView(R.id.route_choose_go_text2)
    TextView routeChooseGoText2;
    @BindView(R.id.serviceLeve2)
    TextView serviceLeve2;
    @BindView(R.id.refundInfo2t)
    TextView refundInfo2t;
    @BindView(R.id.serviceLeve2t)
    TextView serviceLeve2t;
    /**
     * twoLayout1 and twoLayout1t hold the outbound first-leg and connecting-leg cabin rows;
     * twoLayout2 and twoLayout2t hold the same for the return. The "t" rows are only made visible
     * when that direction has a transit.
     */
    @BindView(R.id.two_layout1)
    LinearLayout twoLayout1;
    @BindView(R.id.two_layout1t)
    LinearLayout twoLayout1t;
    @BindView(R.id.two_layout2t)
    LinearLayout twoLayout2t;
    @BindView(R.id.two_layout2)
    LinearLayout twoLayout2;
    private LinearLayout ll_transitTipsView;
    /**
     * Built by initData only when at least one direction has a transit mark of "1"; non-null means
     * the transit tips block is shown and the grey divider stays hidden.
     */
    private TransitTipsBean tripBean;
    @BindView(R.id.one_serviceLevel)
    TextView oneServiceLevel;
    @BindView(R.id.one_refundInfo)
    TextView oneRefundInfo;
    /**
     * Cabin row for a direct one-way flight; hidden in every other case.
     */
    @BindView(R.id.one_way_layout)
    LinearLayout oneWayLayout;
    /**
     * Divider that is shown only when there is no transit tips block.
     */
    private View line_grey;
    /**
     * Flight numbers of the connecting (second) flights, used to find the matching cabins for the
     * transit rows.
     */
    private String mGoTranFlightNo;
    private String mBackTranFlightNo;
    /**
     * Set when the outbound or return direction has a transit; initData copies both flags into the
     * adapter after they are final.
     */
    private boolean mIsGoTran;
    private boolean mIsBackTran;
    private TextView luggageTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = "";
        request = new PostionRequest();
        firstSegmentKey = getIntent().getStringExtra("firstSegmentKey");
        flightsKey = getIntent().getStringExtra("flightsKey");
        conditionStr = getIntent().getStringExtra("conditionStr");
        flightsBean1 = (DesFlightResponse.FirstSegmentBeanX.FlightsBean) getIntent().getSerializableExtra("flightsBean1");
        flightsBean2 = (DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean) getIntent().getSerializableExtra("flightsBean2");
        request.setFirstSegmentKey(firstSegmentKey + "~" + conditionStr + "~" + getFlightCode());
        request.setFlightsKey(flightsKey);

        // Any exception during view lookup or initData is printed and swallowed, so the screen
        // stays open with whatever had been filled in before the failure.
        try {
            initView();
            initData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 航班代码
     */
    private String getFlightCode() {
        String flightCode = "";
        try {
            if (flightsBean2 != null) {
                flightCode = flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlightNumber().substring(0, 2);
            } else if (flightsBean1 != null) {
                flightCode = flightsBean1.getSegments().get(0).getFlightVOs().get(0).getFlightNumber().substring(0, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return flightCode;
    }


    /**
     * Fills every part of the screen from whichever bean arrived. Round trip: both segments,
     * per-flight cabin rows matched by flight number, and a transit tips type chosen from the two
     * transit marks. One-way: one segment, with cabin rows taken by position from the first
     * price's cabins. Both branches end by setting up the shared transit tips, luggage note and an
     * empty cabin adapter.
     */
    private void initData() {
        if (flightsBean1 != null) {
            segType = "R";
            // The title shows the outbound segment's cities only.
            mTxtvTitle.setText("往返 " + flightsBean1.getSegments().get(0).getDepCity() + "-" + flightsBean1.getSegments().get(0).getArrCity());
            // Segment 0 is added first and labelled outbound, segment 1 second and labelled
            // return; both calls can append to message before any submit click reads it.
            addRoutesView(flightsBean1.getSegments().get(0), 0);
            addRoutesView(flightsBean1.getSegments().get(1), 1);
            // All transit rows start hidden; the transit-mark checks below reveal them one by one.
            oneWayLayout.setVisibility(View.GONE);
            twoLayout1.setVisibility(View.VISIBLE);
            twoLayout2.setVisibility(View.VISIBLE);
            twoLayout2t.setVisibility(View.GONE);
            twoLayout1t.setVisibility(View.GONE);
            String leftNum = flightsBean1.getPrices().get(0).getLeftTicketNum();
            // A remaining-ticket value of "A" clears the label; any other value, including null,
            // is shown as "剩" + value + "张".
            if ("A".equals(leftNum)) {
                leftTicketNum.setText("");
            } else {
                leftTicketNum.setText("剩" + leftNum + "张");
            }

            gpPrice.setText(flightsBean1.getPrices().get(0).getGpPrice());
            // The reduction is fdPrice minus gpPrice, formatted with at most two decimals and no
            // trailing zeros: 1200 and 980.5 give "已减219.5", 1200 and 1000 give "已减200". A value
            // that is not a number throws NumberFormatException, which the try in onCreate
            // catches, so the rest of initData does not run.
            youhui.setText("已减" + new DecimalFormat("0.##").format(Double.parseDouble(flightsBean1.getPrices().get(0).getFdPrice()) - Double.parseDouble(flightsBean1.getPrices().get(0).getGpPrice()))
            );
            //确定提交
            submit_lalyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price key is read when the click happens. With no warning text the
                    // booking goes straight out; otherwise the text is shown in a dialog where
                    // Cancel does nothing and Confirm books.
                    priceKey = flightsBean1.getPrices().get(0).getPriceKey();
                    if ("".equals(message)) {
                        submitPriceData();
                    } else {
                        new AlertDialog.Builder(mContext).setTitle("提示")//设置对话框标题
                                .setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //取消按钮事件
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitPriceData();
                            }
                        }).create().show();
                    }
                }
            });
            //添加航班出发第一个航站楼
            DEPCITY = flightsBean1.getSegments().get(0).getDepTerminal();
            //航班到达目的地第一航站楼
            ARRCITY = flightsBean1.getSegments().get(0).getArrTerminal();
            mGoFlightNo = flightsBean1.getSegments().get(0).getFlightVOs().get(0).getFlightNumber();
            // Looks through the first price's cabins for the one flown on the outbound first
            // flight. If several match, the last one sets the label and listener; if none match,
            // the row keeps its layout text and has no refund listener.
            for (DesFlightResponse.FirstSegmentBeanX.FlightsBean.PricesBean.CabinsBean carbin : flightsBean1.getPrices().get(0).getCabins()) {
                if (carbin.getFlightNumber().equals(mGoFlightNo)) {
                    serviceLevel.setText(carbin.getServiceLevel() + "舱" + carbin.getSeatCode() + "舱");
                    refundInfo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each loop pass has its own effectively-final cabin variable, so the
                            // listener opens the rules of the cabin that matched, not of the last
                            // one in the loop.
                            showRulesDialog("退改签规则", carbin.getRefundInfo());
                        }
                    });
                }

            }

            // Same matching for the return segment's first flight, filling the second cabin row.
            mBackFlightNo = flightsBean1.getSegments().get(1).getFlightVOs().get(0).getFlightNumber();
            for (DesFlightResponse.FirstSegmentBeanX.FlightsBean.PricesBean.CabinsBean bean : flightsBean1.getPrices().get(0).getCabins()) {
                if (bean.getFlightNumber().equals(mBackFlightNo)) {
                    serviceLeve2.setText(bean.getServiceLevel() + "舱" + bean.getSeatCode() + "舱");
                    refundInfo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRulesDialog("退改签规则", bean.getRefundInfo());
                        }
                    });
                }
            }

            // A transit mark of "1" means the segment's flightVOs index 1 is read as the
            // connecting flight, and its cabin goes into the extra outbound row.
            if ("1".equals(flightsBean1.getSegments().get(0).getTransMark())) {
                mGoTranFlightNo = flightsBean1.getSegments().get(0).getFlightVOs().get(1).getFlightNumber();
                twoLayout1t.setVisibility(View.VISIBLE);
                mIsGoTran = true;
                for (DesFlightResponse.FirstSegmentBeanX.FlightsBean.PricesBean.CabinsBean bean : flightsBean1.getPrices().get(0).getCabins()) {
                    if (bean.getFlightNumber().equals(mGoTranFlightNo)) {
                        serviceLevelt.setText(bean.getServiceLevel() + "舱" + bean.getSeatCode() + "舱");
                        refundInfo1t.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRulesDialog("退改签规则", bean.getRefundInfo());
                            }
                        });
                    }
                }
            }

            // Same for the return direction; a "1" mark here with fewer than two flight VOs would
            // throw and end initData through onCreate's catch.
            if ("1".equals(flightsBean1.getSegments().get(1).getTransMark())) {
                mBackTranFlightNo = flightsBean1.getSegments().get(1).getFlightVOs().get(1).getFlightNumber();
                twoLayout2t.setVisibility(View.VISIBLE);
                mIsBackTran = true;
                for (DesFlightResponse.FirstSegmentBeanX.FlightsBean.PricesBean.CabinsBean bean : flightsBean1.getPrices().get(0).getCabins()) {
                    if (bean.getFlightNumber().equals(mBackTranFlightNo)) {
                        refundInfo2t.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRulesDialog("退改签规则", bean.getRefundInfo());
                            }
                        });
                        serviceLeve2t.setText(bean.getServiceLevel() + "舱" + bean.getSeatCode() + "舱");
                    }
                }
            }

            // The tips type code depends on which directions have a transit: "3" for both, "1" for
            // outbound only, "2" for return only; with neither, tripBean stays null and no tips
            // block is shown.
            if ("1".equals(flightsBean1.getSegments().get(0).getTransMark()) && "1".equals(flightsBean1.getSegments().get(1).getTransMark())) {
                DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean.TransInfosBeanX goTransitBean = flightsBean1.getSegments().get(0).getTransInfos().get(0);
                DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean.TransInfosBeanX returnTransitBean = flightsBean1.getSegments().get(1).getTransInfos().get(0);
                tripBean = new TransitTipsBean(goTransitBean.getTransCity(), goTransitBean.getTransTime(),
                        returnTransitBean.getTransCity(), returnTransitBean.getTransTime(), "3");
            } else if ("1".equals(flightsBean1.getSegments().get(0).getTransMark()) && !"1".equals(flightsBean1.getSegments().get(1).getTransMark())) {
                DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean.TransInfosBeanX goTransitBean = flightsBean1.getSegments().get(0).getTransInfos().get(0);
                tripBean = new TransitTipsBean(goTransitBean.getTransCity(), goTransitBean.getTransTime(), "1");
            } else if (!"1".equals(flightsBean1.getSegments().get(0).getTransMark()) && "1".equals(flightsBean1.getSegments().get(1).getTransMark())) {
                DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean.TransInfosBeanX transitBean = flightsBean1.getSegments().get(1).getTransInfos().get(0);
                tripBean = new TransitTipsBean(transitBean.getTransCity(), transitBean.getTransTime(), "2");
                // In the return-only case the three-argument constructor receives the return
                // transit, and the same city and time are then also set as the return fields.
                tripBean.setReturnTransitStation(transitBean.getTransCity());
                tripBean.setReturnTransitTime(transitBean.getTransTime());
            }
        } else {
            // One-way branch; it expects flightsBean2 to be non-null, since nothing else is
            // checked before it is used.
            segType = "S";
            // Both direction labels are hidden because there is only one direction to show.
            routeChooseGoText.setVisibility(View.GONE);
            routeChooseGoText2.setVisibility(View.GONE);
            // For a one-way transit, cabins are taken by position, with index 0 for the first
            // flight and index 1 for the connecting flight, not matched by flight number as in the
            // round-trip branch.
            if ("1".equals(flightsBean2.getFirstSegment().getTransMark())) {
                twoLayout1.setVisibility(View.VISIBLE);
                twoLayout1t.setVisibility(View.VISIBLE);
                mIsGoTran = true;
                twoLayout2.setVisibility(View.GONE);
                twoLayout2t.setVisibility(View.GONE);
                oneWayLayout.setVisibility(View.GONE);
                String servierlevelString = flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getServiceLevel() + "舱" + flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getSeatCode() + "舱";
                serviceLevel.setText(servierlevelString);
                refundInfo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则", flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getRefundInfo());
                    }
                });
                servierlevelString = flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(1).getServiceLevel() + "舱" + flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(1).getSeatCode() + "舱";
                serviceLevelt.setText(servierlevelString);
                refundInfo1t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则", flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(1).getRefundInfo());
                    }
                });
                DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean.FirstSegmentBean.TransInfos
                        transit = flightsBean2.getFirstSegment().getTransInfos().get(0);
                // One-way transit tips use type code "0".
                tripBean = new TransitTipsBean(transit.getTransCity(), transit.getTransTime(), "0");
            } else {
                // Direct one-way: only the single cabin row is shown, filled from cabin index 0.
                twoLayout1.setVisibility(View.GONE);
                twoLayout1t.setVisibility(View.GONE);
                twoLayout2.setVisibility(View.GONE);
                twoLayout2t.setVisibility(View.GONE);
                oneWayLayout.setVisibility(View.VISIBLE);
                String servierlevelString = flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getServiceLevel() + "舱" + flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getSeatCode() + "舱";
                oneServiceLevel.setText(servierlevelString);
                oneRefundInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则", flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getRefundInfo());
                    }
                });
            }
            //添加航班出发第一个航站楼
            DEPCITY = flightsBean2.getFirstSegment().getFlightVOs().get(0).getDepTerminal();
            //航班到达目的地第一航站楼
            ARRCITY = flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrTerminal();
            mTxtvTitle.setText("单程 " + flightsBean2.getFirstSegment().getDepCity() + "-" + flightsBean2.getFirstSegment().getArrCity());

            // Adds the single route card; a transit card may append to message here.
            addRoutesView(flightsBean2);


            String leftNum = flightsBean2.getFlights().get(0).getPrices().get(0).getLeftTicketNum();
            if ("A".equals(leftNum)) {
                leftTicketNum.setText("");
            } else {
                leftTicketNum.setText("剩" + leftNum + "张");
            }

            gpPrice.setText(flightsBean2.getFlights().get(0).getPrices().get(0).getGpPrice());
            youhui.setText("已减" + new DecimalFormat("0.##").format(Double.parseDouble(flightsBean2.getFlights().get(0).getPrices().get(0).getFdPrice()) - Double.parseDouble(flightsBean2.getFlights().get(0).getPrices().get(0).getGpPrice())));
            //确定提交
            submit_lalyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceKey = flightsBean2.getFlights().get(0).getPrices().get(0).getPriceKey();

                    if ("".equals(message)) {
                        submitPriceData();
                    } else {
                        new AlertDialog.Builder(mContext).setTitle("提示")//设置对话框标题
                                .setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //取消按钮事件
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitPriceData();
                            }
                        }).create().show();
                    }
                }
            });
        }
        // Transit tips and the grey divider exclude each other: tips shown means divider hidden,
        // and the other way round.
        if (tripBean != null) {
            ll_transitTipsView.setVisibility(View.VISIBLE);
            line_grey.setVisibility(View.GONE);
            TransitTipsView.bindView(mContext, ll_transitTipsView, tripBean);
        } else {
            line_grey.setVisibility(View.VISIBLE);
        }
        // Html.fromHtml renders the font tag, so only the bracketed heading appears in the given
        // colour.
        luggageTip.setText(Html.fromHtml("<font color='#ff3300'>【行李提示】</font>国际客票无法展示行李规定，购票前请先联系所承运的航空公司，确认是否有免费行李额，避免影响出行。"));

        // The adapter starts empty and gets its list only from retrieveFlightData. The transit
        // flags must be set here, after both branches above have finished changing them.
        mList = new ArrayList<>();
        mAdapter = new AirTicketsReservationAdapter(this, mList);
        mAdapter.setmIsGoTran(mIsGoTran);
        mAdapter.setmIsBackTran(mIsBackTran);
        mAdapter.setPositionOnclick(this);
        mlv_airtickets.setAdapter(mAdapter);
    }

    /**
     * Opens ShowRulesActivity instead of a dialog, passing the title and rules text as the "title"
     * and "message" extras.
     */
    private void showRulesDialog(String title, String message) {
        startActivity(new Intent(this, ShowRulesActivity.class).putExtra("title", title).putExtra("message", message));
    }

    /**
     * 添加航班路线
     */
    private void addRoutesView(DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean segmentsBean, int position) {
        if ("0".equals(segmentsBean.getTransMark())) {
            bingTwoWay(segmentsBean, position);
        } else {
            bingTwoWayTrans(segmentsBean, position);
        }
    }

    /**
     * Builds a transit card from flightVOs[0] (first flight), flightVOs[1] (connecting flight) and
     * transInfos[0] (stop city and time), then appends it to ll_routes_view. Because cards are
     * appended in call order, calling with position 0 then 1 puts the outbound above the return.
     */
    private void bingTwoWayTrans(DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean segmentsBean, final int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the root's XML layout params are not applied; the
        // MATCH_PARENT by WRAP_CONTENT params are set explicitly right after.
        View view = LayoutInflater.from(this).inflate(R.layout.view_transit_flight_routes, null);
        view.setLayoutParams(params);
        ViewHolder1 holder = new ViewHolder1(view);
        holder.depCity.setText(AppUtil.replaceCity(segmentsBean.getDepCity()));
        holder.desCity.setText(AppUtil.replaceCity(segmentsBean.getArrCity()));
        holder.endNue.setText(AppUtil.replaceCity(segmentsBean.getFlightVOs().get(0).getArrCity())
                + segmentsBean.getFlightVOs().get(0).getArrTerminal());
        holder.startNue.setText(AppUtil.replaceCity(segmentsBean.getFlightVOs().get(0).getDepCity())
                + segmentsBean.getFlightVOs().get(0).getDepTerminal());
        holder.startTime.setText(segmentsBean.getFlightVOs().get(0).getDepTime());
        holder.endtime.setText(segmentsBean.getFlightVOs().get(0).getArrTime());
        holder.airlineName.setText(segmentsBean.getFlightVOs().get(0).getAirlineName()
                + " " + segmentsBean.getFlightVOs().get(0).getFlightNumber());
        try {
            // substring(5) drops the leading "yyyy-" of a "yyyy-MM-dd" date, leaving "MM-dd",
            // followed by a weekday from DateUtil. A parse failure skips the rest of this block
            // but not the rest of the card.
            holder.startDate.setText(segmentsBean.getFlightVOs().get(0).getDepDate().substring(5, segmentsBean.getFlightVOs().get(0).getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getFlightVOs().get(0).getDepDate(), "yyyy-MM-dd")));
            holder.endDate.setText(segmentsBean.getFlightVOs().get(0).getArrDate().substring(5, segmentsBean.getFlightVOs().get(0).getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getFlightVOs().get(0).getArrDate(), "yyyy-MM-dd")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null flight time leaves the label empty; "95" becomes "飞行95分钟".
        String flyTime = segmentsBean.getFlightVOs().get(0).getFlyTime();
        if (flyTime == null) {
            holder.flyTime.setText("");
        } else {
            holder.flyTime.setText("飞行" + flyTime + "分钟");
        }

        String flyTime2 = segmentsBean.getFlightVOs().get(1).getFlyTime();
        if (flyTime2 == null) {
            holder.flyTime2.setText("");
        } else {
            holder.flyTime2.setText("飞行" + flyTime2 + "分钟");
        }

        String meal = segmentsBean.getFlightVOs().get(0).getMeal();
        // Only the meal value "1" shows a meal; null and any other value show none.
        if ("1".equals(meal)) {
            holder.tvDinner.setText("有餐食");
        } else {
            holder.tvDinner.setText("无餐食");
        }
        holder.craf.setText(segmentsBean.getFlightVOs().get(0).getCraf());

        holder.istTransit.setText("中转");
        holder.secondStartNue.setText(AppUtil.replaceCity(segmentsBean.getFlightVOs().get(1).getDepCity()) +
                " " + segmentsBean.getFlightVOs().get(1).getDepTerminal());
        holder.secondEndNue.setText(AppUtil.replaceCity(segmentsBean.getFlightVOs().get(1).getArrCity()) +
                " " + segmentsBean.getFlightVOs().get(1).getArrTerminal());
        holder.secondStartTime.setText(segmentsBean.getFlightVOs().get(1).getDepTime());
        holder.secondEndtime.setText(segmentsBean.getFlightVOs().get(1).getArrTime());
        holder.secondAirlineName.setText(segmentsBean.getFlightVOs().get(1).getAirlineName()
                + " " + segmentsBean.getFlightVOs().get(1).getFlightNumber());
        try {
            holder.secondStartDate.setText(segmentsBean.getFlightVOs().get(1).getDepDate().substring(5, segmentsBean.getFlightVOs().get(1).getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getFlightVOs().get(1).getDepDate(), "yyyy-MM-dd")));
            holder.secondeEndDate.setText(segmentsBean.getFlightVOs().get(1).getArrDate().substring(5, segmentsBean.getFlightVOs().get(1).getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getFlightVOs().get(1).getArrDate(), "yyyy-MM-dd")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String airlineCode = segmentsBean.getFlightVOs().get(0).getAirlineCode();
        String secondAirlineCode = segmentsBean.getFlightVOs().get(1).getAirlineCode();
        // Icons are set only when the first airline code is non-null. Both resource ids are looked
        // up before either image is set, so a failure in either lookup leaves both images unset.
        if (airlineCode != null) {
            try {
                int resId = AppUtil.getFlightIcon(airlineCode);
                int secondResId = AppUtil.getFlightIcon(secondAirlineCode);
                holder.air_line_img.setImageResource(resId);
                holder.secondAirLineImg.setImageResource(secondResId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        String secondMeal = segmentsBean.getFlightVOs().get(1).getMeal();
        if ("1".equals(secondMeal)) {
            holder.tvSecondDinner.setText("有餐食");
        } else {
            holder.tvSecondDinner.setText("无餐食");
        }
        holder.secondCraf.setText(segmentsBean.getFlightVOs().get(1).getCraf());
        // The stop duration is shown as it arrives, after "停留", with no unit added.
        holder.transitTime.setText("停留" + segmentsBean.getTransInfos().get(0).getTransTime());
        holder.transitPlace.setText(segmentsBean.getTransInfos().get(0).getTransCity());
        // The warning compares the first flight's arrival with the connecting flight's departure:
        // arriving at city A terminal T2 and leaving from A T3 adds a warning, while the same city
        // and terminal add nothing. Warnings are added with no separator, so an outbound and a
        // return warning run together in one dialog.
        String arrCity = segmentsBean.getFlightVOs().get(0).getArrCity();
        String arrTer = segmentsBean.getFlightVOs().get(0).getArrTerminal();
        String depCity = segmentsBean.getFlightVOs().get(1).getDepCity();
        String depTer = segmentsBean.getFlightVOs().get(1).getDepTerminal();
        // The position picks both the card label and the direction prefix of the warning: 0 is
        // outbound, any other value is return.
        if (position == 0) {
            if (!(arrCity.equals(depCity) && arrTer.equals(depTer))) {
                message += "【去程】您需要从“" + arrCity + arrTer + "”换乘至“" + depCity + depTer + "”，请合理安排换乘工具和时间!";
            }

            holder.routeText.setText(R.string.flight_go);
        } else {
            if (!(arrCity.equals(depCity) && arrTer.equals(depTer))) {
                message += "【返程】您需要从“" + arrCity + arrTer + "”换乘至“" + depCity + depTer + "”，请合理安排换乘工具和时间!";
            }

            holder.routeText.setText(R.string.flight_back);
        }


        ll_routes_view.addView(view);
    }

    /**
     * Builds a direct card: cities, times and dates come from segment-level fields, while airline,
     * flight number, meal, aircraft and flight time come from flightVOs[0]. Unlike the transit
     * card, it never adds to message.
     */
    private void bingTwoWay(DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean segmentsBean, final int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_flight_routes, null);
        view.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(view);
        holder.depCity.setText(AppUtil.replaceCity(segmentsBean.getDepCity()));
        holder.desCity.setText(AppUtil.replaceCity(segmentsBean.getArrCity()));
        holder.endNue.setText(AppUtil.replaceCity(segmentsBean.getArrCity())
                + segmentsBean.getArrTerminal());
        holder.startNue.setText(AppUtil.replaceCity(segmentsBean.getDepCity())
                + segmentsBean.getDepTerminal());
        holder.startTime.setText(segmentsBean.getDepTime());
        holder.endtime.setText(segmentsBean.getArrTime());
        holder.airlineName.setText(segmentsBean.getFlightVOs().get(0).getAirlineName()
                + " " + segmentsBean.getFlightVOs().get(0).getFlightNumber());
        String flyTime = segmentsBean.getFlightVOs().get(0).getFlyTime();
        if (flyTime == null) {
            holder.flyTime.setText("");
        } else {
            holder.flyTime.setText("飞行" + flyTime + "分钟");
        }
        try {
            // Same "MM-dd" plus weekday format as the transit card, but only ParseException is
            // caught here.
            holder.startDate.setText(segmentsBean.getDepDate().substring(5, segmentsBean.getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getDepDate(), "yyyy-MM-dd")));
            holder.endDate.setText(segmentsBean.getArrDate().substring(5, segmentsBean.getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getArrDate(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String airlineCode = segmentsBean.getFlightVOs().get(0).getAirlineCode();
        if (airlineCode != null) {
            try {
                int resId = AppUtil.getFlightIcon(airlineCode);
                holder.air_line_img.setImageResource(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        String meal = segmentsBean.getFlightVOs().get(0).getMeal();
        if ("1".equals(meal)) {
            holder.tvDinner.setText("有餐食");
        } else {
            holder.tvDinner.setText("无餐食");
        }
        holder.craf.setText(segmentsBean.getFlightVOs().get(0).getCraf());
        String flyTimes = segmentsBean.getFlightVOs().get(0).getFlyTime();
        // A flight time that is null, the text "null" or "0" gives "直飞". Otherwise stopNum "0"
        // also gives "直飞", and any other stopNum shows the flight time as a stop: flyTime "120"
        // with stopNum "1" gives "经停120分钟".
        if (flyTimes == null || segmentsBean.getFlightVOs().get(0).getFlyTime().equals("null") || segmentsBean.getFlightVOs().get(0).getFlyTime().equals("0")) {
            holder.istTransit.setText("直飞");
        } else {
            String istTransitStr = segmentsBean.getFlightVOs().get(0).getStopNum().equals("0") ? "直飞" : "经停" + segmentsBean.getFlightVOs().get(0).getFlyTime() + "分钟";
            holder.istTransit.setText(istTransitStr);
        }

        // Position 0 is labelled outbound; any other position is labelled return.
        if (position == 0) {
            holder.routeText.setText(R.string.flight_go);
        } else {
            holder.routeText.setText(R.string.flight_back);
        }

        ll_routes_view.addView(view);
    }

    /**
     * Holds the views of the direct route card; its constructor binds them with ButterKnife from
     * the inflated card, not from the activity.
     */
    static class ViewHolder {
        @BindView(R.id.route_text)
        TextView routeText;
        @BindView(R.id.depCity)
        TextView depCity;
        @BindView(R.id.desCity)
        TextView desCity;
        @BindView(R.id.endNue)
        TextView endNue;
        @BindView(R.id.startNue)
        TextView startNue;
        @BindView(R.id.startTime)
        TextView startTime;
        @BindView(R.id.endtime)
        TextView endtime;
        @BindView(R.id.flyTime)
        TextView flyTime;
        @BindView(R.id.airlineName)
        TextView airlineName;
        @BindView(R.id.startDate)
        TextView startDate;
        @BindView(R.id.endDate)
        TextView endDate;
        @BindView(R.id.air_line_img)
        ImageView air_line_img;
        @BindView(R.id.tv_dinner)
        TextView tvDinner;
        @BindView(R.id.craf)
        TextView craf;
        @BindView(R.id.istTransit)
        TextView istTransit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the transit route card: the fields shared with ViewHolder plus the second-flight,
     * second-icon and stop fields. It is non-static, but the shown code uses nothing from the
     * outer activity.
     */
    class ViewHolder1 {
        @BindView(R.id.route_text)
        TextView routeText;
        @BindView(R.id.depCity)
        TextView depCity;
        @BindView(R.id.desCity)
        TextView desCity;
        @BindView(R.id.endNue)
        TextView endNue;
        @BindView(R.id.startNue)
        TextView startNue;
        @BindView(R.id.startTime)
        TextView startTime;
        @BindView(R.id.endtime)
        TextView endtime;
        @BindView(R.id.flyTime)
        TextView flyTime;
        @BindView(R.id.flyTime2)
        TextView flyTime2;
        @BindView(R.id.airlineName)
        TextView airlineName;
        @BindView(R.id.startDate)
        TextView startDate;
        @BindView(R.id.endDate)
        TextView endDate;
        @BindView(R.id.air_line_img)
        ImageView air_line_img;
        @BindView(R.id.tv_dinner)
        TextView tvDinner;
        @BindView(R.id.craf)
        TextView craf;
        @BindView(R.id.istTransit)
        TextView istTransit;
        @BindView(R.id.secondStartNue)
        TextView secondStartNue;
        @BindView(R.id.secondEndNue)
        TextView secondEndNue;
        @BindView(R.id.secondStartTime)
        TextView secondStartTime;
        @BindView(R.id.secondEndtime)
        TextView secondEndtime;
        @BindView(R.id.secondAirlineName)
        TextView secondAirlineName;
        @BindView(R.id.secondStartDate)
        TextView secondStartDate;
        @BindView(R.id.secondeEndDate)
        TextView secondeEndDate;
        @BindView(R.id.tv_second_dinner)
        TextView tvSecondDinner;
        @BindView(R.id.secondCraf)
        TextView secondCraf;
        @BindView(R.id.second_air_line_img)
        ImageView secondAirLineImg;
        @BindView(R.id.transit_time)
        TextView transitTime;
        @BindView(R.id.transit_place)
        TextView transitPlace;

        ViewHolder1(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Same choice as the round-trip version: a first-segment transit mark of "0" gives the direct
     * card, and anything else gives the transit card.
     */
    private void addRoutesView(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean2) {
        if ("0".equals(flightsBean2.getFirstSegment().getTransMark())) {
            bingOneWay(flightsBean2);
        } else {
            bingOneWayTrans(flightsBean2);
        }

    }

    /**
     * One-way counterpart of bingTwoWayTrans, reading both flights from
     * getFirstSegment().getFlightVOs(). The card is always labelled outbound, and its warning has
     * no direction prefix.
     */
    private void bingOneWayTrans(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean2) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_transit_flight_routes, null);
        view.setLayoutParams(params);

        ViewHolder1 holder = new ViewHolder1(view);
        holder.depCity.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getDepCity()));
        holder.desCity.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getArrCity()));
        holder.endNue.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrCity())
                + flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrTerminal());
        holder.startNue.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getFlightVOs().get(0).getDepCity())
                + flightsBean2.getFirstSegment().getFlightVOs().get(0).getDepTerminal());
        holder.startTime.setText(flightsBean2.getFirstSegment().getFlightVOs().get(0).getDepTime());
        holder.endtime.setText(flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrTime());
        holder.airlineName.setText(flightsBean2.getFirstSegment().getFlightVOs().get(0).getAirlineName()
                + " " + flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlightNumber());
        try {
            holder.startDate.setText(flightsBean2.getFirstSegment().getFlightVOs().get(0).getDepDate().substring(5, flightsBean2.getFirstSegment().getFlightVOs().get(0).getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(flightsBean2.getFirstSegment().getFlightVOs().get(0).getDepDate(), "yyyy-MM-dd")));

            holder.endDate.setText(flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrDate().substring(5, flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrDate(), "yyyy-MM-dd")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String flyTime = flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlyTime();
        if (flyTime == null) {
            holder.flyTime.setText("");
        } else {
            holder.flyTime.setText("飞行" + flyTime + "分钟");
        }

        // The connecting flight's time gets its own label, so each flight shows its own duration.
        String flyTime2 = flightsBean2.getFirstSegment().getFlightVOs().get(1).getFlyTime();
        if (flyTime2 == null) {
            holder.flyTime2.setText("");
        } else {
            holder.flyTime2.setText("飞行" + flyTime2 + "分钟");
        }

        String meal = flightsBean2.getFirstSegment().getFlightVOs().get(0).getMeal();
        if ("1".equals(meal)) {
            holder.tvDinner.setText("有餐食");
        } else {
            holder.tvDinner.setText("无餐食");
        }
        holder.craf.setText(flightsBean2.getFirstSegment().getFlightVOs().get(0).getCraf());

        holder.istTransit.setText("中转");
        holder.secondStartNue.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getFlightVOs().get(1).getDepCity()) +
                " " + flightsBean2.getFirstSegment().getFlightVOs().get(1).getDepTerminal());
        holder.secondEndNue.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getFlightVOs().get(1).getArrCity()) +
                " " + flightsBean2.getFirstSegment().getFlightVOs().get(1).getArrTerminal());
        holder.secondStartTime.setText(flightsBean2.getFirstSegment().getFlightVOs().get(1).getDepTime());
        holder.secondEndtime.setText(flightsBean2.getFirstSegment().getFlightVOs().get(1).getArrTime());
        holder.secondAirlineName.setText(flightsBean2.getFirstSegment().getFlightVOs().get(1).getAirlineName()
                + " " + flightsBean2.getFirstSegment().getFlightVOs().get(1).getFlightNumber());
        try {
            holder.secondStartDate.setText(flightsBean2.getFirstSegment().getFlightVOs().get(1).getDepDate().substring(5, flightsBean2.getFirstSegment().getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(flightsBean2.getFirstSegment().getFlightVOs().get(1).getDepDate(), "yyyy-MM-dd")));

            holder.secondeEndDate.setText(flightsBean2.getFirstSegment().getFlightVOs().get(1).getArrDate().substring(5, flightsBean2.getFirstSegment().getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(flightsBean2.getFirstSegment().getFlightVOs().get(1).getArrDate(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // As in the round-trip card, both icon ids are looked up before either image is set, and
        // nothing is tried when the first airline code is null.
        String airlineCode = flightsBean2.getFirstSegment().getFlightVOs().get(0).getAirlineCode();
        String secondAirlineCode = flightsBean2.getFirstSegment().getFlightVOs().get(1).getAirlineCode();
        if (airlineCode != null) {
            try {
                int resId = AppUtil.getFlightIcon(airlineCode);
                int secondResId = AppUtil.getFlightIcon(secondAirlineCode);
                holder.air_line_img.setImageResource(resId);
                holder.secondAirLineImg.setImageResource(secondResId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        String secondMeal = flightsBean2.getFirstSegment().getFlightVOs().get(1).getMeal();
        if ("1".equals(secondMeal)) {
            holder.tvSecondDinner.setText("有餐食");
        } else {
            holder.tvSecondDinner.setText("无餐食");
        }
        holder.secondCraf.setText(flightsBean2.getFirstSegment().getFlightVOs().get(1).getCraf());

        // Only the first transInfos entry is shown, even though the segment may hold more.
        holder.transitTime.setText("停留" + flightsBean2.getFirstSegment().getTransInfos().get(0).getTransTime());
        holder.transitPlace.setText(flightsBean2.getFirstSegment().getTransInfos().get(0).getTransCity());

        holder.routeText.setText(R.string.flight_go);

        String arrCity = flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrCity();
        String arrTer = flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrTerminal();
        String depCity = flightsBean2.getFirstSegment().getFlightVOs().get(1).getDepCity();
        String depTer = flightsBean2.getFirstSegment().getFlightVOs().get(1).getDepTerminal();

        // Same city-and-terminal comparison as the round-trip transit card; a difference adds a
        // warning without a 【去程】 prefix.
        if (!(arrCity.equals(depCity) && arrTer.equals(depTer))) {
            message += "您需要从“" + arrCity + arrTer + "”换乘至“" + depCity + depTer + "”，请合理安排换乘工具和时间!";
        }

        ll_routes_view.addView(view);
    }

    /**
     * Direct one-way card built from first-segment fields. Here a flight time of "0" is not
     * checked on its own, so it goes on to the stopNum check.
     */
    private void bingOneWay(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean2) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_flight_routes, null);
        view.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(view);
        holder.depCity.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getDepCity()));
        holder.desCity.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getArrCity()));
        holder.endNue.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getArrCity())
                + flightsBean2.getFirstSegment().getArrTerminal());
        holder.startNue.setText(AppUtil.replaceCity(flightsBean2.getFirstSegment().getDepCity())
                + flightsBean2.getFirstSegment().getDepTerminal());
        holder.startTime.setText(flightsBean2.getFirstSegment().getDepTime());
        holder.endtime.setText(flightsBean2.getFirstSegment().getArrTime());
        String flyTime = flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlyTime();
        if (flyTime == null) {
            holder.flyTime.setText("");
        } else {
            holder.flyTime.setText("飞行" + flyTime + "分钟");
        }
        holder.airlineName.setText(flightsBean2.getFirstSegment().getFlightVOs().get(0).getAirlineName()
                + " " + flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlightNumber());
        try {
            holder.startDate.setText(flightsBean2.getFirstSegment().getDepDate().substring(5, flightsBean2.getFirstSegment().getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(flightsBean2.getFirstSegment().getDepDate(), "yyyy-MM-dd")));
            holder.endDate.setText(flightsBean2.getFirstSegment().getArrDate().substring(5, flightsBean2.getFirstSegment().getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(flightsBean2.getFirstSegment().getArrDate(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String meal = flightsBean2.getFirstSegment().getFlightVOs().get(0).getMeal();
        if ("1".equals(meal)) {
            holder.tvDinner.setText("有餐食");
        } else {
            holder.tvDinner.setText("无餐食");
        }
        holder.craf.setText(flightsBean2.getFirstSegment().getFlightVOs().get(0).getCraf());
        String flyTimes = flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlyTime();
        // Null or the text "null" gives "直飞"; otherwise stopNum "0" gives "直飞", and any other
        // stopNum gives "经停" + flight time + "分钟".
        if (flyTimes == null || flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlyTime().equals("null")) {
            holder.istTransit.setText("直飞");
        } else {
            String istTransitStr = flightsBean2.getFirstSegment().getFlightVOs().get(0).getStopNum().equals("0") ?
                    "直飞" : "经停" + flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlyTime() + "分钟";
            holder.istTransit.setText(istTransitStr);
        }

        holder.routeText.setText(R.string.flight_go);
        String airlineCode = flightsBean2.getFirstSegment().getFlightVOs().get(0).getAirlineCode();
        if (airlineCode != null) {
            try {
                int resId = AppUtil.getFlightIcon(airlineCode);
                holder.air_line_img.setImageResource(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ll_routes_view.addView(view);
    }

    /**
     * 航班查询
     */
    private void retrieveFlightData() {
        String url = GlobalConstants.SEARCHMORECABIN;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        Gson gson = new Gson();
        String json = gson.toJson(request);
        Log.e("航班查询参数", json);
        showCancelLoading(url);
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .connTimeOut(1000000)
                .readTimeOut(1000000)
                .writeTimeOut(1000000)
                .execute(new BeanCallBack<PostionResopnse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("OkHttpUtils", String.valueOf(e.getMessage()));
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(PostionResopnse response) {
                        dismissLoadingDialog();
                        // A server error message is shown as a toast. Otherwise, a non-null
                        // IFlightsVO hides the "more" controls and ticket info and fills the list.
                        // If both are null, only the loading dialog goes away.
                        if (response.getErrorMessage() != null) {
                            ToastUtil.show(ChoosePositionsActivity.this, response.getErrorMessage().toString(), 1);
                        } else if (response.getIFlightsVO() != null) {
                            ll_show_more.setVisibility(View.GONE);
                            rl_tickts_info.setVisibility(View.GONE);

                            // segType is passed to the adapter before the list change is
                            // announced, so every newly drawn row already knows whether the trip
                            // is one-way or round trip.
                            mAdapter.setSegType(segType);
                            mList = response.getIFlightsVO().getPrices();
                            mAdapter.setmList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Looks up the views initData writes to and sends the back, home and both "more" clicks to
     * onClick; it must run before initData.
     */
    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        mlv_airtickets = (NoScrollListView) findViewById(R.id.lv_airtickets_reserve);
        submit_lalyout = (LinearLayout) findViewById(R.id.submit_lalyout);
        rl_tickts_info = (RelativeLayout) findViewById(R.id.rl_tickts_info);
        txtv_more = (TextView) findViewById(R.id.txtv_more);
        ll_show_more = (LinearLayout) findViewById(R.id.ll_show_more);
        ll_routes_view = (LinearLayout) findViewById(R.id.ll_routes_view);
        ll_transitTipsView = (LinearLayout) findViewById(R.id.ll_transitTipsView);
        line_grey = findViewById(R.id.line_grey);
        luggageTip = (TextView) findViewById(R.id.luggageTip);
        // 监听事件
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        txtv_more.setOnClickListener(this);
        ll_show_more.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.txtv_more:
                mlv_airtickets.setVisibility(View.VISIBLE);
                retrieveFlightData();
                break;
            case R.id.ll_show_more:
                mlv_airtickets.setVisibility(View.VISIBLE);
                retrieveFlightData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositionClick(PostionResopnse.IFlightsVOBean.PricesBean appearBean) {
        priceKey = appearBean.getPriceKey();
        submitPriceData();
    }

    /**
     * Sends the chosen priceKey together with the same composite first-segment key built in
     * onCreate (getFlightCode is called again) and the flights key. The local request shadows the
     * field of the same name, so the cabin query request is left unchanged.
     */
    private void submitPriceData() {
        String url = GlobalConstants.SELECTFLIGHT;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", "");

        PriceRequest request = new PriceRequest();
        request.setFlightsKey(flightsKey);
        request.setFirstSegmentKey(firstSegmentKey + "~" + conditionStr + "~" + getFlightCode());
        request.setPriceKey(priceKey);
        Gson gson = new Gson();
        String json = gson.toJson(request);
        Log.e("选定航班", json);
        showCancelLoading(url);
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .connTimeOut(1000000)
                .readTimeOut(1000000)
                .writeTimeOut(1000000)
                .execute(new BeanCallBack<PriceResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("OkHttpUtils", String.valueOf(e.getMessage()));
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onResponse(PriceResponse response) {
                        dismissLoadingDialog();
                        // A null error message counts as success: the response, conditionStr and
                        // the current title text go to TicketOrderActivity, and segType "S" is
                        // sent as "DC" while any other value is sent as "WF". Otherwise the error
                        // is shown as a toast and the screen stays open.
                        if (response.getErrorMessage() == null) {
                            Intent intent = new Intent(ChoosePositionsActivity.this, TicketOrderActivity.class);
                            intent.putExtra("data", response);
                            intent.putExtra("conditionStr", conditionStr);
                            intent.putExtra("title", mTxtvTitle.getText().toString());
                            intent.putExtra("segType", (TextUtils.equals(segType, "S") ? "DC" : "WF"));
                            startActivity(intent);
                        } else {
                            ToastUtil.show(ChoosePositionsActivity.this, response.getErrorMessage().toString(), 1);
                        }

                    }
                });
    }
}
