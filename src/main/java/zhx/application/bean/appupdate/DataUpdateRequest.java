/*
 * Request wrapper holding the DataUpdate list passed to setDataUpdate, stored as given.
 */
package zhx.application.bean.appupdate;

import java.util.List;

public class DataUpdateRequest {
    private List<DataUpdate> dataUpdate;

    public void setDataUpdate(List<DataUpdate> dataUpdate) {
        this.dataUpdate = dataUpdate;
    }
}
