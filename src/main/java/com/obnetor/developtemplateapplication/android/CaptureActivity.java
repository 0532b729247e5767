/*
 * Drives a camera QR scan from surface creation to a single handled result. onResume opens the
 * camera once the preview surface exists, otherwise it waits for surfaceCreated; onPause always
 * releases it. Each preview frame passes the isHandled and isDecoding gates before one background
 * decode runs, and a non-empty result comes back on the main thread to handleScanCodeData. There
 * it is reduced to a lock number, sent to the unlock or add-lock screen, and the scanner finishes.
 * A camera that cannot be opened posts a mode-specific EventBus error event and also finishes.
 */
package com.obnetor.developtemplateapplication.android;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.ScanUnlockResultActivity1;
import com.obnetor.developtemplateapplication.databinding.CaptureBinding;
import com.obnetor.developtemplateapplication.event.PermissionErroEvent;
import com.obnetor.developtemplateapplication.event.ScanCodeUnlockPermissionErroEvent;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描门锁二维码。unlock=true：用二维码里的门锁编号开锁（ScanUnlockResultActivity1）；
 * unlock=false：用它添加门锁（/main/AddDoorLockActivity）。
 * The camera shows its preview on preview_view; every preview frame (NV21, through the
 * Camera.PreviewCallback) is decoded for a QR code on an io thread, one frame at a time.
 */
