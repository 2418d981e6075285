/*
 * Exercises OcrActivity under Robolectric with a Camera shadow in place of the device camera. A
 * test card is a white bitmap with its fields drawn as a QR code; the shadow turns it into preview
 * frames or hands a prepared JPEG to takePicture. start builds the scanner from a request and
 * brings its preview surface up, show feeds frames until the scanner finishes, and photograph goes
 * through capture mode instead. CardCamera.last and CardCamera.photo are static state shared by
 * these helpers, so allowCamera resets the camera before each test; AuthNameTest reuses the same
 * helpers.
 */
package ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.AppTestCase;

import com.evrozo.ocr.scanner.recognizer.RecognizeResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.idcard.FieldType;
import com.jinguanjia.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card scanner, started as ActAuthName starts it, reading cards that carry their
 * fields as a QR code through the shadow camera.
 */
@Config(shadows = OcrActivityTest.CardCamera.class)
public class OcrActivityTest extends AppTestCase {
    /**
     * Each line is KEY:value, and the tests expect the scanner to return each value under the
     * FieldType of that key, as checked for NAME, NUM and PERIOD.
     */
    static final String ID_CARD = "NAME:张三丰\nNUM:110101199003070011\nISSUE:北京市公安局\nPERIOD:2020.01.01-2040.01.01";
    static final String BANK_CARD = "TBANK_NUM:6222020200112233445\nTBANK_NAME:工商银行\nTBANK_CLASS:借记卡";

    /** The shadow camera, kept at hand; takePicture hands over photo as the JPEG. */
    @Implements(Camera.class)
    public static class CardCamera extends ShadowCamera {
        /**
         * Set only by startPreview, so it stays null until a scanner starts its preview;
         * cameraOpensOnceItIsAllowed relies on that null.
         */
        public static volatile CardCamera last;
        /**
         * Must be set before the capture button is pressed; photograph fills it with a freshly
         * compressed card.
         */
        public static byte[] photo;

        /** The card as an NV21 preview frame of the camera's preview size. */
        public byte[] frame(String fields) throws Exception {
            Camera.Size size = getParameters().getPreviewSize();
            Bitmap card = card(fields, size.width, size.height);
            int[] pixels = new int[size.width * size.height];
            card.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
            // NV21 is a full luma plane followed by an interleaved chroma plane of half that size.
            // For example, a 640x480 preview gives 307,200 luma bytes and 460,800 bytes in all.
            byte[] frame = new byte[pixels.length * 3 / 2];
            // Chroma 128 means no colour, so the frame is pure grey levels.
            Arrays.fill(frame, pixels.length, frame.length, (byte) 128);
            // The card holds only black and white pixels, so the green channel, 0 or 255, equals
            // their brightness and serves as luma.
            for (int i = 0; i < pixels.length; i++) frame[i] = (byte) Color.green(pixels[i]);
            return frame;
        }

        @Implementation
        @Override
        protected void startPreview() {
            // Recorded before the real start so tests can push frames into whichever camera the
            // scanner opened last.
            last = this;
            super.startPreview();
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Shutter and raw callbacks are skipped, and the JPEG callback receives photo as is,
            // with a null camera.
            jpeg.onPictureTaken(photo, null);
        }
    }

    @Before
    public void setUp() {
        allowCamera();
    }

