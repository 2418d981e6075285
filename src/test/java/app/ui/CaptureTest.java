/*
 * Checks CustomCaptureActivity: its title and its CustomViewfinderView, and a frame from the
 * CardCamera shadow that holds a code for a URL, decoded and returned as the result under
 * Intents.Scan.RESULT. No real surface ever appears, so the test gives the TextureView a
 * SurfaceTexture and calls its listener itself. Decoding runs off the main thread, so the frame is
 * fed again on each poll until the activity finishes.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.AppTestCase;

import com.google.zxing.client.android.Intents;
import com.jinguanjia.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import ocr.OcrActivityTest;
import ocr.OcrActivityTest.CardCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR scanner screen reads a code from a camera frame and returns its text.
 */
@Config(shadows = CardCamera.class)
public class CaptureTest extends AppTestCase {

    @Test
    public void scannedCodeIsReturned() throws Exception {
        OcrActivityTest.allowCamera();
        // A successful scan plays a beep, which ShadowMediaPlayer can only prepare with media
        // info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));   // the beep
        final CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class).setup().get();
        assertEquals("二维码扫描", capture.getSupportActionBar().getTitle());
        DecoratedBarcodeView scanner = capture.findViewById(R.id.zxing_barcode_scanner);
        assertTrue(scanner.getViewFinder() instanceof CustomViewfinderView);

        final BarcodeView preview = scanner.getBarcodeView();
        // The surface is handed over only once the preview framing rect exists, i.e. after the
        // barcode view has laid out.
        waitFor(() -> preview.getPreviewFramingRect() != null);
        TextureView surface = (TextureView) preview.getChildAt(0);
        SurfaceTexture texture = new SurfaceTexture(0);
        surface.setSurfaceTexture(texture);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, surface.getWidth(), surface.getHeight());
        // CardCamera.last is set once the scanner opens the camera, which follows the surface
        // becoming available.
        waitFor(() -> CardCamera.last != null);
        final byte[] frame = CardCamera.last.frame("https://example.com/pay?id=42");
        waitFor(() -> {
            // The same frame is delivered on every poll until a decode finishes the activity.
            CardCamera.last.invokePreviewCallback(frame);
            return capture.isFinishing();
        });
        // RESULT_OK with the decoded text is what callers of the scanner read back.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("https://example.com/pay?id=42", result.getStringExtra(Intents.Scan.RESULT));
    }
}