@Route(path = "/main/CaptureActivity")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    /**
     * true：扫码开锁；false：扫码添加门锁
     */
    @Autowired
    public boolean unlock;

    /**
     * Shared by every decode; CHARACTER_SET tells ZXing to read the QR payload bytes as UTF-8
     * text.
     */
    private static final Map<DecodeHintType, Object> DECODE_HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        DECODE_HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private CaptureBinding mCaptureBinding;
    private Camera mCamera;
    /**
     * Taken from the preview size actually in effect after setParameters; they stay 0 until a
     * camera opens, and onPreviewFrame drops frames while either is 0.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * The preview surface exists; the camera opens only on it.
     */
    private boolean hasSurface;
    /**
     * Reset to false by closeCamera, because releasing the camera also turns its flash off.
     */
    private boolean isTorchOn;
    /**
     * A frame is being decoded; frames arriving meanwhile are dropped.
     */
    private final AtomicBoolean isDecoding = new AtomicBoolean(false);
    /**
     * A code was read and handed on; later frames are ignored.
     */
    private boolean isHandled;
    /**
     * Used only by the one decode running at a time.
     */
    private final QRCodeReader mQRCodeReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads unlock to pick the tip text and the manual-add
        // visibility.
        ARouter.getInstance().inject(this);
        mCaptureBinding = DataBindingUtil.setContentView(this, R.layout.capture);
        initView();
        initEvent();
    }

    private void initView() {
        // "手动添加" only serves the add-lock flow.
        mCaptureBinding.tvOwnAddLock.setVisibility(unlock ? View.GONE : View.VISIBLE);
        mCaptureBinding.tvScanCodeTips1.setText(unlock ? "扫描门锁上的二维码开锁" : "扫描门锁上的二维码添加门锁");
    }

    private void initEvent() {
        mCaptureBinding.ivScanCodeBack.setOnClickListener(this);
        mCaptureBinding.ivOpenLight.setOnClickListener(this);
        mCaptureBinding.tvOwnAddLock.setOnClickListener(this);
        mCaptureBinding.rlOpenBleTip.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBleTip();
        SurfaceHolder holder = mCaptureBinding.previewView.getHolder();
        // When resuming with the surface still alive, surfaceCreated will not fire again, so the
        // camera is opened here directly.
        if (hasSurface) {
            initCamera(holder);
        } else {
            // The camera opens in surfaceCreated.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause so other apps can open it; without a surface, the
        // callback added in onResume is removed so a late surfaceCreated cannot open the camera
        // while paused and the next onResume does not register it twice.
        closeCamera();
        if (!hasSurface) {
            mCaptureBinding.previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /**
     * Unlocking goes over Bluetooth first, so while Bluetooth is off a tip asks to switch it on.
     */
    private void updateBleTip() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter (no Bluetooth hardware) and the add-lock mode both hide the tip; running
        // from onResume hides it again after the user returns with Bluetooth enabled.
        boolean showTip = unlock && bluetoothAdapter != null && !bluetoothAdapter.isEnabled();
        mCaptureBinding.rlOpenBleTip.setVisibility(showTip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second surfaceCreated reopening the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of binding the camera to a
        // destroyed one.
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        // Already open: repeated onResume or surfaceCreated calls do nothing.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; that case joins the catch path below.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no back-facing camera");
            }
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            // The size is read back rather than taken from choosePreviewSize, because decode needs
            // the exact dimensions of the frames delivered, including when the default size was
            // kept.
            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = previewSize.width;
            mPreviewHeight = previewSize.height;
            // The screen is portrait and the sensor landscape. Decoding uses the unrotated frame:
            // a QR code reads in any orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            // Every frame is delivered to onPreviewFrame until closeCamera clears the callback.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any failure here releases whatever was half opened, tells the user, posts
            // ScanCodeUnlockPermissionErroEvent or PermissionErroEvent according to unlock, and
            // finishes.
            Logger.i("CaptureActivity", "打开相机出错 " + e);
            closeCamera();
            ToastMaster.shortToast("打开相机失败!", this);
            EventBus.getDefault().post(unlock ? new ScanCodeUnlockPermissionErroEvent() : new PermissionErroEvent());
            finish();
        }
    }

    /**
     * The largest supported size not above 1920x1080 (either way round); null keeps the default.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Orientation-neutral bound: 1080x1920 passes just like 1920x1080. With 1280x720,
                // 1920x1080 and 2560x1440 offered, 2560x1440 fails the bound and 1920x1080 wins on
                // area (2073600 > 921600).
                int longSide = Math.max(size.width, size.height);
                int shortSide = Math.min(size.width, size.height);
                if (longSide <= 1920 && shortSide <= 1080
                        && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping so no frame is delivered for a camera being
            // released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        isTorchOn = false;
        mCaptureBinding.ivOpenLight.setSelected(false);
    }

    private void toggleTorch() {
        // Taps on the light icon are ignored while no camera is open.
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // On a device without torch mode, setParameters throws; the state flips only after it
            // succeeds, so on failure isTorchOn and the icon stay unchanged and a toast is shown.
            parameters.setFlashMode(isTorchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            isTorchOn = !isTorchOn;
            mCaptureBinding.ivOpenLight.setSelected(isTorchOn);
        } catch (RuntimeException e) {
            ToastMaster.shortToast("无法打开闪光灯!", this);
        }
    }

    /**
     * 预览帧（NV21）。Only one frame is decoded at a time, off the main thread; the result comes
     * back on the main thread.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames are dropped, not queued: after a handled result, before the preview size is
        // known, or when compareAndSet finds another decode still holding the slot.
        if (isHandled || data == null || mPreviewWidth <= 0 || mPreviewHeight <= 0
                || !isDecoding.compareAndSet(false, true)) {
            return;
        }
        // The size is copied into finals so the background decode uses the dimensions that belong
        // to this frame.
        final int width = mPreviewWidth;
        final int height = mPreviewHeight;
        // A null result from decode makes the Maybe complete empty, so the Action runs; text goes
        // to the success consumer; exceptions go to the error consumer. All three paths release
        // isDecoding. bindUntilEvent disposes the chain on DESTROY, so no result reaches a
        // destroyed activity.
        Maybe.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return decode(data, width, height);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        // The slot is released before handling; any later frame is then stopped by
                        // isHandled instead.
                        isDecoding.set(false);
                        onDecodeSuccess(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A decode error only releases the slot, so scanning simply continues on
                        // the next frame.
                        isDecoding.set(false);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // 这一帧没有二维码
                        isDecoding.set(false);
                    }
                });
    }

    /**
     * @return the QR text, or null when the frame holds no readable QR code
     */
    private String decode(byte[] data, int width, int height) {
        // An NV21 frame starts with a width*height luminance plane, e.g. 2073600 bytes for
        // 1920x1080; a shorter buffer cannot hold it.
        if (data.length < width * height) {
            return null;
        }
        // Only that luminance plane is read, over the whole frame with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return mQRCodeReader.decode(bitmap, DECODE_HINTS).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset in finally so reader state from this frame, decoded or not, does not carry
            // into the next one.
            mQRCodeReader.reset();
        }
    }

    private void onDecodeSuccess(String result) {
        if (isHandled) {
            return;
        }
        Logger.i("CaptureActivity", "result:" + result);
        // Set before routing so frames decoded meanwhile are dropped in onPreviewFrame.
        isHandled = true;
        vibrate();
        handleScanCodeData(result);
    }

    /**
     * As ScanCodeActivity: the lock number is the text after the first "=", or the whole text.
     */
    private void handleScanCodeData(String result) {
        String scancodeResult = result;
        if (!TextUtils.isEmpty(result)) {
            // Only the first '=' splits: "id=AB12" gives "AB12", "AB12" stays "AB12", "a=b=c"
            // gives "b=c", and "sn=" gives an empty number.
            int i = result.indexOf("=");
            if (i != -1) {
                scancodeResult = result.substring(i + 1);
            }
        }
        if (TextUtils.isEmpty(scancodeResult)) {
            // Not a lock code: keep scanning.
            ToastMaster.shortToast("扫码失败!", this);
            // Reopens the gate in onPreviewFrame so the next frame is decoded.
            isHandled = false;
            return;
        }
        if (unlock) {
            // Bluetooth unlock of that lock; its result screen offers remote unlock on failure.
            Intent intent = new Intent(this, ScanUnlockResultActivity1.class);
            intent.putExtra("deviceNum", scancodeResult);
            startActivity(intent);
        } else {
            ARouter.getInstance().build("/main/AddDoorLockActivity")
                    .withString("deviceNum", scancodeResult)
                    .navigation();
        }
        // Runs for both modes, so back from the next screen skips the scanner.
        finish();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 200 ms as scan feedback.
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan_code_back:
                finish();
                break;
            case R.id.iv_open_light:
                toggleTorch();
                break;
            case R.id.tv_own_add_lock:
                // 手动输入门锁编号
                ARouter.getInstance().build("/main/AddDoorLockActivity").navigation();
                finish();
                break;
            case R.id.rl_open_ble_tip:
                // Opens the system Bluetooth-enable request; when the user returns, onResume
                // refreshes the tip.
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, the same as the back icon.
        finish();
    }

    @Override
    protected boolean translucentStatusBar() {
        // Returning true opts this screen into the translucent status bar through the hook
        // BaseActivity exposes.
        return true;
    }
}
