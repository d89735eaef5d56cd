// Stand-in for the QR scanner library, which drives the phone's camera: the barcode kinds that
// the screens ask for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONE_DIMENSION
}
