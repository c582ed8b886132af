package com.zennetec.qrcodemaker;

import com.google.zxing.BarcodeFormat;

/**
 * Code128Barcode's screen for UPC-A: only the format, the history kind and the counter limit differ.
 */
public class UPCABarcode extends Code128Barcode {

    public UPCABarcode() {
        this.barcodeType = "UPC_A";
        this.format = BarcodeFormat.UPC_A;
        this.counterLimit = "12";
    }
}
