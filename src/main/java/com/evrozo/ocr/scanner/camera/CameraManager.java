/*
 * Owns the scanner's single Camera and its preview state. Each method that changes camera state is
 * synchronized, so the main and decode threads share one consistent view of the camera. openDriver
 * picks sizes, focus and rotation, and startPreview and stopPreview toggle previewing. The two
 * request methods act only while previewing: each sets its capture's target handler and message,
 * then arms a one-shot preview callback or a picture callback. stopPreview resets both targets;
 * closeDriver stops the preview and releases the camera.
 */
package com.evrozo.ocr.scanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开和配置相机，预览，按需取一帧预览图像或拍一张照片。
 * The frame goes through PreviewCapture and the photo through PhotoCapture to the handler that
 * asked for it.
 */
public final class CameraManager {

	// 预览和照片的尺寸不超过这么多像素
	private static final int MAX_PIXELS = 1920 * 1080;

	private final Context context;
	private final PreviewCapture previewCapture;
	private final PhotoCapture photoCapture;
	private Camera camera;
	/**
	 * True between startPreview and stopPreview. It makes both calls idempotent and gates frame
	 * and picture requests.
	 */
	private boolean previewing;
	private Point previewResolution;
	private Point pictureResolution;
	/**
	 * Degrees in 0 to 359, set by openDriver and read by ScanController to map the scan box into
	 * image coordinates.
	 */
	private int displayOrientation;

	/**
	 * context is the ScanController; the callbacks read its mode.
	 */
	public CameraManager(Context context) {
		this.context = context;
		previewCapture = new PreviewCapture(this);
		photoCapture = new PhotoCapture(this);
	}

	public Context getContext() {
		return context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * 打开相机（已打开则沿用），选定预览和照片尺寸，预览显示到 holder
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			theCamera = CameraHelper.openCamera();
			// A missing camera becomes an IOException, so callers handle it like a failed preview
			// display.
			if (theCamera == null) {
				throw new IOException("No camera");
			}
			camera = theCamera;
		}
		Camera.Parameters parameters = theCamera.getParameters();
		// Preview and picture use the same pixel cap; a null choice leaves the camera's current
		// size in place.
		Camera.Size size = chooseSize(parameters.getSupportedPreviewSizes());
		if (size != null) {
			parameters.setPreviewSize(size.width, size.height);
		}
		size = chooseSize(parameters.getSupportedPictureSizes());
		if (size != null) {
			parameters.setPictureSize(size.width, size.height);
		}
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		theCamera.setParameters(parameters);

		// Parameters are read back after setting, so the stored resolutions come from the camera
		// rather than from the chosen sizes.
		parameters = theCamera.getParameters();
		size = parameters.getPreviewSize();
		previewResolution = size == null ? null : new Point(size.width, size.height);
		size = parameters.getPictureSize();
		pictureResolution = size == null ? null : new Point(size.width, size.height);

		displayOrientation = computeDisplayOrientation();
		theCamera.setDisplayOrientation(displayOrientation);
		theCamera.setPreviewDisplay(holder);
	}

	/**
	 * 最大的不超过 MAX_PIXELS 的尺寸；都超过时取最小的
	 */
	private static Camera.Size chooseSize(List<Camera.Size> sizes) {
		// Example: from 3264x2448, 1920x1080 and 1280x720 it returns 1920x1080, which is exactly
		// the cap. From only 3264x2448 and 2592x1944 none fit, so the smaller 2592x1944 is
		// returned.
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		Camera.Size best = null;
		Camera.Size smallest = sizes.get(0);
		for (Camera.Size size : sizes) {
			int pixels = size.width * size.height;
			// The strict comparison keeps the first of two equally large sizes.
			if (pixels <= MAX_PIXELS && (best == null || pixels > best.width * best.height)) {
				best = size;
			}
			if (pixels < smallest.width * smallest.height) {
				smallest = size;
			}
		}
		return best != null ? best : smallest;
	}

	/**
	 * 预览旋转角度：相机（与 CameraHelper 所选相同）的安装角度减去屏幕的旋转角度
	 */
	private int computeDisplayOrientation() {
		int numCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		// Looks for the first back-facing camera; if none is found, camera 0's info is used.
		int index = 0;
		while (index < numCameras) {
			Camera.getCameraInfo(index, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				break;
			}
			index++;
		}
		if (index == numCameras) {
			Camera.getCameraInfo(0, cameraInfo);
		}
		// Example: sensor at 90 with display ROTATION_90 (1) gives (90 - 90 + 360) % 360 = 0.
		// Adding 360 keeps the result non-negative, so 0 - 270 gives 90.
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		// Surface.ROTATION_0..ROTATION_270 are 0..3
		return (cameraInfo.orientation - rotation * 90 + 360) % 360;
	}

	public int getDisplayOrientation() {
		return displayOrientation;
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// The pending one-shot callback is cleared before stopping, so no frame from this
			// preview is delivered afterwards.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCapture.setTarget(null, 0);
			photoCapture.setTarget(null, 0);
			previewing = false;
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 取下一帧预览图像，发给 handler 的 message 消息（仅扫描模式下发送）
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCapture.setTarget(handler, message);
			// One-shot: each call yields at most one frame, so the decode loop has to ask again
			// after every result.
			camera.setOneShotPreviewCallback(previewCapture);
		}
	}

	/**
	 * 拍一张照片，发给 handler 的 message 消息（仅拍照模式下发送）
	 */
	public synchronized void requestPicture(Handler handler, int message) {
		if (camera != null && previewing) {
			photoCapture.setTarget(handler, message);
			// Only the JPEG callback is supplied. Android stops the preview when a picture is
			// taken.
			camera.takePicture(null, null, photoCapture);
		}
	}

	/**
	 * 打开或关闭闪光灯（相机支持时）
	 */
	public synchronized void setTorch(boolean on) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		String flashMode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		List<String> flashModes = parameters.getSupportedFlashModes();
		// A mode the camera does not list is skipped silently, leaving the flash as it was.
		if (flashModes != null && flashModes.contains(flashMode)) {
			parameters.setFlashMode(flashMode);
			camera.setParameters(parameters);
		}
	}

	public Point getPreviewResolution() {
		return previewResolution;
	}

	public Point getPictureResolution() {
		return pictureResolution;
	}
}
