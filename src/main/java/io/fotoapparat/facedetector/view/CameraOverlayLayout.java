/*
 * Makes every overlay child cover exactly the camera preview area. On each layout pass it finds
 * the first CameraView child and, walking down first children, the TextureView inside it. The
 * CameraView then fills this layout, and every other child gets that TextureView's bounds. If
 * either view is missing, an IllegalStateException is thrown.
 */
package io.fotoapparat.facedetector.view;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.fotoapparat.view.CameraView;

public class CameraOverlayLayout extends FrameLayout {
    public CameraOverlayLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        CameraView cameraView = findCameraView();
        View textureView = findTextureView(cameraView);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // 相机视图铺满，其余子视图与预览TextureView对齐
            if (child == cameraView) {
                // The size is right - left by bottom - top, so a layout placed at (0, 100, 1080,
                // 2000) gives the camera view 1080 by 1900, starting at its own origin.
                child.layout(0, 0, right - left, bottom - top);
            } else {
                // These values are the TextureView's position relative to its own direct parent.
                child.layout(
                        textureView.getLeft(),
                        textureView.getTop(),
                        textureView.getRight(),
                        textureView.getBottom());
            }
        }
    }

    private CameraView findCameraView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof CameraView) {
                return (CameraView) child;
            }
        }
        throw new IllegalStateException("Can't find CameraView");
    }

    /**
     * Only the first child at each level is followed. Example: CameraView, then its child 0
     * FrameLayout, then its child 0 TextureView, which is returned. An empty group yields null,
     * which ends the loop and throws.
     */
    private View findTextureView(View parent) {
        while (parent instanceof ViewGroup) {
            parent = ((ViewGroup) parent).getChildAt(0);
            if (parent instanceof TextureView) {
                return parent;
            }
        }
        throw new IllegalStateException("Can't find TextureView");
    }
}
