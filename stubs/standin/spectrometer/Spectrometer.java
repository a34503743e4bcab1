/*
 * Plain stand-in for a device: the handheld spectrometer at the far end of the app's Bluetooth LE
 * link (not a replacement for any library). It speaks the frame protocol that MainActivity and
 * UartDataRunnable use over the Nordic UART Service and nothing else; it computes none of the
 * app's results, it only hands back the spectra it is given.
 *
 * Frames (AA 55, LEN hi lo, CMD, payload, checksum of LEN..payload) the app writes to the RX
 * characteristic go in through receive(); every frame it sends back leaves through the Notifier,
 * one call per TX notification, a short while later on its own thread, as a radio would.
 *   31 n   -> 31 00 n + n pixel positions (u32 big-endian): the calibration, one notification
 *   14, 20, 23, 16 -> <cmd> <status>, one notification; status 0 unless failStatus() says otherwise
 *   17     -> AA 55 04 05 17 00 + 512 counts (u16 big-endian) + checksum = 1031 bytes, in
 *             notifications of at most notifyPayload bytes: the dark frame after 23, the sample
 *             frame after 16
 *   99     -> no reply (heartbeat)
 *   pressStart() sends the device's own start frame AA 55 00 05 0A 00 0F.
 *
 * Settings (system properties, each also settable on the object):
 *   spectrometer.pixels         calibration pixels of 381, 920, 1376, 2254 cm-1, default 36,128,213,397
 *   spectrometer.dark           dark spectrum file, default stubs/standin/spectrometer/spectra/dark.txt
 *   spectrometer.sample         sample spectrum file, default .../spectra/ethanol.txt
 *   spectrometer.notifyPayload  largest notification, in bytes, default 244 (ATT MTU 247)
 * A spectrum file holds 512 counts (0..65535), one per pixel, separated by white space or commas;
 * lines starting with # are comments.
 */
