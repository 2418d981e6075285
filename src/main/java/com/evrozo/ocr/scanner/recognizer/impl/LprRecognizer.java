package com.evrozo.ocr.scanner.d.a;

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
