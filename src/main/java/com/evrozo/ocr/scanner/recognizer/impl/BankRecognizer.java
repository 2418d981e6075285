/*
 * Recognizes bank cards by handing the bank card type and its five fields to the shared
 * CardRecognizer.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 银行卡识别：卡号、卡名、卡种、银行、机构代码
 */
public class BankRecognizer extends CardRecognizer {

	public BankRecognizer() {
		super(CardType.TIDBANK, FieldType.TBANK_NUM, FieldType.TBANK_CARD_NAME, FieldType.TBANK_CLASS, FieldType.TBANK_NAME, FieldType.TBANK_ORGCODE);
	}
}
