/*
 * Mutable holder for the city picker page: a city type plus the common-city list and the full
 * list, set and read as whole lists with no copying.
 */
package zhx.application.bean.selectcity;

import java.util.List;

/** 城市列表页数据：常用城市与全部城市 */
public class CityData {
    private String cityType;
    private List<City> showCommonCity;
    private List<City> cityList;

    public String getCityType() {
        return cityType;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public List<City> getShowCommonCity() {
        return showCommonCity;
    }

    public void setShowCommonCity(List<City> showCommonCity) {
        this.showCommonCity = showCommonCity;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
