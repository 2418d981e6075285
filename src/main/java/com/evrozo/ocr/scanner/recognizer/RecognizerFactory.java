/*
 * Maps a CardType to a new recognizer instance on each call; DecodeHandler calls it once per
 * decode message.
 */
package com.evrozo.ocr.scanner.recognizer;

import com.idcard.CardType;
import com.evrozo.ocr.scanner.recognizer.impl.BankRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.BusinessLicenseRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.DrivingLicenseRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.EepHkRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.IdCardRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.LprRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.PassportRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.SocialSecurityRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.TicketRecognizer;
import com.evrozo.ocr.scanner.recognizer.impl.VehicleLicenseRecognizer;

/**
 * 识别工厂
 */
public class RecognizerFactory  {
	public static Recognizer createRecognizer(CardType recognizerType) {
		Recognizer recognizer = null;
		// A null recognizerType throws NullPointerException at this switch, because switching on
		// an enum dereferences it.
		switch (recognizerType) {
		case TIDBANK:
			recognizer = new BankRecognizer();
			break;
		case TIDCARD2:
			recognizer = new IdCardRecognizer();
			break;
		case TIDLPR:
			recognizer = new LprRecognizer();
			break;
		case TIDJSZCARD:
			recognizer = new DrivingLicenseRecognizer();
			break;
		case TIDXSZCARD:
			recognizer = new VehicleLicenseRecognizer();
			break;
		case TIDTICKET:
			recognizer = new TicketRecognizer();
			break;
		case TIDSSCCARD:
			recognizer = new SocialSecurityRecognizer();
			break;
		case TIDPASSPORT:
			recognizer = new PassportRecognizer();
			break;
		// TIDHOSPITALLIST builds nothing, so null is returned. In DecodeHandler the exception that
		// follows is caught, and the attempt yields no result.
		case TIDHOSPITALLIST:
			break;
		case TIDBIZLIC:
			recognizer = new BusinessLicenseRecognizer();
			break;
		case TIDEEPHK:
			recognizer = new EepHkRecognizer();
			break;
		default:
			// Any card type without its own case falls back to the bank-card recognizer; for
			// example, an enum constant not listed above gets BankRecognizer.
			recognizer = new BankRecognizer();
			break;
		}

		return recognizer;
	}
}
