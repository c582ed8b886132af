package com.zennetec.qrcodemaker;

import com.google.zxing.BarcodeFormat;

/**
 * Code128Barcode's screen for EAN-13: only the format, the history kind and the counter limit differ.
 */
public class EAN_13Barcode extends Code128Barcode {

    public EAN_13Barcode() {
        this.barcodeType = "EAN_13";
        this.format = BarcodeFormat.EAN_13;
        this.counterLimit = "13";
    }
}
