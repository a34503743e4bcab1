package com.zentevel.lxm.atr1600;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.DetectOptionInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.ble.DeviceListActivity;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao;
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao;
import com.zentevel.lxm.atr1600.dao.Spcomm;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.view.MainActivity;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.spectrometer.Spectrometer;

/**
 * The instrument stand-in (stubs/standin/spectrometer) behind Robolectric's Bluetooth, and a user's
 * steps on the main screen that reach it. Its GATT server is the Nordic UART Service on the
 * BluetoothGatt that UartService's connectGatt gets: RX writes go to the stand-in, its
 * notifications come back as TX changes. The app runs on real threads and timers here, so waits
 * let real time pass while the main looper's clock keeps pace.
 */
public class SpectrometerConnection {
    public static final String ADDRESS = "C4:64:E3:16:00:01";

    public final AppHost host;
    public final Spectrometer device = new Spectrometer();
    public MainActivity main;

    /**
     * The device in range, and the static state the detection path keeps as a fresh app process has
     * it (tests share one JVM): no receivers left from an earlier MainActivity, pure mode, not
     * calibrated, no stop request.
     */
    public SpectrometerConnection(AppHost host) {
        this.host = host;
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppContext.detectOptionInfo = new DetectOptionInfo();
        MainActivity.Companion.setInitWavenumRet(false);
        Spcomm.isNeedStopDetect = false;
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(remote).setName(Spectrometer.NAME);
        shadowOf(remote).setGattConnectionInterceptor(this::serve);
    }

    /** Starts the app, picks the device in the device list and waits until its calibration is read. */
    public MainActivity connect() {
        host.launch();
        host.idleFor(Duration.ofSeconds(2));
        DeviceListActivity list = (DeviceListActivity) host.top();
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(remote, -48, new byte[0]);
        }
        host.settle();
        host.snapshot(list);
        ListView rows = list.findViewById(R.id.activity_device_list_listview);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        host.settle();
        main = host.find(MainActivity.class);
        host.waitFor(() -> main.isInitSuccess());
        return main;
    }

    /** Taps the detect button and waits for the record the detection saves. */
    public DetectionRecordBean detect() {
        int before = records().size();
        main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_detect_bt_onclick).performClick();
        return waitForRecord(before);
    }

    /** Waits until a detection ended and its record is shown; returns the record saved after the first `before` ones. */
    public DetectionRecordBean waitForRecord(int before) {
        host.waitFor(() -> records().size() > before && !main.isDetectIng());
        host.idleFor(Duration.ofMillis(200));
        List<DetectionRecordBean> all = new ArrayList<>(records());
        all.sort((a, b) -> Long.compare(a.getInsertTimeLong(), b.getInsertTimeLong()));
        return all.get(all.size() - 1);
    }

    public static List<DetectionRecordBean> records() {
        return DetectionRecordBeanDao.getAllDetectionRecordBean();
    }

    /** Lets that much real time pass, the main looper in step. */
    public void pass(Duration time) {
        try {
            Thread.sleep(time.toMillis());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        host.idleFor(time);
    }

    /** A library entry as CasMaterialEditActivity saves it: info row, then wave row (key points and curve). */
    public static void saveLibraryRow(String cas, String name, String type, double... keyPoints) {
        CasMaterialInfo info = new CasMaterialInfo();
        info.setCas(cas);
        info.setName(name);
        info.setMaterialType(type);
        CasMaterialInfoDao.saveHashCodeBean(info);
        CasMaterialWaveData wave = new CasMaterialWaveData();
        wave.setCas(cas);
        wave.setNamecn(name);
        wave.setKeyPointJson(GsonUtils.toJson(keyPoints));
        wave.setData(GsonUtils.toJson(line(keyPoints)));
        CasMaterialWaveDataDao.save(wave);
    }

    /** A library curve, 300..2399 cm-1 at 1 cm-1: a band of 11 cm-1 (two pixels) at each key point. */
    static float[] line(double... keyPoints) {
        float[] y = new float[2100];
        for (int i = 0; i < y.length; i++) {
            for (double p : keyPoints) {
                y[i] += (float) Math.exp(-0.5 * Math.pow((300 + i - p) / 11, 2));
            }
        }
        return y;
    }

    /** The device's side of a new GATT connection: its service, its notifications, then it accepts. */
    private void serve(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService uart = new BluetoothGattService(Spectrometer.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(Spectrometer.RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(Spectrometer.TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(Spectrometer.CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(rx);
        uart.addCharacteristic(tx);
        shadow.addDiscoverableService(uart);
        shadow.allowCharacteristicNotification(tx);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (Spectrometer.CCCD.equals(d.getUuid())) {
                    device.setNotifying(Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));
                }
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (Spectrometer.RX.equals(c.getUuid())) device.receive(c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        device.attach(value -> {
            tx.setValue(value);
            app.onCharacteristicChanged(gatt, tx);
        });
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(ADDRESS));
    }
}
