package com.evrozo.ocr.scanner.d.a;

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
