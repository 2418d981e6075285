/*
 * Binds CardRecognizer to CardType.TIDSSCCARD; a non-empty value in any of its four fields gives a
 * result.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 社保卡识别：姓名、社会保障号码、发卡机构、有效期限
 */
public class SocialSecurityRecognizer extends CardRecognizer {

	public SocialSecurityRecognizer() {
		super(CardType.TIDSSCCARD, FieldType.NAME, FieldType.NUM, FieldType.ISSUE, FieldType.PERIOD);
	}
}
