package com.zentevel.lxm.atr1600.usbserial.util;

/**
 * Hex listing of bytes for the logs: 16 bytes a line, each line led by its offset and followed by
 * the printable ASCII ('.' for the rest), e.g. "0x00000000 AA 55 00 05 16 00 1B  .U.....".
 */
public class HexDump {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String dumpHexString(byte[] array) {
        return dumpHexString(array, 0, array.length);
    }

    public static String dumpHexString(byte[] array, int offset, int length) {
        StringBuilder result = new StringBuilder();
        for (int lineStart = offset; lineStart < offset + length; lineStart += 16) {
            int lineEnd = Math.min(lineStart + 16, offset + length);
            if (lineStart > offset) {
                result.append('\n');
            }
            result.append(String.format("0x%08X", lineStart - offset));
            for (int i = lineStart; i < lineEnd; i++) {
                result.append(' ').append(HEX[(array[i] >> 4) & 0x0F]).append(HEX[array[i] & 0x0F]);
            }
            result.append("  ");
            for (int i = lineStart; i < lineEnd; i++) {
                char c = (char) (array[i] & 0xFF);
                result.append(c >= 0x20 && c < 0x7F ? c : '.');
            }
        }
        return result.toString();
    }
}
