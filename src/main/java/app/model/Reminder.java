/*
 * Reminder with content, image and speed read from JSON, plus an optional text override and an
 * enum of reminder kinds, each with a code and a label.
 */
package app.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Reminder {
    @SerializedName("content")
    public String content;

    @SerializedName("img")
    public String img;

    @SerializedName("speed")
    public int speed;

    public CharSequence text;

    /**
     * A CharSequence set in text takes over from content. Otherwise content is returned.
     */
    public CharSequence getContent() {
        return text != null ? text : content;
    }

    public enum ReminderKind {
        APPLY_CARD("apply_card", "办卡"),
        APPLY_LOAN("apply_loan", "办贷款"),
        CAR_INSURANCE("car_insurance", "办车险"),
        DF("df", "精养卡"),
        PEER("peer", "信贷经理"),
        DEFAULT("default2", "默认");

        public final String code;
        public final String label;

        ReminderKind(String code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * Returns the code rather than the enum name. For example, APPLY_CARD prints as apply_card
         * and DEFAULT prints as default2.
         */
        @Override
        public String toString() {
            return this.code;
        }
    }
}
