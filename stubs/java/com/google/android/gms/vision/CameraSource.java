// Stand-in for Google Mobile Vision (not served here; the camera is a device): only the members
// ScanQRActivity calls. No camera frames arrive, so no detections are made; scanning from a .txt
// file is the path that runs in the host.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {
    private boolean running;

    /**
     * This opens no camera, so it never throws, unlike Mobile Vision's start.
     */
    public void start(SurfaceHolder holder) throws IOException {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public static class Builder {
        public Builder(Context context, Detector<?> detector) {
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource();
        }
    }
}
