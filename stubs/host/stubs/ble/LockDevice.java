/*
 * Stand-in for the smart door lock, the Bluetooth device the app talks to. It lives on Robolectric's Bluetooth
 * shadows so that the real RxAndroidBle, BleContoller and AddIingFingerPrintActivity run unchanged against it:
 * - while it is in range it advertises its MAC to every legacy BluetoothAdapter.startLeScan callback, every 100 ms;
 * - a GATT connection to its MAC is accepted; the lock offers one service with the notify characteristic ffe4
 *   (with its CCCD 0x2902) and the write characteristic ffe9;
 * - every frame written to ffe9 is decoded with the app's own codec BleDataUtils and answered with a 20-byte frame,
 *   encoded with BleDataUtils, sent as a notification on ffe4 once the app has switched notifications on:
 *   0x02 unlock with the Bluetooth password -> 0xC2 [0x00]; with another password -> 0xC2 [0x01] (use the cookie);
 *   0x02 cookie unlock with its cookie -> 0xC2 [0x00], with another one -> 0xC2 [0x02];
 *   0x05 fingerprint start -> 0xC5 [0x00], then after the finger has been read 0x06 [0xFF, fingerprint number]
 *   (or 0x06 [0xFF, 0xFF] when the enrolment fails), which the app acknowledges with 0xC6.
 * The lock answers on its own thread, as a remote device would; the app sees GATT callbacks off the main thread.
 * After stop() it is out of range: it does not advertise, open connections drop (status 8) and a new connection
 * attempt ends with status 133. Before start() Robolectric knows nothing of it and a connection attempt gets no answer.
 */
package stubs.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnetor.developtemplateapplication.helper.BleDataUtils;

