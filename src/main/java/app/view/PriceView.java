/*
 * Shows a current price and a struck-through old price, side by side or stacked according to the
 * layout's orientation. Each price has a PriceParams that serves both as its TextView's layout
 * params and as its display settings, filled from XML attributes in the constructor. Callers
 * change settings through getNowParams or getOldParams and then call updateViews, which reformats
 * the text with formatPrice and applies the rest.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jinguanjia.R;

public class PriceView extends LinearLayout {

    final TextView priceViews[];
    final PriceParams params[];

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the current price and index 1 the old price throughout the class.
        priceViews = new TextView[2];
        params = new PriceParams[priceViews.length];

        for (int i = 0; i < priceViews.length; i++) {
            TextView tv = new TextView(getContext()) {
                {
                    setGravity(Gravity.CENTER);
                    setMaxLines(1);
                }
            };
            priceViews[i] = tv;

            PriceParams lp = new PriceParams();
            params[i] = lp;

            addView(tv, lp);
        }
        // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        priceViews[1].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        if (attrs != null) {
            readAttributes(attrs);
        }
        updateViews();
    }

    void readAttributes(AttributeSet attrs) {
        // The now* attributes are for the current price, the old* ones for the old price, and gap
        // for the space between them.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PriceView);

        // When its attribute is absent, visible keeps its field value, true. The other settings
        // default to zero, null, two decimals or false.
        PriceParams p = params[0];
        p.visible = ta.getBoolean(R.styleable.PriceView_nowVisible, p.visible);
        p.price = ta.getFloat(R.styleable.PriceView_nowPrice, 0);
        p.prefix = ta.getString(R.styleable.PriceView_nowPrefix);
        p.textSize = ta.getDimensionPixelSize(R.styleable.PriceView_nowTextSize, 0);
        p.textColor = ta.getColor(R.styleable.PriceView_nowTextColor, 0);
        p.backgroundRes = ta.getResourceId(R.styleable.PriceView_nowBackground, 0);
        p.decimals = ta.getInt(R.styleable.PriceView_nowDecimals, 2);
        p.fixedDecimals = ta.getBoolean(R.styleable.PriceView_nowFixedDecimals, false);

        p = params[1];
        p.visible = ta.getBoolean(R.styleable.PriceView_oldVisible, p.visible);
        p.price = ta.getFloat(R.styleable.PriceView_oldPrice, 0);
        p.prefix = ta.getString(R.styleable.PriceView_oldPrefix);
        p.textSize = ta.getDimensionPixelSize(R.styleable.PriceView_oldTextSize, 0);
        p.textColor = ta.getColor(R.styleable.PriceView_oldTextColor, 0);
        p.backgroundRes = ta.getResourceId(R.styleable.PriceView_oldBackground, 0);
        p.decimals = ta.getInt(R.styleable.PriceView_oldDecimals, 2);
        p.fixedDecimals = ta.getBoolean(R.styleable.PriceView_oldFixedDecimals, false);
        // The gap is a margin on the old price only, on the side facing the current price.
        // Orientation is read here, so changing it later does not move the gap.
        int gap = ta.getDimensionPixelSize(R.styleable.PriceView_gap, 0);
        if (getOrientation() == VERTICAL) {
            p.topMargin = gap;
        } else {
            p.leftMargin = gap;
        }

        ta.recycle();
    }

    /**
     * Applies each PriceParams to its TextView. A zero text size, color or background resource
     * leaves that property as it is, so none of them can be set to zero this way. Setting the
     * params again makes margin changes take effect.
     */
    public void updateViews() {
        for (int i = 0; i < priceViews.length; i++) {
            TextView priceView = priceViews[i];
            PriceParams lp = params[i];
            priceView.setVisibility(lp.visible ? VISIBLE : GONE);
            StringBuilder sb = formatPrice(lp.decimals, lp.fixedDecimals, lp.price);
            if (lp.prefix != null) {
                sb.insert(0, lp.prefix);
            }
            priceView.setText(sb);
            if (lp.textSize != 0) {
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.textSize);
            }
            if (lp.textColor != 0) {
                priceView.setTextColor(lp.textColor);
            }
            if (lp.backgroundRes != 0) {
                priceView.setBackgroundResource(lp.backgroundRes);
            }
            priceViews[i].setLayoutParams(lp);
        }
    }

    public PriceParams getNowParams() {
        return params[0];
    }

    public PriceParams getOldParams() {
        return params[1];
    }

    /**
     * Formats without rounding. When fixedDecimals is false, whole values print as integers and
     * others are cut to at most decimals digits: 12.345f with 2 gives "12.34". When fixedDecimals
     * is true, decimals 0 prints the integer part, and otherwise the fraction is cut or padded
     * with zeros: 5f with 2 gives "5.00".
     */
    public static StringBuilder formatPrice(int decimals, boolean fixedDecimals, float price) {
        // The cast truncates toward zero, so a fixed zero-decimal result drops the fraction
        // instead of rounding it.
        int p = (int) price;
        if (fixedDecimals ? decimals != 0 : p != price) {
            if (decimals < 0) {
                decimals = 0;
            }
            StringBuilder sb = new StringBuilder().append(price);
            int dot = sb.indexOf(".");
            if (!fixedDecimals) {
                int needLen = dot + decimals + 1;
                if (needLen < sb.length()) {
                    sb.delete(needLen, sb.length());
                }
            } else {
                if (dot < 0) {
                    dot = sb.length();
                    sb.append('.');
                }
                int needLen = dot + decimals + 1;
                if (needLen < sb.length()) {
                    sb.delete(needLen, sb.length());
                } else {
                    while (sb.length() < needLen) {
                        sb.append('0');
                    }
                }
            }
            return sb;
        } else {
            return new StringBuilder().append(p);
        }
    }

    /**
     * Layout params that also carry the display settings for one price. Changes take effect on the
     * next updateViews.
     */
    public static class PriceParams extends LinearLayout.LayoutParams {

        public boolean visible = true;
        public float price;
        public String prefix;
        public float textSize;
        public int textColor;
        public int backgroundRes;
        public int decimals;
        public boolean fixedDecimals;

        public PriceParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }
}
