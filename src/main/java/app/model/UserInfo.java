/*
 * User profile read from JSON. It offers level checks against a threshold of 30, a push flag
 * stored as 1 or 0, and mergeFrom, which copies a fixed set of fields from another profile
 * wherever this one's are blank. setMobile returns the instance for chaining.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User's profile
 */
public class UserInfo {
    @SerializedName("id")
    public String userId;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("token")
    public String token;

    @SerializedName("user_nickname")
    public String userNickname;

    @SerializedName("has_card")
    public int hasCard;

    @SerializedName("has_car")
    public int hasCar;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("avatar_full")
    public String avatarFull;

    @SerializedName("app_msg_push")
    public int appMsgPush;

    /**
     * A missing key leaves these two fields at 1, because Gson builds the object through the
     * default constructor, which runs these initialisers.
     */
    @SerializedName("is_delete_account")
    public int isDeleteAccount = 1;

    @SerializedName("is_bank_check")
    public int isBankCheck = 1;


    @SerializedName("level")
    public int level;

    @SerializedName("buy_level")
    public int buyLevel;

    @SerializedName("level_name")
    public String levelName;

    @SerializedName("parent_id")
    public String parentId;

    @SerializedName("province")
    public int province;

    @SerializedName("city")
    public int city;

    @SerializedName("district")
    public int district;

    @SerializedName("work")
    public String work;

    @SerializedName("wechat_account")
    public String wechatAccount;

    @SerializedName("wx_qrcode")
    public String wxQrcode;

    @SerializedName("province_name")
    public String provinceName;

    @SerializedName("city_name")
    public String cityName;

    @Expose(serialize = true, deserialize = false)
    @SerializedName("verification_code")
    public String verificationCode;

    @SerializedName("web_domain")
    public String webDomain;

    @SerializedName("wmp_domain")
    public String wmpDomain;

    public UserInfo setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public boolean hasLevel() {
        // Any positive level counts. 0, the value left when the key is absent, means none.
        return level > 0;
    }

    /**
     * buyLevel 30 passes and 29 fails.
     */
    public boolean isBuyLevelEnough() {
        return buyLevel >= 30;
    }

    /**
     * Both level and buyLevel must be at least 30. For example, level 30 with buyLevel 20 gives
     * false.
     */
    public boolean isFullyQualified() {
        return level >= 30 && buyLevel >= 30;
    }

    public boolean isAppMsgPushEnabled() {
        return appMsgPush == 1;
    }

    /**
     * Stored as 1 or 0, the values that isAppMsgPushEnabled checks.
     */
    public void setAppMsgPush(boolean enabled) {
        appMsgPush = enabled ? 1 : 0;
    }

    /**
     * other must not be null. A field here that is null, empty or 0 takes other's value; values
     * already present are kept.
     */
    public void mergeFrom(UserInfo other) {
        // Only these eleven fields are merged, and token, level and the rest stay as they are. The
        // int fields are boxed to Integer, so 0 counts as unset. For example, province 0 with
        // other.province 12 becomes 12, while a mobile that is already set is kept. If other's
        // value is also blank, the field stays blank.
        if (isBlank(mobile)) mobile = other.mobile;
        if (isBlank(userNickname)) userNickname = other.userNickname;
        if (isBlank(province)) province = other.province;
        if (isBlank(city)) city = other.city;
        if (isBlank(district)) district = other.district;
        if (isBlank(work)) work = other.work;
        if (isBlank(avatarFull)) avatarFull = other.avatarFull;

        if (isBlank(wechatAccount)) wechatAccount = other.wechatAccount;
        if (isBlank(wxQrcode)) wxQrcode = other.wxQrcode;

        if (isBlank(hasCard)) hasCard = other.hasCard;
        if (isBlank(hasCar)) hasCar = other.hasCar;
    }

    /**
     * Null, a zero-length CharSequence or an unset (0) int counts as blank.
     */
    static boolean isBlank(Object value) {
        // Only length is checked, so a string of spaces is not blank. An int arrives boxed as
        // Integer and matches the last test only when it is 0.
        return value == null
                || value instanceof CharSequence && ((CharSequence) value).length() <= 0
                || Integer.valueOf(0).equals(value);
    }

}
