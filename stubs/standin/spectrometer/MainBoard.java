/*
 * Plain stand-in for a device: the spectrometer's main board as the app reaches it over a serial
 * port or USB CDC (dao/Spcomm, device/RomanMainBoard), not a replacement for any library. It
 * answers RomanMainBoard's command table and computes none of the app's results; its CCD frames
 * are the spectrum files of the Bluetooth stand-in (Spectrometer, spectra/*.txt, same settings).
 *
 * Frames both ways: AA 55, LEN hi lo (= bytes after the header), CMD, body, checksum (sum of LEN..body).
 *   01 -> 01 + main board temperature, 5 ASCII chars ("36.50")
 *   13 -> 13 + CCD temperature, 5 ASCII chars (the last target set by 12, else 25.00)
 *   12 sign abs -> 12 00          14 ms (u16) -> 14 00 (exposure)      20 power (u16) -> 20 00
 *   23 -> 23 00: dark capture     16 mode -> 16 00: laser scan, both taking the exposure time
 *   17 -> 17 FF (not ready) until the capture's exposure time has passed, then 17 00 + 512 counts
 *         (u16 big-endian): the dark frame after 23, the sample frame after 16
 *   03 -> 03 + serial number, 11 ASCII      04 -> 04 + type, 7 ASCII ("8217" in it: 512 pixels)
 *   05 text / 1B text -> 05 00 / 1B 00 (writes the type / serial number)
 *   30 n + n u32 -> 30 00 (stores the calibration)    31 n -> 31 00 n + n u32 (pixel positions)
 *   25 -> 25 00 (alarm)   26 b -> 26 00 (buzzer)   60 b -> 60 00 (TEC)   anything else -> cmd 01
 * Frames with a wrong checksum get no answer, nor does anything while its power line (GPIO through
 * android.media.LhsSys) is pulled low.
 *
 * Transports: receive() takes the bytes the app sent and returns the answer bytes; serveSerial()
 * puts the board behind a pseudo-terminal pair made by socat (Debian package socat), the app
 * opening one end by its path, the board the other.
 */
package standin.spectrometer;

