/*
 * Holds one history record: id, text, barcode format, date and scan-type strings, and image bytes.
 */
package app.history;

import com.google.zxing.BarcodeFormat;

public class HistoryEntity {
    public int id;
    public String text;
    public BarcodeFormat type;
    public String date;
    public String scanType;
    public byte[] image;

    public HistoryEntity() {
    }

    /**
     * Leaves id at 0, which the insert sends as NULL.
     */
    public HistoryEntity(String text, BarcodeFormat type, String date, String scanType, byte[] image) {
        this.text = text;

        this.type = type;
        this.date = date;
        this.scanType = scanType;
        this.image = image;
    }
}
