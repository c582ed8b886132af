package com.zennetec.qrcodemaker;

import com.google.zxing.BarcodeFormat;

/**
 * Code128Barcode's screen for UPC-E: only the format, the history kind and the counter limit differ.
 */
public class UPCEBarcode extends Code128Barcode {

    public UPCEBarcode() {
        this.barcodeType = "UPC_E";
        this.format = BarcodeFormat.UPC_E;
        this.counterLimit = "8";
    }
}
