/*
 * Shows the order-confirmation screen for a flight quote and turns what the user enters into an
 * order request. The quote arrives as a serialized PriceResponse extra and is never replaced. It
 * drives the trip cards, the insurance rows, the mailing options, the notice links and the
 * starting contact and address. Picker activities return passengers, a contact, an address and a
 * USA state through onActivityResult; these land in shared fields that the price label, check()
 * and requestJson() all read. The total price is recomputed from mInsuranceProId, mPremium and the
 * passenger count whenever insurance or passengers change. A separate request fetches the
 * airline's service notes and hands them to mHandler for display.
 */
package zhx.application.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import zhx.application.R;
import zhx.application.adapter.EditPassengerAdapter;
import zhx.application.bean.AmericaBean;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.OrderReusltResponse;
import zhx.application.bean.PlanReverseRequestBean;
import zhx.application.bean.PostAddre;
import zhx.application.bean.TextRulesBean;
import zhx.application.bean.TransitTipsBean;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.bean.passenger.TravelerIdCard;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.A2bigA;
import zhx.application.util.AppUtil;
import zhx.application.util.AutoFitTextView;
import zhx.application.util.DateUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.NoScrollListView;
import zhx.application.view.TransitTipsView;

/*
* 机票 订单提交页
*
* */
public class TicketOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView       mIvBack, mIvHome;
    private TextView        mTxtvTitle;
    private RelativeLayout rlPost;
    private RadioGroup      rg_post_way;
    private TextView        iv_towards; //查看去程舱等信息
    private TextView        txtv_return_trip;
    private TextView        mTxtvTotalPrice;
    private TextView        txtv_return_time;
    private TextView      txtv_select_passenger;
    private LinearLayout ll_towards_layout;
    private LinearLayout ll_return_layout;
    private ImageView       iv_trip1_detail;
    private ImageView       iv_trip2_detail;
    private TextView        txtv_towards_time;
    private TextView        txtv_towards_trip;
    private TextView        txtv_return_date;
    private TextView        txtv_towards_date;
    private TextView        txtv_return_week;
    private TextView        txtv_towards_week;
    private NoScrollListView lv_passenger_edit;
    private TextView        txtv_order_submit;
    private CheckBox        mChbAgreement;
    private ImageView       iv_select_passenger;
    private ImageView       iv_select_contact;
    private EditText      et_input_select_contact;
    private EditText      et_input_select_phone;
    private RadioButton   mRbFreeGetExpress;
    private RadioButton   mRbCashOnDelivery;
    private CheckBox        chb_certificate_mailing;
    private LinearLayout    ll_post_certificate;
    /**
     * Created only when the passenger picker returns, so it stays null until then. The insurance
     * click handlers, check() and showPopUp treat null or a count of zero as having no passengers
     * and show a one-person price.
     */
    private EditPassengerAdapter mEditAdapter;
    /**
     * Quote passed in through the "data" extra in onCreate and never reassigned afterwards. Trips,
     * prices, insurance products, mailing options, contacts, notices and the USA flag are all read
     * from it.
     */
    private PriceResponse        priceResponse;
    private LinearLayout         ll_airline_support;
    private TextView             tv_support_title;

    /*
    * 去程多舱位标记
    * */
    private LinearLayout ll_towards_add_trips;
    /*
    * 返程多舱位标记
    * */
    private LinearLayout ll_return_add_trips;

    private TextView orderDetailText;
    private PopupWindow      popupWindow;

    private View     view_line;
    private TextView txtv_condition;

    private RelativeLayout rl_airtickets_order; //整个订单提交界面的布局
    /**
     * Passed in as the "conditionStr" extra and sent unchanged as conditionStr in the order
     * request built by requestJson.
     */
    private String        mConditionStr;        //中转舱位描述
    /**
     * Compared only with "DC" in initInsuranceView to decide how many legs one premium covers. The
     * trip cards in initView use isSingle() from the quote instead.
     */
    private String        segType; //单程  往返程标识   DC是单程
    //美国的数据
    private LinearLayout live_america;  //加载美国制式的布局
    private TextView txtv_state;  //选择省
    private EditText et_city;  //填写城市
    private EditText et_street;//填写街道
    private EditText et_postcode;//填写邮编

    /**
     * Filled from the state picker result. check() requires it when the plan goes to the USA, and
     * requestJson sends its code as the state for every passenger.
     */
    private AmericaBean americaBean; //美国制式对象

    /**
     * Request codes that onActivityResult switches on to tell which picker activity returned.
     */
    private final int SELECT_CONTACT_CODE      = 1000;
    private final int SELECT_PASSENGER_CODE    = 1001;
    private final int SELECT_ADDRE_CODE        = 1002;
    private final int SELECT_AMERICA_STATE_CODE= 1003;

    /**
     * Passed to the two trip-detail dialogs only to choose between the outbound and return label
     * in the dialog header.
     */
    private final int TOWARDS_TRIP = 0;  //去程机票信息的查看
    private final int RETURN_TRIP  = 1;//返程机票信息的查看
    /**
     * Holds the single clickable TextView built from the quote's passenger notices, when there are
     * any.
     */
    private LinearLayout ll_rules;  //结束服务协议的view
    /*
    * 签证信息和返证邮寄
    * */
    private PriceResponse.PostInfoBean.DefaultAddrBean defaultAddr;
    /**
     * Starts as the quote's latest contact and is replaced by whatever SelectContactActivity
     * returns. requestJson sends its id and extra phone numbers only while its name and phone
     * still match the two input fields.
     */
    private PriceResponse.LatestContactBean            defaultContac;  //使用联系人的对象

    /*
    * 选择参机人
    * */
    private List<Passenger> passengers;

    /**
     * Last address returned by SelectAddressActivity. Its fields are copied into defaultAddr,
     * which is the object the request actually reads.
     */
    private PostAddre selectAddre;

    /**
     * Tapping this row opens the address picker; txtv_select_post_address shows the joined address
     * text, which requestJson later sends as the mailing address.
     */
    private RelativeLayout rl_select_address;  //返证地址布局
    private TextView       txtv_select_post_address;

    /*
    *
    * 保险
    * */
    private int            mPremium;
    private LinearLayout   insuranceView;
    private RadioGroup      insuranceRadio;
    /**
     * An empty or null id means no insurance is chosen. The passenger-driven price updates and the
     * popup test it with TextUtils.isEmpty before adding mPremium, which holds the premium already
     * multiplied by the number of legs.
     */
    private String         mInsuranceProId; //保险产品id
    private String         mProductName;           //保险产品名字
    private ImageView      none_insurance;
    private LinearLayout   none_insurance_lay;
    private ImageView      insurance_tip;
    private TextView       insuranceDesc;
    /**
     * Receives one icon per entry of the first product's description list, built in
     * initInsuranceView.
     */
    private LinearLayout   redImageList;


    /**
     * 在主线程刷新航空公司服务信息
     */
    private static final int AIRLINE_SUPPORT = 1;  //航空公司服务标识
    /**
     * Created while the activity is constructed, so it handles messages on the activity's thread.
     * AIRLINE_SUPPORT messages carry the List<String> built in getAirlineSupport's network
     * callback.
     */
    private Handler  mHandler                = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the update once the activity is finishing, so a late network reply does not
            // inflate rows into a screen that is being torn down.
            if (isFinishing()) {
                return;
            } else {
                if (msg.what == AIRLINE_SUPPORT) {
                    reflushAirLineSupport((List<String>) msg.obj);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the following calls matters. Registering with EventBus first lets Passenger
        // events reach onEventMainThread for the life of the screen. priceResponse must be read
        // before checkDialog, initView and getAirlineSupport, because all three dereference it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        priceResponse = (PriceResponse) getIntent().getSerializableExtra("data");//查询结果的传递过来的对象
        segType = getIntent().getStringExtra("segType");//单程  往返程标识   DC是单程
        mConditionStr = getIntent().getStringExtra("conditionStr");//舱位标准参数
        checkDialog();
        initView();
        getAirlineSupport();
    }

    /**
     * Binds every view and fills the outbound and return cards from the quote. It then sets up the
     * price, the default address and contact, the insurance rows, the listeners, the notice links,
     * the USA block and the mailing options. The listeners on chb_certificate_mailing and
     * rg_post_way are attached before the mailing-option loop at the end. This means the "4"
     * case's setChecked and check calls run through those listeners and update the selected state
     * that requestJson reads.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        mTxtvTitle.setText(getIntent().getStringExtra("title"));

        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);

        rlPost = (RelativeLayout) findViewById(R.id.rlPost);
        txtv_condition = (TextView) findViewById(R.id.txtv_condition);


        rl_airtickets_order = (RelativeLayout) findViewById(R.id.rl_airtickets_order);


        orderDetailText = (TextView) findViewById(R.id.order_detail_text);

        // Mailing section that the certificate checkbox shows and hides through onCheckedChanged.
        ll_post_certificate = (LinearLayout) findViewById(R.id.ll_post_certificate);//返程证件布局的隐藏  显示
        rg_post_way = (RadioGroup) findViewById(R.id.rg_post_way);//返证方式
        chb_certificate_mailing = (CheckBox) findViewById(R.id.chb_certificate_mailing);//返证邮寄选项
        mChbAgreement = (CheckBox) findViewById(R.id.chb_agreement);//是否同意预定条款
        txtv_select_passenger = (TextView) findViewById(R.id.txtv_select_passenger);//选择乘机人
        et_input_select_contact = (EditText) findViewById(R.id.et_input_select_contact);//联系人姓名手动输入
        et_input_select_phone = (EditText) findViewById(R.id.et_input_select_phone);
        iv_select_passenger = (ImageView) findViewById(R.id.iv_select_passenger);//跳转到选择乘机人界面
        iv_select_contact = (ImageView) findViewById(R.id.iv_select_contact);//跳转到选择联系人界面
        live_america = (LinearLayout) findViewById(R.id.live_america);

        lv_passenger_edit = (NoScrollListView) findViewById(R.id.lv_passenger_edit);
        rl_select_address = (RelativeLayout) findViewById(R.id.rl_select_address);
        txtv_select_post_address = (TextView) findViewById(R.id.txtv_select_post_address);

        txtv_order_submit = (TextView) findViewById(R.id.txtv_order_submit);
        mRbFreeGetExpress = (RadioButton) findViewById(R.id.rb_free_get_express);//免费邮寄(快递)
        mRbCashOnDelivery = (RadioButton) findViewById(R.id.rb_cash_on_delivery);


        //从这里开始显示航班信息的布局
        iv_towards = (TextView) findViewById(R.id.iv_towards);
        iv_trip1_detail = (ImageView) findViewById(R.id.iv_trip1_detail);
        iv_trip2_detail = (ImageView) findViewById(R.id.iv_trip2_detail);
        //去程多舱位
        ll_towards_add_trips = (LinearLayout) findViewById(R.id.ll_towards_add_trips);
        //返程多舱位
        ll_return_add_trips = (LinearLayout) findViewById(R.id.ll_return_add_trips);
        ll_transit_tips = (LinearLayout) findViewById(R.id.ll_transit_tips);

        txtv_state = (TextView) findViewById(R.id.txtv_state);

        et_city = (EditText) findViewById(R.id.et_city);
        et_street = (EditText) findViewById(R.id.et_street);
        et_postcode = (EditText) findViewById(R.id.et_postcode);

        // A2bigA changes only how the text is displayed. requestJson still upper-cases the city
        // and street itself before sending them, because getText returns the raw input.
        et_city.setTransformationMethod(new A2bigA());
        et_street.setTransformationMethod(new A2bigA());
        mTxtvTotalPrice = (TextView) findViewById(R.id.txtv_ticket_total_price);
        ll_towards_layout = (LinearLayout) findViewById(R.id.ll_towards_layout);
        ll_return_layout = (LinearLayout) findViewById(R.id.ll_return_layout);
        txtv_towards_date = (TextView) findViewById(R.id.txtv_towards_date);
        txtv_return_date = (TextView) findViewById(R.id.txtv_return_date);
        txtv_towards_week = (TextView) findViewById(R.id.txtv_towards_week);
        txtv_return_week = (TextView) findViewById(R.id.txtv_return_week);
        txtv_towards_time = (TextView) findViewById(R.id.txtv_towards_time);
        txtv_return_time = (TextView) findViewById(R.id.txtv_return_time);
        txtv_towards_trip = (TextView) findViewById(R.id.txtv_towards_trip);
        txtv_return_trip = (TextView) findViewById(R.id.txtv_return_trip);

        txtv_call = (TextView) findViewById(R.id.txtv_call);

        insuranceView = (LinearLayout) findViewById(R.id.insurance_list);
        redImageList = (LinearLayout) findViewById(R.id.redImage_list);
        insuranceRadio = (RadioGroup) findViewById(R.id.insurance_radio);
        none_insurance = (ImageView) findViewById(R.id.none_insurance);
        none_insurance_lay = (LinearLayout) findViewById(R.id.none_insurance_lay);
        insurance_tip = (ImageView) findViewById(R.id.insurance_tip);
        insuranceDesc = (TextView) findViewById(R.id.insurance_desc);


        /*单程和往返的信息显示*/
        if (priceResponse.getTravelPlan().isSingle()) {
            //单程显示针对性的数据
            ll_return_layout.setVisibility(View.GONE);
            // For a one-way trip only segment 0 is read, and the return card stays hidden.
            String depDate = priceResponse.getTravelPlan().getSegments().get(0).getDepDate();//起飞日期
            String depTime = priceResponse.getTravelPlan().getSegments().get(0).getDepTime();//起飞时间
            String depCity = priceResponse.getTravelPlan().getSegments().get(0).getDepCity();//起飞城市
            String arrCity = priceResponse.getTravelPlan().getSegments().get(0).getArrCity(); //到达城市
            String depTerminal = priceResponse.getTravelPlan().getSegments().get(0).getDepTerminal();//起飞航站楼
            String arrTerminal = priceResponse.getTravelPlan().getSegments().get(0).getArrTerminal();//到达航站楼
            // Date parsing, substring calls and the transit lookups share one try. A malformed
            // date or missing transit info stops filling the outbound card at that point, but the
            // rest of initView still runs.
            try {
                String week = DateUtil.getWeek2(DateUtil.stringToDate(depDate, "yyyy-MM-dd"));//根据改天的日期获取周几
                // Keeps characters 5 to 9 of a yyyy-MM-dd string, which is the MM-dd part. A
                // shorter string throws and lands in the catch below.
                txtv_towards_date.setText(depDate.substring(5, 10));
                txtv_towards_week.setText(week);
                txtv_towards_time.setText(depTime);
                txtv_towards_trip.setText(AppUtil.replaceCity(depCity) + depTerminal + " - " + AppUtil.replaceCity(arrCity) + arrTerminal);
                boolean isTransit;  //是否是中转
                isTransit = false;
                //区分直飞还是中转
                String transitStr = priceResponse.getTravelPlan().getSegments().get(0).getTransMark();//中转标识
                // Only the exact text "1" marks a connecting segment; any other value is treated
                // as a direct flight.
                if (transitStr.equals("1")) {
                    isTransit = true;
                }
                List<PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean> flightVOs = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs(); //flight
                if (isTransit) {
                    // For a connecting segment, one row is added per leg, labelled with its
                    // 1-based position. For example, two legs give rows labelled 第1段 and 第2段.
                    for (int i = 0; i < flightVOs.size(); i++) {
                        // The loop index is copied into a final local so each row's listener
                        // captures its own leg. The refund text is re-read from priceResponse when
                        // the row is clicked.
                        final int current = i;
                        PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flightVOSBean = flightVOs.get(i);
                        View itemAdd = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                        TextView txtv_trip = (TextView) itemAdd.findViewById(R.id.txtv_trip);
                        txtv_trip.setText("第" + (i + 1) + "段");
                        TextView txtv_trip_place = (TextView) itemAdd.findViewById(R.id.txtv_trip_place);
                        txtv_trip_place.setText(AppUtil.replaceCity(flightVOSBean.getDepCity()) + flightVOSBean.getDepTerminal() + " - " + AppUtil.replaceCity(flightVOSBean.getArrCity()) + flightVOSBean.getArrTerminal());

                        TextView iv_trip_rules = (TextView) itemAdd.findViewById(R.id.iv_trip_rules);
                        iv_trip_rules.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(current).getCabin().getRefundInfo());
                            }
                        });
                        ll_towards_add_trips.addView(itemAdd);
                    }
                    // Only the first transit stop appears in the tips view; mode "1" marks a
                    // connecting outbound trip.
                    PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean towardsTransInfosBean = priceResponse.getTravelPlan().getSegments().get(0).getTransInfos().get(0);
                    TransitTipsView.bindView(this, ll_transit_tips, new TransitTipsBean(towardsTransInfosBean.getTransCity(), towardsTransInfosBean.getTransTime(), "1"));

                } else {
                    // A direct segment shows just leg 0 under a 直飞 label, with that leg's refund
                    // rules.
                    PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flightVOSBean = flightVOs.get(0);
                    View towardsAdd = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                    TextView txtv_trip = (TextView) towardsAdd.findViewById(R.id.txtv_trip);
                    txtv_trip.setText("直飞");
                    TextView txtv_trip_place = (TextView) towardsAdd.findViewById(R.id.txtv_trip_place);
                    txtv_trip_place.setText(AppUtil.replaceCity(flightVOSBean.getDepCity()) + flightVOSBean.getDepTerminal() + " - " + AppUtil.replaceCity(flightVOSBean.getArrCity()) + flightVOSBean.getArrTerminal());

                    TextView iv_trip_rules = (TextView) towardsAdd.findViewById(R.id.iv_trip_rules);
                    iv_trip_rules.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getCabin().getRefundInfo());
                        }
                    });
                    ll_towards_add_trips.addView(towardsAdd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            //往返
            boolean isTransitA;  //是否是中转
            // For a round trip, segment 0 is the outbound trip and segment 1 the return trip. Each
            // is checked for a connection on its own, so the row style and the tips mode below are
            // chosen independently for the two trips.
            isTransitA = false;
            boolean isTransitB;  //是否是中转
            isTransitB = false;
            //去程是否是中转
            String transitStrA = priceResponse.getTravelPlan().getSegments().get(0).getTransMark();//中转标识
            if (transitStrA.equals("1")) {
                isTransitA = true;
            }
            //返程是否是中转
            String transitStrB = priceResponse.getTravelPlan().getSegments().get(1).getTransMark();//中转标识
            if (transitStrB.equals("1")) {
                isTransitB = true;
            }

            String towardsDate = priceResponse.getTravelPlan().getSegments().get(0).getDepDate();
            String towardsTime = priceResponse.getTravelPlan().getSegments().get(0).getDepTime();//去程起飞时间
            String arriveTowardsTime = priceResponse.getTravelPlan().getSegments().get(0).getArrTime();  //去程到达时间
            String towardsDptCity = priceResponse.getTravelPlan().getSegments().get(0).getDepCity();//去程出发城市
            String arrTowardsCity = priceResponse.getTravelPlan().getSegments().get(0).getArrCity(); //去程到达城市
            String dptTowardsTerminal = priceResponse.getTravelPlan().getSegments().get(0).getDepTerminal();//去程出发航站楼
            String arrTowardsTerminal = priceResponse.getTravelPlan().getSegments().get(0).getArrTerminal();//去程到达航站楼
            String returnTowardsDate = priceResponse.getTravelPlan().getSegments().get(1).getDepDate();//返程起飞日期
            String returnTime = priceResponse.getTravelPlan().getSegments().get(1).getDepTime();//返程起飞时间
            String arriveReturnTime = priceResponse.getTravelPlan().getSegments().get(1).getArrTime();//返程到达时间
            String returnDptReturnTerminal = priceResponse.getTravelPlan().getSegments().get(1).getDepTerminal();//返程起飞航站楼
            String arrReturnTerminal = priceResponse.getTravelPlan().getSegments().get(1).getArrTerminal();//返程到达航站楼
            String returnDptReturnCity = priceResponse.getTravelPlan().getSegments().get(1).getDepCity();//返程出发城市
            String arrRtuenCity = priceResponse.getTravelPlan().getSegments().get(1).getArrCity();//返程到达城市

            List<PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean> towardsFlightVOs = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs();
            List<PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean> returnFlightVOs = priceResponse.getTravelPlan().getSegments().get(1).getFlightVOs();//返程机票对象
            //去程信息
            if (isTransitA) {
                // Same per-leg rows as the one-way case. The listeners read segment 0's legs,
                // because these rows belong to the outbound card.
                for (int i = 0; i < towardsFlightVOs.size(); i++) {
                    final int currentIndex = i;
                    PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flightVOSBean = towardsFlightVOs.get(i);
                    View itemAdd = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                    TextView txtv_trip = (TextView) itemAdd.findViewById(R.id.txtv_trip);

                    txtv_trip.setText("第" + (i + 1) + "段");
                    TextView txtv_trip_place = (TextView) itemAdd.findViewById(R.id.txtv_trip_place);

                    txtv_trip_place.setText(AppUtil.replaceCity(flightVOSBean.getDepCity()) + flightVOSBean.getDepTerminal() + " - " + AppUtil.replaceCity(flightVOSBean.getArrCity()) + flightVOSBean.getArrTerminal());
                    TextView iv_trip_rules = (TextView) itemAdd.findViewById(R.id.iv_trip_rules);
                    iv_trip_rules.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(currentIndex).getCabin().getRefundInfo());
                        }
                    });
                    ll_towards_add_trips.addView(itemAdd);
                }
            } else {
                PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flightVOSBean = towardsFlightVOs.get(0);
                View towardsAdd = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                TextView txtv_trip = (TextView) towardsAdd.findViewById(R.id.txtv_trip);
                txtv_trip.setText("直飞");
                TextView txtv_trip_place = (TextView) towardsAdd.findViewById(R.id.txtv_trip_place);
                txtv_trip_place.setText(AppUtil.replaceCity(flightVOSBean.getDepCity()) + flightVOSBean.getDepTerminal() + " - " + AppUtil.replaceCity(flightVOSBean.getArrCity()) + flightVOSBean.getArrTerminal());

                TextView iv_trip_rules = (TextView) towardsAdd.findViewById(R.id.iv_trip_rules);
                iv_trip_rules.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getCabin().getRefundInfo());
                    }
                });
                ll_towards_add_trips.addView(towardsAdd);
            }
            // 返程信息
            if (isTransitB) {
                // Return legs go into ll_return_add_trips, and their rule listeners read segment
                // 1.
                for (int i = 0; i < returnFlightVOs.size(); i++) {
                    final int currentIndex = i;
                    PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flightVOSBean = returnFlightVOs.get(i);
                    View itemAdd = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                    TextView txtv_trip = (TextView) itemAdd.findViewById(R.id.txtv_trip);
                    txtv_trip.setText("第" + (i + 1) + "段");
                    TextView txtv_trip_place = (TextView) itemAdd.findViewById(R.id.txtv_trip_place);
                    txtv_trip_place.setText(AppUtil.replaceCity(flightVOSBean.getDepCity()) + flightVOSBean.getDepTerminal() + " - " + AppUtil.replaceCity(flightVOSBean.getArrCity()) + flightVOSBean.getArrTerminal());

                    TextView iv_trip_rules = (TextView) itemAdd.findViewById(R.id.iv_trip_rules);
                    iv_trip_rules.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(1).getFlightVOs().get(currentIndex).getCabin().getRefundInfo());
                        }
                    });
                    ll_return_add_trips.addView(itemAdd);

                }
            } else {
                PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flightVOSBean = returnFlightVOs.get(0);
                View returnAdd = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                TextView txtv_trip = (TextView) returnAdd.findViewById(R.id.txtv_trip);
                txtv_trip.setText("直飞");
                TextView txtv_trip_place = (TextView) returnAdd.findViewById(R.id.txtv_trip_place);
                txtv_trip_place.setText(AppUtil.replaceCity(flightVOSBean.getDepCity()) + flightVOSBean.getDepTerminal() + " - " + AppUtil.replaceCity(flightVOSBean.getArrCity()) + flightVOSBean.getArrTerminal());
                TextView iv_trip_rules = (TextView) returnAdd.findViewById(R.id.iv_trip_rules);
                iv_trip_rules.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(1).getFlightVOs().get(0).getCabin().getRefundInfo());
                    }
                });
                ll_return_add_trips.addView(returnAdd);

            }

            // Dates and the transit tips share one try, so an unparsable date also skips binding
            // the tips view.
            try {
                String towardsWeek = DateUtil.getWeek2(DateUtil.stringToDate(towardsDate, "yyyy-MM-dd"));
                String returnWeek = DateUtil.getWeek2(DateUtil.stringToDate(returnTowardsDate, "yyyy-MM-dd"));


                txtv_towards_date.setText(towardsDate.substring(5, 10));
                txtv_towards_week.setText(towardsWeek);
                txtv_towards_time.setText(towardsTime);
                txtv_towards_trip.setText(AppUtil.replaceCity(towardsDptCity) + dptTowardsTerminal + " - " + AppUtil.replaceCity(arrTowardsCity) + arrTowardsTerminal);

                txtv_return_date.setText(returnTowardsDate.substring(5, 10));
                txtv_return_week.setText(returnWeek);
                txtv_return_time.setText(returnTime);
                txtv_return_trip.setText(AppUtil.replaceCity(returnDptReturnCity) + returnDptReturnTerminal + " - " + AppUtil.replaceCity(arrRtuenCity) + arrReturnTerminal);
                //两段都是中转
                if (isTransitA && isTransitB) {
                    // Tips mode "3" is used when both trips connect, "1" when only the outbound
                    // trip does, and "2" when only the return trip does. When neither connects,
                    // bindView is not called.
                    PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean towardsTransInfosBean = priceResponse.getTravelPlan().getSegments().get(0).getTransInfos().get(0);
                    PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean returnTransInfosBean = priceResponse.getTravelPlan().getSegments().get(1).getTransInfos().get(0);
                    TransitTipsView.bindView(this, ll_transit_tips, new TransitTipsBean(towardsTransInfosBean.getTransCity(), towardsTransInfosBean.getTransTime()
                            , returnTransInfosBean.getTransCity(), returnTransInfosBean.getTransTime(), "3"));
                } else {
                    if (isTransitA) { //去程中转
                        PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean towardsTransInfosBean = priceResponse.getTravelPlan().getSegments().get(0).getTransInfos().get(0);
                        TransitTipsView.bindView(this, ll_transit_tips, new TransitTipsBean(towardsTransInfosBean.getTransCity(), towardsTransInfosBean.getTransTime(), "1"));

                    } else { //返程中转
                        if (isTransitB) {
                            PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean returnTransInfosBean = priceResponse.getTravelPlan().getSegments().get(1).getTransInfos().get(0);
                            TransitTipsView.bindView(this, ll_transit_tips, new TransitTipsBean(returnTransInfosBean.getTransCity(), returnTransInfosBean.getTransTime(), "2"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The starting total is one person's fare with no insurance. It is recomputed when
        // insurance or passengers change.
        String price = "¥" + priceResponse.getTravelPlan().getPriceDetail().getTotalPrice();
        mTxtvTotalPrice.setText(price);
        //获取返程地址
        if (priceResponse.getPostInfo().getDefaultAddr() != null && priceResponse.getPostInfo().getDefaultAddr().getProvince() != null) {
            // A server default address counts only when it has a province. It then seeds
            // defaultAddr, so check() and requestJson can use it without the user picking an
            // address.
            defaultAddr = priceResponse.getPostInfo().getDefaultAddr();

            // Empty address parts collapse to "", so they add nothing to the joined text.
            String province = TextUtils.isEmpty(defaultAddr.getProvince()) ? "" : defaultAddr.getProvince();
            String city = TextUtils.isEmpty(defaultAddr.getCity()) ? "" : defaultAddr.getCity();
            String area = TextUtils.isEmpty(defaultAddr.getArea()) ? "" : defaultAddr.getArea();
            String address = TextUtils.isEmpty(defaultAddr.getAddress()) ? "" : defaultAddr.getAddress();

            // The recipient name and a space come first, then province, city, area and street
            // joined with no separators.
            String jointAddress = defaultAddr.getName() + " " + province + city + area + address;

            txtv_select_post_address.setText(jointAddress);
        } else {
            txtv_select_post_address.setHint(getString(R.string.txtv_str_select_address));
        }

        // Prefills the contact inputs from the quote. Keeping the same bean lets requestJson
        // notice whether the user has edited them.
        if (priceResponse.getLatestContact() != null) {
            defaultContac = priceResponse.getLatestContact();
            et_input_select_contact.setText(defaultContac.getName());
            et_input_select_phone.setText(defaultContac.getTelePhone());
        }

        // Builds the insurance rows before the listeners are attached.
        initInsuranceView();

        chb_certificate_mailing.setOnCheckedChangeListener(this);

        mChbAgreement.setOnCheckedChangeListener(this);

        orderDetailText.setOnClickListener(this);
        txtv_select_passenger.setOnClickListener(this);
        iv_select_passenger.setOnClickListener(this);
        iv_select_contact.setOnClickListener(this);
        txtv_order_submit.setOnClickListener(this);
        rl_select_address.setOnClickListener(this);
        txtv_state.setOnClickListener(this);
        iv_trip1_detail.setOnClickListener(this);
        iv_trip2_detail.setOnClickListener(this);
        txtv_call.setOnClickListener(this);

        // Copies the checked radio into each button's selected flag. requestJson reads
        // isSelected(), not isChecked(), to decide which postPay tag to send, so this listener
        // must stay in place.
        rg_post_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    //快递邮寄
                    case R.id.rb_free_get_express:
                        mRbFreeGetExpress.setSelected(true);
                        mRbCashOnDelivery.setSelected(false);
                        break;
                    //到付邮寄
                    case R.id.rb_cash_on_delivery:
                        mRbFreeGetExpress.setSelected(false);
                        mRbCashOnDelivery.setSelected(true);
                        break;
                }
            }
        });
        mRbFreeGetExpress.setOnCheckedChangeListener(this);
        mRbCashOnDelivery.setOnCheckedChangeListener(this);
        view_line = findViewById(R.id.view_line);

        ll_rules = (LinearLayout) findViewById(R.id.ll_rules);
        tv_support_title = (TextView) findViewById(R.id.tv_support_title);
        ll_airline_support = (LinearLayout) findViewById(R.id.ll_airline_support);

        // Joins every notice title into one string with no separator and gives each title's range
        // its own clickable span. For example, titles of 3 and 4 characters give spans [0,3) and
        // [3,7).
        if (priceResponse.getTravelPlan().getPsgNotices() != null && priceResponse.getTravelPlan().getPsgNotices().size() > 0) {
            TextView textView = new TextView(this);
            StringBuilder ruleTitles = new StringBuilder();
            final List<TextRulesBean> textRulesBeanList = new ArrayList<>();
            for (final PriceResponse.TravelPlanBean.PsgNoticesBean psgNoticesBean : priceResponse.getTravelPlan().getPsgNotices()) {
                // The start and end are recorded before the title is appended, so the ranges line
                // up with the final string.
                int startL = ruleTitles.length();
                int end = ruleTitles.length() + psgNoticesBean.getNoticeTitle().length();
                TextRulesBean textRulesBean = new TextRulesBean(startL, end);
                ruleTitles.append(psgNoticesBean.getNoticeTitle());
                textRulesBeanList.add(textRulesBean);
            }


            SpannableString spannableString = new SpannableString(ruleTitles.toString());
            for (int i = 0; i < priceResponse.getTravelPlan().getPsgNotices().size(); i++) {

                final PriceResponse.TravelPlanBean.PsgNoticesBean psgNoticesBean = priceResponse.getTravelPlan().getPsgNotices().get(i);
                // Each span opens the notice page for its own title and link, captured through the
                // final psgNoticesBean.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(TicketOrderActivity.this, ShowNoticeRulesActivity.class);
                        intent.putExtra("ruleTitle", psgNoticesBean.getNoticeTitle());
                        intent.putExtra("noticeUrl", psgNoticesBean.getNotice());
                        startActivity(intent);
                    }

                    // Left empty so ClickableSpan's default underline and link colour are not
                    // applied; the colour comes from setTextColor below.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                };
                spannableString.setSpan(clickableSpan, textRulesBeanList.get(i).getStartL(), textRulesBeanList.get(i).getEndL(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
            textView.setTextColor(getResources().getColor(R.color.light_blue));
            textView.setLineSpacing(5, 1.2f);
            // Without LinkMovementMethod the spans would not receive clicks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            ll_rules.addView(textView);
        }
        // The USA address block is shown only for plans flagged as going to the USA. check() and
        // requestJson use the same flag.
        if (priceResponse.getTravelPlan().isIs2USA()) {
            live_america.setVisibility(View.VISIBLE);
        } else {
            live_america.setVisibility(View.GONE);
        }
        // postPay is a comma-separated list of mailing codes. An empty list hides the mailing
        // checkbox, so rg_post_way never becomes selected and check() skips the mailing rules.
        if (TextUtils.isEmpty(priceResponse.getPostInfo().getPostPay())) {
            chb_certificate_mailing.setVisibility(View.GONE);
        }else {
            String postPay = priceResponse.getPostInfo().getPostPay();
            String[] strings = postPay.split(",");
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    String str = strings[i];
                    switch (str) {
                        case "1": //免费快递邮寄
                            findViewById(R.id.view_free_get_express).setVisibility(View.VISIBLE);
                            mRbFreeGetExpress.setVisibility(View.VISIBLE);
                            // The tag is the postPay value that requestJson sends for this button.
                            // Codes "2" and "3" both go to mRbCashOnDelivery, so if both are
                            // listed the later one wins.
                            mRbFreeGetExpress.setTag("1");
                            break;
                        case "2"://到付邮寄
                            findViewById(R.id.view_cash_on_delivery).setVisibility(View.VISIBLE);
                            mRbCashOnDelivery.setVisibility(View.VISIBLE);
                            mRbCashOnDelivery.setTag("2");
                            break;
                        case "3": //寄挂号信 快递邮寄
                            findViewById(R.id.view_cash_on_delivery).setVisibility(View.VISIBLE);
                            mRbCashOnDelivery.setVisibility(View.VISIBLE);
                            mRbCashOnDelivery.setTag("3");
                            break;
                        // Forces mailing on. setChecked fires the checkbox listener, which shows
                        // the section and marks rg_post_way selected. The box is then locked and
                        // hidden. check() fires the group listener, so mRbCashOnDelivery ends up
                        // selected with tag "3".
                        case "4": //免费挂号信
                            chb_certificate_mailing.setChecked(true);
                            chb_certificate_mailing.setEnabled(false);
                            findViewById(R.id.view_cash_on_delivery).setVisibility(View.VISIBLE);
                            mRbCashOnDelivery.setVisibility(View.VISIBLE);
                            txtv_condition.setVisibility(View.GONE);
                            chb_certificate_mailing.setVisibility(View.GONE);
                            mRbCashOnDelivery.setTag("3");
                            mRbCashOnDelivery.setText("免费邮寄(挂号信)");
                            rg_post_way.check(R.id.rb_cash_on_delivery);
                            break;
                    }

                }
            }
        }

    }

    /*
    * 保险
    * */
    private void initInsuranceView() {

        // Builds one row per insurance product plus a separate no-insurance option, and handles
        // the radio behaviour by hand. Each row's root gets its index as its id, its radio image
        // gets index+5 and its clickable layout gets index+10, so click handlers can find them
        // again with findViewById. When the product list is empty, nothing is built and no
        // listeners are attached.
        final List<PriceResponse.InsuranceBean> insuranceBeans = priceResponse.getInsuranceProducts();
        if (insuranceBeans.size() > 0) {
            String productDescStr = insuranceBeans.get(0).getProductDesc();
            // Only the first product's description decides how many icons go into redImageList,
            // one per list entry.
            List<Map<String, String>> mapList = JsonUtil.deserialize(productDescStr, List.class);
            int size = mapList.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.cha_icon);
                redImageList.addView(imageView);
            }
            int j = 0;
            int k = 0;
            int h = 0;

            for (final PriceResponse.InsuranceBean insuranceBean :
                    insuranceBeans) {
                View view = LayoutInflater.from(TicketOrderActivity.this).inflate(R.layout.item_insurance, null);
                // h, j and k advance together, so for the row at index i the root id is i, the
                // radio image id is i+5 and the clickable layout id is i+10.
                view.setId(h);
                h++;
                TextView prodctName = (TextView) view.findViewById(R.id.prodctName);
                TextView premium = (TextView) view.findViewById(R.id.premium);
                TextView productDesc = (TextView) view.findViewById(R.id.productDesc);
                LinearLayout radioinsurance = (LinearLayout) view.findViewById(R.id.radioinsurance);
                ImageView imageView = (ImageView) view.findViewById(R.id.radiobtn);
                ImageView wf_flag = (ImageView) view.findViewById(R.id.wf_flag);
                imageView.setId(j + 5);
                j++;
                radioinsurance.setId(k + 10);
                k++;
                prodctName.setText(insuranceBean.getProdctName());
                // num is how many legs one premium covers. A DC trip with 2 legs gives num 2 and
                // the label ¥premium/人*2. A round trip with 1 outbound and 2 return legs gives num
                // 3. The same num multiplies the premium when the row is picked.
                int num = 1;
                if (TextUtils.equals(segType, "DC")) {
                    wf_flag.setVisibility(View.GONE);
                    if (priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().size() > 1) {
                        num = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().size();
                        premium.setText("¥" + insuranceBean.getPremium() + "/人*" + priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().size());
                    } else {
                        num = 1;
                        premium.setText("¥" + insuranceBean.getPremium() + "/人");
                    }
                } else {
                    wf_flag.setVisibility(View.VISIBLE);
                    num = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().size() + priceResponse.getTravelPlan().getSegments().get(1).getFlightVOs().size();
                    premium.setText("¥" + insuranceBean.getPremium() + "/人" + "*" + num);
                }

                String desc = insuranceBean.getProductDesc();

                // Each map in the description list is one line of text. Keys other than itemValue
                // and seqNo are written as plain text followed by a space. itemValue is written in
                // green and ends the line with <br/>. The order within a line follows the key set
                // of the map that the deserializer builds.
                List<Map<String, Object>> mapList2 = JsonUtil.deserialize(desc, List.class);
                StringBuffer buffer = new StringBuffer();
                for (Map<String, Object> stringMap : mapList2) {
                    Set<String> set = stringMap.keySet();
                    for (String str : set) {
                        String value = stringMap.get(str).toString();
                        if (TextUtils.equals(str.toString(), "itemValue")) {
                            buffer.append("<font color=\"#41C400\">");
                            buffer.append(value);
                            buffer.append("</font><br/>");
                        } else {
                            if (!TextUtils.equals(str.toString(), "seqNo")) {
                                buffer.append(value + " ");
                            }
                        }

                    }
                }
                // Removes the last five characters, the length of "<br/>", so the text does not
                // end with an extra line break.
                if (buffer.length() > 0) {
                    buffer.delete(buffer.length() - 5, buffer.length());
                }
                productDesc.setText(Html.fromHtml(buffer.toString()));

                insuranceView.addView(view);
                // num is copied into a final local so the click handler multiplies by this row's
                // leg count.
                final int finalNum = num;
                radioinsurance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        none_insurance.setBackgroundResource(R.drawable.danxuan_nor_icon);
                        none_insurance_lay.setBackgroundResource(R.drawable.bg_insurance_uncheck);
                        // Selecting a row records its id, multiplied premium and name.
                        // requestJson, the price updates and the popup read these three fields.
                        mInsuranceProId = insuranceBean.getId() + "";
                        // For example, a premium of 30 with num 3 gives mPremium 90. With a fare
                        // of 2000 and 2 passengers, the label becomes ¥(2000+90)*2 = ¥4180.
                        mPremium = Integer.valueOf(insuranceBean.getPremium()) * finalNum;
                        mProductName = insuranceBean.getProdctName();
                        LinearLayout layout = (LinearLayout) v.getParent();
                        //当前有乘机人时候，重新计算价格
                        if (mEditAdapter == null || mEditAdapter.getCount() <= 0) {
                            // With no passengers the label shows one person's fare plus the
                            // multiplied premium, for example ¥2090.
                            String price = "¥" + (priceResponse.getTravelPlan().getPriceDetail().getTotalPrice() + mPremium);
                            mTxtvTotalPrice.setText(price);
                        } else {
                            String price = "¥" + (priceResponse.getTravelPlan().getPriceDetail().getTotalPrice() + mPremium) * mEditAdapter.getCount();
                            mTxtvTotalPrice.setText(price);

                        }
                        insurance_tip.setImageDrawable(getResources().getDrawable(R.drawable.baoxian_green));

                        // Compares the clicked layout's parent id with each index, using the ids
                        // assigned from h. The matching row gets the selected image and
                        // background, and every other row is reset.
                        for (int i = 0; i < insuranceBeans.size(); i++) {
                            if (layout.getId() == i) {
                                ImageView mImageView = (ImageView) findViewById(5 + i);
                                mImageView.setBackgroundResource(R.drawable.danxuan_sel_icon);
                                LinearLayout lay = (LinearLayout) findViewById(i + 10);
                                lay.setBackgroundResource(R.drawable.bg_insurance_checked);
                            } else {
                                LinearLayout lay = (LinearLayout) findViewById(i + 10);
                                ImageView mImageView = (ImageView) findViewById(5 + i);
                                mImageView.setBackgroundResource(R.drawable.danxuan_nor_icon);
                                lay.setBackgroundResource(R.drawable.bg_insurance_uncheck);
                            }
                        }
                    }
                });

            }
            // Choosing no insurance clears only mInsuranceProId. mPremium keeps its old value but
            // stops counting, because every later price path checks the id first.
            none_insurance_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    none_insurance.setBackgroundResource(R.drawable.danxuan_sel_icon);
                    none_insurance_lay.setBackgroundResource(R.drawable.bg_insurance_checked);
                    mInsuranceProId = "";
                    if (mEditAdapter == null || mEditAdapter.getCount() <= 0) {
                        String price = "¥" + priceResponse.getTravelPlan().getPriceDetail().getTotalPrice();
                        mTxtvTotalPrice.setText(price);
                    } else {
                        String price = "¥" + (priceResponse.getTravelPlan().getPriceDetail().getTotalPrice()) * mEditAdapter.getCount();
                        mTxtvTotalPrice.setText(price);
                    }
                    insurance_tip.setImageDrawable(getResources().getDrawable(R.drawable.baoxian_red));
                    // Resets every product row to unselected, using the same index+10 and index+5
                    // ids assigned when the rows were built.
                    for (int i = 0; i < insuranceBeans.size(); i++) {
                        LinearLayout lay = (LinearLayout) findViewById(i + 10);
                        lay.setBackgroundResource(R.drawable.bg_insurance_uncheck);
                        ImageView mImageView = (ImageView) findViewById(5 + i);
                        mImageView.setBackgroundResource(R.drawable.danxuan_nor_icon);
                    }

                }
            });
            // Opens the insurance notice page at the fixed GlobalConstants.INSURANCE_DESC link.
            insuranceDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TicketOrderActivity.this,ShowNoticeRulesActivity.class);
                    intent.putExtra("ruleTitle","购保须知");
                    intent.putExtra("noticeUrl", GlobalConstants.INSURANCE_DESC);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * String.valueOf lets the flag be compared as text whatever its type. Only "1" opens the
     * price-change dialog, which happens before initView binds the screen.
     */
    private void checkDialog() {
        boolean param = String.valueOf(priceResponse.getPriceChange()).equals("1") ? true : false;
        if (param) {
            showPriceChangeDialog();
        }
    }

    /**
     * Wraps the dialog layout in a LinearLayout with 30 px side padding so it does not touch the
     * screen edges. The return button leaves for MainActivity. Confirming, or touching outside the
     * dialog, just closes it and keeps the user on this screen.
     */
    private void showPriceChangeDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_price_change, null);
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(30, 0, 30, 0);
        linearLayout.addView(viewDialog);
        dialog.setContentView(linearLayout);

        dialog.setCanceledOnTouchOutside(true);

        Button returnBtn = (Button) viewDialog.findViewById(R.id.dialog_return);
        returnBtn.setClickable(true);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(TicketOrderActivity.this, MainActivity.class));
            }
        });
        Button confirmBtn = (Button) viewDialog.findViewById(R.id.dialog_confirm);
        confirmBtn.setClickable(true);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //退改签点击事件
    private void showRulesDialog(String title, String content) {
        // Opens ShowRulesActivity rather than a dialog, passing the title and the rules text as
        // extras.
        startActivity(new Intent(this, ShowRulesActivity.class)
                .putExtra("title", title)
                .putExtra("message", content));
    }

    /**
     * Fills the connecting-trip popup from legs 0 and 1 of the segment and its first transit stop.
     * It expects at least two legs and one transit entry, and legs beyond the second are not
     * shown. The overall departure uses leg 0's terminal and the overall arrival uses leg 1's
     * terminal.
     */
    private void showTransitTripDialog(final PriceResponse.TravelPlanBean.SegmentsBean segmentsBean, int tripIndex) {
        Window window;
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_transit_trip, null);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);

        // Centres the window, pads it 20 px on each side and makes it full width with wrap-content
        // height. Without this the Theme_dialog default size would apply.
        window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView depTripTime = (TextView) view.findViewById(R.id.depTripTime);
        TextView depTime = (TextView) view.findViewById(R.id.depTime);
        TextView depCity = (TextView) view.findViewById(R.id.depCity);

        TextView arrTripTime = (TextView) view.findViewById(R.id.arrTripTime);
        TextView arrTime = (TextView) view.findViewById(R.id.arrTime);
        TextView arrCity = (TextView) view.findViewById(R.id.arrCity);
        TextView transitPlace = (TextView) view.findViewById(R.id.transitPlace);
        TextView stopNum = (TextView) view.findViewById(R.id.stopNum);
        TextView transitPlacec = (TextView) view.findViewById(R.id.transitPlacec);

        ImageView companyLogoTrip1 = (ImageView) view.findViewById(R.id.companyLogoTrip1);
        TextView company_trip1 = (TextView) view.findViewById(R.id.companyTrip1);
        TextView airplaneModel_trip1 = (TextView) view.findViewById(R.id.airplaneModelTrip1);
        TextView linePosition_trip1 = (TextView) view.findViewById(R.id.linePositionTrip1);
        TextView depDinner_trip1 = (TextView) view.findViewById(R.id.depDinnerTrip1);
        TextView depStartTime_trip1 = (TextView) view.findViewById(R.id.depStartTimeTrip1);
        TextView arrTransitTime_trip1 = (TextView) view.findViewById(R.id.arrTransitTimeTrip1);
        AutoFitTextView startCity_trip1 = (AutoFitTextView) view.findViewById(R.id.startCityTrip1);

        AutoFitTextView arrCity_trip1 = (AutoFitTextView) view.findViewById(R.id.arriveCityTrip1);


        ImageView companyLogoTrip2 = (ImageView) view.findViewById(R.id.companyLogoTrip2);
        TextView company_trip2 = (TextView) view.findViewById(R.id.companyTrip2);
        TextView airplaneModel_trip2 = (TextView) view.findViewById(R.id.airplaneModelTrip2);
        TextView linePosition_trip2 = (TextView) view.findViewById(R.id.linePositionTrip2);
        TextView depDinner_trip2 = (TextView) view.findViewById(R.id.depDinnerTrip2);
        TextView depStartTime_trip2 = (TextView) view.findViewById(R.id.depStartTimeTrip2);
        TextView arrTransitTime_trip2 = (TextView) view.findViewById(R.id.arrTransitTimeTrip2);
        AutoFitTextView startCity_trip2 = (AutoFitTextView) view.findViewById(R.id.startCityTrip2);

        AutoFitTextView arrCity_trip2 = (AutoFitTextView) view.findViewById(R.id.arriveCityTrip2);

        TextView route_text = (TextView) view.findViewById(R.id.route_text);
        // tripIndex only chooses the header label; the segment itself is passed in separately.
        switch (tripIndex){
            case TOWARDS_TRIP:
                route_text.setText(getString(R.string.flight_go));
                break;
            case RETURN_TRIP:
                route_text.setText(getString(R.string.flight_back));
                break;

        }


        String depTripTimea = segmentsBean.getDepDate();
        String depTimea = segmentsBean.getDepTime();

        String arrTripTimea = segmentsBean.getArrDate();
        String arrTimea = segmentsBean.getArrTime();

        String depCitya = AppUtil.replaceCity(segmentsBean.getDepCity()) + segmentsBean.getFlightVOs().get(0).getDepTerminal();
        String arrCitya = AppUtil.replaceCity(segmentsBean.getArrCity()) + segmentsBean.getFlightVOs().get(1).getArrTerminal();

        String companyLogo1 = segmentsBean.getFlightVOs().get(0).getAirlineCode();
        String companyLogo2 = segmentsBean.getFlightVOs().get(1).getAirlineCode();

        try {


            String weekA = DateUtil.getWeek2(DateUtil.stringToDate(depTripTimea, "yyyy-MM-dd"));
            String weekB = DateUtil.getWeek2(DateUtil.stringToDate(arrTripTimea, "yyyy-MM-dd"));


            depCity.setText(depCitya);
            arrCity.setText(arrCitya);
            depTripTime.setText(depTripTimea + "  " + weekA);
            depTime.setText(depTimea);
            arrTripTime.setText(arrTripTimea + "  " + weekB);

            /*时间*/
            arrTime.setText(arrTimea);//反馈回来的是到达时间
            // Only "0" is labelled 直飞; every other mark is shown as 中转.
            String stop = segmentsBean.getTransMark().equals("0") ? "直飞" : "中转";
            stopNum.setText(stop);
            transitPlacec.setText(segmentsBean.getTransInfos().get(0).getTransCity() + "    " + "停留" + segmentsBean.getTransInfos().get(0).getTransTime());

            startCity_trip1.setText(AppUtil.replaceCity(segmentsBean.getFlightVOs().get(0).getDepCity()) + "  " + segmentsBean.getFlightVOs().get(0).getDepTerminal());
            startCity_trip2.setText(AppUtil.replaceCity(segmentsBean.getFlightVOs().get(1).getDepCity()) + "  " + segmentsBean.getFlightVOs().get(1).getDepTerminal());
            arrCity_trip1.setText(segmentsBean.getFlightVOs().get(0).getArrCity() + "  " + segmentsBean.getFlightVOs().get(0).getArrTerminal());
            arrCity_trip2.setText(segmentsBean.getFlightVOs().get(1).getArrCity() + "  " + segmentsBean.getFlightVOs().get(1).getArrTerminal());

            company_trip1.setText(segmentsBean.getFlightVOs().get(0).getAirlineName() + segmentsBean.getFlightVOs().get(0).getFlightNumber());
            company_trip2.setText(segmentsBean.getFlightVOs().get(1).getAirlineName() + segmentsBean.getFlightVOs().get(1).getFlightNumber());

            depStartTime_trip1.setText(segmentsBean.getFlightVOs().get(0).getDepDate() + "  " + segmentsBean.getFlightVOs().get(0).getDepTime());
            arrTransitTime_trip1.setText(segmentsBean.getFlightVOs().get(0).getArrDate() + "  " + segmentsBean.getFlightVOs().get(0).getArrTime());

            depStartTime_trip2.setText(segmentsBean.getFlightVOs().get(1).getDepDate() + "  " + segmentsBean.getFlightVOs().get(1).getDepTime());
            arrTransitTime_trip2.setText(segmentsBean.getFlightVOs().get(1).getArrDate() + "  " + segmentsBean.getFlightVOs().get(1).getArrTime());

            transitPlace.setText(segmentsBean.getTransInfos().get(0).getTransCity());

            airplaneModel_trip1.setText("机型" + segmentsBean.getFlightVOs().get(0).getCraf()); //机型
            airplaneModel_trip2.setText("机型" + segmentsBean.getFlightVOs().get(1).getCraf());


            depDinner_trip1.setText(segmentsBean.getFlightVOs().get(0).getMeal().equals("1") ? "有餐食" : "无餐食");
            depDinner_trip2.setText(segmentsBean.getFlightVOs().get(1).getMeal().equals("1") ? "有餐食" : "无餐食");


            //线位
            linePosition_trip1.setText(segmentsBean.getFlightVOs().get(0).getCabin().getServiceLevel() + "舱" + segmentsBean.getFlightVOs().get(0).getCabin().getSeatCode() + "舱");
            linePosition_trip2.setText(segmentsBean.getFlightVOs().get(1).getCabin().getServiceLevel() + "舱" + segmentsBean.getFlightVOs().get(1).getCabin().getSeatCode() + "舱");
            //航司logo
            try {
                // Icon lookup has its own try, so a failure there leaves the logo blank without
                // skipping the text already set.
                if (companyLogo1 != null) {
                    companyLogoTrip1.setImageResource(AppUtil.getFlightIcon(companyLogo1));
                }
                if (companyLogo2 != null) {
                    companyLogoTrip2.setImageResource(AppUtil.getFlightIcon(companyLogo2));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }

    /**
     * Single-leg version of the trip popup. Everything except the segment's own dates, times,
     * cities and terminals comes from leg 0.
     */
    private void showTripDialog(final PriceResponse.TravelPlanBean.SegmentsBean segmentsBean, int tripIndex) {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_trip, null);
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(30, 0, 30, 0);
        linearLayout.addView(view);
        dialog.setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(true);
        TextView tripDate = (TextView) view.findViewById(R.id.tripDate); //航班日期 出发时间和星期
        TextView depTime = (TextView) view.findViewById(R.id.depTime);  //出发时间
        TextView flyTime = (TextView) view.findViewById(R.id.flyTime); //飞行时长
        TextView arrTime = (TextView) view.findViewById(R.id.arrTime); //到达时间
        TextView stopNum = (TextView) view.findViewById(R.id.stopNum); //是否是中转
        TextView depCity = (TextView) view.findViewById(R.id.depCity); //出发城市
        TextView arrCity = (TextView) view.findViewById(R.id.arrCity); //到达城市
        TextView company = (TextView) view.findViewById(R.id.company); //航空公司+航班号
        TextView airplaneModel = (TextView) view.findViewById(R.id.airplaneModel); //机型
        TextView dinner = (TextView) view.findViewById(R.id.dinner); //是否有餐食
        TextView airLinePosition = (TextView) view.findViewById(R.id.airLinePosition); //航班舱位
        ImageView companyLogo = (ImageView) view.findViewById(R.id.iv_company_logo); //航空公司的图标


        String tripDateA = segmentsBean.getDepDate();
        String depTimeA = segmentsBean.getDepTime();
        String arrTimeA = segmentsBean.getArrTime();

        String depCityA = AppUtil.replaceCity(segmentsBean.getDepCity()) + segmentsBean.getDepTerminal();
        String arrCityA = AppUtil.replaceCity(segmentsBean.getArrCity()) + segmentsBean.getArrTerminal();

        String companyLogoName = segmentsBean.getFlightVOs().get(0).getAirlineCode();
        // A failed date parse here skips every field set after it, but the dialog is still shown.
        try {
            tripDate.setText(tripDateA + " " + DateUtil.getWeek2(DateUtil.stringToDate(tripDateA, "yyyy-MM-dd")));
            depTime.setText(depTimeA);//始发时间
            arrTime.setText(arrTimeA);//反馈回来的是到达时间
            String stop = segmentsBean.getTransMark().equals("0") ? "直飞" : "中转";

            stopNum.setText(stop);
            depCity.setText(depCityA);
            arrCity.setText(arrCityA);
            company.setText(segmentsBean.getFlightVOs().get(0).getAirlineName() + segmentsBean.getFlightVOs().get(0).getFlightNumber());
            airplaneModel.setText("机型" + segmentsBean.getFlightVOs().get(0).getCraf()); //机型
            dinner.setText(segmentsBean.getFlightVOs().get(0).getMeal().equals("1") ? "有餐食" : "无餐食");

            //线位
            airLinePosition.setText(segmentsBean.getFlightVOs().get(0).getCabin().getServiceLevel() + "舱" + segmentsBean.getFlightVOs().get(0).getCabin().getSeatCode() + "舱");

            //航司logo
            try {
                if (companyLogoName != null) {
                    companyLogo.setImageResource(AppUtil.getFlightIcon(companyLogoName));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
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
            case R.id.rl_select_address:
                startActivityForResult(new Intent(this, SelectAddressActivity.class), SELECT_ADDRE_CODE);
                break;
            // Picks the popup by the segment's transit mark: "1" opens the two-leg view, anything
            // else the single-leg view.
            case R.id.iv_trip1_detail: //去程
                if ("1".equals(priceResponse.getTravelPlan().getSegments().get(0).getTransMark())) { //中转
                    showTransitTripDialog(priceResponse.getTravelPlan().getSegments().get(0), TOWARDS_TRIP);
                } else {
                    showTripDialog(priceResponse.getTravelPlan().getSegments().get(0), TOWARDS_TRIP);
                }
                break;
            case R.id.iv_trip2_detail://返程
                // Reads segment 1, which exists only for round trips; the return card that holds
                // this button is hidden for one-way trips.
                if ("1".equals(priceResponse.getTravelPlan().getSegments().get(1).getTransMark())) {
                    showTransitTripDialog(priceResponse.getTravelPlan().getSegments().get(1),RETURN_TRIP);
                } else {
                    showTripDialog(priceResponse.getTravelPlan().getSegments().get(1),RETURN_TRIP);
                }

                break;
            case R.id.order_detail_text:
                // Toggles the price breakdown: a second tap on the same label closes the popup
                // that is already open.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopUp();
                }
                break;
            case R.id.iv_select_passenger:
            case R.id.txtv_select_passenger:
                goSelectPassenger();
                break;
            case R.id.iv_select_contact:
                goSelectContact();
                break;
            case R.id.txtv_order_submit:
                submitOrder();//提交订单
                break;
            case R.id.txtv_call:
                // Asks for CALL_PHONE through RxPermissions when it is not yet granted. A denial
                // does nothing, and a grant continues to the dialer.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions.getInstance(this)
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        customerService();
                                    }
                                }
                            });
                } else {
                    customerService();
                }
                break;
            case R.id.txtv_state:
                startActivityForResult(new Intent(this,SelectAmericaCityActivity.class),SELECT_AMERICA_STATE_CODE);
                break;
        }
    }

    /**
     * Passes the whole quote to the passenger picker, whose result comes back under
     * SELECT_PASSENGER_CODE.
     */
    private void goSelectPassenger() {
        Intent intent = new Intent(TicketOrderActivity.this, SelectPassengerActivity.class);
        intent.putExtra("data", priceResponse);
        startActivityForResult(intent, SELECT_PASSENGER_CODE);
    }

    /**
     * Sends the quote's contact list as a JSON string; the picked contact comes back as a
     * serializable "contact" extra.
     */
    private void goSelectContact() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("contact", new Gson().toJson(priceResponse.getContactInfos()));
        startActivityForResult(intent, SELECT_CONTACT_CODE);
    }

    /*
    * 订阅EventBus消息,乘机人添加重新计算价格
    * 在手动配置的时候使用
    * */
    @Subscribe
    public void onEventMainThread(Passenger passenger) {
        //当乘机人发生变化时给出最新的报价
        if (!TextUtils.isEmpty(mInsuranceProId)) {

            // Runs when a Passenger event is posted on the default EventBus. The total is count ×
            // (fare + premium) when insurance is chosen, for example 3 × (2000 + 90) = 6270, and
            // otherwise count × fare.
            int travelerPrice = mEditAdapter.getCount() * (priceResponse.getTravelPlan().getPriceDetail().getTotalPrice() + mPremium);
            String price = "¥" + travelerPrice;
            mTxtvTotalPrice.setText(price);
        } else {
            int travelerPrice = mEditAdapter.getCount() * priceResponse.getTravelPlan().getPriceDetail().getTotalPrice();
            String price = "¥" + travelerPrice;
            mTxtvTotalPrice.setText(price);
        }
        // With zero passengers the label falls back to a one-person price, so it never shows ¥0.
        if (mEditAdapter.getCount() == 0) {
            int price = priceResponse.getTravelPlan().getPriceDetail().getTotalPrice();
            if (!TextUtils.isEmpty(mInsuranceProId)) {
                price = priceResponse.getTravelPlan().getPriceDetail().getTotalPrice() + mPremium;
            }
            mTxtvTotalPrice.setText("¥" + price);
        }

    }

    /**
     * Handles the mailing checkbox and the two mailing radio buttons registered in initView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chb_certificate_mailing:
                if (isChecked) {
                    ll_post_certificate.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);

                } else {
                    ll_post_certificate.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                    // Unchecking mailing also clears the chosen method. The group's selected flag
                    // records whether mailing is on, and check() reads that flag.
                    rg_post_way.clearCheck();
                }
                rg_post_way.setSelected(isChecked);
                break;
            //快递邮寄
            case R.id.rb_free_get_express:
                // Re-applies the state just reported, so the radio buttons keep whatever the group
                // set.
                buttonView.setChecked(isChecked);
                break;
            //到付邮寄
            case R.id.rb_cash_on_delivery:
                buttonView.setChecked(isChecked);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns early, so the branches below expect data to be present. Only
        // the passenger branch tests it again.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case SELECT_CONTACT_CODE:
                PriceResponse.ContactInfosBean contact = (PriceResponse.ContactInfosBean) data.getSerializableExtra("contact");
                et_input_select_contact.setText(contact.getName());
                et_input_select_phone.setText(contact.getTelePhone());
                // Copies the picked contact into a LatestContactBean, because requestJson reads
                // only defaultContac.
                defaultContac = new PriceResponse.LatestContactBean();

                defaultContac.setName(contact.getName());
                defaultContac.setId(contact.getId());
                defaultContac.setRowCount(contact.getRowCount());
                defaultContac.setTelePhone(contact.getTelePhone());
                defaultContac.setEmail(contact.getEmail());
                defaultContac.setOp_id(contact.getOp_id());
                defaultContac.setPageNumber(contact.getPageNumber());
                defaultContac.setPageSize(contact.getPageSize());
                defaultContac.setPhone_one(contact.getPhone_one());
                defaultContac.setPhone_two(contact.getPhone_two());
                defaultContac.setPhone_thr(contact.getPhone_thr());
                defaultContac.setIsDelete(contact.getIsDelete());
                defaultContac.setIsUpdate(contact.getIsUpdate());
                defaultContac.setLastUpdateTime(contact.getLastUpdateTime());
                break;

            case SELECT_PASSENGER_CODE:
                if (data != null) {
                    // The picked list replaces any earlier selection, and a new adapter is built
                    // over it.
                    passengers = (List<Passenger>) data.getSerializableExtra("passenger");
                    mEditAdapter = new EditPassengerAdapter(this, passengers);
                    lv_passenger_edit.setAdapter(mEditAdapter);
                    // An empty list leaves the placeholder text and the price untouched.
                    if (passengers.size() > 0) {
                        //设置当前已选择的乘机人，重新计算价格

                        int travelerPrice = mEditAdapter.getCount() * priceResponse.getTravelPlan().getPriceDetail().getTotalPrice();
                        // Uses the same formula as the insurance handler. For example, 2
                        // passengers at 2000 with mPremium 90 give 4000 + 180 = 4180.
                        if (!TextUtils.isEmpty(mInsuranceProId)) {
                            travelerPrice += mEditAdapter.getCount() * mPremium;
                        }
                        String price = "¥" + travelerPrice;
                        mTxtvTotalPrice.setText(price);
                        if (mEditAdapter.getCount() == 0) {
                            if (!TextUtils.isEmpty(mInsuranceProId)){
                                String p = "¥" + (priceResponse.getTravelPlan().getPriceDetail().getTotalPrice() + mPremium);
                                mTxtvTotalPrice.setText(p);
                            }else{
                                String p = "¥" + (priceResponse.getTravelPlan().getPriceDetail().getTotalPrice());
                                mTxtvTotalPrice.setText(p);
                            }

                        }

                        // Clears the placeholder text once passengers are listed below it.
                        txtv_select_passenger.setText("");
                    }
                } else {
                    txtv_select_passenger.setText("请选择乘机人");
                }
                break;

            case SELECT_ADDRE_CODE:
                // The picked address is kept in selectAddre and copied field by field into
                // defaultAddr, which requestJson reads for the postal name, phone and code.
                selectAddre = (PostAddre) data.getSerializableExtra("address");

                defaultAddr = new PriceResponse.PostInfoBean.DefaultAddrBean();

                defaultAddr.setId(selectAddre.getId());
                defaultAddr.setUser_id(selectAddre.getUer_id());
                defaultAddr.setEmail(selectAddre.getEmail());
                defaultAddr.setName(selectAddre.getName());//姓名
                defaultAddr.setMobile(selectAddre.getMobile());
                defaultAddr.setProvince(selectAddre.getProvince());
                defaultAddr.setCity(selectAddre.getCity());
                defaultAddr.setArea(selectAddre.getArea());
                defaultAddr.setProvinceCode(selectAddre.getProvinceCode());
                defaultAddr.setCityCode(selectAddre.getCityCode());
                defaultAddr.setAreaCode(selectAddre.getAreaCode());
                defaultAddr.setAddress(selectAddre.getAddress());
                defaultAddr.setPostCode(selectAddre.getPostCode());
                defaultAddr.setUpdateDate(selectAddre.getIsUpdate());
                defaultAddr.setIsUpdate(selectAddre.getIsUpdate());
                defaultAddr.setIsDelete(selectAddre.getIsDelete());

                // Empty address parts become "" so they add nothing to the joined text.
                String province = TextUtils.isEmpty(selectAddre.getProvince()) ? "" : selectAddre.getProvince();
                String city = TextUtils.isEmpty(selectAddre.getCity()) ? "" : selectAddre.getCity();
                String area = TextUtils.isEmpty(selectAddre.getArea()) ? "" : selectAddre.getArea();
                String address = TextUtils.isEmpty(selectAddre.getAddress()) ? "" : selectAddre.getAddress();

                String jointAddress = selectAddre.getName() + " " + province + city + area + address;

                txtv_select_post_address.setText(jointAddress);
                break;

            case SELECT_AMERICA_STATE_CODE:
                // The state's name is shown here; its code is what requestJson sends.
                americaBean = (AmericaBean) data.getSerializableExtra("america_state");
                txtv_state.setText(americaBean.getName());
                break;
        }

        // The base class is called after this class has handled the result, for every request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs check() first and stops on its first failure. Otherwise it serializes requestJson()
     * with the String adapter below and posts it with the stored DeviceToken and AccessToken
     * headers. On success it opens the result screen and finishes this one.
     */
    private void submitOrder() {

        if (check()) {
            String url = GlobalConstants.COMMIT_FLIGHT;

            // The factory makes the adapter turn a null or empty String it writes into "".
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<String>())
                    .create();
            String json = gson.toJson(requestJson());

            Log.e("提交订单", url);
            String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
            String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
            // A loading dialog covers the screen until either callback dismisses it.
            showNewLoading();
            OkHttpUtils.postString()
                    .url(url)
                    .addHeader("DeviceToken", deviceToken)
                    .addHeader("AccessToken", accessToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new BeanCallBack<OrderReusltResponse>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            try{
                                // The exception message is parsed as an ErrorMessage JSON body. If
                                // parsing yields null the toast shows a generic network message,
                                // and if parsing throws the catch shows the same message.
                                String errMsg = e.getMessage();
                                ErrorMessage  errorMessage = new Gson().fromJson(errMsg,ErrorMessage.class);
                                if(errorMessage != null){
                                    ToastUtil.showShort(TicketOrderActivity.this,errorMessage.getMessage());
                                }else {
                                    ToastUtil.showShort(TicketOrderActivity.this, "网络连接失败");
                                }
                            }catch (Exception e1){
                                ToastUtil.showShort(TicketOrderActivity.this,"网络连接失败");
                            }

                        }

                        @Override
                        public void onResponse(OrderReusltResponse response) {
                            dismissLoadingDialog();
                            // When success is false, the server's message is shown and the submit
                            // button stays enabled so the user can try again.
                            if (response.getSuccess()) {
                                // Disables the button before the next screen starts, so a second
                                // tap cannot send the order again.
                                txtv_order_submit.setEnabled(false);

                                // Departure and destination come from segment 0 only, even for a
                                // round trip.
                                String departureSite = priceResponse.getTravelPlan().getSegments().get(0).getDepCity();
                                String destination = priceResponse.getTravelPlan().getSegments().get(0).getArrCity();
                                Intent intent = new Intent(TicketOrderActivity.this, SubmitOrderResultActivity.class);
                                intent.putExtra("GP_orderNum", response.getOrderNoLocal());
                                intent.putExtra("departureSite", departureSite);
                                intent.putExtra("destination", destination);
                                intent.putExtra("isOneWay", priceResponse.getTravelPlan().isSingle());
                                startActivity(intent);

                                finish();
                            } else {
                                ToastUtil.showShort(TicketOrderActivity.this, response.getErrorMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The order is
     * agreement, passengers, contact name, contact phone, the mailing method and address, then the
     * USA state, city, street and postcode. For example, a postcode "1234" of length 4 fails with
     * 邮编输入有误.
     */
    private boolean check() {
        if (mChbAgreement.isChecked()) {
            //检查乘机人
            if (mEditAdapter == null || mEditAdapter.getCount() <= 0) {
                ToastUtil.showShort(this, "请选择乘机人");
                return false;
            }
            //检查联系人
            if (TextUtils.isEmpty(et_input_select_contact.getText().toString().trim())){
                ToastUtil.showShort(this,"请输入或选择联系人");
                return false;
            }
            //联系人联系电话

            if (TextUtils.isEmpty(et_input_select_phone.getText().toString().trim())){
                ToastUtil.showShort(this,"请输入或选择联系人联系方式");
                return false;
            }

            //免费邮寄
            if (rg_post_way.isSelected()) {
                // The group's selected flag mirrors the mailing checkbox. An id of -1 means
                // mailing is on but no method is chosen.
                if (-1 == rg_post_way.getCheckedRadioButtonId()) {
                    ToastUtil.showShort(this, "请选择邮寄方式");
                    return false;
                }
                // A server default address with a province satisfies the address rule. Otherwise
                // defaultAddr must have been filled by a pick.
                if (priceResponse.getPostInfo().getDefaultAddr() == null || priceResponse.getPostInfo().getDefaultAddr().getProvince() == null) {
                    if (defaultAddr == null) {
                        ToastUtil.showShort(this, "请选择邮寄地址");
                        return false;
                    }
                }
            }
            if (priceResponse.getTravelPlan().isIs2USA()) {
              if (americaBean == null){
                  ToastUtil.showShort(this,"请选择州");
                  return false;
              }else {
                  if (TextUtils.isEmpty(et_city.getText().toString().trim())){
                      ToastUtil.showShort(this,"请填写城市");
                      return false;
                  }else {
                      if (TextUtils.isEmpty(et_street.getText().toString().trim())) {
                          ToastUtil.showShort(this,"请填写街道");
                          return false;

                      }else {
                          if (TextUtils.isEmpty(et_postcode.getText().toString().trim())) {
                              ToastUtil.showShort(this,"请填写邮编");
                              return false;

                          }else {
                              if (et_postcode.getText().toString().trim().length()<5) {
                                  ToastUtil.showShort(this,"邮编输入有误，请重新输入");
                                  return false;

                              }
                          }
                      }
                  }

              }
            }

        } else {
            ToastUtil.showShort(this, "请先阅读理解后再提交订单");
            return false;
        }
        return true;
    }

    /**
     * Builds the order body from the contact inputs, the mailing choice, the selected passengers,
     * mConditionStr and the insurance id. check() has already ensured an adapter with at least one
     * passenger, so passengers is set when this runs from submitOrder.
     */
    private PlanReverseRequestBean requestJson() {


        PlanReverseRequestBean planReverseRequestBean = new PlanReverseRequestBean();
        PlanReverseRequestBean.PostInfo postInfo = new PlanReverseRequestBean.PostInfo();  //返证
        PlanReverseRequestBean.ContactInfo contactInfo = new PlanReverseRequestBean.ContactInfo(); //联系人
        List<PlanReverseRequestBean.PsgInfos> psgInfosList = new ArrayList();     //乘机人列表

        // There are three contact cases. If the default contact is unchanged, its full record is
        // sent. If the user edited it, the typed values are sent with the default's op_id. With no
        // default contact, the typed values are sent with op_id 0.
        if (defaultContac != null) {
            // Both the name and the phone must equal the trimmed inputs for the stored record to
            // be reused.
            if (!TextUtils.isEmpty(defaultContac.getName()) && defaultContac.getName().equals(et_input_select_contact.getText().toString().trim())) {
                if (!TextUtils.isEmpty(defaultContac.getTelePhone()) && defaultContac.getTelePhone().equals(et_input_select_phone.getText().toString().trim())) {
                    contactInfo.setName(defaultContac.getName());
                    contactInfo.setTelePhone(defaultContac.getTelePhone());
                    contactInfo.setOp_id(defaultContac.getOp_id());
                    contactInfo.setId(defaultContac.getId());

                    contactInfo.setPageNumber(1);
                    contactInfo.setPhone_one(defaultContac.getPhone_one() + "");
                    contactInfo.setPhone_two(defaultContac.getPhone_two() + "");
                    contactInfo.setPhone_thr(defaultContac.getPhone_thr() + "");
                    contactInfo.setEmail(defaultContac.getEmail());
                } else {
                    // Only the phone differs here, so the typed name and phone are sent and the
                    // extra phones and email are emptied.
                    contactInfo.setName(et_input_select_contact.getText().toString().trim());
                    contactInfo.setTelePhone(et_input_select_phone.getText().toString().trim());
                    contactInfo.setOp_id(defaultContac.getOp_id());

                    contactInfo.setPageNumber(1);
                    contactInfo.setPhone_one("");
                    contactInfo.setPhone_two("");
                    contactInfo.setPhone_thr("");
                    contactInfo.setEmail("");
                }
            } else {
                contactInfo.setName(et_input_select_contact.getText().toString().trim());
                contactInfo.setTelePhone(et_input_select_phone.getText().toString().trim());
                contactInfo.setOp_id(defaultContac.getOp_id());

                contactInfo.setPageNumber(1);
                contactInfo.setPhone_one("");
                contactInfo.setPhone_two("");
                contactInfo.setPhone_thr("");
                contactInfo.setEmail("");
            }
        } else {
            contactInfo.setName(et_input_select_contact.getText().toString().trim());
            contactInfo.setTelePhone(et_input_select_phone.getText().toString().trim());
            // With no stored contact, op_id 0 is sent.
            contactInfo.setOp_id(0);

            contactInfo.setPageNumber(1);
            contactInfo.setPhone_one("");
            contactInfo.setPhone_two("");
            contactInfo.setPhone_thr("");
            contactInfo.setEmail("");
        }

        // Mailing info is filled only when some address is known. Otherwise postInfo goes out as a
        // bare bean.
        if (defaultAddr != null || selectAddre != null) {

            // Counts as mailed only when the box is checked, a method is chosen and the quote
            // offers postPay codes. postType "1" then carries the chosen button's tag as postPay,
            // for example "3" for the registered-letter option, and any other case sends postType
            // "2".
            if (chb_certificate_mailing.isChecked() && -1 != rg_post_way.getCheckedRadioButtonId() && !TextUtils.isEmpty(priceResponse.getPostInfo().getPostPay())) {
                // Reads the selected flags that the group listener keeps, not the checked state.
                if (mRbFreeGetExpress.isSelected()) {
                    postInfo.setPostPay((String) mRbFreeGetExpress.getTag());
                    postInfo.setPostType("1");
                } else {
                    if (mRbCashOnDelivery.isSelected()) {
                        postInfo.setPostPay((String) mRbCashOnDelivery.getTag());
                        postInfo.setPostType("1");
                    }
                }

                // defaultAddr is set here either from the server default or from a pick.
                postInfo.setPostTel(String.valueOf(defaultAddr.getMobile()));//快递人电话
                postInfo.setPostMan(String.valueOf(defaultAddr.getName()));//快递人姓名
                // Sends the joined display text from the label as the mailing address, not the
                // separate fields.
                if (!TextUtils.isEmpty(txtv_select_post_address.getText().toString().trim())) {
                    postInfo.setAddress(txtv_select_post_address.getText().toString().trim());
                } else {
                    postInfo.setAddress("");
                }
                // String.valueOf sends the postcode as text whatever its declared type.
                postInfo.setPostCode(String.valueOf(defaultAddr.getPostCode()));

            } else {
                postInfo.setPostType("2");
            }
        }
        // Builds one PsgInfos per selected passenger, in list order.
        if (passengers.size() > 0) {
            for (Passenger passenger : passengers) {
                PlanReverseRequestBean.PsgInfos psgInfos = new PlanReverseRequestBean.PsgInfos();

                // The frequent-flyer lookup sits inside this ID-card check, so it runs only for
                // passengers with at least one ID card.
                if (passenger.getTravelerIdCards() != null && passenger.getTravelerIdCards().size() > 0) {
                    for (TravelerIdCard travelerIdCard :
                            passenger.getTravelerIdCards()) {
                        // Only a card of type "hz" fills the document number, expiry and issue
                        // fields. If several cards match, the last one wins.
                        if ("hz".equals(travelerIdCard.getIdCardType())) {
                            psgInfos.setPpid(travelerIdCard.getIdCardNo());
                            psgInfos.setExpirydate(travelerIdCard.getExpiryDate());
                            psgInfos.setIssure(travelerIdCard.getIssue());
                            // The USA fields set here are set again after the name fields for
                            // every passenger.
                            psgInfos.setUsastate("");
                            psgInfos.setUsapostcode("");
                            psgInfos.setUsacity("");
                            psgInfos.setUsastreet("");
                        }
                    }
                    if (passenger.getTravelerFfps() != null && passenger.getTravelerFfps().size() > 0) {
                        for (TravelerFfp travelerFfp : passenger.getTravelerFfps()) {
                            // Takes the first frequent-flyer code that equals the airline's code
                            // and stops. If nothing matches, the last iteration leaves the card
                            // type and number as "".
                            if (!TextUtils.isEmpty(travelerFfp.getFfpCode()) && priceResponse.getAirlineFfpInfo() != null && travelerFfp.getFfpCode().equals(priceResponse.getAirlineFfpInfo().getFfpCode())) {
                                psgInfos.setCardtype(travelerFfp.getFfpCode());
                                psgInfos.setFfpid(travelerFfp.getFfpNumber());
                                break;
                            } else {
                                psgInfos.setCardtype("");
                                psgInfos.setFfpid("");
                            }
                        }
                    } else {
                        psgInfos.setCardtype("");
                        psgInfos.setFfpid("");
                    }
                }

                // 1 maps to "M" and 0 to "F"; any other value leaves the gender unset.
                if (passenger.getGender() == 1) {
                    psgInfos.setGender("M");
                } else if (passenger.getGender() == 0) {
                    psgInfos.setGender("F");
                }
                // For idType "hz", both the EN and ZH name fields get the Zh name parts; other id
                // types send each language's own fields.
                if (TextUtils.equals(passenger.getIdType(), "hz")){
                    psgInfos.setSurname_EN(passenger.getSurnameZh());
                    psgInfos.setGivenname_EN(passenger.getGivennameZh());
                    psgInfos.setSurname_ZH(passenger.getSurnameZh());
                    psgInfos.setGivenname_ZH(passenger.getGivennameZh());
                }else {
                    psgInfos.setSurname_EN(passenger.getSurnameEn());
                    psgInfos.setSurname_ZH(passenger.getSurnameZh());
                    psgInfos.setGivenname_EN(passenger.getGivennameEn());
                    psgInfos.setGivenname_ZH(passenger.getGivennameZh());
                }



                psgInfos.setPsgMobile(passenger.getContact());

                psgInfos.setBankCode(passenger.getBankCode());


                psgInfos.setIdtype(passenger.getIdType());
                psgInfos.setIdNum(passenger.getIdNumber());
                psgInfos.setBirthday(passenger.getBirthday());
                psgInfos.setNationality(passenger.getNationality());

                // The same state, city, street and postcode go to every passenger. City and street
                // are upper-cased here because A2bigA only changes how the input is displayed.
                if (priceResponse.getTravelPlan().isIs2USA() && americaBean != null) {
                    psgInfos.setUsastate(americaBean.getCode());
                    psgInfos.setUsacity(et_city.getText().toString().trim().toUpperCase());
                    psgInfos.setUsastreet(et_street.getText().toString().trim().toUpperCase());
                    psgInfos.setUsapostcode(et_postcode.getText().toString().trim());
                }else {
                    psgInfos.setUsastate("");
                    psgInfos.setUsacity("");
                    psgInfos.setUsastreet("");
                    psgInfos.setUsapostcode("");
                }
                psgInfosList.add(psgInfos);
            }

        }
        planReverseRequestBean.setContactInfo(contactInfo);
        planReverseRequestBean.setPsgInfos(psgInfosList);
        planReverseRequestBean.setPostInfo(postInfo);
        planReverseRequestBean.setConditionStr(mConditionStr);
        // An empty id tells the order that no insurance was chosen, because the no-insurance
        // option clears only this field.
        planReverseRequestBean.setInsuranceProductId(mInsuranceProId); //保险产品id

        return planReverseRequestBean;

    }

    /**
     * Shows a full-screen price breakdown over the order layout. Each charge is listed per person
     * together with the passenger count, and the total is copied from the current label. Tapping
     * the root or the right-hand label closes it.
     */
    private void showPopUp() {
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_order_price, null);

        // The count stays 0 until the passenger picker has returned a non-empty list, so each row
        // shows *0人 before then.
        int passengerCount = 0;
        if (mEditAdapter != null && passengers != null && passengers.size() > 0) {
            passengerCount = mEditAdapter.getCount();
        }
        TextView popTotalPrice = (TextView) popupView.findViewById(R.id.txtv_popTotalPrice);

        TextView right = (TextView) popupView.findViewById(R.id.order_detail_text);
        // The total shown is the same text as the screen's label, not a value recomputed here.
        popTotalPrice.setText(mTxtvTotalPrice.getText().toString().trim());

        TextView txtv_ticket_price = (TextView) popupView.findViewById(R.id.txtv_ticket_price);//单价
        TextView txtv_ticket_persons = (TextView) popupView.findViewById(R.id.txtv_ticket_persons);//总价

        txtv_ticket_price.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getBaseFare());
        txtv_ticket_persons.setText("*" + passengerCount + "人");

        TextView txtv_development_fund = (TextView) popupView.findViewById(R.id.txtv_development_fund);
        TextView txtv_development_persons = (TextView) popupView.findViewById(R.id.txtv_development_persons);

        txtv_development_fund.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTaxCN());
        txtv_development_persons.setText("*" + passengerCount + "人");

        TextView txtv_fuel_charge = (TextView) popupView.findViewById(R.id.txtv_fuel_charge);
        TextView txtv_fule_persons = (TextView) popupView.findViewById(R.id.txtv_fuel_persons);
        txtv_fuel_charge.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTaxYQ());
        txtv_fule_persons.setText("*" + passengerCount + "人");

        TextView txtv_other_tax = (TextView) popupView.findViewById(R.id.txtv_other_tax);
        TextView txtv_other_tax_persons = (TextView) popupView.findViewById(R.id.txtv_other_tax_persons);
        txtv_other_tax.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTaxOther());
        txtv_other_tax_persons.setText("*" + passengerCount + "人");
        RelativeLayout insurance_layout = (RelativeLayout) popupView.findViewById(R.id.insurance_layout);
        TextView insurance_name = (TextView) popupView.findViewById(R.id.insurance_name);
        TextView premium = (TextView) popupView.findViewById(R.id.premium);
        TextView txtv_insurance_persons = (TextView) popupView.findViewById(R.id.insurance_persons);
        // Insurance is listed only when a product id is set. mPremium is the per-person premium
        // already multiplied by the number of legs, for example ¥90 *2人.
        if (TextUtils.isEmpty(mInsuranceProId)) {
            insurance_layout.setVisibility(View.GONE);
        } else {
            insurance_layout.setVisibility(View.VISIBLE);
            insurance_name.setText(mProductName);
            premium.setText("¥" + mPremium);
            txtv_insurance_persons.setText("*" + passengerCount + "人");
        }
        // The display size sizes the popup at first, but setWidth and setHeight below replace it
        // with MATCH_PARENT.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int hight = wm.getDefaultDisplay().getHeight();
        LinearLayout rl_root_layout = (LinearLayout) popupView.findViewById(R.id.rl_root_layout);
        rl_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //创建弹窗
        popupWindow = new PopupWindow(popupView, width, hight);
        //可聚集，否则返回键失效
        popupWindow.setFocusable(true);
        // Together with setFocusable, this lets the back key and touches outside the popup close
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        //防止 虚拟软件键的遮挡
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //弹出窗口
        popupWindow.showAtLocation(rl_airtickets_order, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Unregistering pairs with the register call in onCreate, so EventBus stops delivering
     * Passenger events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests service notes for the first leg's airline, with international set to "I". The
     * request failing, or the response having no entries, leaves the section hidden, and onError
     * ignores failures.
     */
    private void getAirlineSupport() {
        try {
            // The outer try also covers a quote with no segments or legs, so that case cannot
            // crash onCreate.
            String airlineCode = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getAirlineCode();
            String url = GlobalConstants.URL_AIRLINE_SUPPORT;
            Map<String, Object> params = new HashMap<>();
            params.put("airlineCode",airlineCode);
            params.put("international","I");
            String jsonStr = JsonUtil.serialize(params);
            RequestUtils.requestPost(url, jsonStr, new BeanCallBack<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A "code" of "1" means there is nothing to show. A response that is not
                        // an object, or has no code, throws JSONException and falls through to
                        // list parsing.
                        if (jsonObject.get("code").equals("1")){
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<String> airlineSupportList = JsonUtil.getList(response);
                    if (ListUtils.listHaveData(airlineSupportList)){
                        // Passing the list to mHandler moves the view work onto the handler's
                        // thread, whichever thread this callback runs on.
                        mHandler.obtainMessage(AIRLINE_SUPPORT,airlineSupportList).sendToTarget();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the title from the first leg's airline name, then adds one row per note. The section is
     * made visible only after all rows are added.
     */
    private void reflushAirLineSupport(List<String> airlineSupportList) {
        try {
            String airlineName = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getAirlineName();
            tv_support_title.setText(getString(R.string.string_airline_support,airlineName));
            for (String airlineSupportInfo : airlineSupportList) {
                // Inflating with the parent and attachToRoot false keeps the row's layout params
                // without adding it twice.
                View view = LayoutInflater.from(this).inflate(R.layout.layout_airline_support, ll_airline_support, false);
                TextView tv_airline_info = (TextView) view.findViewById(R.id.tv_airline_info);
                tv_airline_info.setText(airlineSupportInfo);

                ll_airline_support.addView(view);
            }
            tv_support_title.setVisibility(View.VISIBLE);
            ll_airline_support.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Bound in initView; the call button's click goes through the CALL_PHONE check in onClick
     * before reaching customerService.
     */
    private TextView txtv_call;

    private void customerService() {

        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + "400-000-0000"));
        startActivity(intent);
    }

    /**
     * Bound in initView and passed to TransitTipsView.bindView with the tips mode chosen there.
     */
    private LinearLayout ll_transit_tips;

    /**
     * Gson asks this factory for each type it serializes. Only String gets the custom adapter, and
     * returning null for any other type leaves Gson's own adapter in place.
     */
    public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();

            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();


        }
    }

    /**
     * Reading turns a JSON null into "". Writing turns a null or empty String into the JSON string
     * "", so an unset String field the adapter is asked to write never comes out as null.
     */
    public class StringNullAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {

            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {

            if (value == null || value.equals("")) {
                writer.value("");
                return;
            }
            writer.value(value);

        }

    }
}
