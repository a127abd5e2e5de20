package app.apps;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.os.Message;

import models.CameraItem;

import java.util.Arrays;

/**
 * Adds a CameraItem per camera, then sends "update" 2 to the handler. Any exception ends the scan,
 * and no message is sent.
 */
public final class CameraInfoLoader implements Runnable {
    public final CameraFragment cameraInfo;

    public CameraInfoLoader(CameraFragment cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final void run() {
        try {

            cameraInfo.cameraIds = cameraInfo.cameraManager.getCameraIdList();

            for (String id : cameraInfo.cameraIds) {

                cameraInfo.characteristics = cameraInfo.cameraManager.getCameraCharacteristics(id);

                cameraInfo.lensFacing = cameraInfo.characteristics.get(CameraCharacteristics.LENS_FACING);

                // A null LENS_FACING throws on unboxing, which the outer catch swallows. Any
                // facing other than back or front is shown as "External".
                switch (cameraInfo.lensFacing) {

                    case CameraCharacteristics.LENS_FACING_BACK:
                        cameraInfo.facingName = "Back";
                        break;

                    case CameraCharacteristics.LENS_FACING_FRONT:
                        cameraInfo.facingName = "Front";
                        break;

                    default:
                        cameraInfo.facingName = "External";
                        break;
                }

                // A focal-length array of [4.38, 2.2] becomes "4.38, 2.2" and then {"4.38",
                // "2.2"}. Only the first entry is shown.
                cameraInfo.focalLengths = Arrays.toString(cameraInfo.characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS))
                        .replace("[", "").replace("]", "").split(", ");

                cameraInfo.streamConfigMap = cameraInfo.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                // Prefer RAW sensor sizes, fall back to JPEG
                cameraInfo.outputSizes = cameraInfo.streamConfigMap.getOutputSizes(ImageFormat.RAW_SENSOR);

                if (cameraInfo.outputSizes != null) {
                    cameraInfo.resolution = cameraInfo.outputSizes[0].getWidth() + " x " + cameraInfo.outputSizes[0].getHeight();
                } else {
                    cameraInfo.outputSizes = cameraInfo.streamConfigMap.getOutputSizes(ImageFormat.JPEG);
                    if (cameraInfo.outputSizes != null) {
                        cameraInfo.resolution = cameraInfo.outputSizes[0].getWidth() + " x " + cameraInfo.outputSizes[0].getHeight();
                    }
                }

                // Cameras with neither RAW nor JPEG sizes get no row.
                if (this.cameraInfo.outputSizes != null) {
                    // For example, 4000 x 3000 gives 12.0 MP. The default locale may print a comma
                    // as the decimal separator.
                    double mp = (double) cameraInfo.outputSizes[0].getWidth() * (double) cameraInfo.outputSizes[0].getHeight() / 1000_000.0;
                    String megapixels = String.format("%.1f", mp) + " MP - " + cameraInfo.facingName;
                    cameraInfo.cameraItems.add(new CameraItem(megapixels, cameraInfo.resolution, cameraInfo.focalLengths[0] + " mm"));
                }
            }

            // Sent only after every camera has been processed.
            Bundle bundle = new Bundle();
            bundle.putInt("update", 2);

            Message message = new Message();
            message.setData(bundle);
            cameraInfo.handler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