    /** The user grants the camera; the device has a back camera, not started yet. */
    public static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A new CameraInfo has facing 0, which is CAMERA_FACING_BACK.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Drops a camera left over from an earlier test, so show cannot feed a stale camera.
        CardCamera.last = null;
    }

    /** A card holding fields as a QR code in its middle; null gives a blank card. */
    public static Bitmap card(String fields, int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        // For a 720x480 card, side is 400, and the QR sits 160 pixels from the left and 40 from
        // the top.
        int side = height * 5 / 6;
        if (fields != null) {
            // The UTF-8 hint keeps Chinese field values intact in the code's bytes.
            BitMatrix qr = new QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, side, side,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int i = 0; i < side * side; i++) {
                // i walks the QR row by row, so i % side is its column and i / side its row; width
                // must be at least side or rows would wrap or run past the array.
                if (qr.get(i % side, i / side)) {
                    pixels[(i / side + (height - side) / 2) * width + i % side + (width - side) / 2] = Color.BLACK;
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Opens the scanner for request; its preview surface comes up and the camera starts. What it
     * writes to the output Uri goes to written.
     */
    public static OcrActivity start(Intent request, OutputStream written) {
        // When there is an output Uri, the shadow content resolver hands written to whoever opens
        // that Uri for writing, so tests can decode what the scanner saved.
        Uri output = request.getParcelableExtra("output");
        if (output != null) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(output, written);
        }
        // setup runs the activity through create, start and resume with the request as its intent.
        OcrActivity scanner = Robolectric.buildActivity(OcrActivity.class, request).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.ocr_preview);
        ShadowSurfaceView surface = Shadow.extract(preview);
        // Robolectric's fake surface holder does not call surfaceCreated by itself, so every
        // registered callback is called here with the preview's holder.
        for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    /** The camera shows the card until the scanner finishes; returns its result. */
    public static Intent show(final OcrActivity scanner, String fields) throws Exception {
        // Needs a started preview; if CardCamera.last is still null, this line throws.
        final byte[] frame = CardCamera.last.frame(fields);
        waitFor(() -> {
            // Each poll delivers the frame once more before checking isFinishing, so the scanner
            // keeps receiving frames until it finishes.
            CardCamera.last.invokePreviewCallback(frame);
            return scanner.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void idCardFrameIsReadAfterAnEmptyOne() throws Exception {
        Uri out = Uri.parse("file:///cache/id.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        OcrActivity scanner = start(new OcrIntent().withIdCardType().withOutput(out), written);
        // A frame of a blank card still leaves the scanner open after 500 ms of settling, so an
        // unreadable frame does not end the scan.
        CardCamera.last.invokePreviewCallback(CardCamera.last.frame(null));
        settle(500);
        assertFalse(scanner.isFinishing());

        Intent data = show(scanner, ID_CARD);
        RecognizeResult result = OcrIntent.getResult(data);
        assertEquals("张三丰", result.getFieldValue(FieldType.NAME));
        assertEquals("110101199003070011", result.getFieldValue(FieldType.NUM));
        assertEquals("2020.01.01-2040.01.01", result.getFieldValue(FieldType.PERIOD));
        // For ID cards the output Uri comes back as the result's data, unlike the bank card
        // result, which carries it in the "output" extra.
        assertEquals(out, data.getData());
        // The image saved from a scanned preview frame is 640 wide, while the photo tests expect
        // the 800x600 photo size.
        assertEquals(640, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).getWidth());
    }

    /** Switches to capture mode and takes a photo of the card; returns the scanner's result. */
    static Intent photograph(final OcrActivity scanner, String fields) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The photo is an 800x600 JPEG at quality 95, and the asserts in the photo tests check
        // that size against what is written.
        card(fields, 800, 600).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        CardCamera.photo = jpeg.toByteArray();
        View capture = scanner.findViewById(R.id.ocr_capture);
        scanner.findViewById(R.id.ocr_scan_mode).performClick();
        // The mode button must reveal the capture button; clicking a hidden one would not test the
        // capture path.
        assertEquals(View.VISIBLE, capture.getVisibility());
        capture.performClick();
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void bankCardPhotoIsRead() throws Exception {
        Uri out = Uri.parse("file:///cache/bank.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        Intent data = photograph(start(new OcrIntent().withBankCardType().withOutput(out), written), BANK_CARD);
        RecognizeResult result = OcrIntent.getResult(data);
        assertEquals("6222020200112233445", result.getFieldValue(FieldType.TBANK_NUM));
        assertEquals("工商银行", result.getFieldValue(FieldType.TBANK_NAME));
        assertEquals(out, data.getParcelableExtra("output"));
        assertEquals(600, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).getHeight());
    }

    /** A photo with nothing to read still comes back, without fields. */
    @Test
    public void blankPhotoReturnsTheImageAlone() throws Exception {
        Uri out = Uri.parse("file:///cache/blank.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        Intent data = photograph(start(new OcrIntent().withIdCardType().withOutput(out), written), null);
        // With no QR code to read, there is no recognized result, yet the saved image and its Uri
        // still come back.
        assertNull(OcrIntent.getResult(data));
        assertEquals(out, data.getData());
        assertEquals(800, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).getWidth());
    }

    @Test
    public void cameraOpensOnceItIsAllowed() throws Exception {
        // Denied first, so the scanner must ask for the camera instead of opening it at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        OcrActivity scanner = start(new OcrIntent().withIdCardType(), null);
        assertNull(CardCamera.last);
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric only records permission requests, so the grant is delivered by calling the
        // callback by hand, with the same request code.
        scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("张三丰", OcrIntent.getResult(show(scanner, ID_CARD)).getFieldValue(FieldType.NAME));
    }

    @Test
    public void closeCancels() {
        // A null output stream is fine here because this request has no output Uri, so nothing is
        // registered.
        OcrActivity scanner = start(new OcrIntent().withIdCardType(), null);
        scanner.findViewById(R.id.ocr_close).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }
}
