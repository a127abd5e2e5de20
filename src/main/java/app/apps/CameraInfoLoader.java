/*
 * Walks every camera id from the fragment's camera manager and builds one CameraItem per camera
 * from a megapixel label, the first listed output size and the first focal length, appending it to
 * the fragment's cameraItems. Scratch values such as characteristics, facing name and output sizes
 * live in fragment fields and are overwritten for each camera. When the loop ends, it sends the
 * fragment's handler a message whose bundle holds "update" = 2. Any exception is printed and ends
 * the pass, and in that case the message is not sent.
 */
package app.apps;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.os.Message;

import models.CameraItem;

import java.util.Arrays;

public final class CameraInfoLoader implements Runnable {
    public final CameraFragment fragment;

    public CameraInfoLoader(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final void run() {
        try {

            fragment.cameraIds = fragment.cameraManager.getCameraIdList();

            for (String id : fragment.cameraIds) {

                fragment.characteristics = fragment.cameraManager.getCameraCharacteristics(id);

                fragment.lensFacing = fragment.characteristics.get(CameraCharacteristics.LENS_FACING);

                switch (fragment.lensFacing) {

                    case CameraCharacteristics.LENS_FACING_BACK:
                        fragment.facingName = "Back";
                        break;

                    case CameraCharacteristics.LENS_FACING_FRONT:
                        fragment.facingName = "Front";
                        break;

                    default:
                        fragment.facingName = "External";
                        break;
                }

                // The float array is turned into text, its brackets are stripped and it is split
                // on ", ". For example, [4.38, 6.0] becomes {"4.38", "6.0"}, and only element 0 is
                // used later.
                fragment.focalLengths = Arrays.toString(fragment.characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS))
                        .replace("[", "").replace("]", "").split(", ");

                fragment.streamConfigMap = fragment.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                // Prefer RAW sensor sizes, fall back to JPEG
                fragment.outputSizes = fragment.streamConfigMap.getOutputSizes(ImageFormat.RAW_SENSOR);

                if (fragment.outputSizes != null) {
                    fragment.resolution = fragment.outputSizes[0].getWidth() + " x " + fragment.outputSizes[0].getHeight();
                } else {
                    fragment.outputSizes = fragment.streamConfigMap.getOutputSizes(ImageFormat.JPEG);
                    if (fragment.outputSizes != null) {
                        fragment.resolution = fragment.outputSizes[0].getWidth() + " x " + fragment.outputSizes[0].getHeight();
                    }
                }

                // A camera that lists neither RAW nor JPEG sizes gets no row.
                if (this.fragment.outputSizes != null) {
                    // Multiplies width by height and divides by one million. For example, 4000 x
                    // 3000 gives 12.0 MP once formatted with one decimal.
                    double mp = (double) fragment.outputSizes[0].getWidth() * (double) fragment.outputSizes[0].getHeight() / 1000_000.0;
                    String megapixels = String.format("%.1f", mp) + " MP - " + fragment.facingName;
                    fragment.cameraItems.add(new CameraItem(megapixels, fragment.resolution, fragment.focalLengths[0] + " mm"));
                }
            }

            Bundle bundle = new Bundle();
            bundle.putInt("update", 2);

            Message message = new Message();
            message.setData(bundle);
            fragment.handler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
