/*
 * Reaches the background parts that MainActivity brings up through Steps.mainScreen on one AppHost
 * per test: TimerService's sticky power-down event, a network broadcast that makes the app query a
 * local UDP socket acting as a time server, the battery broadcast, the crash handler's report and
 * board power-off, GPSService's location requests, and the drawer's quit dialog. The tests act on
 * the app's singletons and on EventBus sticky events directly, so any global setting they change
 * is restored in a finally block.
 */
package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.LhsSys;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.instacart.library.truetime.TrueTime;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.KillAppEvent;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dao.Spcomm;
import com.zentevel.lxm.atr1600.event.TimerTaskEvent;
import com.zentevel.lxm.atr1600.service.GPSService;
import com.zentevel.lxm.atr1600.service.TimerService;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.FileUtils;
import com.zentevel.lxm.atr1600.view.MainActivity;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The services and receivers the main screen starts or registers, the crash handler and the drawer's quit. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * 300000 ms.
     */
    private static final long FIVE_MINUTES = 5 * 60000;
    private final AppHost host = new AppHost(null);

    /** The power-down the timer service has pending, if it falls due at or after that time. */
    private static TimerTaskEvent dueAfter(long time) {
        // Reads the sticky event that TimerService posted and returns it only if it falls due at
        // or after time; for example, with start at 1000 it must be due at 301000 or later.
        TimerTaskEvent event = EventBus.getDefault().getStickyEvent(TimerTaskEvent.class);
        return event != null && event.getToDoDate().getTime() >= time ? event : null;
    }

    @Test
    public void timerServicePowersTheBoardDownFiveMinutesOnAndStopsOnKillApp() throws Exception {
        long start = System.currentTimeMillis();
        Steps.mainScreen(host);
        TimerService timer = host.service(TimerService.class);
        assertNotNull(timer);
        // Waits until the service has scheduled a power-down at least five minutes after the test
        // began.
        host.waitFor(() -> dueAfter(start + FIVE_MINUTES) != null);
        TimerTaskEvent due = dueAfter(start + FIVE_MINUTES);
        assertEquals(TimerService.START_WAIT_CLOSE_GPIO, due.getTodoID());
        // Together with the check above, this bounds the delay to five minutes from when the
        // service scheduled it.
        assertTrue(due.getToDoDate().getTime() <= System.currentTimeMillis() + FIVE_MINUTES);
        // Powers the board and clears the sleep flag, so the checks below can only pass if the
        // timer sets them.
        AppContext.getInstance().ioManager.openMainBoard();
        Spcomm.isNeedSleep = false;

        long fired = System.currentTimeMillis();
        due.setToDoDate(new Date(fired)); // the five minutes are up
        // Waits for a new event due five minutes after the forced firing, which shows that the
        // timer rescheduled.
        host.waitFor(() -> dueAfter(fired + FIVE_MINUTES) != null);
        // GPIO 0 means the power line was dropped.
        assertEquals(Integer.valueOf(0), LhsSys.getGpio(ValueConstant.PULL_GPIO_VALUE));
        assertTrue(Spcomm.isNeedSleep);
        assertTrue(Steps.logged("计时结束关闭gpio"));

        EventBus.getDefault().post(new KillAppEvent());
        // Posting KillAppEvent must make the service call stopSelf.
        assertTrue(shadowOf(timer).isStoppedBySelf());
    }

    @Test
    public void networkChangeMakesClientServiceAskTheTimeServer() throws Exception {
        MainActivity main = Steps.mainScreen(host);
        ConfigUtils.setIsNetAutoTime(false); // leaves the clock alone: setting it needs su
        // A loopback socket on a system-chosen port serves as the time server; the 10-second
        // timeout makes receive throw rather than hang if no query arrives.
        try (DatagramSocket ntp = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            ntp.setSoTimeout(10000);
            // Points TrueTime at that socket as a host:port pair.
            TrueTime.build().withNtpHost(ntp.getLocalAddress().getHostAddress() + ":" + ntp.getLocalPort());
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.settle();

            // 48 bytes is the size of a basic NTP packet.
            DatagramPacket ask = new DatagramPacket(new byte[48], 48);
            ntp.receive(ask);
            NtpV3Impl request = new NtpV3Impl();
            request.setDatagramPacket(ask);
            NtpV3Impl answer = new NtpV3Impl();
            answer.setMode(NtpV3Packet.MODE_SERVER);
            answer.setVersion(NtpV3Packet.VERSION_3);
            answer.setStratum(1);
            // The originate field echoes the client's transmit time so the client can pair the
            // reply with its request; receive and transmit carry the current time, which gives an
            // offset near zero.
            answer.setOriginateTimeStamp(request.getTransmitTimeStamp());
            answer.setReceiveTimeStamp(TimeStamp.getCurrentTime());
            answer.setTransmitTime(TimeStamp.getCurrentTime());
            DatagramPacket reply = answer.getDatagramPacket();
            reply.setSocketAddress(ask.getSocketAddress());
            ntp.send(reply);
            // TrueTime is initialized only after it has processed this reply.
            host.waitFor(TrueTime::isInitialized);
        } finally {
            // Restored even if the exchange fails, because the setting is global.
            ConfigUtils.setIsNetAutoTime(true);
        }
    }

    @Test
    public void batteryBroadcastShowsTheLevelOnTheMainScreen() {
        MainActivity main = Steps.mainScreen(host);
        // With a scale of 100 the level and the percentage coincide, so "57" is expected either
        // way.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        host.settle();
        TextView power = main.findViewById(R.id.powerNum);
        assertEquals(View.VISIBLE, power.getVisibility());
        assertEquals("57", power.getText().toString());
    }

    @Test
    public void crashWritesTheReportClosesTheBoardAndPassesTheCrashOn() throws Exception {
        Steps.mainScreen(host);
        // The board is powered first, so GPIO 0 afterwards shows that the crash handler cut power.
        AppContext.getInstance().ioManager.openMainBoard();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // the system's handler, which ends the thread; the app installs its own over it at start
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            passedOn.add(e);
            throw new IllegalStateException("thread ended");
        });
        try {
            // init installs the app's handler over the one just set, and the test expects that
            // handler to pass the crash on to it.
            AppContext.getInstance().init();
            Thread crash = new Thread(() -> {
                // nanoTime makes the cause message unique, so the matching report can be told
                // apart from older crash files.
                throw new IllegalStateException("outer", new ArithmeticException("root cause " + System.nanoTime()));
            });
            crash.start();
            // join returns only after the handler chain has run on the crash thread.
            crash.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, passedOn.size());
        String cause = passedOn.get(0).getCause().getMessage();
        String report = null;
        // Every crash file is read; the last one containing the cause is kept.
        for (File file : new File(FilePathConstant.CRASH_PATH).listFiles()) {
            String text = FileUtils.readFile2String(file);
            if (text.contains(cause)) report = text;
        }
        assertNotNull(report);
        assertTrue(report.contains("Exception: Caused by: java.lang.ArithmeticException: " + cause));
        // The report names the root cause but not the outer exception's message.
        assertFalse(report.contains("outer"));
        assertEquals(Integer.valueOf(0), LhsSys.getGpio(ValueConstant.PULL_GPIO_VALUE));
    }

    @Test
    public void gpsServiceStopsListeningOnceDestroyed() {
        Steps.mainScreen(host);
        GPSService gps = host.service(GPSService.class);
        ShadowLocationManager locations = shadowOf((LocationManager) gps.getSystemService(Context.LOCATION_SERVICE));
        // Exactly one GPS request is registered once the main screen is up.
        assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        gps.onDestroy(); // as Android does once MainActivity's stopService has stopped it
        assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void drawerQuitAsksFirstThenExits() {
        MainActivity main = Steps.mainScreen(host);
        // declined, the question leaves nothing behind: a later message's button only closes it
        Steps.drawer(host, main, R.id.mainactivity_nav_quitsystem);
        // The positive button declines the quit question; the init-failure message brought up next
        // must then close on its negative button without killing the process.
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.POSITIVE));
        MainActivity.Companion.setInitWavenumRet(false);
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_detect_bt_onclick));
        assertEquals("初始化未成功，请重新连接蓝牙", AppHost.latestMaterialDialog().getContentView().getText().toString());
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        Steps.drawer(host, main, R.id.mainactivity_nav_quitsystem);
        MaterialDialog ask = AppHost.latestMaterialDialog();
        assertEquals(main.getString(R.string.activity_main_desc_quit_system), ask.getContentView().getText().toString());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        Steps.click(host, ask.getActionButton(DialogAction.NEGATIVE));
        // The negative button confirms: the process is killed, and settle has removed the finished
        // MainActivity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(host.find(MainActivity.class));
    }
}
