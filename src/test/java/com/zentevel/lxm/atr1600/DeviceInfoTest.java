/*
 * Opens the device information screen from the main screen's drawer and checks its fixed texts
 * against string resources, constants and the stored device name. It then tries to leave through
 * the title back button twice. With an empty name the screen stays open and shows an error dialog.
 * With "Bench 7" the screen finishes, the name is stored, and a newly opened screen shows it.
 */
package com.zentevel.lxm.atr1600;

import static com.zentevel.lxm.atr1600.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.view.DeviceInfoActivity;
import com.zentevel.lxm.atr1600.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drawer "system info": the device's rows, and its name saved on leaving through the title back button. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Casts to TextView, so an id whose view is not a TextView fails the test with a
     * ClassCastException rather than a wrong value.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceAndSavesANonBlankNameOnLeaving() {
        AppHost host = new AppHost(null);
        MainActivity main = Steps.mainScreen(host);
        Steps.drawer(host, main, R.id.mainactivity_nav_system_info);
        Activity info = host.top();
        assertTrue(info instanceof DeviceInfoActivity);
        assertEquals("200 ~ 2600cm-1", text(info, R.id.activity_device_info_excitation_wavelength_range_text));
        assertEquals("0 ~ 100mW", text(info, R.id.activity_device_info_excitation_power_range_text));
        // The expected title joins two string resources and ValueConstant.MAX_SHIFT in that order,
        // with no separator.
        assertEquals(info.getString(R.string.desc_product_name) + info.getString(R.string.desc_product) + ValueConstant.MAX_SHIFT,
                text(info, R.id.activity_device_info_device_name));
        assertEquals(info.getString(R.string.desc_product_sofe_version) + "1.0", text(info, R.id.activity_device_info_safe_version));
        assertEquals("SN:  N/A", text(info, R.id.activity_device_info_message));
        assertEquals(ConfigUtils.getDeviceName(), text(info, R.id.activity_device_info_device_name_ed));

        // The empty name must be refused: the back click leaves the screen unfinished and the
        // latest dialog carries the name error. The dialog is closed before the second attempt.
        Steps.type(info.findViewById(R.id.activity_device_info_device_name_ed), "");
        click(host, info.findViewById(R.id.include_title_back_ll));
        assertFalse(info.isFinishing());
        assertEquals(info.getString(R.string.activity_device_info_device_name_err), AppHost.latestMaterialDialog().getContentView().getText().toString());
        AppHost.latestMaterialDialog().dismiss();

        Steps.type(info.findViewById(R.id.activity_device_info_device_name_ed), "Bench 7");
        click(host, info.findViewById(R.id.include_title_back_ll));
        assertTrue(info.isFinishing());
        // The saved name is read back through ConfigUtils rather than from the view, which proves
        // it was stored.
        assertEquals("Bench 7", ConfigUtils.getDeviceName());
        // Opening the screen again builds a new activity, so its field can only show "Bench 7" if
        // it was loaded from storage.
        Steps.drawer(host, main, R.id.mainactivity_nav_system_info);
        assertEquals("Bench 7", text(host.top(), R.id.activity_device_info_device_name_ed));
    }
}
