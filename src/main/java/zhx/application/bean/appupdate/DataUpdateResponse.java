/*
 * Combined update response bundling app version info, home carousel images, FfpInfo entries and
 * bank data; each getter returns its field directly, which is null until filled.
 */
package zhx.application.bean.appupdate;

import java.util.ArrayList;

public class DataUpdateResponse {
    private AppVersion appVersion;
    private ArrayList<IndexPics> indexPics;
    private ArrayList<FfpInfo> ffpInfos;
    private BankData bankData;

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public ArrayList<IndexPics> getIndexPics() {
        return indexPics;
    }

    public ArrayList<FfpInfo> getFfpInfos() {
        return ffpInfos;
    }

    public BankData getBankData() {
        return bankData;
    }
}
