/*
 * Binds CardRecognizer to CardType.TIDTICKET; a value for either NUM or ISSUE gives a result.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import com.idcard.CardType;
import com.idcard.FieldType;

/**
 * 票据识别：票号、开票单位
 */
public class TicketRecognizer extends CardRecognizer {

	public TicketRecognizer() {
		super(CardType.TIDTICKET, FieldType.NUM, FieldType.ISSUE);
	}
}
