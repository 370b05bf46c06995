package zhx.application.bean.selectcity;

import java.util.List;

/** 常用出发/到达城市（D 国内，I 国际） */
public class CityResponse {
    private List<City> usualDepD;
    private List<City> usualDepI;
    private List<City> usualArrD;
    private List<City> usualArrI;

    public List<City> getUsualDepD() {
        return usualDepD;
    }

    public List<City> getUsualDepI() {
        return usualDepI;
    }

    public List<City> getUsualArrD() {
        return usualArrD;
    }

    public List<City> getUsualArrI() {
        return usualArrI;
    }
}
