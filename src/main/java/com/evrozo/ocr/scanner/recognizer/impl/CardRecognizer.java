/*
 * Turns a camera preview frame or a JPEG photo into a bitmap, runs the OCR engine on it and
 * gathers the subclass's fields into a RecognizeResult. Both entry points go through recognize,
 * which may crop to the scan rectangle and maps engine positions back to full-image coordinates.
 * Bitmaps behind a result are handed to ScanController fields; the rest are recycled here.
 */
package com.evrozo.ocr.scanner.recognizer.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import com.idcard.CardType;
import com.idcard.FieldType;
import com.idcard.OcrEngine;
import com.idcard.RecognizeListener;
import com.evrozo.ocr.scanner.ScanController;
import com.evrozo.ocr.scanner.recognizer.RecognizeResult;
import com.evrozo.ocr.scanner.recognizer.Recognizer;

/**
 * 证件识别的共同部分：图像交给引擎，取出本证件的字段。
 * A card is recognized when the engine reads it and at least one of the card's fields has a
 * value. context is the ScanController.
 */
public abstract class CardRecognizer implements Recognizer {

	private final CardType cardType;
	private final FieldType[] fields;

	protected CardRecognizer(CardType cardType, FieldType... fields) {
		this.cardType = cardType;
		this.fields = fields;
	}

	/**
	 * 预览帧（NV21）：识别出结果时整幅图像放到 ScanController.resultBitmap
	 */
	@Override
	public RecognizeResult recognizeFrame(byte[] data, int width, int height, Context context,
										  RecognizeListener recogListener) {
		Bitmap image = frameToBitmap(data, width, height);
		RecognizeResult result = recognize(image, (ScanController) context, recogListener);
		if (result != null) {
			ScanController.resultBitmap = image;
		} else {
			// No result keeps a reference to the frame, so it is freed at once.
			image.recycle();
		}
		return result;
	}

	/**
	 * 照片（JPEG）：照片放到 ScanController 的 capturedBitmap，识别与否都保留
	 */
	@Override
	public RecognizeResult recognizePicture(byte[] data, int width, int height, Context context,
											RecognizeListener recogListener) {
		Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (image == null) {
			// Undecodable bytes give no result and leave capturedBitmap unchanged.
			return null;
		}
		ScanController scanner = (ScanController) context;
		scanner.capturedBitmap = image;
		return recognize(image, scanner, recogListener);
	}

	/**
	 * 框内识别时只把扫描框内的部分（ScanController.cropBitmap）交给引擎
	 */
	RecognizeResult recognize(Bitmap image, ScanController scanner, RecognizeListener recogListener) {
		Rect rect = scanner.getDecodeRect(image.getWidth(), image.getHeight());
		Bitmap target = image;
		// intersect clips rect in place to the image: (-10,20,500,300) on a 480x640 image becomes
		// (0,20,480,300). With no overlap, rect becomes null and the whole image is read.
		if (rect != null && rect.intersect(0, 0, image.getWidth(), image.getHeight())) {
			target = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
		} else {
			rect = null;
		}
		OcrEngine engine = scanner.getOcrEngine();
		RecognizeResult result = null;
		if (engine.recognize(target, recogListener) == OcrEngine.RECOG_OK) {
			result = new RecognizeResult();
			boolean found = false;
			for (FieldType field : fields) {
				String value = engine.getFieldString(field);
				if (!TextUtils.isEmpty(value)) {
					result.setFieldValue(field, value);
					found = true;
				}
			}
			// The engine can report success with every field empty; that still counts as no
			// result.
			if (found) {
				result.setText(engine.getText());
				result.setType(cardType.ordinal());
				int[] positions = engine.getPositions();
				// Engine positions are relative to the crop, so a crop at (40,100) turns
				// (10,5,200,60) into (50,105,240,160). At least four entries are expected.
				if (positions != null && rect != null) {
					positions[0] += rect.left;
					positions[1] += rect.top;
					positions[2] += rect.left;
					positions[3] += rect.top;
				}
				if (positions != null) {
					result.setPositions(positions);
				}
			} else {
				result = null;
			}
		}
		// A crop that backs a result goes to the static cropBitmap; otherwise it is freed. The
		// source image is left to the caller.
		if (target != image) {
			if (result != null) {
				ScanController.cropBitmap = target;
			} else {
				target.recycle();
			}
		}
		return result;
	}

	/**
	 * NV21 预览帧转为 ARGB 图像
	 */
	static Bitmap frameToBitmap(byte[] data, int width, int height) {
		// NV21 holds width*height luma bytes, then interleaved V,U bytes at half resolution in
		// both directions.
		int frameSize = width * height;
		int[] argb = new int[frameSize];
		for (int j = 0; j < height; j++) {
			// Rows j and j+1 share one chroma row, so rows 0 and 1 both start at frameSize.
			int uvp = frameSize + (j >> 1) * width;
			int u = 0;
			int v = 0;
			for (int i = 0; i < width; i++) {
				int y = (0xff & data[j * width + i]) - 16;
				if (y < 0) {
					y = 0;
				}
				// Each V,U pair is read on an even column and reused for the next pixel.
				if ((i & 1) == 0) {
					v = (0xff & data[uvp++]) - 128;
					u = (0xff & data[uvp++]) - 128;
				}
				int y1192 = 1192 * y;
				int r = Math.max(0, Math.min(262143, y1192 + 1634 * v));
				int g = Math.max(0, Math.min(262143, y1192 - 833 * v - 400 * u));
				int b = Math.max(0, Math.min(262143, y1192 + 2066 * u));
				argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}
}
