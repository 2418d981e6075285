// Stand-in for Fotoapparat's io.fotoapparat.view.CameraView (not served).
package io.fotoapparat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Stand-in for Fotoapparat's io.fotoapparat.view.CameraView (not served): a FrameLayout whose
 * first child is the TextureView the preview is drawn on.
 */
public class CameraView extends FrameLayout {
    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextureView(context));
    }
}
