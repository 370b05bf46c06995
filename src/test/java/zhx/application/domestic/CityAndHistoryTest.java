/*
 * Drives the city picker and the home search form under Robolectric, using DomesticBase helpers to
 * log in, start activities and wait on the server's answers. `cities` starts CityActivity and
 * waits until its catalogue has loaded. `names` types into the picker's search box and reads back
 * the City names the result list then holds, so each assertion sees how the activity filters that
 * text. The tests cover search matching per tab, how DBManager keeps its stored catalogue and
 * separates the dynamic store, search history refill and clearing, and how a search from one
 * Beijing airport is moved to another.
 */
package zhx.application.domestic;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zhx.application.R;
import zhx.application.activity.CityActivity;
import zhx.application.activity.HomeNewActivity;
import zhx.application.bean.selectcity.City;
import zhx.application.db.DBManager;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class CityAndHistoryTest extends DomesticBase {

    /**
     * Starts the picker with the caller's intent and returns only once the all-cities list holds
     * more than ten entries, so searches run against a loaded catalogue rather than an empty
     * adapter.
     */
    static CityActivity cities(Intent request) {
        CityActivity city = start(CityActivity.class, request);
        ListView all = city.findViewById(R.id.listview_all_city);
        waitUntil("the city list", () -> all.getAdapter().getCount() > 10);
        return city;
    }

    /**
     * The search box sits two parent levels above the result list. The adapter is read right after
     * setText with no wait, so the returned names are whatever the list holds once setText
     * returns; the order is the list's order, and equality checks compare it.
     */
    static List<String> names(ListView hits, String keyword) {
        ((EditText) ((View) hits.getParent().getParent()).findViewById(R.id.et_search)).setText(keyword);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < hits.getAdapter().getCount(); i++) r.add(((City) hits.getAdapter().getItem(i)).getName());
        return r;
    }

    /**
     * Turns City objects into their names in list order, so the store checks can use contains and
     * containsAll on plain strings.
     */
    static List<String> names(List<City> cities) {
        List<String> r = new ArrayList<>();
        for (City c : cities) r.add(c.getName());
        return r;
    }

    /** CityActivity's search: name, pinyin, initials or code (any case); each tab searches its own cities. */
    @Test
    public void citySearch() throws Exception {
        login("demo@example.com", "Demo1234");
        // Opens the picker with the same city_type extra the store test uses.
        CityActivity city = cities(intent(CityActivity.class).putExtra("city_type", "2"));
        ListView hits = city.findViewById(R.id.listview_search_result);
        // Upper-case initials give two cities; comparing whole lists checks both the hits and
        // their order.
        assertEquals(List.of("上海", "深圳"), names(hits, "SH"));
        assertEquals(List.of("北京", "北京大兴", "北京南苑"), names(hits, "beijing"));
        // A lower-case airport code matches the one city carrying that code.
        assertEquals(List.of("北京大兴"), names(hits, "pkx"));
        // A city found only on the international tab gives no domestic hit, so the empty view
        // shows.
        names(hits, "东京");
        assertEquals(View.VISIBLE, city.findViewById(R.id.empty_view).getVisibility());

        // The international tab has its own result list, listview_search_result_i, which is
        // searched separately.
        click(city.findViewById(R.id.tab_layout_i));
        assertEquals(List.of("东京"), names(city.findViewById(R.id.listview_search_result_i), "tokyo"));
        click(city.findViewById(R.id.tab_layout_d));
        names(hits, "大兴");
        // Tapping the first hit finishes the picker with a result intent carrying the city's name,
        // code and country.
        hits.performItemClick(null, 0, 0);
        Intent picked = shadowOf(city).getResultIntent();
        assertEquals("北京大兴", picked.getStringExtra("cityName"));
        assertEquals("PKX", picked.getStringExtra("cityCode"));
        assertEquals("China", picked.getStringExtra("cityCon"));
    }

    /** DBManager's versioned store: CITIES fills it split domestic / international; an answer without "cities" keeps it; the dynamic store is apart. */
    @Test
    public void cityStoreKeepsCatalogueWhenVersionUnchanged() throws Exception {
        login("demo@example.com", "Demo1234");
        Context app = RuntimeEnvironment.getApplication();
        cities(intent(CityActivity.class).putExtra("city_type", "2"));
        waitUntil("CITIES' answer stored", () -> !SharedPrefUtils.getString(app, "cities_version_userid", "").isEmpty()); // the list may show an earlier test's store first
        // The stored version is captured to be sent back to the server below.
        String version = SharedPrefUtils.getString(app, "cities_version_userid", "");
        // With false, getCitiesType reads the regular store; key 0 holds domestic cities and key 1
        // international ones, as the asserts show.
        SparseArray<List<City>> stored = DBManager.getInstance().getCitiesType(false);
        assertTrue(names(stored.get(0)).containsAll(List.of("北京", "北京大兴", "上海")));
        assertTrue(names(stored.get(1)).contains("东京") && !names(stored.get(1)).contains("上海"));
        for (City c : stored.get(0)) assertEquals("China", c.getInfo7());

        // Posting the stored version back gets an answer without "cities". Saving that answer must
        // leave both list sizes and the stored version as they were.
        JsonObject same = post("cities", SharedPrefUtils.getString(app, "DeviceToken", ""), "{\"version\":\"" + version + "\"}");
        assertFalse(same.has("cities"));
        DBManager.getInstance().saveCityInfo(same.toString(), false);
        assertEquals(stored.get(0).size(), DBManager.getInstance().getCitiesType(false).get(0).size());
        assertEquals(stored.get(1).size(), DBManager.getInstance().getCitiesType(false).get(1).size());
        assertEquals(version, SharedPrefUtils.getString(app, "cities_version_userid", ""));

        // Saving with true writes the dynamic store. One international city there leaves its
        // domestic list empty, while the regular domestic count is unchanged and the version goes
        // to its own key.
        DBManager.getInstance().saveCityInfo("{\"version\":\"d1\",\"cities\":[{\"name\":\"东京\",\"info1\":\"dongjing\",\"info4\":\"TYO\","
                + "\"info7\":\"Japan\",\"type\":1}],\"usualDepI\":[]}", true);
        assertEquals(List.of("东京"), names(DBManager.getInstance().getCitiesType(true).get(1)));
        assertTrue(DBManager.getInstance().getCitiesType(true).get(0).isEmpty());
        assertEquals(stored.get(0).size(), DBManager.getInstance().getCitiesType(false).get(0).size());
        assertEquals("d1", SharedPrefUtils.getString(app, "cities_dynamic_version", ""));
    }

    /** The server keeps each search; tapping it on the home form refills the form, 清除历史 deletes the history. */
    @Test
    public void historyRefillsFormAndCanBeCleared() throws Exception {
        // A fresh account makes the history hold only this test's search.
        newUser();
        LocalDate go = LocalDate.now().plusDays(9), back = go.plusDays(2);
        // Running a round-trip list search is what records it in the server-side history.
        results(FlightListRulesTest.listRequest("CAN", "PEK", go, back));
        HomeNewActivity home = openHome();
        RecyclerView history = home.findViewById(R.id.recycleview_history);
        // Two items: the one search run above and the 清除历史 entry tapped at the end.
        waitUntil("the history", () -> history.getAdapter().getItemCount() == 2);
        // The ⇌ item is the round trip. Tapping it refills departure, destination and the
        // round-trip button.
        tapItem(history, "广州 ⇌ 北京");
        assertEquals("广州", ((TextView) home.findViewById(R.id.tv_departure_site)).getText().toString());
        assertEquals("北京", ((TextView) home.findViewById(R.id.tv_destination)).getText().toString());
        assertTrue(((RadioButton) home.findViewById(R.id.btn_go_and_back)).isChecked());
        // The query's intent must carry the same codes and both dates the history saved.
        click(home.findViewById(R.id.btn_query_flight));
        Intent search = nextStarted(home);
        assertEquals("CAN", search.getStringExtra("depCityCode"));
        assertEquals("PEK", search.getStringExtra("arrCityCode"));
        assertEquals(go.toString(), search.getStringExtra("depDate"));
        assertEquals(back.toString(), search.getStringExtra("arrDate"));

        tapItem(history, "清除历史");
        // Hiding the list only shows the view changed, so the history URL is then asked directly
        // with both tokens and must return an empty array.
        waitUntil("the history to go", () -> history.getVisibility() == View.GONE);
        HttpURLConnection c = (HttpURLConnection) new URL(GlobalConstants.URL_QUERY_HISTORY).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("DeviceToken", SharedPrefUtils.getString(home, "DeviceToken", ""));
        c.setRequestProperty("AccessToken", SharedPrefUtils.getString(home, "AccessToken", ""));
        assertEquals(0, JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonArray().size());
    }

    /** 北京南苑 closed in 2019: searching from it asks to book 北京大兴 instead and searches PKX. */
    @Test
    public void nanyuanSearchMovesToDaxing() throws Exception {
        login("demo@example.com", "Demo1234");
        HomeNewActivity home = openHome();
        // Tapping the departure field starts the picker; its intent is kept so the result can be
        // matched to it.
        click(home.findViewById(R.id.tv_departure_site));
        Intent request = nextStarted(home);
        CityActivity city = cities(request);
        ListView hits = city.findViewById(R.id.listview_search_result);
        names(hits, "NAY");
        hits.performItemClick(null, 0, 0);
        // The pick is delivered to home's parent, the MainActivity that openHome joined it to.
        deliver(home.getParent(), request, city);
        // Querying from that airport opens a dialog instead of starting the search.
        click(home.findViewById(R.id.btn_query_flight));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertTrue(message.getText().toString().startsWith("北京南苑机场（NAY）将于2019年9月30日起停止使用"));
        // The left button accepts the move. The search then starts from PKX, and departureSiteCode
        // in preferences is rewritten to PKX.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_left));
        Intent search = nextStarted(home);
        assertEquals("PKX", search.getStringExtra("depCityCode"));
        assertEquals("北京大兴", search.getStringExtra("departureSite"));
        assertEquals("PKX", SharedPrefUtils.getString(home, "departureSiteCode", ""));
    }
}
