/*
 * Drives a card-scanning activity. It reads engine, card type and options from the launching
 * intent, and opens the camera once the preview surface exists and camera permission is granted.
 * It then leaves CaptureHelper to request frames or photos for the decode thread. The public mode
 * field gates what camera callbacks send for recognition, while scanMode keeps the chosen mode.
 * handleDecode sets mode to 0, so nothing more is sent until a mode switch or capture sets it
 * again. onResume and onPause pair up: camera and helper are set up after resume and torn down on
 * every pause.
 */
package com.evrozo.ocr.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.idcard.CardType;
import com.idcard.OcrEngine;
import com.idcard.RecognizeListener;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.evrozo.ocr.scanner.decode.CaptureHelper;
import com.evrozo.ocr.scanner.recognizer.RecognizeResult;
import com.evrozo.ocr.scanner.view.ScanBoxView;

import java.io.IOException;

/**
 * 主控制器：相机预览、解码线程和识别结果。
 * The launching intent carries the engine and the card type under their simple class names,
 * "MODE" (1 scan, 2 capture) and "IS_DECODE_IN_RECT" (read only the part inside the scan box).
 * The subclass gives the layouts, the preview surface and the scan box, and gets each result in
 * onRecognized.
 */
public abstract class ScanController extends Activity implements SurfaceHolder.Callback {

    /**
     * Request code matched in onRequestPermissionsResult to recognise the camera prompt's answer.
     */
    private static final int REQUEST_CAMERA = 0x0C;

    /**
     * 识别出结果的整幅预览图像
     */
    public static Bitmap resultBitmap;
    /**
     * 扫描框内的图像（框内识别时）
     */
    public static Bitmap cropBitmap;

    /**
     * 拍照模式下拍到的照片
     */
    public Bitmap capturedBitmap;
    /**
     * 相机回调送去识别的内容：1 预览帧，2 照片，0 都不送
     */
    public int mode;
    /**
     * 选定的模式：1 扫描，2 拍照
     */
    public int scanMode;

    private OcrEngine engine;
    private CardType cardType;
    private boolean decodeInRect;
    private CameraManager cameraManager;
    private CaptureHelper captureHelper;
    private boolean hasSurface;

    /**
     * Only logs the engine's status codes; recognized results reach the subclass through
     * handleDecode instead.
     */
    private final RecognizeListener recognizeListener = new RecognizeListener() {
        @Override
        public void onRecognize(int status) {
            Logger.debug("Recognize status " + status);
        }
    };

    /**
     * 竖屏布局
     */
    protected abstract int getLayoutId();

    /**
     * 横屏布局
     */
    protected abstract int getAlternateLayoutId();

    protected abstract ScanBoxView getScanBoxView();

    protected abstract SurfaceView getPreviewSurface();

