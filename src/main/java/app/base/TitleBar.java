/*
 * Holds the left, center and right text views of a title bar, together with the titles and click
 * listeners meant for them. Each setter stores its value in a field and applies it at once if a
 * view is already bound. bind looks up the three views inside a given root and reapplies the
 * stored titles, so titles set before bind still appear. Every public method returns the same
 * instance, so calls can be chained.
 */
package app.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jinguanjia.R;

public class TitleBar {
    TextView leftText;
    TextView centerText;
    TextView rightText;

    View view;
    Context context;

    /**
     * Last titles passed to the setters, kept so that bind can apply them to views it finds later.
     */
    CharSequence leftTitle;
    CharSequence centerTitle;
    CharSequence rightTitle;

    View.OnClickListener leftClickListener;
    View.OnClickListener centerClickListener;
    View.OnClickListener rightClickListener;


    /**
     * A null view changes nothing. A view id missing from the layout leaves its field null, and
     * the setters then skip that view.
     */
    public TitleBar bind(View view) {
        if (view != null) {
            context = view.getContext();
            this.view = view;
            leftText = (TextView) view.findViewById(R.id.title_bar_left_text);
            centerText = (TextView) view.findViewById(R.id.title_bar_center_text);
            rightText = (TextView) view.findViewById(R.id.title_bar_right_text);

            setLeftTitle(leftTitle);
            setRightTitle(rightTitle);
            setCenterTitle(centerTitle);
        }
        return this;
    }

    public TitleBar setLeftTitle(CharSequence text) {
        // The assignment inside the call stores the text even when no view is bound yet.
        setTextOrHide(leftText, leftTitle = text);
        return this;
    }


    public TitleBar setRightTitle(CharSequence text) {
        setTextOrHide(rightText, rightTitle = text);
        return this;
    }

    public TitleBar setCenterTitle(CharSequence text) {
        setTextOrHide(centerText, centerTitle = text);
        return this;
    }


    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        bindClick(leftText, leftClickListener = listener);
        return this;
    }

    public TitleBar setRightClickListener(View.OnClickListener listener) {
        bindClick(rightText, rightClickListener = listener);
        return this;
    }

    public TitleBar setCenterClickListener(View.OnClickListener listener) {
        bindClick(centerText, centerClickListener = listener);
        return this;
    }



    /**
     * Null text hides the view with GONE, so it takes no space. Any other text, including empty
     * text, is set and shown. A null view is ignored.
     */
    static void setTextOrHide(TextView textView, CharSequence text) {
        if (textView != null) {
            if (text != null) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    static void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
