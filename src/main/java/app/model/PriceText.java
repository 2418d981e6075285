/*
 * Holds a text and a link. getFormattedText turns each "¥ amount 元" fragment in the text into a
 * coloured "amount元" and caches the result. Text without matches is cached unchanged.
 */
package app.model;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceText {
    @SerializedName("text")
    public String text;

    @SerializedName("link")
    public String link;

    private CharSequence formattedText;
    /**
     * Shared by all instances and compiled on first use.
     */
    static Pattern pricePattern;

    public CharSequence getFormattedText() {
        // Checked before the cache, so text cleared after formatting yields an empty result.
        if (text == null || text.isEmpty()) {
            formattedText = "";
        } else if (formattedText == null) {
            Matcher matcher;

            if (pricePattern == null) {
                pricePattern = Pattern.compile("¥ *-?\\d+(\\.\\d+)? *元");
            }

            matcher = pricePattern.matcher(text);

            // lastIndex is the text index where the previous match ended, copied to the builder
            // before each match.
            int lastIndex = 0;
            SpannableStringBuilder b = null;
            while (matcher.find()) {
                if (b == null) b = new SpannableStringBuilder();
                int start = matcher.start();
                if (start > lastIndex) {
                    b.append(text.substring(lastIndex, start));
                }
                // Reused briefly as the span start inside the builder, which differs from the text
                // index once earlier signs are dropped.
                lastIndex = b.length();

                // Drop the currency sign and colour the amount
                String found = matcher.group();
                // Strips the first and last characters, trims the spaces and appends 元 again. For
                // example, "¥ 12.50 元" becomes "12.50元".
                b.append(found.substring(1, found.length() - 1).trim()).append("元");

                b.setSpan(new ForegroundColorSpan(Color.parseColor("#e10130")), lastIndex, b.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Restores a text index, so the next gap and the tail are copied from the right
                // place.
                lastIndex = matcher.end();
            }

            if (b == null) {
                formattedText = text;
            } else {
                if (lastIndex < text.length()) b.append(text.substring(lastIndex));
                formattedText = b;
            }
        }
        return formattedText;
    }
}
