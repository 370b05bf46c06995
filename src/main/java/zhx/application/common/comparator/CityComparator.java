/*
 * Orders cities by name through a Collator for Locale.CHINA, so Chinese names sort by that
 * locale's collation rules.
 */
package zhx.application.common.comparator;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import zhx.application.bean.selectcity.City;

/**
 * 城市按名称拼音排序
 */
public class CityComparator implements Comparator<City> {
    private final Collator mCollator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(City city1, City city2) {
        // A null name on either side makes Collator.compare throw.
        return mCollator.compare(city1.getName(), city2.getName());
    }
}