import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class LockDevice {

    /** The app finds ffe4 and ffe9 by characteristic UUID only; the lock keeps both in this one service. */
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** First argument of every encodeBleWriteData call in the app. */
    private static final byte FRAME_FIRST = 0x01;
    private static final byte CMD_UNLOCK = 0x02;
    private static final byte REPLY_UNLOCK = (byte) 0xC2;
    private static final byte CMD_FINGER_START = 0x05;
    private static final byte REPLY_FINGER_START = (byte) 0xC5;
    private static final byte FINGER_RESULT = 0x06;
    private static final byte ACK_FINGER_RESULT = (byte) 0xC6;
    /** Payload byte 0 of an unlock: 0x00 = Bluetooth password, 0x01 = cookie. */
    private static final byte BY_PASSWORD = 0x00;
    private static final byte BY_COOKIE = 0x01;
    private static final byte OK = 0x00;
    private static final byte USE_COOKIE = 0x01;
    private static final byte COOKIE_WRONG = 0x02;
    private static final byte FINGER_DONE = (byte) 0xFF;
    private static final byte FINGER_FAILED = (byte) 0xFF;
    private static final int GATT_ERROR = 133;
    private static final int GATT_CONN_TIMEOUT = 8;

    private static final long ADVERTISE_EVERY_MS = 100;
    private static final long CONNECT_MS = 50;
    private static final long ANSWER_MS = 30;
    /** Time the user needs to lay the finger on the reader four times (shortened). */
    private static final long FINGER_READ_MS = 1000;
    /** Android reports an unreachable device after about 30 s; shortened here. */
    private static final long UNREACHABLE_MS = 2000;

    /** Radio of all locks: one daemon thread, so answers come off the main thread as from the air. */
    private static final ScheduledExecutorService AIR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lock-air");
        t.setDaemon(true);
        return t;
    });

    private final String mac;
    private final byte[] password;
    private final byte[] cookie;
    private final List<Link> links = new ArrayList<>();
    private volatile boolean inRange;
    private volatile boolean enrolmentFails;
    private volatile boolean silent;
    private volatile int unlockCount;
    private int nextFingerNumber = 1;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private ScheduledFuture<?> advertising;

    /**
     * @param mac      the lock's Bluetooth address, as the server gives it (06cfe0dd3edd) or with colons
     * @param password the lock's Bluetooth password (bluePassword); its first 6 bytes are compared
     * @param cookie   the lock's cookie (cookieNum); its first 6 bytes are compared
     */
    public LockDevice(String mac, String password, String cookie) {
        this.mac = colonMac(mac);
        this.password = Arrays.copyOf(password.getBytes(StandardCharsets.UTF_8), 6);
        this.cookie = Arrays.copyOf(cookie.getBytes(StandardCharsets.UTF_8), 6);
    }

    /** The lock with the given id in the server stand-in's data file stubs/data/server.json. */
    public static LockDevice fromDataFile(String id) throws IOException {
        Path file = Paths.get("stubs/data/server.json");
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        for (JsonElement element : data.getAsJsonArray("locks")) {
            JsonObject lock = element.getAsJsonObject();
            if (id.equals(lock.get("id").getAsString())) {
                return new LockDevice(lock.get("bluetoothMac").getAsString(), lock.get("bluePassword").getAsString(),
                        lock.get("cookieNum").getAsString());
            }
        }
        throw new IllegalArgumentException("no lock " + id + " in " + file);
    }

    /** Brings the lock into range of this test's BluetoothAdapter. Call inside the test; stop() when done. */
    public synchronized LockDevice start() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
        inRange = true;
        if (advertising == null) {
            advertising = AIR.scheduleWithFixedDelay(logged(this::advertise), 0, ADVERTISE_EVERY_MS,
                    TimeUnit.MILLISECONDS);
        }
        return this;
    }

    /** Takes the lock out of range: no more advertising, open connections time out. */
    public synchronized void stop() {
        inRange = false;
        if (advertising != null) {
            advertising.cancel(false);
            advertising = null;
        }
        later(0, () -> {
            for (Link link : new ArrayList<>(links)) {
                link.drop(GATT_CONN_TIMEOUT);
            }
        });
    }

    /** When set, the finger is not read and the enrolment result says so (0x06 [0xFF, 0xFF]). */
    public void setEnrolmentFails(boolean fails) {
        enrolmentFails = fails;
    }

    /** When set, the lock hears the app's frames but answers none, as a lock that does not reply. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** How often the lock has opened. */
    public int getUnlockCount() {
        return unlockCount;
    }

    private void advertise() {
        // with Bluetooth off the phone hears nothing
        if (!inRange || !adapter.isEnabled()) {
            return;
        }
        ShadowBluetoothAdapter shadow = shadowOf(adapter);
        List<BluetoothAdapter.LeScanCallback> scanners = null;
        while (scanners == null) {
            try {
                scanners = new ArrayList<>(shadow.getLeScanCallbacks());
            } catch (ConcurrentModificationException e) {
                // the phone started or stopped a scan meanwhile; read again
            }
        }
        for (BluetoothAdapter.LeScanCallback scanner : scanners) {
            scanner.onLeScan(device, -60, advertisement());
        }
    }

    /** Flags (LE general discoverable, no BR/EDR) and the 16-bit service 0xFFE0. */
    private static byte[] advertisement() {
        return new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xE0, (byte) 0xFF};
    }

    /** Robolectric calls this on connectGatt to the lock's MAC, with the app's callback already set. */
    private void onConnectGatt(BluetoothGatt gatt) {
        Link link = new Link(gatt);
        if (!inRange) {
            later(UNREACHABLE_MS,
                    () -> link.app.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        later(CONNECT_MS, () -> {
            links.add(link);
            link.shadow.notifyConnection(mac);
        });
    }

    /** Runs on the lock's thread for every frame written to ffe9. */
    private void receive(Link link, byte[] frame) {
        if (silent) {
            System.out.println("LockDevice " + mac + ": silent, frame not answered");
            return;
        }
        byte[] data = BleDataUtils.decodeBleWriteData(frame, null);
        if (data == null || data.length < 2) {
            System.out.println("LockDevice " + mac + ": ignores frame " + Arrays.toString(frame));
            return;
        }
        switch (data[1]) {
            case CMD_UNLOCK:
                link.send(REPLY_UNLOCK, unlock(data));
                break;
            case CMD_FINGER_START:
                link.send(REPLY_FINGER_START, OK);
                later(FINGER_READ_MS, () -> link.send(FINGER_RESULT, FINGER_DONE,
                        enrolmentFails ? FINGER_FAILED : (byte) nextFingerNumber++));
                break;
            case ACK_FINGER_RESULT:
                System.out.println("LockDevice " + mac + ": enrolment result acknowledged");
                break;
            default:
                System.out.println("LockDevice " + mac + ": unknown command " + data[1]);
                break;
        }
    }

    /** Decoded unlock: [2] = 0x00 password / 0x01 cookie, [3..8] = the secret, [9..12] = user id. */
    private byte unlock(byte[] data) {
        byte[] secret = data.length >= 9 ? Arrays.copyOfRange(data, 3, 9) : new byte[0];
        byte result;
        if (data.length > 2 && data[2] == BY_PASSWORD) {
            result = Arrays.equals(secret, password) ? OK : USE_COOKIE;
        } else if (data.length > 2 && data[2] == BY_COOKIE) {
            result = Arrays.equals(secret, cookie) ? OK : COOKIE_WRONG;
        } else {
            result = COOKIE_WRONG;
        }
        if (result == OK) {
            unlockCount++;
        }
        System.out.println("LockDevice " + mac + ": unlock mode " + (data.length > 2 ? data[2] : -1) + " -> " + result);
        return result;
    }

    /** Runs the task on the lock's thread after ms; a failure is printed, not swallowed by the executor. */
    private static void later(long ms, Runnable task) {
        AIR.schedule(logged(task), ms, TimeUnit.MILLISECONDS);
    }

    private static Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
            }
        };
    }

    private static String colonMac(String mac) {
        String hex = mac.replace(":", "").toUpperCase(Locale.ROOT);
        if (hex.length() != 12) {
            return hex;
        }
        StringBuilder colon = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                colon.append(':');
            }
            colon.append(hex, i, i + 2);
        }
        return colon.toString();
    }

    /**
     * One GATT connection: the lock's service as this connection sees it, and the app's callback, which this
     * object wraps so that the lock hears every write to ffe9.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        final BluetoothGattCharacteristic write;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            this.shadow = shadowOf(gatt);
            this.app = shadow.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            write = new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            service.addCharacteristic(notify);
            service.addCharacteristic(write);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            shadow.setGattCallback(this);
        }

        /** Sends one reply frame as a notification, if the app listens on ffe4. Runs on the lock's thread. */
        void send(byte command, byte... result) {
            byte[] payload = Arrays.copyOf(result, 11);
            byte[] frame = BleDataUtils.encodeBleWriteData(FRAME_FIRST, command, payload);
            byte[] cccd = notify.getDescriptor(CCCD).getValue();
            if (!links.contains(this) || shadow.isClosed()
                    || !Arrays.equals(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                System.out.println("LockDevice " + mac + ": nobody listens, reply " + command + " dropped");
                return;
            }
            // as the Android stack does on a notification: the value is set, then the callback runs
            notify.setValue(frame);
            app.onCharacteristicChanged(gatt, notify, frame.clone());
        }

        void drop(int status) {
            links.remove(this);
            if (!shadow.isClosed()) {
                app.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = shadow.getLatestWrittenBytes();
            if (frame == null) {
                frame = characteristic.getValue();
            }
            app.onCharacteristicWrite(g, characteristic, status);
            if (WRITE.equals(characteristic.getUuid()) && status == BluetoothGatt.GATT_SUCCESS && frame != null) {
                byte[] received = frame.clone();
                later(ANSWER_MS, () -> receive(this, received));
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                later(0, () -> links.remove(this));
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value,
                                         int status) {
            app.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(g, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            app.onCharacteristicChanged(g, characteristic, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorRead(g, descriptor, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            app.onDescriptorRead(g, descriptor, status, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }
    }
}
