/*
 * Draws the viewfinder overlay for card scanning. getFrameRect sizes the box from the current view
 * size and serves both onDraw and outside callers; it refills one Rect instance, so a kept
 * reference changes on later calls. The scan line steps once per draw, so it moves only as often
 * as drawViewfinder, setMyTipText or layout cause redraws.
 */
package com.evrozo.ocr.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 扫描框：框外半透明遮罩，四个边角，移动的扫描线，框下方的提示文字。
 * The box has the shape of a card (85.6 x 54) and is centred in the view.
 */
public class ScanBoxView extends View {

    /**
     * Width over height of the box, about 1.585.
     */
    private static final float CARD_RATIO = 85.6f / 54f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private String tipText;
    // 扫描线在框内的位置，每次绘制下移
    private int scanLineOffset;

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /**
     * invalidate must run on the UI thread; drawViewfinder is the one to call from other threads.
     */
    public void setMyTipText(String text) {
        tipText = text;
        invalidate();
    }

    /**
     * 重绘扫描框，可在任意线程调用
     */
    public void drawViewfinder() {
        postInvalidate();
    }

    /**
     * 扫描框在本视图中的位置；视图尚无大小时为 null
     */
    public Rect getFrameRect() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        // The box takes 85% of the width and shrinks to 70% of the height when too tall. At
        // 1080x1920 it is 918x579 at (81,670). At 1920x1080, 1029 exceeds 756, so it becomes
        // 1198x756 at (361,162).
        int boxWidth = width * 85 / 100;
        int boxHeight = (int) (boxWidth / CARD_RATIO);
        if (boxHeight > height * 70 / 100) {
            boxHeight = height * 70 / 100;
            boxWidth = (int) (boxHeight * CARD_RATIO);
        }
        int left = (width - boxWidth) / 2;
        int top = (height - boxHeight) / 2;
        frame.set(left, top, left + boxWidth, top + boxHeight);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = getFrameRect();
        if (box == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // 框外遮罩
        paint.setColor(0x60000000);
        // Four bands around the box that do not overlap, so the dimming stays even.
        canvas.drawRect(0, 0, width, box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, width, box.bottom, paint);
        canvas.drawRect(0, box.bottom, width, height, paint);

        // 四个边角
        paint.setColor(Color.WHITE);
        // Each corner is two bars, corner long and line thick, with line at least 4 px.
        int corner = box.width() / 10;
        int line = Math.max(4, box.width() / 80);
        canvas.drawRect(box.left, box.top, box.left + corner, box.top + line, paint);
        canvas.drawRect(box.left, box.top, box.left + line, box.top + corner, paint);
        canvas.drawRect(box.right - corner, box.top, box.right, box.top + line, paint);
        canvas.drawRect(box.right - line, box.top, box.right, box.top + corner, paint);
        canvas.drawRect(box.left, box.bottom - line, box.left + corner, box.bottom, paint);
        canvas.drawRect(box.left, box.bottom - corner, box.left + line, box.bottom, paint);
        canvas.drawRect(box.right - corner, box.bottom - line, box.right, box.bottom, paint);
        canvas.drawRect(box.right - line, box.bottom - corner, box.right, box.bottom, paint);

        // 扫描线
        scanLineOffset = (scanLineOffset + box.height() / 20) % Math.max(1, box.height());
        canvas.drawRect(box.left, box.top + scanLineOffset, box.right, box.top + scanLineOffset + line / 2 + 1, paint);

        // 提示文字
        if (tipText != null) {
            float textWidth = paint.measureText(tipText);
            // Centred horizontally, with the baseline two text sizes below the box.
            canvas.drawText(tipText, (width - textWidth) / 2, box.bottom + paint.getTextSize() * 2, paint);
        }
    }
}
