// Stand-in for com.idcard.OcrEngine of the closed native ID/bank-card OCR engine (not served).
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Stand-in for OcrEngine of the closed native ID/bank-card OCR engine (com.idcard, not served).
 * It reads the card's fields from the QR code or barcode printed on the card image, one
 * "FIELD:value" line per field (FIELD is a FieldType name).
 */
public interface OcrEngine extends Serializable {
    int RECOG_OK = 0;

    int getInitOption();

    int init(Context context, int option);

    void setCardType(CardType type);

    void setParameter(EngineParam param, int value);

    /**
     * Reads a card from the image; returns RECOG_OK when it was read. The fields, text and
     * positions then hold what was read, until the next call.
     */
    int recognize(Bitmap image, RecognizeListener listener);

    /**
     * The field's value, "" when it was not read.
     */
    String getFieldString(FieldType field);

    String getText();

    /**
     * left, top, right, bottom of the code that was read, in image pixels; null when nothing was
     * read.
     */
    int[] getPositions();

    void release();
}
