/*
 * Nationality list response: sorted groups as SortCountry entries and a hot list of CountryVo,
 * both read-only.
 */
package zhx.application.bean.country;

import java.util.List;

public class CountryInfo {
    private List<SortCountry> sortNationality;
    private List<CountryVo> hotNationality;

    public List<SortCountry> getSortNationality() {
        return sortNationality;
    }

    public List<CountryVo> getHotNationality() {
        return hotNationality;
    }
}
