// Stand-in for com.idcard.FieldType of the closed native ID/bank-card OCR engine (not served).
package com.idcard;

/**
 * Stand-in for FieldType of the closed native ID/bank-card OCR engine (com.idcard, not served):
 * the fields the engine reads from a card. index is the field's slot; TMAX.index is the count.
 */
public enum FieldType {
    NAME(0),
    NUM(1),
    ADDRESS(2),
    ISSUE(3),
    PERIOD(4),
    TBANK_NUM(5),
    TBANK_CARD_NAME(6),
    TBANK_CLASS(7),
    TBANK_NAME(8),
    TBANK_ORGCODE(9),
    TMAX(10);

    public final int index;

    FieldType(int index) {
        this.index = index;
    }
}
