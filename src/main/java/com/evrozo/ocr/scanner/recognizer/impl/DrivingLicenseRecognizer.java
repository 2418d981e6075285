/*
 * Binds CardRecognizer to CardType.TIDJSZCARD; a non-empty value in any of its four fields gives a
 * result.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 驾驶证识别：姓名、证号、住址、有效期限
 */
public class DrivingLicenseRecognizer extends CardRecognizer {

	public DrivingLicenseRecognizer() {
		super(CardType.TIDJSZCARD, FieldType.NAME, FieldType.NUM, FieldType.ADDRESS, FieldType.PERIOD);
	}
}
