/*
 * Request body for adding or editing a frequent passenger. Its constructor fills everything in one
 * step: Chinese and English names, the main ID document, personal details, and lists of extra ID
 * cards and frequent-flyer cards.
 */
package zhx.application.bean.passenger;

import java.util.ArrayList;

/** 新增/修改常用乘机人请求 */
public class AddPassengerRequest {
    private int id;
    private String userName;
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
    /**
     * Uses the write-side RequestTravelerFfp, which has a constructor, not the read-side
     * TravelerFfp.
     */
    private ArrayList<RequestTravelerFfp> travelerFfps;

    /**
     * Each argument is stored as given. The two lists are kept by reference, so later changes the
     * caller makes to them show in this request.
     */
    public AddPassengerRequest(int id, String userName, String surnameZh, String givennameZh, String surnameEn, String givennameEn, String idType, String idNumber, String bankCode, String nationality, int gender, String birthday, String contact, ArrayList<TravelerIdCard> travelerIdCards, ArrayList<RequestTravelerFfp> travelerFfps) {
        this.id = id;
        this.userName = userName;
        this.surnameZh = surnameZh;
        this.givennameZh = givennameZh;
        this.surnameEn = surnameEn;
        this.givennameEn = givennameEn;
        this.idType = idType;
        this.idNumber = idNumber;
        this.bankCode = bankCode;
        this.nationality = nationality;
        this.gender = gender;
        this.birthday = birthday;
        this.contact = contact;
        this.travelerIdCards = travelerIdCards;
        this.travelerFfps = travelerFfps;
    }
}
