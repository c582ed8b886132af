package app.history;

import barcode.BarcodeData;

/**
 * A row of the History table. An id of 0 marks an unsaved entity, because the insert maps 0 to
 * NULL.
 */
public class HistoryEntity {
    public int id;
    public String text;
    public BarcodeData type;
    public String date;
    public String scanType;
    public byte[] image;

    public HistoryEntity() {
    }

    public HistoryEntity(String text, BarcodeData type, String date, String scanType, byte[] image) {
        this.text = text;

        this.type = type;
        this.date = date;
        this.scanType = scanType;
        this.image = image;
    }
}
