package com.zentevel.lxm.atr1600;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.LhsSys;
import android.os.Parcelable;

import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dao.Spcomm;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;

import standin.spectrometer.MainBoard;

/**
 * The main board stand-in plugged in where the app looks for it: the serial path or USB mode
 * named by config.txt, read as the app reads it at start, with the board's power line up.
 */
public class Board {

    /** Behind a pseudo-terminal whose path config.txt names. */
    public static MainBoard serial() throws Exception {
        MainBoard board = new MainBoard(ValueConstant.PULL_GPIO_VALUE);
        File dir = Files.createTempDirectory("board").toFile();
        dir.deleteOnExit();
        String path = new File(dir, "ttyBOARD").getPath();
        board.serveSerial(path);
        configure(path, "MAIN_BOARD_SERIAL_TYPE_SERIAL");
        return board;
    }

    /** A USB CDC device (VID 0483, the PID given) on Robolectric's UsbManager; needs @Config(shadows = Board.UsbConnection.class). */
    public static MainBoard usb(int productId) throws IOException {
        MainBoard board = new MainBoard(ValueConstant.PULL_GPIO_VALUE);
        UsbConnection.board = board;
        UsbConnection.unheard = -1;
        UsbInterface control = new UsbInterface(0, 0, "CDC control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new Parcelable[]{new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 16)});
        UsbInterface data = new UsbInterface(1, 0, "CDC data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "CDC", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{control, data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, productId, UsbConstants.USB_CLASS_COMM, 0, 0,
                "stand-in", "main board", "1.0", new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        configure("/dev/ttyMT2", "MAIN_BOARD_SERIAL_TYPE_USB");
        return board;
    }

    /** Writes config.txt and reads it as the app does at start; Spcomm then picks the board anew. */
    private static void configure(String mainboardSerial, String comtype) throws IOException {
        new File(FilePathConstant.MYACACHEFILENAME).mkdirs();
        try (FileWriter out = new FileWriter(FilePathConstant.EXTERNAL_CONFIG_FILE_PATH)) {
            out.write("{\"mainboardSerial\":\"" + mainboardSerial + "\",\"gpsSerial\":\"/dev/ttySAC2\","
                    + "\"powerSerial\":\"/dev/ttyMT3\",\"comtype\":\"" + comtype + "\"}");
        }
        AppContext.InitDir();
        Spcomm.getInstance().resetRomanMainBoard();
        LhsSys.setGpio(ValueConstant.PULL_GPIO_VALUE, 1);
    }

    /** Lets the app's background work run and reach the main thread until result gives a value; fails after seconds. */
    public static <T> T await(AppHost host, int seconds, Supplier<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            host.idleFor(Duration.ofMillis(50)); // the app's clock keeps pace, so its timeouts run
            T value = result.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing came within " + seconds + " s");
    }

    /**
     * Robolectric's ShadowUsbDeviceConnection puts every bulk transfer into its host-to-device pipe
     * (device-to-host only through UsbRequest.queue, which waits for the full length): here a
     * transfer on an IN endpoint reads what the board answered, one on an OUT endpoint goes to the board,
     * unless its frame carries the command that unheard names.
     */
    @Implements(UsbDeviceConnection.class)
    public static class UsbConnection extends ShadowUsbDeviceConnection {
        static MainBoard board;
        static int unheard;
        private final ByteArrayOutputStream toHost = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            synchronized (toHost) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    if ((buffer[offset + 4] & 0xFF) == unheard) return length;
                    byte[] answer = board.receive(buffer, offset, length);
                    toHost.write(answer, 0, answer.length);
                    return length;
                }
                try {
                    if (toHost.size() == 0) toHost.wait(timeout);
                } catch (InterruptedException e) {
                    return -1;
                }
                byte[] pending = toHost.toByteArray();
                int n = Math.min(length, pending.length);
                System.arraycopy(pending, 0, buffer, offset, n);
                toHost.reset();
                toHost.write(pending, n, pending.length - n);
                return n > 0 ? n : -1;
            }
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }
    }
}
