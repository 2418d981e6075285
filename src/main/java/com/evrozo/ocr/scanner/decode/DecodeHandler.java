/*
 * Runs OCR on camera data on the decoding thread's Looper. Decode messages carry a preview frame
 * and take_picture messages a still picture, each with the width in arg1 and the height in arg2.
 * Both paths first free the static bitmaps on ScanController, then build a recognizer for the
 * current card type, then post the outcome to the scanner's result handler. A quit message stops
 * the loop and makes this handler ignore anything still queued.
 */
package com.evrozo.ocr.scanner.decode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ocr.app.R;
import com.evrozo.ocr.scanner.Logger;
import com.evrozo.ocr.scanner.ScanController;
import com.evrozo.ocr.scanner.recognizer.RecognizeResult;
import com.evrozo.ocr.scanner.recognizer.Recognizer;
import com.evrozo.ocr.scanner.recognizer.RecognizerFactory;

/**
 * 解码，用于识别图片
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final ScanController scanner;
    /**
     * Only ever goes from true to false; once it is false, every later message is dropped.
     */
    private boolean running = true;

    DecodeHandler(ScanController scanner) {
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {// 识别
            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);//数字帧
        } else if (message.what == R.id.quit) {// 退出
            running = false;
            // Quits the Looper of the thread this handler runs on, which lets DecodeThread.run
            // return.
            Looper.myLooper().quit();//Looper.myLooper() 返回当前handle绑定的线程上的Looper实例。
        } else if (message.what == R.id.take_picture) {//拍照
            decodePicture((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    /**
     * 识别预览帧
     */
    private void decodeFrame(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        RecognizeResult recogResult = null;
        
        // Called before each frame attempt; decodePicture does not make this call.
        scanner.getViewfinderView().drawViewfinder();
        //每次识别之前回收图片
        if (ScanController.resultBitmap != null) {
        	// Releases the bitmaps from the previous attempt. Nulling the fields keeps a later
        	// pass from recycling the same bitmap twice.
        	ScanController.resultBitmap.recycle();
        	ScanController.resultBitmap = null;
		}
        if (ScanController.cropBitmap != null) {
			ScanController.cropBitmap.recycle();
			ScanController.cropBitmap = null;
		}
        
        // A new recognizer is built for every frame. If the factory returns null, the call below
        // throws inside the try and the frame counts as failed.
        Recognizer recognizer = RecognizerFactory.createRecognizer(scanner.getCardType());
        try {
            recogResult = recognizer.recognizeFrame(data, width, height, scanner, scanner.getRecognizeListener());
        } catch (Exception e) {
            // Any exception leaves recogResult null, which is reported as decode_failed.
            e.printStackTrace();
        }
        
        
        // 发送识别结果
        Handler thePicHandler = scanner.getResultHandler();
        if (recogResult != null) {
            Logger.info("Found in " + (System.currentTimeMillis() - start) + " ms");
            if (thePicHandler != null) {
                // The result object travels as obj; the attached Bundle is empty.
                Message message = Message.obtain(thePicHandler,R.id.decode_succeeded, recogResult);
                Bundle bundle = new Bundle();
                message.setData(bundle);
                message.sendToTarget();
            }
        } else if (thePicHandler != null) {
            // The failure message carries no payload. Nothing is sent when no result handler is
            // set.
            Message message = Message.obtain(thePicHandler,R.id.decode_failed);
            message.sendToTarget();
        }
    }

    /**
     * 拍照回调后的识别，参数是byte[]类型
     */
    private void decodePicture(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        RecognizeResult recogResult = null;
        
        //识别之前回收图片
        if (ScanController.resultBitmap != null) {
        	ScanController.resultBitmap.recycle();
        	ScanController.resultBitmap = null;
		}
        if (ScanController.cropBitmap != null) {
			ScanController.cropBitmap.recycle();
			ScanController.cropBitmap = null;
		}
        
        Recognizer recognizer = RecognizerFactory.createRecognizer(scanner.getCardType());
        
        try {
            // Same flow as decodeFrame, but through recognizePicture and without redrawing the
            // viewfinder.
            recogResult = recognizer.recognizePicture(data, width, height, scanner, scanner.getRecognizeListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 发送识别结果，识别失败时也发送识别成功消息
        Handler thePicHandler = scanner.getResultHandler();
        if (recogResult != null) {
            Logger.info("Found in " + (System.currentTimeMillis() - start)+ " ms");
            if (thePicHandler != null) {
                Message message = Message.obtain(thePicHandler,R.id.decode_succeeded, recogResult);
                Bundle bundle = new Bundle();
                message.setData(bundle);
                message.sendToTarget();
            }
        } else if (thePicHandler != null) {
        	Logger.info("Found in " + (System.currentTimeMillis() - start)+ " ms");
            // Here obj is null, so the decode_succeeded receiver gets no result object in this
            // case.
            Message message = Message.obtain(thePicHandler,R.id.decode_succeeded, recogResult);
            Bundle bundle = new Bundle();
            message.setData(bundle);
            message.sendToTarget();
        }
    }

}
