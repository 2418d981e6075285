/*
 * Binds CardRecognizer to CardType.TIDPASSPORT; a non-empty value in any of its four fields gives
 * a result.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 护照识别：姓名、护照号码、签发机关、有效期限
 */
public class PassportRecognizer extends CardRecognizer {

	public PassportRecognizer() {
		super(CardType.TIDPASSPORT, FieldType.NAME, FieldType.NUM, FieldType.ISSUE, FieldType.PERIOD);
	}
}
