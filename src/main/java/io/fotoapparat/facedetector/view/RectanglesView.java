package io.fotoapparat.facedetector.b;

import android.content.Context;
import android.graphics.Canvas;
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
public class b_2 extends View {
	
	// 颜色表
	static final int[] d = new int[] {
    	0xFFFF0000,
		0xFFFFFF00,
		0xFF0000FF,
		0xFF00FF00
	};
	
	// 固定框
	private final List<RectF> a = new ArrayList<>();
	// 人脸框
	private final List<Rect> e = new ArrayList<>();
	private final Paint f = new Paint();

	// 人脸框颜色
	int b = d[0];
	// 线宽
	float c = 1;
	

	public b_2(Context context) {
		super(context);
	}
	
	/**
	 * Takes effect on the next draw.
	 */
	public b_2 a(float width) {
		c = width;
		return this;
	}
	
	/**
	 * Main thread only; a null list just clears the boxes.
	 */
	public void setFixes(List<RectF> fixes) {
		a();
		a.clear();
		if(fixes != null) a.addAll(fixes);
	}
	
	public void setFixes(RectF ...rects) {
		a();
		a.clear();
		Collections.addAll(a, rects);
	}
	
	/**
	 * Face values are fractions of the view size; x 0.25 on a 400px-wide view gives left 100.
	 * Before layout the size is 0, so every rect collapses to 0. A null list throws.
	 */
	public void setFaces(List<Rectangle> faces) {
		a();
		e.clear();
		for (Rectangle face : faces) {
		    int x = (int) (face.getX() * getWidth());
		    int y = (int) (face.getY() * getHeight());
		    int w = (int) (face.getWidth() * getWidth());
		    int h = (int) (face.getHeight() * getHeight());
			e.add(new Rect(x, y, x + w, y + h));
		}
		invalidate();
	}

	private void a() {
		Looper mainLooper = Looper.getMainLooper();
		if(mainLooper != Looper.myLooper()) {
			throw new IllegalThreadStateException("This method must be called from the main thread");
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		f.setStrokeWidth(c);
		f.setStyle(Paint.Style.STROKE);
		// 固定框取颜色表中第一个与人脸框不同的颜色
		int color = 0;
		// With b equal to d[0] this picks d[1]. If b is not in the table, d[0] is used.
		for (int col : d) {
			color = col;
			if(col != b) {
				break;
			}
		}
		f.setColor(color);
		for (RectF rect : a) {
			canvas.drawRect(rect, f);
		}

		f.setColor(b);
		for (Rect rect : e) {
			canvas.drawRect(rect, f);
		}
	}
}
