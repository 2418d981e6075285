/*
 * Binds CardRecognizer to CardType.TIDEEPHK; a non-empty value in any of its four fields gives a
 * result.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 港澳通行证识别：姓名、证件号码、签发机关、有效期限
 */
public class EepHkRecognizer extends CardRecognizer {

	public EepHkRecognizer() {
		super(CardType.TIDEEPHK, FieldType.NAME, FieldType.NUM, FieldType.ISSUE, FieldType.PERIOD);
	}
}
