/*
 * Runs ActAuthName under Robolectric against the in-process backend, with OcrActivityTest's camera
 * shadow, so card scans go through the real OcrActivity. pick drives one card slot from the source
 * dialog through the camera or gallery result to the crop step. The test fills all three slots and
 * checks when the start button builds a request and when it submits. It then checks what the
 * backend stored.
 */
package app.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.AppTestCase;
import app.api.MainApi;

import com.jinguanjia.R;

import ocr.OcrActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The real-name check, its cards read by the real scanner, sent to the backend stand-in.
 */
@Config(shadows = OcrActivityTest.CardCamera.class)
public class AuthNameTest extends AppTestCase {

    /** Taps the view; the tap listeners take the next tap only after the main looper runs. */
    static void tap(View view) {
        view.performClick();
        settle(0);
    }

    /**
     * Taps the card, then scans the card's fields with the camera, or picks a gallery photo when
     * fields is null; then crops the photo.
     */
    static void pick(ActAuthName auth, View card, String fields) throws Exception {
        tap(card);
        // Item 0 of the source dialog leads to the camera scanner and item 1 to a gallery pick, so
        // a null fields argument selects the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(fields != null ? 0 : 1);
        Intent request = shadowOf(auth).getNextStartedActivityForResult().intent;
        Intent result = fields != null
                ? OcrActivityTest.show(OcrActivityTest.start(request, new ByteArrayOutputStream()), fields)
                : new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(auth).receiveResult(request, Activity.RESULT_OK, result);

        Intent crop = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(result.getData(), crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Robolectric only records the crop intent, so the 720x480 cropped JPEG is written here to
        // the output path the activity chose. For the gallery slot, fields is null and the image
        // is a blank card.
        FileOutputStream out = new FileOutputStream(cropped.getPath());
        OcrActivityTest.card(fields, 720, 480).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(auth).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void scannedCardsAreSubmittedWithSmsCode() throws Exception {
        OcrActivityTest.allowCamera();
        MainApi.token = backend.signIn("13800000002");
        final ActAuthName auth = Robolectric.buildActivity(ActAuthName.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", auth.vName.getText().toString());
        tap(auth.findViewById(R.id.auth_name_start));
        // With every field still empty, the start button builds no request.
        assertNull(auth.authRequest);

        pick(auth, auth.vCardA, "NAME:王五\nNUM:11010119900307001X\nPERIOD:2021.02.03-2041.02.03");
        pick(auth, auth.vCardB, null);
        pick(auth, auth.vCardC, "TBANK_NUM:6222020200112233445\nTBANK_NAME:工商银行");
        assertEquals("王五", auth.vName.getText().toString());
        assertEquals("2021.02.03-2041.02.03", auth.vDate.getText().toString());
        assertEquals("6222020200112233445", auth.vCardNum.getText().toString());
        auth.vOrg.setText("北京市公安局");
        tap(auth.findViewById(R.id.auth_name_start));
        // With all three cards and the issuing office filled, the button builds the request, but
        // nothing is submitted before an SMS code is entered.
        assertNotNull(auth.authRequest);
        assertFalse(auth.submitting);

        auth.vPhone.setText("13912345678");
        tap(auth.findViewById(R.id.auth_send_msg));
        waitFor(() -> backend.lastSmsCode("13912345678") != null);
        auth.vSmsCode.setText(backend.lastSmsCode("13912345678"));
        // Clicking without settling and then blanking name and date shows the submitted values
        // were taken at the click. The asserts after verification show the form is filled in
        // again.
        auth.findViewById(R.id.auth_name_start).performClick();
        auth.vName.setText("");
        auth.vDate.setText("");
        waitFor(() -> auth.verified);
        assertEquals("已实名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The users table text serves as the failure message. The scanned period arrives split at
        // the dash into start_date and end_date.
        assertTrue(backend.state("users"), backend.state("users").contains("\"auth\":{\"realname\":\"王五\","
                + "\"idcard\":\"11010119900307001X\",\"office\":\"北京市公安局\",\"start_date\":\"2021.02.03\",\"end_date\":\"2041.02.03\"}"));
        assertEquals("王五", auth.vName.getText().toString());
        assertEquals("2021.02.03-2041.02.03", auth.vDate.getText().toString());
    }
}
