/*
 * Receives the bytes of a still picture taken by the camera and forwards them once to a Handler
 * set by setTarget, with the picture width and height in arg1 and arg2. The target is cleared
 * after each send, so setTarget must be called again before the next picture. Callbacks that
 * arrive outside mode 2, or with no target or no resolution, are only logged.
 */
package com.evrozo.ocr.scanner.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrozo.ocr.scanner.Logger;
import com.evrozo.ocr.scanner.ScanController;

final class PhotoCapture implements Camera.PictureCallback {

	private static final String TAG = PhotoCapture.class.getSimpleName();

	private final CameraManager controller;
	private Handler handler;
	private int message;

	PhotoCapture(CameraManager controller) {
		this.controller = controller;
	}

	void setTarget(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	// 照片回调onPictureTaken
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Point picResolution = controller.getPictureResolution();
		Handler thePicHandler = handler;
		// 模式2为拍照模式
		if (picResolution != null && thePicHandler != null
				&& 2 == ((ScanController) controller.getContext()).mode) {
			
			// 发消息给目标Handler
			Message message = thePicHandler.obtainMessage(this.message,
					picResolution.x, picResolution.y, data);
			message.sendToTarget();

			// Clearing the target drops any later callback until setTarget rearms it. The capture
			// helper is then finished and the viewfinder hidden.
			handler = null;
			((ScanController) controller.getContext()).getCaptureHelper().finishCapture();
			((ScanController) controller.getContext()).getViewfinderView().setVisibility(View.GONE);
		} else {
			Logger.debug("Enter picture callback onPictureTaken(),but handler is null or picResolution is null or no takeMode");
		}
	}

}
