/*
 * Shows a round-trip low-fare calendar as a grid: columns are departure dates, rows are return
 * dates, and the cells hold fares fetched from the server. The caller passes the current trip in
 * the intent. initView builds a placeholder grid and the two date headers around the selection,
 * then initRequestData fills in the fares. Touching a header or a cell moves the selection. Three
 * RecyclerViews keep their scroll positions in step through shared flags and pixel offsets.
 * Confirming returns the chosen cell to the caller with RESULT_OK.
 */
package zhx.application.activity.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.activity.BaseActivity;
import zhx.application.adapter.ticket.CalendarPriceAdapter;
import zhx.application.adapter.ticket.DateAdapter;
import zhx.application.bean.airtickets.TicketCalendarBModel;
import zhx.application.bean.airtickets.TicketLowerCalendarModel;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.bean.flight.TicketCalendarModel;
import zhx.application.common.calendar.indicator.CalendarUtils;
import zhx.application.common.calendar.indicator.CardLayoutManager;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.AppUtil;
import zhx.application.util.DateUtils;
import zhx.application.util.DisplayUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

/**
 * @Title: TicketLowerCalendarActivity.java
 * @Description: 机票低价日历页面
 */
public class TicketLowerCalendarActivity extends BaseActivity implements CalendarPriceAdapter.OnItemClickListener {
    /**
     * Intent extra key for the TicketCalendarBModel that the caller passes in; both initView and
     * initRequestData read it.
     */
    public static final String KEY_TICKET_CALENDAR = "ticketCalendarModel";
    /**
     * Result extra key under which the selected TicketLowerCalendarModel is sent back.
     */
    public static final String LOWER_CALENDAR_INFO = "lowerPriceInfo";
    @BindView(R.id.rv_top)
    RecyclerView rv_top;
    @BindView(R.id.rv_left)
    RecyclerView rv_left;
    @BindView(R.id.section_list)
    RecyclerView section_list;

    @BindView(R.id.tv_travel_date_week)
    TextView tv_travel_date_week;
    @BindView(R.id.tv_travel_price)
    TextView tv_travel_price;

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;


    /**
     * Flat row-major grid of cells, where index = returnRow * 31 + departColumn. It is filled with
     * placeholders by the first changeSelectPosition call, and server fares are later copied into
     * the same objects by index.
     */
    private List<TicketLowerCalendarModel> priceList = new ArrayList<>();
    private List<TicketCalendarModel> startDateList = new ArrayList<>();
    private List<TicketCalendarModel> backDateList = new ArrayList<>();
    private TicketLowerCalendarModel selectPriceInfo = new TicketLowerCalendarModel();

    private CalendarPriceAdapter mCalendarPriceAdapter;
    private DateAdapter mTopAdapter;
    private DateAdapter mLeftAdapter;

    /**
     * Only one of these two flags is true at a time. Each touch listener sets them, so a scroll
     * forwarded to another list is not echoed back to the list it came from.
     */
    private boolean isContentScroll = true;
    private boolean isTopLeftScroll = false;
    /**
     * Total pixels the price grid has scrolled horizontally (X) and vertically (Y). The headers
     * are positioned from these totals rather than from per-event deltas.
     */
    private int amountAxisX = 0;
    private int amountAxisY = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lower_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        // 设置标题
        ToolbarUtils.setToolBar(this, "选择往返日期");
        AppUtil.getWindowWidth(this);
        // 获取传入的日期
        TicketCalendarBModel lowerCalendarModel = (TicketCalendarBModel)getIntent().getSerializableExtra(KEY_TICKET_CALENDAR);
        // Width of one grid cell in pixels; fastScrollTo uses the same 60dp to convert pixel
        // offsets into cell positions.
        int intervalWidth = DisplayUtil.dp2px(60);

        String startDate = lowerCalendarModel.getDepartDate();
        String backDate = lowerCalendarModel.getArriveDate();
        // 获取日历日期集合
        startDateList = CalendarUtils.getDateList(startDate);
        backDateList = CalendarUtils.getDateList(backDate);
        // 默认选中传入的日期
        changeSelectPosition(startDate, backDate, false);
        //获取一个可以滑动的layoutManager
        CardLayoutManager layoutManager = new CardLayoutManager(31,intervalWidth ,0);
        section_list.setHasFixedSize(true);
        // 关闭刷新动画
        ((SimpleItemAnimator) section_list.getItemAnimator()).setSupportsChangeAnimations(false);
        section_list.getItemAnimator().setChangeDuration(0);
        // 关闭条目动画
        section_list.setItemAnimator(null);

        //设置layoutManager
        section_list.setLayoutManager(layoutManager);
        // The price adapter is handed the priceList reference itself, so later in-place updates to
        // its models show after a refresh.
        mCalendarPriceAdapter = new CalendarPriceAdapter(this, priceList, startDateList.size());
        section_list.setAdapter(mCalendarPriceAdapter);
        mCalendarPriceAdapter.setOnItemClickListener(this);

