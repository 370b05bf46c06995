/*
 * Holds a list of CountryVo entries, read back through getCountry.
 */
package zhx.application.bean.country;

import java.util.List;

public class SortCountry {
    private List<CountryVo> country;

    public List<CountryVo> getCountry() {
        return country;
    }
}
