// Stand-in for Google Mobile Vision (not served here; the camera is a device): only the members
// ScanQRActivity calls. No camera frames arrive, so no detections are made; scanning from a .txt
// file is the path that runs in the host.
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {
    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The formats are ignored here; Mobile Vision limits detection to them.
         */
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
