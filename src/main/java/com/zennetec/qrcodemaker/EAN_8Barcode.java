package com.zennetec.qrcodemaker;

import com.google.zxing.BarcodeFormat;

/**
 * Code128Barcode's screen for EAN-8: only the format, the history kind and the counter limit differ.
 */
public class EAN_8Barcode extends Code128Barcode {

    public EAN_8Barcode() {
        this.barcodeType = "EAN_8";
        this.format = BarcodeFormat.EAN_8;
        this.counterLimit = "8";
    }
}
