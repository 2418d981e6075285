/*
 * Binds CardRecognizer to CardType.TIDCARD2 with five fields, so either side of the card alone can
 * give a result.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 二代身份证识别：正面姓名、号码、住址，背面签发机关、有效期限
 */
public class IdCardRecognizer extends CardRecognizer {

	public IdCardRecognizer() {
		super(CardType.TIDCARD2, FieldType.NAME, FieldType.NUM, FieldType.ADDRESS, FieldType.ISSUE, FieldType.PERIOD);
	}
}
