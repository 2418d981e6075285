/*
 * Draws outline rectangles over a view: fixed boxes given in pixels, plus face boxes given as
 * fractions of the view's size. The setters must run on the main thread. setFaces converts the
 * fractions to pixels using the current width and height, then requests a redraw. onDraw strokes
 * the fixed boxes in a contrasting color first and the faces on top.
 */
package io.fotoapparat.facedetector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import io.fotoapparat.facedetector.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 高亮人脸显示View
 */
public class RectanglesView extends View {
	
	// 颜色表
	static final int[] COLORS = new int[] {
    	Color.RED,
		Color.YELLOW,
		Color.BLUE,
		Color.GREEN
	};
	
	// 固定框
	private final List<RectF> fixes = new ArrayList<>();
	// 人脸框
	private final List<Rect> faces = new ArrayList<>();
	/**
	 * A single paint object is reused by every draw, and each onDraw resets its stroke width,
	 * style and color.
	 */
	private final Paint paint = new Paint();

	// 人脸框颜色
	int faceColor = COLORS[0];
	// 线宽
	float lineWidth = 1;
	

	public RectanglesView(Context context) {
		super(context);
	}
	
	/**
	 * This returns this so it can be chained. It takes effect on the next onDraw only, because
	 * nothing is invalidated here.
	 */
	public RectanglesView setLineWidth(float width) {
		lineWidth = width;
		return this;
	}
	
	/**
	 * A null list simply leaves no fixed boxes.
	 */
	public void setFixes(List<RectF> fixes) {
		checkMainThread();
		this.fixes.clear();
		if(fixes != null) this.fixes.addAll(fixes);
	}
	
	public void setFixes(RectF ...rects) {
		checkMainThread();
		fixes.clear();
		Collections.addAll(fixes, rects);
	}
	
	/**
	 * The list must not be null. Call this after layout: with a width or height of 0, every box
	 * collapses to zero size.
	 */
	public void setFaces(List<Rectangle> faces) {
		checkMainThread();
		this.faces.clear();
		for (Rectangle face : faces) {
		    // Fractions map to pixels with truncation. For example, x 0.25 and width 0.5 on a 400
		    // px wide view give left 100 and right 300.
		    int x = (int) (face.getX() * getWidth());
		    int y = (int) (face.getY() * getHeight());
		    int w = (int) (face.getWidth() * getWidth());
		    int h = (int) (face.getHeight() * getHeight());
			this.faces.add(new Rect(x, y, x + w, y + h));
		}
		invalidate();
	}

	private void checkMainThread() {
		Looper mainLooper = Looper.getMainLooper();
		// Comparing loopers means any thread without the main looper is rejected, including
		// threads that have no looper at all.
		if(mainLooper != Looper.myLooper()) {
			throw new IllegalThreadStateException("This method must be called from the main thread");
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStrokeWidth(lineWidth);
		paint.setStyle(Paint.Style.STROKE);
		// 固定框取颜色表中第一个与人脸框不同的颜色
		int color = 0;
		// With faceColor equal to COLORS[0] this picks COLORS[1]. If faceColor is not in the table,
		// COLORS[0] is used.
		for (int col : COLORS) {
			color = col;
			if(col != faceColor) {
				break;
			}
		}
		paint.setColor(color);
		for (RectF rect : fixes) {
			canvas.drawRect(rect, paint);
		}

		paint.setColor(faceColor);
		for (Rect rect : faces) {
			canvas.drawRect(rect, paint);
		}
	}
}
