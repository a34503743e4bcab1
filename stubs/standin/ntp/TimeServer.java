/*
 * Plain stand-in for a server: an SNTP time server (RFC 4330) on the loopback address, for the
 * TrueTime replacement to ask (TrueTime.build().withNtpHost(server.host())). Not a replacement for
 * any library; the packets are commons-net's NtpV3Impl. It answers each request with its own clock,
 * the machine's time plus offsetMs.
 */
package standin.ntp;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class TimeServer implements AutoCloseable {
    private final DatagramSocket socket;
    private final long offsetMs;

    public TimeServer(long offsetMs) throws IOException {
        this.offsetMs = offsetMs;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "sntp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** host:port to ask. */
    public String host() {
        return socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    private void serve() {
        try {
            while (true) {
                DatagramPacket ask = new DatagramPacket(new byte[48], 48);
                socket.receive(ask);
                long received = System.currentTimeMillis() + offsetMs;
                NtpV3Impl request = new NtpV3Impl();
                request.setDatagramPacket(ask);
                NtpV3Impl answer = new NtpV3Impl();
                answer.setMode(NtpV3Packet.MODE_SERVER);
                answer.setVersion(request.getVersion());
                answer.setStratum(1);
                answer.setReferenceId(0x4c4f434c); // "LOCL"
                answer.setOriginateTimeStamp(request.getTransmitTimeStamp());
                answer.setReceiveTimeStamp(TimeStamp.getNtpTime(received));
                answer.setReferenceTime(TimeStamp.getNtpTime(received));
                answer.setTransmitTime(TimeStamp.getNtpTime(System.currentTimeMillis() + offsetMs));
                DatagramPacket reply = answer.getDatagramPacket();
                reply.setSocketAddress(ask.getSocketAddress());
                socket.send(reply);
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
