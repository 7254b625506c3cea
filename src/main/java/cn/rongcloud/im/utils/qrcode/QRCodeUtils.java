/*
 * Encodes text into a QR bit matrix of the requested size and paints each module as an opaque
 * black or white pixel. If a logo is given, it is drawn centred on a mutable copy of the code.
 */
package cn.rongcloud.im.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeUtils {
    /** A QR code of the text, black on white, with the logo (if any) in its middle; null if the text can't be encoded. */
    public static Bitmap generateImage(String text, int width, int height, Bitmap logo) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            // Row-major layout: pixel (x, y) is at y * width + x, so with width 200 the pixel (5,
            // 2) is at 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap made from an int array is immutable, so a mutable copy is needed before
                // a Canvas can draw on it.
                Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // Centred by halving the leftover space: a 60 px logo on a 300 px code starts at
                // 120 on each axis.
                new Canvas(result).drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
                return result;
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
