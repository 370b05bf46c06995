/*
 * Frequent passenger record as received: names in Chinese and English, the main ID document,
 * personal details, extra ID cards and frequent-flyer cards. All data fields are read-only.
 * Serializable, so it can be passed whole, provided the card types stay Serializable too.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;
import java.util.ArrayList;

/** 常用乘机人 */
public class Passenger implements Serializable {
    private int id;
    private String surnameZh;
    private String givennameZh;
    private String surnameEn;
    private String givennameEn;
    private String idType;
    private String idNumber;
    private String bankCode;
    private String nationality;
    private int gender;
    private String birthday;
    private String contact;
    private ArrayList<TravelerIdCard> travelerIdCards;
    private ArrayList<TravelerFfp> travelerFfps;
    /**
     * The only field with a setter, holding selection state for the caller; it defaults to false.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getSurnameZh() {
        return surnameZh;
    }

    public String getGivennameZh() {
        return givennameZh;
    }

    public String getSurnameEn() {
        return surnameEn;
    }

    public String getGivennameEn() {
        return givennameEn;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getNationality() {
        return nationality;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getContact() {
        return contact;
    }

    /**
     * Returns the live list, not a copy, and null when the data had no such list.
     */
    public ArrayList<TravelerIdCard> getTravelerIdCards() {
        return travelerIdCards;
    }

    /**
     * Returns the live list, not a copy, and null when the data had no such list.
     */
    public ArrayList<TravelerFfp> getTravelerFfps() {
        return travelerFfps;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
