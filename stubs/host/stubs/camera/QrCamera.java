/*
 * Stand-in for the phone's camera, the hardware a scan screen reads QR codes with. It is Robolectric's
 * ShadowCamera with a picture in front of the lens, so that the app's own camera code and its ZXing decoding
 * run unchanged:
 * - the test holds a QR code up to the camera: the text is drawn with ZXing's QRCodeWriter,
 *   black modules on white, into one NV21 (yuv420sp) frame of the preview size the app chose, and the frame goes
 *   to the preview callback the app set (ShadowCamera.invokePreviewCallback), as a real camera's next frame would;
 * - only a camera whose preview runs shows anything; a released camera shows nothing;
 * - Robolectric's SurfaceView never creates its surface, so surfacesCreated(activity) does what the window does
 *   when a preview SurfaceView is laid out: each SurfaceHolder callback hears surfaceCreated.
 * Use in a test: @Config(shadows = QrCamera.class); QrCamera.surfacesCreated(activity); QrCamera.show("text").
 */
package stubs.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@Implements(Camera.class)
public class QrCamera extends ShadowCamera {

    private static final byte BLACK = 16;
    private static final byte WHITE = (byte) 235;
    /** Neutral chroma: the picture is grey only. */
    private static final byte NO_COLOUR = (byte) 128;

    /** The camera whose preview runs now, if any. */
    private static QrCamera previewing;

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        previewing = this;
    }

    @Override
    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        if (previewing == this) {
            previewing = null;
        }
    }

    @Override
    @Implementation
    protected void release() {
        super.release();
        if (previewing == this) {
            previewing = null;
        }
    }

    /** The preview SurfaceViews of the activity get their surface: their holders' callbacks hear surfaceCreated. */
    public static void surfacesCreated(Activity activity) {
        surfacesCreated(activity.getWindow().getDecorView());
    }

    private static void surfacesCreated(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesCreated(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The camera sees a QR code of the text: one preview frame with the code in its middle. */
    public static void show(String text) {
        QrCamera camera = camera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.invokePreviewCallback(frame(size.width, size.height, qrCode(text, Math.min(size.width, size.height) * 3 / 4)));
    }

    private static QrCamera camera() {
        QrCamera camera = previewing;
        if (camera == null) {
            throw new IllegalStateException("no camera preview is running");
        }
        return camera;
    }

    /** The code with its quiet zone, a square of side pixels (more if the code needs more). */
    private static BitMatrix qrCode(String text, int side) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 4);
        try {
            return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("no QR code for " + text, e);
        }
    }

    /**
     * NV21: width x height luminance bytes, then width x height / 2 bytes of interleaved V and U at half
     * resolution. The code is centred on a white background.
     */
    private static byte[] frame(int width, int height, BitMatrix code) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight()
                        && code.get(cx, cy);
                nv21[y * width + x] = dark ? BLACK : WHITE;
            }
        }
        for (int i = width * height; i < nv21.length; i++) {
            nv21[i] = NO_COLOUR;
        }
        return nv21;
    }
}
