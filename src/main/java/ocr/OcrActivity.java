/*
 * Runs a camera scanning screen that recognizes a card and returns the result to the caller.
 * onCreate sets up a shared static engine from the launching intent's "type" extra, passes it to
 * the base scanner through intent extras, and wires the close, flash, mode, capture and rotate
 * controls. When the base class reports a recognition, onRecognized saves the image as JPEG to the
 * caller's "output" Uri when one was given. It then returns the result under "info" and finishes.
 * The engine is released in onDestroy.
 */
package ocr;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.idcard.CardType;
import com.idcard.EngineParam;
import com.idcard.OcrEngine;
import com.idcard.OcrEngineImpl;
import com.jinguanjia.R;
import com.evrozo.ocr.scanner.ScanController;
import com.evrozo.ocr.scanner.recognizer.RecognizeResult;
import com.evrozo.ocr.scanner.view.ScanBoxView;

import java.io.OutputStream;

public class OcrActivity extends ScanController {
    SurfaceView previewSurface;
    ScanBoxView scanBox;
    View captureButton;
    Uri outputUri;
    Dialog tipDialog;
    /**
     * This tracks the torch locally and starts false, so the first click turns the flash on.
     */
    boolean flashOn;

    /**
     * One engine is shared by every instance of this screen. Each onCreate re-initializes it and
     * each onDestroy releases it.
     */
    static OcrEngine engine = new OcrEngineImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocr;
    }

    @Override
    protected int getAlternateLayoutId() {
        return R.layout.activity_ocr;
    }

    @Override
    protected ScanBoxView getScanBoxView() {
        return scanBox;
    }

    @Override
    protected SurfaceView getPreviewSurface() {
        return previewSurface;
    }

    @Override
    protected void onRecognized(RecognizeResult result, Bitmap image) {
        // When the recognizer supplies no image, the bitmap captured by the base scanner is used
        // instead.
        image = image != null ? image : capturedBitmap;
        Uri output = null;
        // A file is written only when both an image and a target Uri exist. On any failure output
        // stays null, so the caller receives null data.
        if (image != null && outputUri != null) {
            OutputStream oStream = null;
            try {
                oStream = getContentResolver().openOutputStream(outputUri);
                image.compress(Bitmap.CompressFormat.JPEG, 90, oStream);
                oStream.close();
                output = outputUri;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (oStream != null) {
                try {
                    oStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
        // The bitmap is recycled whether or not it was saved, so it must not be used after this
        // point.
        if (image != null) image.recycle();
        Intent data = new Intent();
        data.putExtra("info", result);
        // The saved Uri is returned both as the intent data and under the "output" extra, and both
        // are null when nothing was saved.
        data.setData(output).putExtra("output", output);
        setResult(RESULT_OK, data);

        // This closes the wait dialog that the capture button shows, if it was ever created.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        engine.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        CardType type = (CardType) intent.getSerializableExtra("type");
        // A caller that gives no card type gets TUNCERTAIN.
        if (type == null) type = CardType.TUNCERTAIN;

        engine.init(this, engine.getInitOption());

        engine.setCardType(type);
        // The recognition mode parameter is 0 for bank cards and 1 for every other type.
        engine.setParameter(EngineParam.T_SET_RECMODE, type == CardType.TIDBANK ? 0 : 1);
        engine.setParameter(EngineParam.T_SET_HEADIMG, 0);

        outputUri = intent.getParcelableExtra("output");

        // These extras go onto the launching intent before super.onCreate, so they are already
        // present while the base class is created. The engine object itself is passed under its
        // simple class name.
        intent.putExtra(OcrEngine.class.getSimpleName(), engine);
        intent.putExtra(CardType.class.getSimpleName(), type);
        intent.putExtra("MODE", 1);
        intent.putExtra("IS_DECODE_IN_RECT", false);
        super.onCreate(savedInstanceState);

        // Views are looked up only after super.onCreate. Until then, getPreviewSurface and
        // getScanBoxView return null.
        previewSurface = findViewById(R.id.ocr_preview);
        scanBox = findViewById(R.id.ocr_scan);
        captureButton = findViewById(R.id.ocr_capture);
        View closeButton = findViewById(R.id.ocr_close);
        CompoundButton flashButton = findViewById(R.id.ocr_flash);
        CompoundButton scanModeButton = findViewById(R.id.ocr_scan_mode);
        View rotateButton = findViewById(R.id.ocr_rotate);

        scanBox.setMyTipText("将证件放入框内");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The flash toggle is hidden on devices without a camera flash.
        flashButton.setVisibility(hasFlash ? View.VISIBLE : View.GONE);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }
                flashOn = !flashOn;
            }
        });

        // The activity starts in scan mode with the capture button hidden. A click while scanMode
        // is 1 switches to capture mode and shows the button; a click in any other mode switches
        // back to scanning and hides it.
        scanModeButton.setChecked(true);
        scanModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanMode != 1) {
                    switchToScanMode();
                    captureButton.setVisibility(View.GONE);
                } else {
                    switchToCaptureMode();
                    captureButton.setVisibility(View.VISIBLE);
                }
            }
        });
        captureButton.setVisibility(View.GONE);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The wait dialog is built once and reused. Its window is transparent, centered
                // and sized to its content.
                if (tipDialog == null) {
                    tipDialog = new Dialog(v.getContext()) {
                        @Override
                        protected void onCreate(Bundle savedInstanceState) {
                            super.onCreate(savedInstanceState);
                            if (getWindow() != null) {
                                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                getWindow().getAttributes().gravity = Gravity.CENTER;
                                getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
                            }
                            setContentView(R.layout.tip_dialog);
                        }
                    };
                }
                tipDialog.show();
                // The button is disabled before capture() so repeated taps can't start overlapping
                // captures. onRecognized later dismisses the dialog and finishes the activity.
                captureButton.setEnabled(false);
                capture();
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                rotate();
            }
        });

    }

}
