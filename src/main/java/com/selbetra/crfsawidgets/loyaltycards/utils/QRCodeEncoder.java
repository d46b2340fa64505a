package com.selbetra.crfsawidgets.loyaltycards.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws contents as a barcode of the given ZXing format, black on white, dimension pixels square.
 * The bundle and the type are not read.
 */
public class QRCodeEncoder {
	
	private final String contents;
	private final BarcodeFormat format;
	private final int dimension;
	
	public QRCodeEncoder(String contents, Bundle bundle, String type, String format, int dimension) {
		this.contents = contents;
		this.format = BarcodeFormat.valueOf(format);
		this.dimension = dimension;
	}
	
	/**
	 * Throws WriterException, or ZXing's IllegalArgumentException, for contents the format cannot
	 * hold.
	 */
	public Bitmap encodeAsBitmap() throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
