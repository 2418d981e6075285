/*
 * Contract for card-specific recognizers: recognizeFrame handles preview frames and
 * recognizePicture handles still pictures. DecodeHandler treats a thrown exception like a null
 * result.
 */
package com.evrozo.ocr.scanner.recognizer;

import android.content.Context;

import com.idcard.RecognizeListener;

/**
 * 识别接口类
 */
public interface Recognizer {
	RecognizeResult recognizeFrame(final byte[] data, int width, int height, final Context context,
								   RecognizeListener recogListener);
	RecognizeResult recognizePicture(final byte[] data, int width, int height, final Context context,
								   RecognizeListener recogListener);
}
