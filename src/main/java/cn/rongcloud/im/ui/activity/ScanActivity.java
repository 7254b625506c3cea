/*
 * Asks the system for an image as soon as the screen opens. It decodes the chosen picture into
 * ARGB pixels and runs ZXing's QR reader over a hybrid-binarized copy. The decoded text, or a
 * fallback message, fills the screen's only TextView.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * Scan: the camera is a device that can't be had here, so the QR code is read from a picture the
 * user picks; the screen shows what it says.
 */
public class ScanActivity extends TitleBaseActivity {
    private static final int REQUEST_IMAGE = 1;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        tvResult = new TextView(this);
        setContentView(tvResult);
        // Launched directly from onCreate, so the picker opens each time the activity is created.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, leaves the TextView empty.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // One int per pixel, row by row. The stride equals the width because the whole bitmap
            // is copied.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            tvResult.setText(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (Exception e) {
            tvResult.setText("未识别到二维码");
        }
    }
}
