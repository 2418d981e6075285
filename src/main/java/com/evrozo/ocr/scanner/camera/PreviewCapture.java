/*
 * Forwards one preview frame at a time to a target Handler, with the preview width in arg1, the
 * height in arg2 and the raw bytes as obj, but only while the ScanController mode is 1.
 */
package com.evrozo.ocr.scanner.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.evrozo.ocr.scanner.Logger;
import com.evrozo.ocr.scanner.ScanController;

/**
 * 预览回调
 * 
 *      该回调为预览时的回调，处理每一帧的图像数据，并发消息给目标Handler
 * 
 */
final class PreviewCapture implements Camera.PreviewCallback {

	private static final String TAG = PreviewCapture.class.getSimpleName();

	private final CameraManager controller;
	private Handler handler;
	private int message;

	PreviewCapture(CameraManager controller) {
		this.controller = controller;
	}

	void setTarget(Handler previewHandler, int previewMessage) {
		this.handler = previewHandler;
		this.message = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = controller.getPreviewResolution();
		Handler thePreviewHandler = handler;
		// 模式1为扫描模式
		if (cameraResolution != null && thePreviewHandler != null
				&& 1 == ((ScanController) controller.getContext()).mode) {

			// 发消息给目标Handler
			Message message = thePreviewHandler.obtainMessage(this.message,
					cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget();

			// Dropping the target makes delivery one-shot: later frames are only logged until
			// setTarget is called again, so at most one frame waits for the decoder per arming.
			handler = null;
		} else {
			Logger.debug("Enter preview callback onPreviewFrame(),but handler is null or preResolution is null or no scanMode");
		}
	}

}
