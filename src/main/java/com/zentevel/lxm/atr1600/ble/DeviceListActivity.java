/*
 * Starts a BLE scan once the screen is set up and adds each newly seen device to two parallel
 * lists, the devices and their display texts. The texts are shown in a ListView. Scan results move
 * to the main thread before they touch the lists, which keeps the lists and the adapter in step. A
 * tap stops the scan and returns the chosen address. The back button finishes with no result, and
 * onDestroy stops the scan if an adapter was found. A phone with no Bluetooth adapter closes the
 * screen at once.
 */
package com.zentevel.lxm.atr1600.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备选择界面
 * Lists the BLE devices a scan finds. Tapping one returns RESULT_OK with its address (a String)
 * in the extra BluetoothDevice.EXTRA_DEVICE.
 */
public class DeviceListActivity extends BaseActivity {
    /**
     * Null when the phone has no Bluetooth. onDestroy checks it because finish can run before the
     * scan starts.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Devices in the order first seen, one per address. Each index matches the row at the same
     * position in the ListView.
     */
    private final List<BluetoothDevice> deviceList = new ArrayList<>();
    /**
     * One row per device in deviceList, same order: name, then address.
     */
    private final List<String> deviceTextList = new ArrayList<>();
    /**
     * Backed by deviceTextList itself, so adding to that list and calling notifyDataSetChanged
     * updates the screen.
     */
    private ArrayAdapter<String> deviceAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        TextView barTitleTV = findViewById(R.id.include_title_tv_title);
        barTitleTV.setText(getString(R.string.device_list_activity_title));
        findViewById(R.id.include_title_tv_secendtitle).setVisibility(View.GONE);
        //返回按钮
        findViewById(R.id.include_title_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService can return null, so a missing manager and a missing adapter both lead
        // to the same early finish.
        mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LogE("Bluetooth is not supported");
            finish();
            return;
        }

        deviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceTextList);
        ListView listView = findViewById(R.id.activity_device_list_listview);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position can index deviceList directly because addDevice always
                // appends to both lists together.
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                Intent result = new Intent();
                result.putExtra(BluetoothDevice.EXTRA_DEVICE, deviceList.get(position).getAddress());
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });

        // Scanning starts only after the adapter exists, because every result ends in addDevice,
        // which calls deviceAdapter.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * Scan results come on a binder thread; the list is changed on the main thread only.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(device);
                }
            });
        }
    };

    /**
     * Compares addresses one by one so repeated advertisements from the same device add no new
     * rows. For example, three results from one address give one row.
     */
    private void addDevice(BluetoothDevice device) {
        for (BluetoothDevice listDev : deviceList) {
            if (listDev.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        deviceList.add(device);
        // Devices that don't advertise a name show only their address.
        deviceTextList.add((device.getName() == null ? "" : device.getName()) + "\n" + device.getAddress());
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where no adapter was found: finish ran before any scan was started.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }
}
