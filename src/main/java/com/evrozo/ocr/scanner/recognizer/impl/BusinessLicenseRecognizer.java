/*
 * Recognizes business licenses by handing the license card type and its five fields to the shared
 * CardRecognizer.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 营业执照识别：名称、注册号、住所、登记机关、营业期限
 */
public class BusinessLicenseRecognizer extends CardRecognizer {

	public BusinessLicenseRecognizer() {
		super(CardType.TIDBIZLIC, FieldType.NAME, FieldType.NUM, FieldType.ADDRESS, FieldType.ISSUE, FieldType.PERIOD);
	}
}
