package app.history;

import com.google.zxing.BarcodeFormat;

/**
 * A row of the Generate table: text holds the encoded content, scanType the kind, image the PNG
 * and date the date. id and type have no setters and are assigned directly.
 */
public class ScanData {
   public String text;
   public byte[] image;
   public String scanType;
   public BarcodeFormat type;
   public int id;
   public String date;

    public void setDate(String date) {
        this.date = date;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public void setText(String text) {
        this.text = text;
    }


}
