// Stand-in for the QR-bitmap library's format constants: the one option callers pass.
package qrcode;

public class BitmapFormat {

    public enum CompressOption {
        JPEG
    }
}
