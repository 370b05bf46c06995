/*
 * Holds the server base address and the endpoint addresses built from it, plus two mutable polling
 * settings for international flight search. Every endpoint constant is computed once when the
 * class loads, by appending a fixed path to SERVER_URL.
 */
package zhx.application.global;

/**
 * 服务地址与全局常量：所有接口地址 = SERVER_URL + 常量名小写
 */
public class GlobalConstants {

    /**
     * Read from the zhx.server.url system property, with a local default. The property must be set
     * before this class loads, because the endpoint strings below are fixed then and ignore later
     * changes.
     */
    public static final String SERVER_URL = System.getProperty("zhx.server.url", "http://localhost:8080/");

    /** 国际航班查询轮询次数与间隔(毫秒)，由查询结果更新 */
    public static int REQUEST_COUNT = 10;
    /**
     * With the defaults, 10 polls spaced 1000 ms apart wait about ten seconds in total; both are
     * plain static fields shared by every reader.
     */
    public static int DURATION_TIME = 1000;

    /**
     * Each address is the base followed by a path, so the base must end with a slash; without one
     * the path would run straight onto the host part.
     */
    public static final String ACCESSTOKEN = SERVER_URL + "accesstoken";
    public static final String APPUPDATE = SERVER_URL + "appupdate";
    public static final String CHECKPASSWORD = SERVER_URL + "checkpassword";
    /**
     * CHECKPASSWORD, CHECKPASSWORD2 and CHECK_PASSWORD resolve to three different paths despite
     * their similar names.
     */
    public static final String CHECKPASSWORD2 = SERVER_URL + "checkpassword2";
    public static final String CHECK_MSG_PUSH = SERVER_URL + "check_msg_push";
    public static final String CHECK_PASSWORD = SERVER_URL + "check_password";
    public static final String CITIES = SERVER_URL + "cities";
    public static final String CITIES_DYNAMIC = SERVER_URL + "cities_dynamic";
    public static final String COMMIT_FLIGHT = SERVER_URL + "commit_flight";
    public static final String COUNTRY_URL = SERVER_URL + "country_url";
    public static final String DELETEACCOUNT = SERVER_URL + "deleteaccount";
    public static final String DELETE_MSG = SERVER_URL + "delete_msg";
    public static final String DEVICETOKEN = SERVER_URL + "devicetoken";
    public static final String EXTENDPASSWORD = SERVER_URL + "extendpassword";
    public static final String GETAUTHCODE = SERVER_URL + "getauthcode";
    public static final String GETLOGINUSER = SERVER_URL + "getloginuser";
    public static final String GETNOTECODE = SERVER_URL + "getnotecode";
    public static final String GET_UUID_URL = SERVER_URL + "get_uuid_url";
    /**
     * H5_Login is the one mixed-case name; its path is still the lowercase h5_login.
     */
    public static final String H5_Login = SERVER_URL + "h5_login";
    public static final String H5_SUCCESSURL_URLLOCATION = SERVER_URL + "h5_successurl_urllocation";
    public static final String HELP_CENTER_DETAIL = SERVER_URL + "help_center_detail";
    public static final String INSURANCE_DESC = SERVER_URL + "insurance_desc";
    public static final String INTL_FLIGHT_REC_URL = SERVER_URL + "intl_flight_rec_url";
    public static final String PASSENGERS = SERVER_URL + "passengers";
    public static final String PRE_SEARCH_FLIGHT = SERVER_URL + "pre_search_flight";
    public static final String QUERYFLIGHT = SERVER_URL + "queryflight";
    public static final String QUERYMSGLIST = SERVER_URL + "querymsglist";
    public static final String REGISTER_EMAILAUTH = SERVER_URL + "register_emailauth";
    public static final String REGISTER_IDENTITY = SERVER_URL + "register_identity";
    public static final String REGISTER_PHONE = SERVER_URL + "register_phone";
    public static final String REGISTER_PHONELAUTH = SERVER_URL + "register_phonelauth";
    public static final String REGISTER_USER = SERVER_URL + "register_user";
    public static final String SEARCHMORECABIN = SERVER_URL + "searchmorecabin";
    public static final String SEARCH_FLIGHT = SERVER_URL + "search_flight";
    public static final String SEARCH_HISTORY_FLIGHT = SERVER_URL + "search_history_flight";
    public static final String SEARCH_POP_CONTENT = SERVER_URL + "search_pop_content";
    public static final String SELECTFLIGHT = SERVER_URL + "selectflight";
    public static final String SELECTINBOUND = SERVER_URL + "selectinbound";
    public static final String SERVICE_PROVIDER = SERVER_URL + "service_provider";
    public static final String UEL_DATE_CALENDAR = SERVER_URL + "uel_date_calendar";
    public static final String UEL_GOBACK_TEN = SERVER_URL + "uel_goback_ten";
    public static final String UPDATEUSERINFO = SERVER_URL + "updateuserinfo";
    public static final String URL_AIRLINE_SUPPORT = SERVER_URL + "url_airline_support";
    public static final String URL_CHECK_PWD = SERVER_URL + "url_check_pwd";
    public static final String URL_DELETE_HISTORY = SERVER_URL + "url_delete_history";
    public static final String URL_QUERY_HISTORY = SERVER_URL + "url_query_history";
    public static final String ZCXX = SERVER_URL + "zcxx";
    /**
     * EDIT_PASSWORD and EDIT_PASSWORD_NEW are likewise separate endpoints.
     */
    public static final String EDIT_PASSWORD = SERVER_URL + "edit_password";
    public static final String EDIT_PASSWORD_NEW = SERVER_URL + "edit_password_new";
    public static final String FORGOT_PWD_CODE = SERVER_URL + "forgot_pwd_code";
    public static final String FORGOT_PWD = SERVER_URL + "forgot_pwd";
    public static final String CONTACTS = SERVER_URL + "contacts";
    public static final String ADDRESSES = SERVER_URL + "addresses";
    public static final String VERIFY_TICKET = SERVER_URL + "verify_ticket";
    public static final String PROVIDER_EVALUATE = SERVER_URL + "provider_evaluate";
    public static final String MY_EVALUATE = SERVER_URL + "my_evaluate";
}