    /**
     * result is null when a photo was read without result; image is null when there is no image
     * of the result.
     */
    protected abstract void onRecognized(RecognizeResult result, Bitmap image);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are keyed by the classes' simple names, so the launcher must use the same keys; a
        // missing extra leaves the field null.
        engine = (OcrEngine) intent.getSerializableExtra(OcrEngine.class.getSimpleName());
        cardType = (CardType) intent.getSerializableExtra(CardType.class.getSimpleName());
        // Both fields start from the same extra, defaulting to 1 (scan) when it is absent.
        mode = scanMode = intent.getIntExtra("MODE", 1);
        decodeInRect = intent.getBooleanExtra("IS_DECODE_IN_RECT", false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Chosen once per onCreate from the current orientation, so a recreated activity picks up
        // the other layout.
        setContentView(isLandscape() ? getAlternateLayoutId() : getLayoutId());
        cameraManager = new CameraManager(this);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = getPreviewSurface().getHolder();
        // A surface that outlived the pause will not fire surfaceCreated again, so the camera is
        // opened here; otherwise opening waits for that callback.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Quitting the helper first stops the preview and the decode thread while the camera is
        // still open. Nulling it makes getResultHandler return null and lets the next initCamera
        // build a fresh helper.
        if (captureHelper != null) {
            captureHelper.quitSynchronously();
            captureHelper = null;
        }
        cameraManager.closeDriver();
        // The callback is removed only while it is still waiting for creation. Once the surface
        // exists it stays registered so surfaceDestroyed can still reset hasSurface.
        if (!hasSurface) {
            getPreviewSurface().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        // Several paths reach here (onResume, surfaceCreated, a permission grant); this guard
        // keeps a second call from reopening.
        if (cameraManager.isOpen()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Opening stops here until the answer arrives; onRequestPermissionsResult retries if
            // the grant comes back while the surface exists.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        try {
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            Logger.warn("Can't open the camera: " + e);
            return;
        }
        // Created only after openDriver succeeded; its constructor starts the preview and the
        // first frame request.
        captureHelper = new CaptureHelper(this, cameraManager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since exactly one permission was requested.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            initCamera(getPreviewSurface().getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 识别完成（拍照模式下识别失败时 result 为 null）：不再送图像去识别，交给 onRecognized
     */
    public void handleDecode(RecognizeResult result) {
        // mode is set to 0 before onRecognized, so camera callbacks stop sending images while the
        // subclass handles this result.
        mode = 0;
        // When in-box recognition left a crop, it is preferred over the full preview image.
        onRecognized(result, cropBitmap != null ? cropBitmap : resultBitmap);
    }

    protected void turnOnFlash() {
        cameraManager.setTorch(true);
    }

    protected void turnOffFlash() {
        cameraManager.setTorch(false);
    }

    protected void switchToScanMode() {
        // Because mode is now 1, the restart also requests the next preview frame, resuming the
        // scan loop.
        scanMode = mode = 1;
        if (captureHelper != null) {
            captureHelper.restartPreviewAndDecode();
        }
    }

    protected void switchToCaptureMode() {
        // Only sets the mode; the photo is taken by a later capture() call.
        scanMode = mode = 2;
    }

    /**
     * 拍照，照片识别后交给 onRecognized
     */
    protected void capture() {
        if (captureHelper != null) {
            // A previous handleDecode may have left mode at 0, so it is set to 2 again before the
            // photo is requested.
            mode = 2;
            captureHelper.capture();
        }
    }

    /**
     * 横竖屏切换；界面重建后用另一套布局
     */
    protected void rotate() {
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 扫描框在 width x height 的图像中的区域；不限框内识别时为 null
     */
    public Rect getDecodeRect(int width, int height) {
        ScanBoxView box = getScanBoxView();
        // A null frame from the box is treated like whole-image recognition.
        Rect frame = decodeInRect ? box.getFrameRect() : null;
        if (frame == null) {
            return null;
        }
        int viewWidth = box.getWidth();
        int viewHeight = box.getHeight();
        // Rotated example: view 1080x1920 and image 1920x1080. With frame left 140, top 600, right
        // 940 and bottom 1100, the result is left 600*1920/1920 = 600, top (1080-940)*1080/1080 =
        // 140, right 1100 and bottom 940.
        if (cameraManager.getDisplayOrientation() % 180 != 0) {
            // 预览转了90度显示：图像的 x 对应屏幕的 y
            return new Rect(frame.top * width / viewHeight, (viewWidth - frame.right) * height / viewWidth,
                    frame.bottom * width / viewHeight, (viewWidth - frame.left) * height / viewWidth);
        }
        // Unrotated, each edge scales by the image-to-view ratio: a 1080-wide view over a 540-wide
        // image maps left 200 to 100. Integer division truncates.
        return new Rect(frame.left * width / viewWidth, frame.top * height / viewHeight,
                frame.right * width / viewWidth, frame.bottom * height / viewHeight);
    }

    public ScanBoxView getViewfinderView() {
        return getScanBoxView();
    }

    public OcrEngine getOcrEngine() {
        return engine;
    }

    public CardType getCardType() {
        return cardType;
    }

    public RecognizeListener getRecognizeListener() {
        return recognizeListener;
    }

    /**
     * The helper doubles as the Handler for decode results. It is null before the camera opens and
     * after onPause.
     */
    public Handler getResultHandler() {
        return captureHelper;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }
}
