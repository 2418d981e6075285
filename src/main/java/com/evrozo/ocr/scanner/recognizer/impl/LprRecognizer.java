/*
 * Binds CardRecognizer to CardType.TIDLPR with only NUM, which alone decides success.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 车牌识别：车牌号
 */
public class LprRecognizer extends CardRecognizer {

	public LprRecognizer() {
		super(CardType.TIDLPR, FieldType.NUM);
	}
}
