// Stand-in for the QR-bitmap library's file saver: writes the bitmap as folder/name.jpg (JPEG,
// quality 100), making the folder first.
package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileWriter {

    public static boolean save(String folderPath, String name, Bitmap bitmap, BitmapFormat.CompressOption option)
            throws WriterException {
        File folder = new File(folderPath);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
