/*
 * Builds the intent that opens OcrActivity, carrying the optional output image Uri and card type
 * extras. It also reads back the recognition result that the activity returns.
 */
package ocr;

import android.content.Intent;
import android.net.Uri;

import com.idcard.CardType;
import com.evrozo.ocr.scanner.recognizer.RecognizeResult;

/**
 * a intent help to startup idcard ocr ui
 */
public class OcrIntent extends Intent {

    public OcrIntent() {
        // The target is named by package and class name instead of by a Context.
        setClassName("com.jinguanjia", OcrActivity.class.getName());
    }

    public OcrIntent withOutput(Uri outputImage) {
        putExtra("output", outputImage);
        return this;
    }

    public OcrIntent withIdCardType() {
        putExtra("type", CardType.TIDCARD2);
        return this;
    }

    public OcrIntent withBankCardType() {
        putExtra("type", CardType.TIDBANK);
        return this;
    }

    /**
     * The "info" key matches the one OcrActivity sets, and null is returned when no intent came
     * back.
     */
    public static RecognizeResult getResult(Intent intent) {
        return intent != null ? (RecognizeResult) intent.getSerializableExtra("info") : null;
    }
}
