/*
 * Stand-in for Huawei's scan kit (com.huawei.hms:scanplus), which is not served: the camera scan
 * view. The kit's camera pipeline can't be had here, so the view shows an empty frame and never
 * offers the torch; the torch state is kept as asked. What the camera would see is handed in as a
 * picture (showFrame): the codes ScanUtil.decodeWithBitmap reads in it go to the result callback.
 */
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {

    private boolean lightOn;
    private OnResultCallback resultCallback;

    private RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    /** The camera sees this picture: a code in it is reported as the kit reports a scan. */
    public void showFrame(android.graphics.Bitmap frame) {
        com.huawei.hms.ml.scan.HmsScan[] found = ScanUtil.decodeWithBitmap(getContext(), frame, null);
        if (found.length > 0 && resultCallback != null) {
            resultCallback.onResult(found);
        }
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        lightOn = false;
    }

    public void onDestroy() {
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The rectangle is ignored, so the whole picture is searched; the kit's builder limits
         * scanning to this box.
         */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        /**
         * The formats are ignored here; the kit only looks for the formats given.
         */
        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
