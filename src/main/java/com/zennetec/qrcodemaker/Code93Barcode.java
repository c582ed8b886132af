package com.zennetec.qrcodemaker;

import com.google.zxing.BarcodeFormat;

/**
 * Code128Barcode's screen for Code 93: only the format, the history kind and the counter limit differ.
 */
public class Code93Barcode extends Code128Barcode {

    public Code93Barcode() {
        this.barcodeType = "Code93";
        this.format = BarcodeFormat.CODE_93;
        this.counterLimit = "93";
    }
}