import android.media.LhsSys;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class MainBoard {
    private final int powerLine;
    private final File darkFile = new File(System.getProperty("spectrometer.dark", Spectrometer.SPECTRA + "dark.txt"));
    private final File sampleFile = new File(System.getProperty("spectrometer.sample", Spectrometer.SPECTRA + "ethanol.txt"));
    private int[] calibrationPixels = {36, 128, 213, 397};
    private String serialNumber = "ATR16000001";
    private String type = "ATR8217";
    private float boardTemperature = 36.5f;
    private float ccdTemperature = 25f;

    private int exposureMs = 1000;
    private int laserPower;
    private File capture;
    private long readyAt;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private Process socat;
    private FileInputStream fromApp;

    /** powerLine: the GPIO line (LhsSys) that switches the board's power. */
    public MainBoard(int powerLine) {
        this.powerLine = powerLine;
    }

    public void setTemperatures(float board, float ccd) {
        boardTemperature = board;
        ccdTemperature = ccd;
    }

    public synchronized int getLaserPower() {
        return laserPower;
    }

    /** Bytes the app sent; returns the answers to the frames they complete (none while unpowered). */
    public synchronized byte[] receive(byte[] data, int off, int len) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (Integer.valueOf(0).equals(LhsSys.getGpio(powerLine))) return out.toByteArray();
        received.write(data, off, len);
        Spectrometer.takeFrames(received, (cmd, body, checksumOk) -> {
            if (!checksumOk) return;
            byte[] answer = answer(cmd, body);
            out.write(answer, 0, answer.length);
        });
        return out.toByteArray();
    }

    private byte[] answer(int cmd, byte[] body) {
        switch (cmd) {
            case 0x01:
                return Spectrometer.frame(cmd, ascii(boardTemperature));
            case 0x13:
                return Spectrometer.frame(cmd, ascii(ccdTemperature));
            case 0x12:
                ccdTemperature = (body[0] == 0 ? 1 : -1) * (body[1] & 0xFF);
                return Spectrometer.frame(cmd, 0);
            case 0x14:
                exposureMs = u16(body, 0);
                return Spectrometer.frame(cmd, 0);
            case 0x20:
                laserPower = u16(body, 0);
                return Spectrometer.frame(cmd, 0);
            case 0x23:
            case 0x16:
                capture = cmd == 0x23 ? darkFile : sampleFile;
                readyAt = now() + exposureMs;
                return Spectrometer.frame(cmd, 0);
            case 0x17: {
                if (capture == null || now() < readyAt) return Spectrometer.frame(cmd, 0xFF);
                int[] counts = Spectrometer.read(capture);
                byte[] frame = new byte[1 + 2 * counts.length];
                for (int k = 0; k < counts.length; k++) {
                    frame[1 + 2 * k] = (byte) (counts[k] >>> 8);
                    frame[2 + 2 * k] = (byte) counts[k];
                }
                return Spectrometer.frame(cmd, frame);
            }
            case 0x03:
                return Spectrometer.frame(cmd, serialNumber.getBytes(StandardCharsets.US_ASCII));
            case 0x04:
                return Spectrometer.frame(cmd, type.getBytes(StandardCharsets.US_ASCII));
            case 0x05:
                type = new String(body, StandardCharsets.US_ASCII);
                return Spectrometer.frame(cmd, 0);
            case 0x1B:
                serialNumber = new String(body, StandardCharsets.US_ASCII);
                return Spectrometer.frame(cmd, 0);
            case 0x30:
                calibrationPixels = new int[body[0] & 0xFF];
                for (int k = 0; k < calibrationPixels.length; k++) calibrationPixels[k] = (u16(body, 1 + 4 * k) << 16) | u16(body, 3 + 4 * k);
                return Spectrometer.frame(cmd, 0);
            case 0x31: {
                int count = Math.min(body[0] & 0xFF, calibrationPixels.length);
                byte[] reply = new byte[2 + 4 * count];
                reply[1] = (byte) count;
                for (int k = 0; k < count; k++) {
                    for (int b = 0; b < 4; b++) reply[2 + 4 * k + b] = (byte) (calibrationPixels[k] >>> (24 - 8 * b));
                }
                return Spectrometer.frame(cmd, reply);
            }
            case 0x25:
            case 0x26:
            case 0x60:
                return Spectrometer.frame(cmd, 0);
            default:
                return Spectrometer.frame(cmd, 1);
        }
    }

    /** The device's uptime clock, the one the app waits on (SystemClock.sleep), emulated ones included. */
    private static long now() {
        return SystemClock.uptimeMillis();
    }

    private static byte[] ascii(float value) {
        return String.format(Locale.ROOT, "%05.2f", value).getBytes(StandardCharsets.US_ASCII);
    }

    private static int u16(byte[] b, int at) {
        return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
    }

    /** Puts the board behind a pseudo-terminal pair: the app opens appPath, the board appPath + ".board". */
    public void serveSerial(String appPath) throws IOException, InterruptedException {
        File appEnd = new File(appPath);
        File boardEnd = new File(appPath + ".board");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + appEnd, "pty,raw,echo=0,link=" + boardEnd)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
        for (int k = 0; k < 100 && !(appEnd.exists() && boardEnd.exists()); k++) Thread.sleep(50);
        fromApp = new FileInputStream(boardEnd);
        FileOutputStream toApp = new FileOutputStream(boardEnd);
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                int n;
                while ((n = fromApp.read(buffer)) > 0) {
                    toApp.write(receive(buffer, 0, n));
                }
            } catch (IOException e) {
                // the pseudo-terminal went away: close() or socat ended
            }
        }, "main-board-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** Takes the board off its pseudo-terminal. */
    public void close() throws IOException {
        if (socat != null) socat.destroy();
        if (fromApp != null) fromApp.close();
    }
}
