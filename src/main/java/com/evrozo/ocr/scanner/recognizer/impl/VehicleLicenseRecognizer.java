/*
 * Binds CardRecognizer to CardType.TIDXSZCARD; a non-empty value in any of its four fields gives a
 * result.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 行驶证识别：所有人、号牌号码、住址、发证机关
 */
public class VehicleLicenseRecognizer extends CardRecognizer {

	public VehicleLicenseRecognizer() {
		super(CardType.TIDXSZCARD, FieldType.NAME, FieldType.NUM, FieldType.ADDRESS, FieldType.ISSUE);
	}
}
