package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Clips background and image to ovals when either is set; with neither, nothing is clipped.
 */
public class RoundImageView extends ImageView {

    Paint paint;
    Xfermode xfermode;
    RectF bounds;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first layer gets an opaque oval as a mask, and the second is saved with SRC_IN, so on
     * restore only its pixels over the oval remain. The caller restores both layers once it has
     * drawn, which is when the clipping takes effect.
     */
    void beginCircleClip(Canvas canvas, boolean includePadding) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bounds = new RectF();
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }

        bounds.set(0, 0, getWidth(), getHeight());
        if (includePadding) {
            bounds.left += getPaddingLeft();
            bounds.top += getPaddingTop();
            bounds.right -= getPaddingRight();
            bounds.bottom -= getPaddingBottom();
        }

        int flags = Canvas.ALL_SAVE_FLAG;
        //noinspection deprecation
        canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, null, flags);

        // SRC_IN uses only the mask's alpha, so any opaque colour works.
        paint.setColor(0xFF888888);
        paint.setXfermode(null);
        canvas.drawOval(bounds, paint);

        paint.setXfermode(xfermode);
        //noinspection deprecation
        canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, paint, flags);
    }

    @Override
    public void draw(Canvas canvas) {
        final boolean hasBg = getBackground() != null;
        final boolean hasImg = getDrawable() != null;
        final int saveCount = canvas.getSaveCount();
        if (hasBg || hasImg) {
            // The whole view, background included, is clipped to the full-size oval.
            beginCircleClip(canvas, false);
        }
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int saveCount = canvas.getSaveCount();
        if (getDrawable() != null) {
            // The image is clipped again, to the oval inside the padding.
            beginCircleClip(canvas, true);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
