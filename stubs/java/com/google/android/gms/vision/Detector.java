// Stand-in for Google Mobile Vision (not served here; the camera is a device): only the members
// ScanQRActivity calls. No camera frames arrive, so no detections are made; scanning from a .txt
// file is the path that runs in the host.
package com.google.android.gms.vision;

import android.util.SparseArray;

public class Detector<T> {
    protected Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
