// Stand-in for com.idcard.OcrEngineImpl of the closed native ID/bank-card OCR engine (not served).
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Stand-in for OcrEngineImpl of the closed native ID/bank-card OCR engine (com.idcard, not
 * served). It decodes the QR code or barcode on the card image with zxing and reads the
 * "FIELD:value" lines it holds. No licence key and no licence check: init only readies it.
 */
public class OcrEngineImpl implements OcrEngine {
    private static final int RECOG_NONE = 1;
    private static final int RECOG_NOT_INIT = -1;

    private int initOption;
    private boolean initialized;
    private CardType cardType = CardType.TUNCERTAIN;
    private final int[] parameters = new int[EngineParam.values().length];

    private final Map<FieldType, String> fields = new EnumMap<>(FieldType.class);
    private String text = "";
    private int[] positions;

    @Override
    public int getInitOption() {
        return initOption;
    }

    /**
     * The native engine finds its data through the context; this one needs none.
     */
    @Override
    public int init(Context context, int option) {
        initOption = option;
        initialized = true;
        return RECOG_OK;
    }

    @Override
    public void setCardType(CardType type) {
        cardType = type;
    }

    @Override
    public void setParameter(EngineParam param, int value) {
        parameters[param.ordinal()] = value;
    }

    @Override
    public int recognize(Bitmap image, RecognizeListener listener) {
        fields.clear();
        text = "";
        positions = null;
        int status = !initialized ? RECOG_NOT_INIT : image == null ? RECOG_NONE : read(image);
        if (listener != null) {
            listener.onRecognize(status);
        }
        return status;
    }

    private int read(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        boolean numberMode = parameters[EngineParam.T_SET_RECMODE.ordinal()] == 0;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (!numberMode) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        Result result;
        try {
            result = new MultiFormatReader().decode(bitmap, hints);
        } catch (NotFoundException e) {
            return RECOG_NONE;
        }
        String raw = result.getText();
        for (String line : raw.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            for (FieldType field : FieldType.values()) {
                if (field != FieldType.TMAX && field.name().equals(name)) {
                    fields.put(field, line.substring(colon + 1).trim());
                }
            }
        }
        // number mode: a code of digits alone is the card number
        if (fields.isEmpty() && numberMode && raw.trim().matches("\\d+")) {
            fields.put(cardType == CardType.TIDBANK ? FieldType.TBANK_NUM : FieldType.NUM, raw.trim());
        }
        if (fields.isEmpty()) {
            return RECOG_NONE;
        }
        text = raw;
        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            float left = width, top = height, right = 0, bottom = 0;
            for (ResultPoint point : points) {
                left = Math.min(left, point.getX());
                top = Math.min(top, point.getY());
                right = Math.max(right, point.getX());
                bottom = Math.max(bottom, point.getY());
            }
            positions = new int[]{(int) left, (int) top, (int) right, (int) bottom};
        }
        return RECOG_OK;
    }

    @Override
    public String getFieldString(FieldType field) {
        String value = fields.get(field);
        return value != null ? value : "";
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int[] getPositions() {
        return positions;
    }

    @Override
    public void release() {
        initialized = false;
        fields.clear();
        text = "";
        positions = null;
    }
}
