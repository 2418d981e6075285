/*
 * Holds one recognition outcome: the full text, a type code, four position ints, and one string
 * for each FieldType index below TMAX.
 */
package com.evrozo.ocr.scanner.recognizer;

import com.idcard.FieldType;

import java.io.Serializable;

/**
 * 证件扫描结果
 * 
 */

public class RecognizeResult  implements Serializable {
	private String text;
	private int type;
	private int[] positions = new int[4];
	/**
	 * Sized by FieldType.TMAX.index, so getFieldValue or setFieldValue with a field whose index is
	 * TMAX or above throws ArrayIndexOutOfBoundsException.
	 */
	private String[] fieldValues = new String[FieldType.TMAX.index];

	public RecognizeResult() {
		// 初始化文本和各字段值
		reset();
	}

	/**
	 * 将文本和各字段值重置为空字符串
	 */
	public void reset()
	{
		text = "";
		for (int i = 0; i < FieldType.TMAX.index; i++) {
			fieldValues[i] = "";
		}
	}
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPositions(int[] positions) {
		this.positions = positions;
	}

	public String getFieldValue(FieldType field) {
		return fieldValues[field.index];
	}

	public void setFieldValue(FieldType field, String value) {
		fieldValues[field.index] = value;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
