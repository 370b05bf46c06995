/*
 * Bank part of the update response: a hasUpdate flag, an updateTime string and the Bank records,
 * all read-only.
 */
package zhx.application.bean.appupdate;

import java.util.List;

import zhx.application.bean.Bank;

public class BankData {
    private boolean hasUpdate;
    private String updateTime;
    private List<Bank> banks;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * here as well.
     */
    public List<Bank> getBanks() {
        return banks;
    }
}
