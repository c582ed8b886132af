package app.history;

import com.google.zxing.BarcodeFormat;

/**
 * Holder for one scan's decoded values. format and typeCode have no setters and are assigned
 * directly.
 */
public class ScanData {
   public String text;
   public byte[] rawBytes;
   public String encoding;
   public BarcodeFormat format;
   public int typeCode;
   public String errorLevel;

    public void setText(String text) {
        this.text = text;
    }

    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setErrorLevel(String errorLevel) {
        this.errorLevel = errorLevel;
    }


}
