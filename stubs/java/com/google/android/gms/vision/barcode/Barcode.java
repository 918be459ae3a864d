// Stand-in for Google Mobile Vision (not served here; the camera is a device): only the members
// ScanQRActivity calls. No camera frames arrive, so no detections are made; scanning from a .txt
// file is the path that runs in the host.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;
    public String rawValue;
    public String displayValue;
}
