/*
 * Launches the app from its launcher activity and, after two seconds of looper time, checks that
 * no WelActivity remains, that MainActivity runs with user supportAdmin stored and shown in the
 * drawer header, and that DeviceListActivity is on top.
 */
package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.zentevel.lxm.atr1600.ble.DeviceListActivity;
import com.zentevel.lxm.atr1600.dao.UserBeanDao;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.WelActivity;

import org.junit.Test;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherLeadsToMainScreenWithDefaultUserAndOpensDeviceList() {
        AppHost host = new AppHost(null);
        host.launch();
        // Two seconds of looper time let delayed work run, and settle then starts the activities
        // that this work asks for.
        host.idleFor(Duration.ofSeconds(2));

        assertEquals(null, host.find(WelActivity.class));
        MainActivity main = host.find(MainActivity.class);
        assertNotNull(main);
        assertNotNull(UserBeanDao.getUserBean("supportAdmin"));
        NavigationView drawer = main.findViewById(R.id.nav_view);
        TextView name = drawer.getHeaderView(0).findViewById(R.id.main_activity_header_drawer_name);
        assertEquals("supportAdmin", name.getText().toString());
        // For DeviceListActivity to be on top, MainActivity must have started it after it came up
        // itself.
        assertTrue(host.top() instanceof DeviceListActivity);
    }
}
