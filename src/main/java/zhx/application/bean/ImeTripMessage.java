/*
 * ORMLite-mapped row of the ImeTripMessage table and also the element type of MessageHttpBean's
 * messages, so one class carries both fetched and locally stored messages. The id is the table
 * key, so storing a message with an existing id refers to that same row. type and isRead hold the
 * small codes listed in the class comment, and every field has a plain getter and setter.
 */
package zhx.application.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** 本地消息（type "0" 航班动态，"1" 客票服务，"2" 公告；isRead 0/1） */
@DatabaseTable(tableName = "ImeTripMessage")
public class ImeTripMessage {
    /**
     * With id = true the key is not generated by the database, so a unique id must be set before a
     * row is created.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String businessId;
    /**
     * businessTime is stored as a string, so any ordering by it compares text, not time values.
     */
    @DatabaseField
    private String businessTime;
    @DatabaseField
    private String title;
    @DatabaseField
    private String userName;
    /**
     * An int holding 0 or 1, not a boolean, so checks and queries must compare against those
     * numbers.
     */
    @DatabaseField
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
