// Stand-in for com.idcard.RecognizeListener of the closed native ID/bank-card OCR engine (not served).
package com.idcard;

/**
 * Stand-in for RecognizeListener of the closed native ID/bank-card OCR engine (com.idcard, not
 * served): told the status of each recognition pass.
 */
public interface RecognizeListener {
    /**
     * status is OcrEngine.RECOG_OK when a card was read, another code otherwise.
     */
    void onRecognize(int status);
}
