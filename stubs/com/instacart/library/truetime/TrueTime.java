// Small replacement for com.instacart.library.truetime (TrueTime), not the library itself.
// The SNTP query is done by commons-net's NTPUDPClient.
package com.instacart.library.truetime;

import android.os.SystemClock;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

/** Network time: asks an NTP server once, then counts on from there with the device's uptime clock. */
public class TrueTime {
    private static final TrueTime INSTANCE = new TrueTime();

    private static volatile boolean initialized;
    private static volatile long ntpTime;
    private static volatile long uptimeAtNtpTime;

    /** The setting ntp.server names the server (host or host:port) until withNtpHost sets another. */
    private String ntpHost = System.getProperty("ntp.server", "1.us.pool.ntp.org");
    private int timeoutMs = 30_000;

    public static TrueTime build() {
        return INSTANCE;
    }

    /** The NTP server, as host or host:port (port 123 if none). */
    public synchronized TrueTime withNtpHost(String ntpHost) {
        this.ntpHost = ntpHost;
        return this;
    }

    public synchronized TrueTime withConnectionTimeout(int timeoutInMillis) {
        this.timeoutMs = timeoutInMillis;
        return this;
    }

    /** Queries the NTP host; throws IOException when it cannot be reached or gives no usable answer. */
    public void initialize() throws IOException {
        String host;
        int timeout;
        synchronized (this) {
            host = ntpHost;
            timeout = timeoutMs;
        }
        int port = 123;
        int colon = host.indexOf(':');
        if (colon > 0 && colon == host.lastIndexOf(':')) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(timeout);
        try {
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(host), port);
            long uptime = SystemClock.elapsedRealtime();
            info.computeDetails();
            Long offset = info.getOffset();
            if (offset == null) {
                throw new IOException("NTP answer from " + host + " gave no clock offset");
            }
            ntpTime = info.getReturnTime() + offset;
            uptimeAtNtpTime = uptime;
            initialized = true;
        } finally {
            client.close();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        if (!initialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(ntpTime + (SystemClock.elapsedRealtime() - uptimeAtNtpTime));
    }
}