package standin.spectrometer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Spectrometer {
    /** Nordic UART Service: the app writes RX, the device notifies TX (CCCD 0x2902). */
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final String NAME = "ATR1600";
    public static final int PIXELS = 512;
    static final String SPECTRA = "stubs/standin/spectrometer/spectra/";

    /** Where the device's notifications go: one call per notification of the TX characteristic. */
    public interface Notifier {
        void notify(byte[] value);
    }

    private int[] calibrationPixels = ints(System.getProperty("spectrometer.pixels", "36,128,213,397"));
    private File darkFile = new File(System.getProperty("spectrometer.dark", SPECTRA + "dark.txt"));
    private File sampleFile = new File(System.getProperty("spectrometer.sample", SPECTRA + "ethanol.txt"));
    private int notifyPayload = Integer.parseInt(System.getProperty("spectrometer.notifyPayload", "244"));
    private final Map<Integer, Integer> statusOf = new ConcurrentHashMap<>();
    /** Replies leave this long after the command, as over the air. */
    private static final long REPLY_DELAY_MS = 100;

    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "spectrometer-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile Notifier notifier;
    private volatile boolean notifying;
    /** Which frame the next 17 reads: the sample once 16 (laser scan) came after 23 (dark). */
    private boolean laserScanned;

    public void setCalibrationPixels(int... pixels) {
        calibrationPixels = pixels.clone();
    }

    public void setDarkFile(File file) {
        darkFile = file;
    }

    public void setSampleFile(File file) {
        sampleFile = file;
    }

    /** The sample files shipped beside this class (spectra/name.txt). */
    public static File spectrum(String name) {
        return new File(SPECTRA + name + ".txt");
    }

    public void setNotifyPayload(int bytes) {
        notifyPayload = bytes;
    }

    /** The status byte the device answers cmd with from now on (0 = done). */
    public void failStatus(int cmd, int status) {
        statusOf.put(cmd, status);
    }

    /** A connection to the phone: notifications go there while the phone has them enabled. */
    public void attach(Notifier notifier) {
        this.notifier = notifier;
        notifying = false;
        synchronized (received) {
            received.reset();
        }
    }

    /** The phone's write of the TX characteristic's CCCD. */
    public void setNotifying(boolean on) {
        notifying = on;
    }

    /** The device's start key: it asks the phone to run a detection. */
    public void pressStart() {
        send(frame(0x0A, 0));
    }

    /** Bytes the phone wrote to RX; complete frames are answered. */
    public void receive(byte[] value) {
        synchronized (received) {
            received.write(value, 0, value.length);
            takeFrames(received, (cmd, payload, checksumOk) -> answer(cmd, payload));
        }
    }

    /** What is done with one frame taken from the bytes received. */
    interface FrameHandler {
        void frame(int cmd, byte[] payload, boolean checksumOk);
    }

    /**
     * Takes each complete frame (AA 55, length, command, payload, checksum) from the front of the
     * bytes received, in order, and keeps what is left for the next bytes.
     */
    static void takeFrames(ByteArrayOutputStream received, FrameHandler handler) {
        byte[] in = received.toByteArray();
        int start = 0;
        while (true) {
            while (start + 1 < in.length && !((in[start] & 0xFF) == 0xAA && (in[start + 1] & 0xFF) == 0x55)) {
                start++;
            }
            if (start + 4 > in.length) break;
            int end = start + 2 + (((in[start + 2] & 0xFF) << 8) | (in[start + 3] & 0xFF));
            if (end > in.length) break;
            if (end - start >= 6) {
                int sum = 0;
                for (int k = start + 2; k < end - 1; k++) sum += in[k] & 0xFF;
                byte[] payload = new byte[end - start - 6];
                System.arraycopy(in, start + 5, payload, 0, payload.length);
                handler.frame(in[start + 4] & 0xFF, payload, (byte) sum == in[end - 1]);
            }
            start = end;
        }
        received.reset();
        received.write(in, Math.min(start, in.length), in.length - Math.min(start, in.length));
    }

    private void answer(int cmd, byte[] payload) {
        switch (cmd) {
            case 0x31: {
                int count = payload.length > 0 ? payload[0] & 0xFF : calibrationPixels.length;
                count = Math.min(count, calibrationPixels.length);
                byte[] body = new byte[2 + 4 * count];
                body[1] = (byte) count;
                for (int k = 0; k < count; k++) {
                    int p = calibrationPixels[k];
                    body[2 + 4 * k] = (byte) (p >>> 24);
                    body[3 + 4 * k] = (byte) (p >>> 16);
                    body[4 + 4 * k] = (byte) (p >>> 8);
                    body[5 + 4 * k] = (byte) p;
                }
                send(frame(cmd, body));
                break;
            }
            case 0x23:
                laserScanned = false;
                send(frame(cmd, status(cmd)));
                break;
            case 0x16:
                laserScanned = true;
                send(frame(cmd, status(cmd)));
                break;
            case 0x14:
            case 0x20:
                send(frame(cmd, status(cmd)));
                break;
            case 0x17: {
                int[] counts = read(laserScanned ? sampleFile : darkFile);
                byte[] body = new byte[1 + 2 * PIXELS];
                for (int k = 0; k < PIXELS; k++) {
                    body[1 + 2 * k] = (byte) (counts[k] >>> 8);
                    body[2 + 2 * k] = (byte) counts[k];
                }
                send(frame(cmd, body));
                break;
            }
            default:
                // 99 (heartbeat) and anything else: no reply.
        }
    }

    private int status(int cmd) {
        Integer s = statusOf.get(cmd);
        return s == null ? 0 : s;
    }

    static byte[] frame(int cmd, int... body) {
        byte[] b = new byte[body.length];
        for (int k = 0; k < body.length; k++) b[k] = (byte) body[k];
        return frame(cmd, b);
    }

    static byte[] frame(int cmd, byte[] body) {
        byte[] f = new byte[6 + body.length];
        int len = f.length - 2;
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[2] = (byte) (len >>> 8);
        f[3] = (byte) len;
        f[4] = (byte) cmd;
        System.arraycopy(body, 0, f, 5, body.length);
        int sum = 0;
        for (int k = 2; k < f.length - 1; k++) sum += f[k] & 0xFF;
        f[f.length - 1] = (byte) sum;
        return f;
    }

    /** Sends the frame in notifications of at most notifyPayload bytes, after REPLY_DELAY_MS. */
    private void send(byte[] frame) {
        final int size = notifyPayload;
        radio.schedule(() -> {
            Notifier n = notifier;
            if (n == null || !notifying) return;
            for (int off = 0; off < frame.length; off += size) {
                byte[] chunk = new byte[Math.min(size, frame.length - off)];
                System.arraycopy(frame, off, chunk, 0, chunk.length);
                n.notify(chunk);
            }
        }, REPLY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    static int[] read(File file) {
        try {
            int[] counts = new int[PIXELS];
            int k = 0;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().startsWith("#")) continue;
                for (String v : line.trim().split("[\\s,]+")) {
                    if (v.isEmpty()) continue;
                    if (k == PIXELS) throw new IOException(file + ": more than " + PIXELS + " values");
                    counts[k++] = Math.max(0, Math.min(65535, (int) Math.round(Double.parseDouble(v))));
                }
            }
            if (k != PIXELS) throw new IOException(file + ": " + k + " values, not " + PIXELS);
            return counts;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int[] ints(String list) {
        String[] parts = list.split(",");
        int[] r = new int[parts.length];
        for (int k = 0; k < parts.length; k++) r[k] = Integer.parseInt(parts[k].trim());
        return r;
    }
}
