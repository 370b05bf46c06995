/*
 * Implements a city picker with two tabs, "d" and "i", labelled domestic and international in the
 * click handler, and each tab has its own city list, letter index, search results and empty view.
 * onCreate runs initView, initData, initEvent, requestCityData and getPersimmions in that order.
 * initData fills both adapters from the DBManager cache through retrieveCityData. requestCityData
 * then asks the server for newer data, saves it and calls retrieveCityData again. Meanwhile AMap
 * location fills the locate entry in both adapters. Every way of choosing a city returns it
 * through setResult with the extras cityName, cityCode and cityCon, then finishes.
 */
package zhx.application.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.adapter.selectcity.CityListAdapter;
import zhx.application.adapter.selectcity.ResultListAdapter;
import zhx.application.bean.selectcity.City;
import zhx.application.bean.selectcity.CityData;
import zhx.application.bean.selectcity.CityRequest;
import zhx.application.bean.selectcity.CityResponse;
import zhx.application.common.comparator.CityComparator;
import zhx.application.db.DBManager;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.selectcity.SlideBar;

public class CityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the city type. retrieveCityData switches on that value to choose which
     * common-city lists to show.
     */
    public static final String CITY_TYPE = "city_type";

    public static final String CON_TYPE = "conType";

    /**
     * Intent extra key that is compared with DYNAMIC_CITY to choose between the dynamic and the
     * regular city data, both in the local database and on the server.
     */
    private static final String CITY_LIST_TYPE = "city_list_type";

    public static final String DYNAMIC_CITY = "dynamicCity";


    private ImageView mIvBack;

    private EditText mSearchBox;

    private ImageView mClearBtn;

    private SlideBar mLetterBar;

    private SlideBar mLetterBarI;

    private ListView mListView;

    private ListView mListViewI;

    private ListView mResultListView;

    private ListView mResultListViewI;


    private ViewGroup mEmptyView;

    /**
     * Hold the cached city lists for the "d" and "i" tabs. retrieveCityData replaces them only
     * when the database returns at least one list, so an empty result keeps the current lists.
     */
    private List<City> mCityList = new ArrayList<>();
    private List<City> mCityListI = new ArrayList<>();

    private CityListAdapter mCityAdapter;
    private CityListAdapter mCityAdapterI;

    private ResultListAdapter mResultAdapter;
    private ResultListAdapter mResultAdapterI;

    /**
     * Passed to the list adapters. Each one carries the cityType, the sorted common cities and the
     * full list for its tab.
     */
    private CityData mCityData = new CityData();
    private CityData mCityDataI = new CityData();

    private String cityType;
    private String conType;

    @BindView(R.id.tab_name_d)
    TextView tabNameD;
    @BindView(R.id.tab_line_d)
    View tabLineD;
    @BindView(R.id.tab_layout_d)
    RelativeLayout tabLayoutD;
    @BindView(R.id.tab_name_i)
    TextView tabNameI;
    @BindView(R.id.tab_line_i)
    View tabLineI;
    @BindView(R.id.tab_layout_i)
    RelativeLayout tabLayoutI;
    /**
     * Starts as "d", so the domestic tab is active at launch. Changed only by onViewClicked.
     */
    private String selectType = "d";
    @BindView(R.id.empty_viewi)
    LinearLayout emptyViewi;
    @BindView(R.id.city_layout_d)
    RelativeLayout cityLayoutD;
    @BindView(R.id.city_layout_i)
    RelativeLayout cityLayoutI;
    @BindView(R.id.listview_all_city_i)
    ListView listviewAllCityI;
    @BindView(R.id.tv_letter_overlay_i)
    TextView tvLetterOverlayI;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefUtils.putString("locationCityName", "");
        initView();
        initData();
        initEvent();
        requestCityData();
        getPersimmions(false);
    }

    /**
     * Request code for the location permission prompt. onRequestPermissionsResult handles only
     * results that carry this code.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Set on every call to getPersimmions. Only calls started by the user (the locate item or a
     * return from settings) pass true, so the settings dialog can only follow those calls.
     */
    private boolean mIsShowDialog;

    /**
     * Asks only for the location permissions not yet granted. If both are already held, it starts
     * AMap location at once. Below API 23 the method does nothing, so location is not started from
     * here.
     */
    @TargetApi(23)
    private void getPersimmions(boolean isShow) {
        mIsShowDialog = isShow;
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions=new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if(permissions.size() > 0 ){
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }else {
                initAMapLocation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults decides success. When both permissions were
        // requested, that entry is fine location.
        if (requestCode == SDK_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAMapLocation();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                setFailLocCity();
                if (!getFlag() && mIsShowDialog) {
                    showMissingPermissionDialog();
                }
                setFlag();
            } else {
                if (mCityAdapter != null) {
                    mCityAdapter.updateLocateState("");
                }
                if (mCityAdapterI != null) {
                    mCityAdapterI.updateLocateState("");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the request code given to the settings screen in showMissingPermissionDialog. On
        // return, permissions are checked again with the dialog allowed, because the user may have
        // granted them there.
        if (requestCode == 1314) {
            getPersimmions(true);
        }
    }

    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需要权限。" +
                "最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Started for a result so that onActivityResult can re-check permissions when the
                // user comes back from the app's details screen.
                startActivityForResult(intent, 1314);
            }
        });
        // Makes the user choose one of the two buttons instead of dismissing the dialog by tapping
        // outside it.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Records the time of a permanent denial under "first_loc_deny". getFlag checks only whether
     * any time has been stored, not its value. commit writes synchronously, so the flag is set
     * before the next check.
     */
    private void setFlag() {
        SharedPreferences preferences = mContext.getSharedPreferences("zhx", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("first_loc_deny", System.currentTimeMillis());
        editor.commit();
    }

    private boolean getFlag() {
        SharedPreferences preferences = mContext.getSharedPreferences("zhx", MODE_PRIVATE);
        // A stored value of 0, the default when the key is absent, means no denial has been
        // recorded, so the method returns true before the first setFlag call.
        long time = preferences.getLong("first_loc_deny", 0);
        return time == 0;
    }

    /**
     * An empty string passed to updateLocateState marks the locate entry of both adapters as
     * failed. Stopping the client stops any further listener callbacks.
     */
    private void setFailLocCity() {
        if (mCityAdapter != null) {
            mCityAdapter.updateLocateState("");
        }
        if (mCityAdapterI != null) {
            mCityAdapterI.updateLocateState("");
        }
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Accepts the first callback that carries a non-empty city, then stops the client, so the
     * two-second continuous updates end after one usable fix. A callback with an empty city leaves
     * the client running and waits for the next update.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                String city = location.getCity();
                if (!TextUtils.isEmpty(city)) {
                    // If the name contains the character anywhere, the last character is removed.
                    // For example, 北京市 becomes 北京, which is the form saved to preferences and
                    // shown in both lists.
                    if (city.contains("市")) {
                        city = city.substring(0, city.length() - 1);
                    }
                    SharedPrefUtils.putString("locationCityName", city);
                    if (mCityAdapter != null) {
                        mCityAdapter.updateLocateState(city);
                    }
                    if (mCityAdapterI != null) {
                        mCityAdapterI.updateLocateState(city);
                    }
                    locationClient.stopLocation();
                }
            } else {
                setFailLocCity();
            }
        }
    };

    /**
     * Stops any earlier client before creating a new one, because pressing locate again or
     * returning from settings would otherwise leave two clients sending updates to the same
     * listener.
     */
    private void initAMapLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops location before the activity goes away, so the listener does not update adapters
        // of a destroyed activity.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        super.onDestroy();
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//gps优先
        mOption.setHttpTimeOut(30000);//网络请求超时时间30秒
        mOption.setInterval(2000);//定位间隔2秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // setLocationProtocol is a static setter, so it affects every AMap client in the process
        // and not only this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //网络请求协议使用HTTP
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//逆地理信息使用默认语言
        return mOption;
    }

    @OnClick({R.id.tab_layout_d, R.id.tab_layout_i})
    public void onViewClicked(View view) {
        // Only the two tab layouts are bound to this handler. Each one sets selectType and then
        // redraws the tabs.
        switch (view.getId()) {
            case R.id.tab_layout_d://国内
                selectType = "d";
                changeSelertType();
                break;
            case R.id.tab_layout_i://国际
                selectType = "i";
                changeSelertType();
                break;
        }
    }

    /**
     * Shows the city layout of the active tab and hides the other. It highlights the active tab
     * name with #157FEC, shows its underline, and sets the other tab to #333333 with its underline
     * hidden.
     */
    private void changeSelertType() {
        if ("d".equals(selectType)) {
            cityLayoutD.setVisibility(View.VISIBLE);
            cityLayoutI.setVisibility(View.GONE);
            tabNameD.setTextColor(Color.parseColor("#157FEC"));
            tabNameI.setTextColor(Color.parseColor("#333333"));
            tabLineD.setVisibility(View.VISIBLE);
            tabLineI.setVisibility(View.GONE);
        } else {
            cityLayoutI.setVisibility(View.VISIBLE);
            cityLayoutD.setVisibility(View.GONE);
            tabNameI.setTextColor(Color.parseColor("#157FEC"));
            tabNameD.setTextColor(Color.parseColor("#333333"));
            tabLineI.setVisibility(View.VISIBLE);
            tabLineD.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);

        mSearchBox = (EditText) findViewById(R.id.et_search);
        mClearBtn = (ImageView) findViewById(R.id.iv_search_clear);

        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        // The overlay TextView is passed to the letter bar, which uses it to show the current
        // letter while the user drags.
        mLetterBar = (SlideBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);

        mResultListView = (ListView) findViewById(R.id.listview_search_result);

        mEmptyView = (ViewGroup) findViewById(R.id.empty_view);

        mListViewI = (ListView) findViewById(R.id.listview_all_city_i);
        mListViewI.setAdapter(mCityAdapterI);
        TextView overlayI = (TextView) findViewById(R.id.tv_letter_overlay_i);
        mLetterBarI = (SlideBar) findViewById(R.id.side_letter_bar_i);
        mLetterBarI.setOverlay(overlayI);

        mResultListViewI = (ListView) findViewById(R.id.listview_search_result_i);

        mEmptyView = (ViewGroup) findViewById(R.id.empty_view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // cityType may be null when the extra is missing. It is stored in both CityData objects
        // before the adapters are built from them.
        cityType = getIntent().getStringExtra(CITY_TYPE);
        conType = getIntent().getStringExtra(CON_TYPE);
        mCityData.setCityType(cityType);
        mCityDataI.setCityType(cityType);
        mCityAdapter = new CityListAdapter(this, mCityData);
        mListView.setAdapter(mCityAdapter);


        mCityAdapterI = new CityListAdapter(this, mCityDataI);
        mListViewI.setAdapter(mCityAdapterI);
        // The result adapters start with no data. The search watcher fills them through
        // changeData.
        mResultAdapter = new ResultListAdapter(this, null);
        mResultListView.setAdapter(mResultAdapter);
        mResultAdapterI = new ResultListAdapter(this, null);
        mResultListViewI.setAdapter(mResultAdapterI);
        //加载城市数据
        retrieveCityData();
    }

    /**
     * 初始化控件事件
     */
    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty keyword hides the results, empty views and clear button of both tabs at
                // once, whatever tab is active.
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mClearBtn.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                    emptyViewi.setVisibility(View.GONE);
                    mResultListViewI.setVisibility(View.GONE);
                } else {
                    // Only the active tab's list is filtered. The other tab's results stay as they
                    // were.
                    if ("d".equals(selectType)) {
                        mClearBtn.setVisibility(View.VISIBLE);
                        mResultListView.setVisibility(View.VISIBLE);
                        // If the tab has no cached cities, nothing is filtered. The result list is
                        // made visible but its contents stay unchanged.
                        if (ListUtils.listHaveData(mCityList)) {
                            List<City> result = new ArrayList<>();
                            for (City city : mCityList) {
                                String name = city.getName();
                                String info1 = city.getInfo1();
                                String info2 = city.getInfo2();
                                String info3 = city.getInfo3();
                                String info4 = city.getInfo4();
                                // A city matches when the keyword occurs anywhere in its name,
                                // compared case-sensitively, or anywhere in info1 to info4,
                                // compared after lowercasing both sides. For example, keyword "bc"
                                // matches an info2 of "ABC" because both sides become "abc".
                                if (!TextUtils.isEmpty(name) && name.startsWith(keyword) ||
                                        !TextUtils.isEmpty(name) && city.getName().contains(keyword) ||
                                        (!TextUtils.isEmpty(info1) && info1.toLowerCase().startsWith(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info1) && info1.toLowerCase().contains(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info2) && info2.toLowerCase().startsWith(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info2) && info2.toLowerCase().contains(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info3) && info3.toLowerCase().startsWith(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info3) && info3.toLowerCase().contains(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info4) && info4.toLowerCase().startsWith(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info4) && info4.toLowerCase().contains(keyword.toLowerCase()))) {
                                    result.add(city);
                                }
                            }
                            // With no matches, the empty view is shown and the result adapter is
                            // left with its previous contents. changeData is called only when the
                            // result is not empty.
                            if (result.size() > 0) {
                                mEmptyView.setVisibility(View.GONE);
                                mResultAdapter.changeData(result);
                            } else {
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mClearBtn.setVisibility(View.VISIBLE);
                        mResultListViewI.setVisibility(View.VISIBLE);
                        // Same filter as the "d" branch, applied to the international list and its
                        // own result adapter and empty view.
                        if (ListUtils.listHaveData(mCityListI)) {
                            List<City> result = new ArrayList<>();
                            for (City city : mCityListI) {
                                String name = city.getName();
                                String info1 = city.getInfo1();
                                String info2 = city.getInfo2();
                                String info3 = city.getInfo3();
                                String info4 = city.getInfo4();
                                if (!TextUtils.isEmpty(name) && name.startsWith(keyword) ||
                                        !TextUtils.isEmpty(name) && city.getName().contains(keyword) ||
                                        (!TextUtils.isEmpty(info1) && info1.toLowerCase().startsWith(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info1) && info1.toLowerCase().contains(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info2) && info2.toLowerCase().startsWith(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info2) && info2.toLowerCase().contains(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info3) && info3.toLowerCase().startsWith(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info3) && info3.toLowerCase().contains(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info4) && info4.toLowerCase().startsWith(keyword.toLowerCase())) ||
                                        (!TextUtils.isEmpty(info4) && info4.toLowerCase().contains(keyword.toLowerCase()))) {
                                    result.add(city);
                                }
                            }
                            if (result.size() > 0) {
                                emptyViewi.setVisibility(View.GONE);
                                mResultAdapterI.changeData(result);
                            } else {
                                emptyViewi.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }
        });

        mClearBtn.setOnClickListener(this);

        // Both tab adapters return a picked city the same way. The caller reads the name, code and
        // con values under the same three extra keys.
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name, String code, String con) {
                Intent data = new Intent();
                data.putExtra("cityName", name);
                data.putExtra("cityCode", code);
                data.putExtra("cityCon", con);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onLocateClick() {
                // Tapping the locate entry asks for permissions again with the dialog allowed,
                // which restarts location if they are already granted.
                getPersimmions(true);
            }
        });

        mCityAdapterI.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name, String code, String con) {
                Intent data = new Intent();
                data.putExtra("cityName", name);
                data.putExtra("cityCode", code);
                data.putExtra("cityCon", con);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onLocateClick() {
                getPersimmions(true);
            }
        });

        mLetterBar.setOnLetterChangedListener(new SlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapter != null) {
                    // The slider shows its own label for the history and common section. That
                    // label is mapped to the section label the adapter uses, so getLetterPosition
                    // can find the section.
                    if (getString(R.string.city_silder_history_common).equals(letter)) {
                        letter = getString(R.string.city_label_history_common);
                    }
                    int position = mCityAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });

        mLetterBarI.setOnLetterChangedListener(new SlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapterI != null) {
                    if (getString(R.string.city_silder_history_common).equals(letter)) {
                        letter = getString(R.string.city_label_history_common);
                    }
                    int position = mCityAdapterI.getLetterPosition(letter);
                    mListViewI.setSelection(position);
                }
            }
        });

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mResultAdapter != null) {
                    Intent data = new Intent();
                    // A search hit is returned with getInfo4 as the cityCode and getInfo7 as the
                    // cityCon. These are the same extra keys that the adapter click path fills.
                    data.putExtra("cityName", mResultAdapter.getItem(position).getName());
                    data.putExtra("cityCode", mResultAdapter.getItem(position).getInfo4());
                    data.putExtra("cityCon", mResultAdapter.getItem(position).getInfo7());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        mResultListViewI.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mResultAdapterI != null) {
                    Intent data = new Intent();
                    data.putExtra("cityName", mResultAdapterI.getItem(position).getName());
                    data.putExtra("cityCode", mResultAdapterI.getItem(position).getInfo4());
                    data.putExtra("cityCon", mResultAdapterI.getItem(position).getInfo7());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            // Of the views in this file, only the back button and the clear button are given this
            // listener.
            case R.id.im_title_myHome:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search_clear:
                // Clearing the text also triggers afterTextChanged with an empty keyword. The
                // explicit hiding that follows gives the same visible state.
                mSearchBox.setText("");
                mClearBtn.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                emptyViewi.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                mResultListViewI.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called once from initData with cached data, then again from requestCityData after the
     * network call succeeds or fails. Each call adds the current database contents to the adapters
     * again.
     */
    public void retrieveCityData() {
        boolean isDynamic = TextUtils.equals(getIntent().getStringExtra(CITY_LIST_TYPE), DYNAMIC_CITY);
        // Key 0 of the SparseArray holds the domestic list and key 1 the international list.
        SparseArray<List<City>> citys = DBManager.getInstance().getCitiesType(isDynamic);
        if (citys.size() >= 1) {
            mCityList = citys.get(0);
            mCityListI = citys.get(1);
        }
        CityResponse response = DBManager.getInstance().getCityResponse(isDynamic, false);
        if (response != null) {
            // "2" chooses the UsualDep lists and "0" chooses the UsualArr lists. Any other
            // cityType leaves the common cities as they were. A null cityType would throw in the
            // string switch once a response exists.
            switch (cityType) {
                case "2":
                    mCityData.setShowCommonCity(response.getUsualDepD());
                    mCityDataI.setShowCommonCity(response.getUsualDepI());
                    break;
                case "0":
                    mCityData.setShowCommonCity(response.getUsualArrD());
                    mCityDataI.setShowCommonCity(response.getUsualArrI());
                    break;
            }
        }
        if (mCityData.getShowCommonCity() != null) {
            // The common cities are sorted in place with CityComparator before the adapters
            // receive them.
            Collections.sort(mCityData.getShowCommonCity(), new CityComparator());
        }
        if (mCityDataI.getShowCommonCity() != null) {
            Collections.sort(mCityDataI.getShowCommonCity(), new CityComparator());
        }
        // Both adapters are filled only when the domestic list has data. The second argument to
        // addCities is true for the regular city list and false for the dynamic one.
        if (ListUtils.listHaveData(mCityList)) {
            mCityData.setCityList(mCityList);
            mCityDataI.setCityList(mCityListI);
            mCityAdapter.addCities(mCityData, !isDynamic);
            mCityAdapterI.addCities(mCityDataI, !isDynamic);
        }
    }

    /**
     * 跳转方法（由父Activity发起）
     */
    public static void startCity(Activity context, String cityType, String cityListType, int requestCode) {
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra(CITY_TYPE, cityType);
        intent.putExtra(CITY_LIST_TYPE, cityListType);
        context.getParent().startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转方法
     */
    public static void startCity(Activity context, String cityType, String coType, String cityListType, int requestCode) {
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra(CITY_TYPE, cityType);
        intent.putExtra(CON_TYPE, coType);
        intent.putExtra(CITY_LIST_TYPE, cityListType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Having a click listener makes this view consume its taps, so they do nothing and do not
     * reach the views behind it.
     */
    @OnClick(R.id.view)
    public void onViewClicked() {
    }

    /**
     * 请求最新城市列表数据
     */
    private void requestCityData() {
        // Chooses between the dynamic endpoint with its own stored version key and the default
        // endpoint, using the same extra as retrieveCityData. An empty string is sent as the
        // version when none is stored.
        final boolean isDynamic = TextUtils.equals(getIntent().getStringExtra(CITY_LIST_TYPE), DYNAMIC_CITY);
        String url = GlobalConstants.CITIES;
        String version;
        if (isDynamic) {
            url = GlobalConstants.CITIES_DYNAMIC;
            version = SharedPrefUtils.getString("cities_dynamic_version", "");
        } else {
            version = SharedPrefUtils.getString("cities_version_userid", "");
        }
        CityRequest request = new CityRequest();
        request.setVersion(version);
        RequestUtils.requestPost(url, JsonUtil.serialize(request), new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i("城市列表数据：", "获取失败");
                // On failure, the cached database data is reloaded, unless the activity is already
                // finishing.
                if (!isFinishing())
                    retrieveCityData();
            }

            @Override
            public void onResponse(String responseJson) {
                Log.i("城市列表数据：", "获取成功");
                if (!isFinishing()) {
                    // The response is saved to the database before reloading, so retrieveCityData
                    // reads the new data. The isFinishing check keeps an activity that is closing
                    // from touching its adapters.
                    DBManager.getInstance().saveCityInfo(responseJson, isDynamic);
                    retrieveCityData();
                }
            }
        });
    }
}
