/*
 * Converts a ZXing BarcodeFormat to and from its JSON form through one shared Gson instance, and
 * fromJson passes null through as null.
 */
package app.history;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;

public class BarcodeFormatJson {
    public static Gson gson = new Gson();

    public static String toJson(BarcodeFormat format) {

        return gson.toJson(format);
    }

    public static BarcodeFormat fromJson(String data) {
        if (data == null) {
            return null;
        }

        return gson.fromJson(data, new TypeToken<BarcodeFormat>(){}.getType());
    }
}
