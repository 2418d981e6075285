// Stand-in for com.idcard.EngineParam of the closed native ID/bank-card OCR engine (not served).
package com.idcard;

/**
 * Stand-in for EngineParam of the closed native ID/bank-card OCR engine (com.idcard, not served):
 * the parameters set with OcrEngine.setParameter.
 */
public enum EngineParam {
    /**
     * 0: number mode, a card whose code holds only digits is read as its card number;
     * 1: field mode, only "FIELD:value" lines are read.
     */
    T_SET_RECMODE,
    /**
     * 1 asks for the head portrait image; the cards read by this stand-in carry none, so it is
     * kept and has no effect.
     */
    T_SET_HEADIMG
}
