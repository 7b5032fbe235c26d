package com.bralador.pqcore.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralador.pqcore.exception.PQErrorReportException;

import java.io.InputStream;

/**
 * Bitmap decoding helpers.
 */
public class BitmapLib {

	/**
	 * Decodes nLength bytes of arData from nOffset. With nWidth above 0 a wider image is decoded
	 * subsampled (by powers of 2) as long as it stays at least nWidth wide; 0 keeps the full size.
	 *
	 * @return the bitmap, or null when the bytes are no image
	 * @throws PQErrorReportException when there is not memory enough to decode it
	 */
	public static Bitmap getBitmapFromArray(byte[] arData, int nOffset, int nLength, int nWidth) throws PQErrorReportException {
		BitmapFactory.Options objOptions = new BitmapFactory.Options();
		if(0 < nWidth) {
			// A failed header read gives -1; -1/2 is 0, which is below any nWidth above 0, so the
			// sample stays 1.
			int nOriWidth = getBitmapOfWidth(arData, nOffset, nLength);
			int nSample = 1;
			// With a width of 1000 and nWidth 300, 1000/2 = 500 passes and 1000/4 = 250 stops, so
			// the sample is 2 and the image is 500 wide.
			while(nOriWidth / (nSample * 2) >= nWidth) {
				nSample *= 2;
			}
			// This is always a power of 2, the only kind of sample size BitmapFactory keeps as it
			// is.
			objOptions.inSampleSize = nSample;
		}
		try {
			return BitmapFactory.decodeByteArray(arData, nOffset, nLength, objOptions);
		} catch(OutOfMemoryError e) {
			throw new PQErrorReportException(BitmapLib.class, "Bitmap decoding failed", e.toString());
		}
	}

	/**
	 * Width of the image in the bytes, read from its header only (-1 when it is no image).
	 */
	public static int getBitmapOfWidth(byte[] arData, int nOffset, int nLength) {
		BitmapFactory.Options objOptions = new BitmapFactory.Options();
		// Only the header is read, so no pixel memory is allocated.
		objOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(arData, nOffset, nLength, objOptions);
		return objOptions.outWidth;
	}

	public static Bitmap getBitmapFromStream(InputStream objStream) {
		return BitmapFactory.decodeStream(objStream);
	}
}