        rv_left.setLayoutManager(new LinearLayoutManager(this));
        // 左边
        mLeftAdapter = new DateAdapter(backDateList, this);
        rv_left.setAdapter(mLeftAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_top.setLayoutManager(linearLayoutManager);
        mTopAdapter = new DateAdapter(startDateList, this);

        rv_top.setAdapter(mTopAdapter);
        // 滚动和touch部分
        section_list.addOnScrollListener(contentScrollListener);
        rv_left.addOnScrollListener(leftScrollListener);
        rv_top.addOnScrollListener(topScrollListener);
        // Each touch listener returns false so the RecyclerView still receives the event. They
        // only record which side the next scroll comes from.
        section_list.setOnTouchListener((v, event) -> {
            isContentScroll = true;
            isTopLeftScroll = false;
            return false;
        });
        rv_left.setOnTouchListener((v, event) -> {
            isTopLeftScroll = true;
            isContentScroll = false;
            return false;
        });
        rv_top.setOnTouchListener((v, event) -> {
            isTopLeftScroll = true;
            isContentScroll = false;
            return false;
        });
        // 将价格表滚动到选中日期附近
        String startFirstDate = MapUtils.getObject(startDateList.get(0).date);
        String backFirstDate = MapUtils.getObject(backDateList.get(0).date);
        int startDiffDays = DateUtils.daysBetween(startFirstDate, startDate);
        int backDiffDays = DateUtils.daysBetween(backFirstDate, backDate);

        // Example: with a departure 5 days after the first column, the grid scrolls 3 cell widths
        // right, which leaves the selected column third from the left. Because isContentScroll
        // starts true, contentScrollListener carries this scroll to the headers.
        if (startDiffDays >= 3 || backDiffDays >= 3) {
            section_list.smoothScrollBy((startDiffDays - 2) * intervalWidth, (backDiffDays - 2) * intervalWidth);
        }
        // 点击事件部分
        mTopAdapter.setOnItemClickListener(adapterPosition -> {
            if (isDataLoading) return;
            changeSelectPosition(MapUtils.getObject(startDateList.get(adapterPosition).date),
                    MapUtils.getObject(selectPriceInfo.back), true);
            mTopAdapter.reflushView(startDateList);
        });
        // Same as the top header, but for the return date; the departure date of the current
        // selection is kept.
        mLeftAdapter.setOnItemClickListener(adapterPosition -> {
            if (isDataLoading) return;
            String backDateStr = MapUtils.getObject(backDateList.get(adapterPosition).date);
            changeSelectPosition(MapUtils.getObject(selectPriceInfo.go), backDateStr, true);
            mLeftAdapter.reflushView(backDateList);
        });
        // 可以点击按钮
        tv_confirm.setEnabled(true);
        // 请求低价日历数据
        initRequestData();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * Posts the city codes and both dates as a JSON body. The reply's "RT" field is parsed into a
     * list of cells. isDataLoading blocks header taps until the callback clears it, on both error
     * and success. A JSONException is swallowed, which leaves the placeholder fares in place.
     */
    protected void initRequestData() {
        TicketCalendarBModel calendarBModel = (TicketCalendarBModel)getIntent().getSerializableExtra(KEY_TICKET_CALENDAR);
        String url = GlobalConstants.UEL_GOBACK_TEN;
        Map<String, String> map = new HashMap<>();
        map.put("depCity", calendarBModel.getDepartCityCode());
        map.put("arrCity", calendarBModel.getArriveCityCode() );
        map.put("goDate", calendarBModel.getDepartDate());
        map.put("backDate", calendarBModel.getArriveDate());
        showNewLoading();
        isDataLoading = true;
        RequestUtils.requestPost(url, JsonUtil.serialize(map), new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                isDataLoading = false;
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultInfo = jsonObject.optString("RT");
                    List<TicketLowerCalendarModel> calendarBList = JsonUtil.getTsFromStr(resultInfo, TicketLowerCalendarModel.class);
                    getRtCalendarSuccess(calendarBList);
                } catch (JSONException e) {
                }
                isDataLoading = false;
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 监听日历右侧的滑动
     */
    private RecyclerView.OnScrollListener contentScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Zero-delta callbacks are skipped so they do not reposition the headers.
            if (dx == 0 && dy == 0) return;
            // When the grid itself is being dragged, both headers are snapped to the grid's
            // accumulated offsets: X drives the departure header and Y drives the return header.
            if (isContentScroll) {
                amountAxisX += dx;
                amountAxisY += dy;
                fastScrollTo(amountAxisX, rv_top);
                fastScrollTo(amountAxisY, rv_left);
            }
        }
    };

