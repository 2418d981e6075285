package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, usable from layouts and from code.
 */
public class KmWebView extends WebView {

    public KmWebView(Context context) {
        super(context);
    }

    public KmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
