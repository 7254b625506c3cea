/*
 * Reads bundled asset files. One helper decodes a ".gif" asset into a Bitmap; the other copies an
 * asset into a local file once and returns that file's absolute path.
 */
package custom.location.extension.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    public static Bitmap getImg(Context context, String path) {
        Bitmap bitmap = null;
        AssetManager am = context.getResources().getAssets();
        try {
            // ".gif" is appended here, so callers pass the asset path without an extension; on any
            // exception the trace is printed and null is returned.
            InputStream is = am.open(path + ".gif");
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从asset目录中拷贝文件到本地存储目录（文件已存在时不拷贝）
     *
     * @return 本地存储文件的绝对路径; null when the copy failed (no partial file is left)
     */
    public static String copyFileFromAssets(Context context, String assetPath, String storagePath) {
        File file = new File(storagePath);
        // An existing file is kept as it is, and its path is returned without comparing it to the
        // asset.
        if (!file.exists()) {
            try (InputStream is = context.getAssets().open(assetPath);
                 FileOutputStream fos = new FileOutputStream(file)) {
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Both streams are already closed by try-with-resources, and deleting the partial
                // file makes a later call retry the copy instead of taking it as already present.
                file.delete();
                return null;
            }
            Log.d("FileUtils", "[copyFileFromAssets] copy asset file: " + assetPath + " to : " + file.getAbsolutePath());
        } else {
            Log.d("FileUtils", "[copyFileFromAssets] file is exist: " + file.getAbsolutePath());
        }

        return file.getAbsolutePath();
    }
}
