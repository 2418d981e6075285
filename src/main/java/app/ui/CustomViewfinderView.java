/*
 * Draws the scan overlay over a camera preview: four L-shaped corner marks around the framing
 * rectangle, a mask outside it, a gradient line that sweeps down inside it, and dots for candidate
 * result points. Each onDraw moves the line by scanSpeed and asks for another redraw of only the
 * frame area 16 ms later. The animation therefore keeps running while the view is shown. The
 * rectangles, paint and point lists are inherited from ViewfinderView.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {

    /**
     * 四个边角对应的长度比例
     */
    public float cornerRatio = 1f/10;

    /**
     * 边角线的宽度
     */
    public float cornerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    /**
     * 四个角的颜色
     */
    public int cornerColor = Color.WHITE;

    /**
     * 扫描框中的中间线的当前位置
     */
    public int scanLineOffset = 0;

    /**
     * 扫描线移动的距离
     */
    public float scanSpeed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    /**
     * 扫描线的高度
     */
    public float laserHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    /**
     * Rebuilt on every frame at the scan line's current y.
     */
    public LinearGradient gradient;

    /**
     * With stops at 0, 0.5 and 1, the line is opaque white in the middle and fades out toward both
     * ends.
     */
    public float[] gradientStops = new float[]{0f,0.5f,1f};
    /**
     * Masking with 0x00FFFFFF keeps white's RGB and sets alpha to zero, giving transparent white
     * for the two ends.
     */
    public int[] gradientColors = new int[]{Color.WHITE & 0x00FFFFFF, Color.WHITE,Color.WHITE & 0x00FFFFFF};

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // refreshSizes updates framingRect and previewFramingRect. While either is still null,
        // nothing is drawn and no further redraw is requested from here.
        refreshSizes();
        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;
        if (frame == null || previewFrame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw highlight边角
        paint.setColor(cornerColor);
        // 左上边角
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * cornerRatio, frame.top + cornerWidth, paint);
        // Each corner is two bars. One runs along the top or bottom, cornerRatio of the frame
        // width long; the other runs along the side, cornerRatio of the height long. Both are
        // cornerWidth thick, so a 600 px wide frame gets 60 px horizontal arms.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + frame.height() * cornerRatio, paint);

        // 上右边角
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + frame.height() * cornerRatio, paint);


        //左下边角
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + frame.width() * cornerRatio, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * cornerRatio, frame.left + cornerWidth, frame.bottom, paint);

        // 下右边角
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - frame.height() * cornerRatio, frame.right, frame.bottom, paint);

        //扫描框外部横条
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // While a result bitmap is present the mask uses resultColor, otherwise maskColor. The four bars cover
        // everything outside frame.
        canvas.drawRect(0, 0, width, frame.top, paint);

        //扫描框左侧竖条
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);

        //扫描框右侧竖条
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);

        //扫描框外部横条
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            /** 中间扫描线的渐变色*/
            scanLineOffset += scanSpeed;
            // scanLineOffset is an int, so adding the float scanSpeed truncates. At a density of
            // 1.5, scanSpeed is 4.5 and the offset goes 0, 4, 8, so it moves 4 px per frame. Once
            // the offset passes the frame height, the line restarts at the top.
            if(scanLineOffset > frame.height()){
                scanLineOffset = 0;
            }
            //刷新界面扫描边框的同时改变线性渐变的参数
            gradient = new LinearGradient(frame.left, frame.top + scanLineOffset, frame.right, frame.top + scanLineOffset,gradientColors,gradientStops, Shader.TileMode.CLAMP);
            // The shader is set only for the line and cleared right after, so the point dots below
            // use a plain colour.
            paint.setShader(gradient);
            canvas.drawRect(frame.left, frame.top + scanLineOffset, frame.right, frame.top + scanLineOffset + laserHeight, paint);
            paint.setShader(null);
            // Point coordinates are in preview space and are scaled into the frame. For a 600 px
            // frame over a 300 px preview, the scale is 2, and a point at x=10 is drawn at
            // frame.left+20.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // With no new points, the previous set is dropped, so old dots vanish one frame later.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // New points are drawn at radius 6, then kept in lastPossibleResultPoints for the next frame.
                // possibleResultPoints gets a fresh list to collect later points.
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(CURRENT_POINT_OPACITY);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop
                            + (int) (point.getY() * scaleY), POINT_SIZE, paint);
                }
            }
            // The previous frame's points are drawn fainter (alpha 80) and smaller (radius 3), so
            // each point fades over two frames.
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                float radius = 3.0f;
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), radius, paint);
                }
            }
        }

        // 只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(16L, frame.left, frame.top, frame.right, frame.bottom);
    }


}
