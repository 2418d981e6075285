/*
 * Runs on the main thread as the Handler that closes the scan loop. It starts a DecodeThread,
 * starts the preview and asks for a first frame. After that, each decode_failed asks for another
 * frame and each decode_succeeded goes to ScanController.handleDecode. ScanController calls
 * quitSynchronously on pause, before it closes the camera.
 */
package com.evrozo.ocr.scanner.decode;

import android.os.Handler;
import android.os.Message;

import com.ocr.app.R;
import com.evrozo.ocr.scanner.ScanController;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.evrozo.ocr.scanner.recognizer.RecognizeResult;

/**
 * 识别结果处理：运行在主线程，启动解码线程，接收解码结果。
 * A failed frame asks for the next frame while the controller is in scan mode; a success (or any
 * photo) goes to the controller.
 */
public final class CaptureHelper extends Handler {

    private final ScanController scanner;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;

    public CaptureHelper(ScanController scanner, CameraManager cameraManager) {
        this.scanner = scanner;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(scanner, null);
        // Each CaptureHelper starts its own decode thread, which runs until quitSynchronously
        // sends it R.id.quit.
        decodeThread.start();
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            scanner.handleDecode((RecognizeResult) message.obj);
        } else if (message.what == R.id.decode_failed) {
            restartPreviewAndDecode();
        }
    }

    /**
     * 扫描模式下取下一帧去识别
     */
    public void restartPreviewAndDecode() {
        cameraManager.startPreview();
        // With mode 2 or 0 no frame is requested, so the loop pauses until switchToScanMode calls
        // this again.
        if (scanner.mode == 1) {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * 拍照，照片交给解码线程识别
     */
    public void capture() {
        cameraManager.requestPicture(decodeThread.getHandler(), R.id.take_picture);
    }

    /**
     * 照片已拍下：拍照后相机的预览已停止
     */
    public void finishCapture() {
        cameraManager.stopPreview();
    }

    /**
     * 停止预览并结束解码线程，丢弃未处理的结果
     */
    public void quitSynchronously() {
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most half a second for the thread to end, then carries on either way.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results already queued from the decode thread are dropped, so a stale success does not
        // reach the controller after pause.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
