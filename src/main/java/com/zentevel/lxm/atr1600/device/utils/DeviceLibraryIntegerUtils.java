/*
 * Byte helper for the device code.
 */
package com.zentevel.lxm.atr1600.device.utils;

public class DeviceLibraryIntegerUtils {

    /**
     * 4 bytes, big-endian: 0x12345678 -> {0x12, 0x34, 0x56, 0x78}.
     */
    public static byte[] intToByte(int value) {
        // Each cast keeps only the low eight bits of its shift, so -1 gives four 0xFF bytes.
        return new byte[]{
                (byte) (value >> 24),
                (byte) (value >> 16),
                (byte) (value >> 8),
                (byte) value
        };
    }
}
