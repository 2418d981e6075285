// Stand-in for com.idcard.CardType of the closed native ID/bank-card OCR engine (not served).
package com.idcard;

/**
 * Stand-in for CardType of the closed native ID/bank-card OCR engine (com.idcard, not served):
 * the kinds of card the engine is told to read.
 */
public enum CardType {
    TIDCARD2,
    TIDBANK,
    TIDLPR,
    TIDJSZCARD,
    TIDXSZCARD,
    TIDTICKET,
    TIDSSCCARD,
    TIDPASSPORT,
    TIDHOSPITALLIST,
    TIDBIZLIC,
    TIDEEPHK,
    TUNCERTAIN
}