    /**
     * 监听日历左侧的滑动
     */
    private RecyclerView.OnScrollListener leftScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx == 0 && dy == 0) return;
            // When the return header is dragged, the grid follows vertically. The grid's own
            // listener ignores this scroll because isContentScroll is false, so no loop occurs.
            if (isTopLeftScroll) {
                amountAxisY += dy;
                section_list.scrollBy(0, dy);
            }
        }
    };

    /**
     * 监听日历上方的滑动
     */
    private RecyclerView.OnScrollListener topScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx == 0 && dy == 0) return;
            // When the departure header is dragged, the grid follows horizontally; amountAxisX
            // stays in step so later grid drags start from the right offset.
            if (isTopLeftScroll) {
                amountAxisX += dx;
                section_list.scrollBy(dx, 0);
            }
        }
    };

    @OnClick({R.id.tv_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // compare_date returning 1 for (go, back) is the same check that changeSelectPosition
            // rejects. The alert is shown and the page stays open.
            if (DateUtils.compare_date(MapUtils.getObject(selectPriceInfo.go), MapUtils.getObject(selectPriceInfo.back)) == 1){
                DialogInfoModel infoModel = new DialogInfoModel(getString(R.string.flight_not_last_back_date));
                DialogUtils.showDialogAlert(this, infoModel);
                return;
            }
            // The selected cell, including the dates filled in by onItemClick or
            // changeSelectPosition, goes back to the caller under LOWER_CALENDAR_INFO.
            Intent intent = new Intent();
            intent.putExtra(LOWER_CALENDAR_INFO, selectPriceInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Handles a grid cell tap. position is the flat priceList index, and rowPosition and
     * colsPosition pick the header entries. The chosen cell object itself becomes selectPriceInfo.
     * Any failure, such as an index outside a list, is caught and printed, which leaves the screen
     * partly updated.
     */
    @Override
    public void onItemClick(int position, int rowPosition, int colsPosition) {
        try {
            selectPriceInfo = priceList.get(position);
            String minPrice = MapUtils.getObject(selectPriceInfo.price);
            // A "--" fare is shown without the currency prefix, unlike getRtCalendarSuccess.
            if ("--".equals(minPrice)) {
                tv_travel_price.setText("--");
            } else {
                tv_travel_price.setText(getString(R.string.string_rmb) + minPrice);
            }
            // 界面回显部分
            // 去程和顶部回显
            String goDay = MapUtils.getObject(selectPriceInfo.go);
            goDay = TextUtils.isEmpty(goDay) ? startDateList.get(colsPosition).date : goDay;
            selectPriceInfo.go = goDay; // a cell without prices yet holds its column's and row's dates
            // 返程和左侧部分的回显
            String backDay = MapUtils.getObject(selectPriceInfo.back);
            backDay = TextUtils.isEmpty(backDay) ? backDateList.get(rowPosition).date : backDay;
            selectPriceInfo.back = backDay;
            // 显示星期
            String startDateWeek = DateUtils.getDateAndWeek(this, goDay);
            String backDateWeek = DateUtils.getDateAndWeek(this, backDay);
            tv_travel_date_week.setText(String.format(getString(R.string.string_go_back_date), startDateWeek, backDateWeek));
            // 去程回显
            for (int i = 0; i < startDateList.size(); i++) {
                TicketCalendarModel goCalendarModel = startDateList.get(i);
                if (colsPosition == i) {
                    goCalendarModel.isSelect = "1";
                } else {
                    goCalendarModel.isSelect = "0";
                }
            }
            // 返程回显
            for (int i = 0; i < backDateList.size(); i++) {
                TicketCalendarModel backCalendarModel = backDateList.get(i);
                if (rowPosition == i) {
                    backCalendarModel.isSelect = "1";
                } else {
                    backCalendarModel.isSelect = "0";
                }
            }
            // 刷新界面
            mLeftAdapter.reflushView(backDateList);
            mTopAdapter.reflushView(startDateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将表头日期列表滚动到与价格表相同的位置
     */
    private void fastScrollTo(int distance, RecyclerView targetView) {
        int targetWidth = DisplayUtil.dp2px(60);
        int offset = distance / targetWidth;
        int offDistance = distance % targetWidth;

        LinearLayoutManager linearManager = ((LinearLayoutManager) targetView.getLayoutManager());
        linearManager.scrollToPositionWithOffset(offset, -offDistance);
    }

    /**
     * 更改选择日期
     */
    private void changeSelectPosition(String startDate, String backDate, boolean isFlushItem) {
        if (DateUtils.compare_date(startDate, backDate) == 1){
            DialogInfoModel infoModel = new DialogInfoModel(getString(R.string.flight_not_last_back_date));
            DialogUtils.showDialogAlert(this, infoModel);
            return;
        }
        selectPriceInfo = new TicketLowerCalendarModel(); // a header's dates, not written into the cell chosen before
        selectPriceInfo.go = startDate;
        selectPriceInfo.back = backDate;

        String startCalendarFirstDate = MapUtils.getObject(startDateList.get(0).date);
        String backCalendarFirstDate = MapUtils.getObject(backDateList.get(0).date);

        // Both offsets are day counts from the first header date. Together they locate the cell:
        // for example, startDiff 4 and backDiff 2 give targetPosition 2*31+4 = 66.
        int startDiff = DateUtils.daysBetween(startCalendarFirstDate, startDate);
        int backDiff = DateUtils.daysBetween(backCalendarFirstDate, backDate);

        // 这是日期二维转一维的部分
        int targetPosition = backDiff * 31 + startDiff;

        if (priceList.size() > 0) {
            for (int i=0; i < priceList.size() ; i++) {
                TicketLowerCalendarModel model = priceList.get(i);

                // When refreshing, every cell that was highlighted is reset and redrawn, so the
                // old cross of highlights is cleared before the new one is marked.
                boolean isCanFlush = isFlushItem && !"0".equals(MapUtils.getObject(model.rowColSelect));
                if (isCanFlush) {
                    model.rowColSelect = "0";
                    mCalendarPriceAdapter.notifyItemChanged(i);
                }
                // Cell states are "2" for the selected cell and "1" for the rest of its row or
                // column. In the example, cells 62–92 (row 2) and every index with i % 31 == 4
                // (column 4) get "1".
                if (targetPosition == i) {
                    model.rowColSelect = "2";
                    if (isFlushItem) {
                        mCalendarPriceAdapter.notifyItemChanged(i);
                    }
                } else if (backDiff == i / 31 || startDiff == i % 31) {
                    model.rowColSelect = "1";
                    if (isFlushItem) {
                        mCalendarPriceAdapter.notifyItemChanged(i);
                    }
                } else {
                    model.rowColSelect = "0";
                }
            }
        } else {
            // The bound 32*30 is inclusive, so this creates 961 = 31×31 placeholder cells, each
            // showing "--" until fares arrive.
            for (int i = 0; i <= 32 * 30; i++) {
                TicketLowerCalendarModel model = new TicketLowerCalendarModel();
                if (targetPosition == i) {
                    model.rowColSelect = "2";
                } else if (backDiff == i / 31 || startDiff == i % 31) {
                    model.rowColSelect = "1";
                } else {
                    model.rowColSelect = "0";
                }
                model.price = "--";
                priceList.add(model);
            }
        }

        // 去程回显
        for (int i = 0; i < startDateList.size(); i++) {
            TicketCalendarModel goCalendarModel = startDateList.get(i);
            if (i == startDiff) {
                goCalendarModel.isSelect = "1";
            } else {
                goCalendarModel.isSelect = "0";
            }
        }
        // 返程回显
        for (int i = 0; i < backDateList.size(); i++) {
            TicketCalendarModel backCalendarModel = backDateList.get(i);
            if (i == backDiff) {
                backCalendarModel.isSelect = "1";
            } else {
                backCalendarModel.isSelect = "0";
            }
        }
        // 显示星期
        String startDateWeek = DateUtils.getDateAndWeek(this, startDate);
        String backDateWeek = DateUtils.getDateAndWeek(this, backDate);
        tv_travel_date_week.setText(String.format(getString(R.string.string_go_back_date), startDateWeek, backDateWeek));
    }

    /**
     * start机票日历的选择界面
     */
    public static void startTicketLowerCalendar(Activity activity, int requestCode, TicketCalendarBModel calendarModel) {
        Intent intent = new Intent(activity, TicketLowerCalendarActivity.class);
        intent.putExtra(KEY_TICKET_CALENDAR, calendarModel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取到日历接口的回调
     */
    public void getRtCalendarSuccess(List<TicketLowerCalendarModel> ticketLowerCalendarModelList) {
        String selectPrice = "--";
        // 循环集合
        for (int i=0;i < ticketLowerCalendarModelList.size(); i++) {
            TicketLowerCalendarModel calendarModel = priceList.get(i);
            TicketLowerCalendarModel tempModel = ticketLowerCalendarModelList.get(i);
            calendarModel.go = tempModel.go;
            calendarModel.back = tempModel.back;
            calendarModel.type= tempModel.type;
            calendarModel.price = tempModel.price;

            // 记录选中格子的价格
            if ("2".equals(MapUtils.getObject(calendarModel.rowColSelect))) {
                selectPrice = MapUtils.getObject(calendarModel.price);
            }
        }
        tv_travel_price.setText(getString(R.string.string_rmb) + selectPrice);
        // 刷新界面
        mCalendarPriceAdapter.reflushView(priceList);
    }
}
