package zhx.application.domestic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zhx.application.BackendTest;
import zhx.application.R;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.MainActivity;
import zhx.application.bean.flightsearch.FlightInfoBean;

/** Domestic-flight job tests: the home tab's search form, the result list and its rows. */
abstract class DomesticBase extends BackendTest {

    /** Registers a fresh account (own search history) through the stand-in and logs it in. */
    static void newUser() throws Exception {
        // '137' plus eight digits from the clock and a counter. The mod 10^8 keeps at most eight
        // digits, and %08d pads with zeros: 1234 gives 13700001234.
        String mobile = "137" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000);
        login(register("王", "航", "sfz", idNumber("19800101"), mobile, "Test1234"), "Test1234");
    }

    /**
     * The home tab as MainActivity holds it. Robolectric's TabHost does not start tab content, so the tab's
     * activity is started here and joined to MainActivity the way its LocalActivityManager would join it.
     */
    @SuppressWarnings("unchecked")
    static HomeNewActivity openHome() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        HomeNewActivity home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        // Both the framework field and the shadow's parent are set, so getParent() reports
        // MainActivity whichever one is read.
        ReflectionHelpers.setField(Activity.class, home, "mParent", main);
        shadowOf(home).setParent(main);
        // LocalActivityRecord is a hidden inner class, so it is built by name. Registering it
        // under TAB_HOME lets MainActivity find the tab's activity through its manager.
        Object record = ReflectionHelpers.callConstructor(Class.forName("android.app.LocalActivityManager$LocalActivityRecord"),
                ClassParameter.from(String.class, MainActivity.TAB_HOME), ClassParameter.from(Intent.class, home.getIntent()));
        ReflectionHelpers.setField(record, "activity", home);
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "mLocalActivityManager");
        ((Map<String, Object>) ReflectionHelpers.getField(tabs, "mActivities")).put(MainActivity.TAB_HOME, record);
        return home;
    }

    /** The home form's default search (one-way 北京首都 → 上海虹桥, tomorrow) as the user starts it. */
    static FlightListActivity defaultSearch() throws Exception {
        HomeNewActivity home = openHome();
        // Clicking the untouched form gives the default one-way search.
        click(home.findViewById(R.id.btn_query_flight));
        return results(nextStarted(home));
    }

    /** Hands a started screen's result back to the activity that asked for it. */
    static void deliver(Activity caller, Intent request, Activity callee) {
        // Idling the main looper afterwards makes sure whatever the caller posts in response has
        // run before anything is asserted.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A day (yyyy-MM-dd) in the date fragment shown with the given tag: the cell under its month's title. */
    static void clickDay(FragmentActivity a, String tag, LocalDate day) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        ViewGroup months = f.getView().findViewById(R.id.ll_calendar_months);
        // Month titles are the year followed by a two-digit, zero-padded month.
        String title = String.format("%d年%02d月", day.getYear(), day.getMonthValue());
        boolean inMonth = false;
        for (int i = 0; i < months.getChildCount(); i++) {
            View row = months.getChildAt(i);
            // TextView children are month titles. Every other row is a week row that belongs to
            // the last title seen.
            if (row instanceof TextView) {
                inMonth = title.contentEquals(((TextView) row).getText());
            } else if (inMonth) {
                for (View cell : children((ViewGroup) row)) {
                    // Only clickable cells count. A cell's first line is the day number, and any
                    // further lines are ignored.
                    if (cell.hasOnClickListeners() && ((TextView) cell).getText().toString().split("\n")[0].equals("" + day.getDayOfMonth())) {
                        click(cell);
                        return;
                    }
                }
            }
        }
        // Reached when the month is not shown or the day has no clickable cell.
        throw new AssertionError("no day " + day);
    }

    /** Starts the result list and waits for SEARCH_FLIGHT's first answer. */
    static FlightListActivity results(Intent request) {
        FlightListActivity list = start(FlightListActivity.class, request);
        ExpandableListView flights = list.findViewById(R.id.flight_list);
        // Ends the wait on either flights or the error view, so an empty answer does not run into
        // the timeout.
        waitUntil("flights", () -> flights.getExpandableListAdapter() != null && flights.getExpandableListAdapter().getGroupCount() > 0
                || list.findViewById(R.id.ll_order_query_error).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Flight numbers in the order the list shows them. */
    static List<String> shown(Activity list) {
        ExpandableListView flights = list.findViewById(R.id.flight_list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < flights.getExpandableListAdapter().getGroupCount(); i++) {
            r.add(((FlightInfoBean) flights.getExpandableListAdapter().getGroup(i)).getFlightNo());
        }
        return r;
    }

    /** Taps a flight to unfold its cabins and returns the cabin's row. */
    static View cabinRow(Activity list, int group, int child) {
        ExpandableListView flights = list.findViewById(R.id.flight_list);
        if (!flights.isGroupExpanded(group)) {
            flights.performItemClick(null, flights.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
            // the list then scrolls towards position group - 2, which for the first groups never ends: let it start, then stop it
            for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
            flights.setSelectionFromTop(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return row(flights, flights.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    /** The row at a position as the list lays it out (on a screen tall enough to show every row). */
    static View row(AbsListView list, int position) {
        // An exact 20000 px height lays out every row. The subtraction still maps a position to
        // its child if the list has scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the item of a RecyclerView whose text (or a text inside it) contains the given one. */
    static void tapItem(RecyclerView list, String text) {
        // Both dimensions are huge so that vertical and horizontal lists lay out all items before
        // the search.
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 20000);
        for (View item : children(list)) {
            // Looks only one level deep: text nested further inside an item is not found.
            List<View> texts = item instanceof ViewGroup ? children((ViewGroup) item) : List.of(item);
            for (View t : texts) {
                if (t instanceof TextView && ((TextView) t).getText().toString().contains(text)) {
                    click(item);
                    return;
                }
            }
        }
        throw new AssertionError("no item " + text);
    }

    static List<View> children(ViewGroup g) {
        List<View> r = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) r.add(g.getChildAt(i));
        return r;
    }
}
