/*
 * Keeps a static reference to the running Application, plus two shared slots for the outbound
 * flight and class picked during a round-trip booking, so later screens can read them back.
 */
package zhx.application.global;

import android.app.Application;

import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;

/**
 * 应用入口：全局 Context 与往返预订时已选的去程航班/舱位
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** 往返预订时已选择的去程航班及舱位 */
    private FlightInfoBean mPreSelectedFlight;
    private ClassInfoBean mPreSelectedClass;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before activities and services start, so they can rely on this
        // reference as a Context.
        instance = this;
    }

    public FlightInfoBean getmPreSelectedFlight() {
        return mPreSelectedFlight;
    }

    public void setmPreSelectedFlight(FlightInfoBean mPreSelectedFlight) {
        this.mPreSelectedFlight = mPreSelectedFlight;
    }

    public ClassInfoBean getmPreSelectedClass() {
        return mPreSelectedClass;
    }

    public void setmPreSelectedClass(ClassInfoBean mPreSelectedClass) {
        this.mPreSelectedClass = mPreSelectedClass;
    }
}
