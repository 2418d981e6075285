/*
 * Gson model of an identity and bank card verification record: real name, ID number, phone, a
 * code, three face strings, a card image URL and an issuing body.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class IdCardAuth {
    @SerializedName("real_name")
    public String realName;

    @SerializedName("id_card")
    public String idCard;

    @SerializedName("phone")
    public String phone;

    /**
     * The key code holds a string value here, not a reply status.
     */
    @SerializedName("code")
    public String authCode;

    @SerializedName("face1")
    public String faceOne;

    @SerializedName("face2")
    public String faceTwo;

    @SerializedName("face3")
    public String faceThree;

    @SerializedName("card_url")
    public String cardUrl;

    @SerializedName("org")
    public String issuingOrg;

    /**
     * date and date2 are read into startDate and endDate respectively.
     */
    @SerializedName("date")
    public String startDate;

    @SerializedName("date2")
    public String endDate;

    /**
     * Bank and card details follow: bank code and name, and card code, name and type.
     */
    @SerializedName("bank_code")
    public String bankCode;

    @SerializedName("bank_name")
    public String bankName;

    @SerializedName("card_code")
    public String cardCode;

    @SerializedName("card_name")
    public String cardName;

    @SerializedName("card_type")
    public String cardType;

}
