package com.evrozo.ocr.scanner.camera;

import android.hardware.Camera;

/**
 * Utility methods to acquire the camera.
 * 相机工具类
 */
public final class CameraHelper {

  private static final String TAG = CameraHelper.class.getName();

  private CameraHelper() {
  }

  /**
   * Opens a rear-facing camera with {@link Camera#open(int)}, if one exists, or
   * opens camera 0.
   * 打开相机
   * @return {@code null} if no camera is available.
   */
  public static Camera openCamera() {
    // Returns null only when the device reports zero cameras; otherwise some camera is always
    // opened.
    int numCameras = Camera.getNumberOfCameras();// 返回允许的摄像头总数
    com.evrozo.ocr.scanner.Logger.debug("Number of camera:" + numCameras);

    if (numCameras == 0) {
      com.evrozo.ocr.scanner.Logger.warn("No cameras!");
      return null;
    }

    // Finds the first back-facing camera. If none matches, index ends equal to numCameras, and the
    // check below falls back to camera 0.
    int index = 0;
    while (index < numCameras) {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();// Camera.CameraInfo包含系统相机的设备方向信息
      Camera.getCameraInfo(index, cameraInfo);// 返回指定相机设备的信息
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {// 相机面朝正在使用的屏幕的背面
        break;
      }
      index++;
    }

    Camera camera;
    if (index < numCameras) {
      com.evrozo.ocr.scanner.Logger.debug("Opening camera #" + index);
      camera = Camera.open(index);// 指定打开哪个摄像机
    } else {
      com.evrozo.ocr.scanner.Logger.debug("No camera facing back; returning camera #0");
      camera = Camera.open(0);// 直接打开第一个相机
    }

    return camera;
  }

}
