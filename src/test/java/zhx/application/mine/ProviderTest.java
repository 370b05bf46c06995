/*
 * Robolectric tests of the service-provider screens, which open the provider list from home or
 * directly, read its rows through `shown`, and wait on that text through `await` after each
 * search, sort, filter or city choice. `pick` drives the province screen, and its result is handed
 * back to the list by hand. `rateFirst` waits for the full default list and clicks the first row's
 * rate link. From there the tests either submit a rating as a logged-in user or check that the
 * login prompt appears without a login.
 */
package zhx.application.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.MyEvalueteActivity;
import zhx.application.activity.SelectProvinceActivity;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.activity.ServiceProvidersListActivity;
import zhx.application.bean.serviceproviders.ServiceResponse;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest extends MineBase {

    /** The list as shown: characters 3-4 of each provider's name (公务 = 北京公务行…, 鹏城 = 深圳鹏城…). */
    static String shown(ServiceProvidersListActivity a) {
        // Reads whatever adapter the list holds at call time, so the text follows each reload; an
        // empty adapter yields "".
        ListAdapter ad = ((ListView) a.findViewById(R.id.list_province)).getAdapter();
        List<String> l = new ArrayList<>();
        // Keeps the characters at indexes 2 and 3 of each name, in adapter order: a name starting
        // "ABCDE" gives "CD". A name shorter than four characters throws here.
        for (int i = 0; i < ad.getCount(); i++) l.add(((ServiceResponse) ad.getItem(i)).getName().substring(2, 4));
        return String.join(" ", l);
    }

    static void await(ServiceProvidersListActivity a, String expected) {
        // Equality of the whole joined string, so both the set of rows and their order must match.
        waitUntil("the list " + expected, () -> expected.equals(shown(a)));
    }

    static void pick(SelectProvinceActivity a, String item) {
        ListView lv = a.findViewById(R.id.listview);
        // Linear scan, stopping at the first item equal to the text; with duplicates the earliest
        // one is clicked.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (item.equals(lv.getAdapter().getItem(i))) {
                // A fresh row view from the adapter is passed with position and id both set to i,
                // which is enough for the item-click listener to receive the index.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return;
            }
        // Reached only if no item matched; the message is the missing text.
        throw new AssertionError(item);
    }

    /** 首页 地面服务 → all providers (one short page: no loading more), search by name, then by province/city. */
    @Test
    public void browseProvidersBySearchAndCity() throws Exception {
        device();
        HomeNewActivity home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        click(home.findViewById(R.id.tv_service_give));
        ServiceProvidersListActivity list = start(ServiceProvidersListActivity.class, nextStarted(home));
        await(list, "公务 蓝天 浦江 白云 鹏城 天府");
        // With six providers on one page the pull layout is expected to be switched off.
        assertFalse(list.findViewById(R.id.refresh_layout).isEnabled());

        ((EditText) list.findViewById(R.id.et_search_product)).setText("北京");
        click(list.findViewById(R.id.tv_search));
        await(list, "公务 蓝天");

        ((EditText) list.findViewById(R.id.et_search_product)).setText("");
        click(list.findViewById(R.id.choose_city_text));
        // The intent is kept because receiveResult later needs the same intent to match the
        // pending request.
        Intent choose = shadowOf(list).getNextStartedActivityForResult().intent;
        SelectProvinceActivity province = start(SelectProvinceActivity.class, choose);
        // The province is picked before the city, both on the same activity instance.
        pick(province, "广东省");
        pick(province, "深圳市");
        // The result code and intent are read after both picks and delivered to the list as if the
        // province screen had returned.
        shadowOf(list).receiveResult(choose, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
        await(list, "鹏城");
    }

    /** Sort buttons toggle descending/ascending (点评, 销量; 默认 by number), the filter popup narrows and clears. */
    @Test
    public void sortAndFilter() throws Exception {
        device();
        ServiceProvidersListActivity list = start(ServiceProvidersListActivity.class, intent(ServiceProvidersListActivity.class));
        await(list, "公务 蓝天 浦江 白云 鹏城 天府");
        click(list.findViewById(R.id.sort_evaluate_layout));
        // A second click on the same sort button flips its direction.
        await(list, "公务 浦江 天府 白云 蓝天 鹏城");
        click(list.findViewById(R.id.sort_evaluate_layout));
        await(list, "鹏城 蓝天 白云 浦江 天府 公务");
        click(list.findViewById(R.id.sort_volume_layout));
        await(list, "公务 浦江 白云 天府 蓝天 鹏城");
        click(list.findViewById(R.id.sort_default_layout));
        await(list, "公务 蓝天 浦江 白云 鹏城 天府");
        click(list.findViewById(R.id.sort_default_layout));
        // The second default click gives the exact reverse of the starting order.
        await(list, "天府 鹏城 白云 浦江 蓝天 公务");

        click(list.findViewById(R.id.filter_layout));
        // The popup is looked up through the application shadow right after the click that opens
        // it.
        PopupWindow filter = shadowOf(list.getApplication()).getLatestPopupWindow();
        click(filter.getContentView().findViewById(R.id.checkbox_agent));     // 代理
        click(filter.getContentView().findViewById(R.id.checkbox_all_day));   // 24 小时营业
        click(filter.getContentView().findViewById(R.id.txtv_complete));
        assertFalse(filter.isShowing());
        await(list, "白云");
        // The filter is reopened, and the same popup object is reused instead of being looked up
        // again.
        click(list.findViewById(R.id.filter_layout));
        click(filter.getContentView().findViewById(R.id.txtv_clear));
        // After clearing, the rows come back in the last chosen sort, the reversed default.
        await(list, "天府 鹏城 白云 浦江 蓝天 公务");
        assertTrue(list.findViewById(R.id.ll_all_data).isShown());
    }

    /** The 评价 link of the list's first row (北京公务行). */
    static void rateFirst(ServiceProvidersListActivity list) {
        // Waiting for the full default order makes row 0 the first provider.
        await(list, "公务 蓝天 浦江 白云 鹏城 天府");
        ListView lv = list.findViewById(R.id.list_province);
        // The row view is built straight from the adapter, not taken from the screen, so the click
        // relies on the listener the adapter sets in getView.
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_provider_evaluate));
    }

    /** A logged-in user rates a provider from the list (a score is required) and finds it under 我的评价. */
    @Test
    public void rateProviderAndSeeItInMyEvaluations() throws Exception {
        // A new logged-in user, so later the evaluation list holds exactly this one rating.
        newUser();
        ServiceProvidersListActivity list = start(ServiceProvidersListActivity.class, intent(ServiceProvidersListActivity.class));
        rateFirst(list);
        ServiceProviderEvaluateActivity rate = start(ServiceProviderEvaluateActivity.class, nextStarted(list));
        assertEquals("北京公务行航空服务有限公司", ((TextView) rate.findViewById(R.id.tv_provider_name)).getText().toString());
        ((EditText) rate.findViewById(R.id.et_content)).setText("出票快，服务周到");
        click(rate.findViewById(R.id.btn_submit));
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        // Without a score, submitting only shows the toast and the screen stays open.
        assertFalse(rate.isFinishing());
        ((RatingBar) rate.findViewById(R.id.rb_score)).setRating(5);
        click(rate.findViewById(R.id.btn_submit));
        waitUntil("the rating to be sent", rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        click(mine.findViewById(R.id.mine_my_eval));
        MyEvalueteActivity mineRatings = start(MyEvalueteActivity.class, nextStarted(mine));
        ListView lv = mineRatings.findViewById(R.id.listview);
        // The adapter may still be null while the ratings load, so both null and the count are
        // checked.
        waitUntil("my ratings", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Each item is one string: provider name, two spaces, one star per point of the score (5
        // here), a newline, then the text.
        assertEquals("北京公务行航空服务有限公司  ★★★★★\n出票快，服务周到", lv.getAdapter().getItem(0));
    }

    /** Without a login, 评价 asks to log in first; 去登录 opens LoginActivity with target 9 (back to the rating). */
    @Test
    public void ratingAsksForLogin() throws Exception {
        // No login is made here, unlike the rating test.
        device();
        ServiceProvidersListActivity list = start(ServiceProvidersListActivity.class, intent(ServiceProvidersListActivity.class));
        rateFirst(list);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("登录后才能评价服务商", ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        click(ask.findViewById(R.id.btn_dialog_left));
        Intent login = nextStarted(list);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // 0 is the default when the extra is absent, so 9 proves it was set.
        assertEquals(9, login.getIntExtra("targetActivity", 0));
        ServiceProviderEvaluateActivity rate = start(ServiceProviderEvaluateActivity.class, intent(ServiceProviderEvaluateActivity.class)); // as LoginActivity opens it after the login
        assertEquals(ServiceProvidersListActivity.class.getName(), nextStarted(rate).getComponent().getClassName());
    }
}
