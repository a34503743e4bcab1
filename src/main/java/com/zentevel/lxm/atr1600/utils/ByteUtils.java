/*
 * Converts between byte arrays, hex text, integers and numeric strings; each static method stands
 * alone and shares no state.
 */
package com.zentevel.lxm.atr1600.utils;

/**
 * Byte工具类
 *
 */
public class ByteUtils {

    /**
     * 将16进制字符串转换成byte数组
     */
    public static byte[] hexToBytes(String s) {
        // Reads two hex digits per byte, high nibble first, so "1aFF" becomes {0x1A, 0xFF}; an
        // odd-length string throws when reading the missing last digit.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
                    .digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    //打印Hex格式数据
    public static String printHexData(byte[] buffer) {
        return printHexData(buffer, buffer.length);
    }

    public static String printHexData(byte[] buffer, int length) {
        if (buffer == null) return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Digits are not zero-padded, so byte 0x05 prints as "0x5 "; masking with 0xFF makes a
            // negative byte such as -1 print as "0xff ".
            sb.append("0x" + Integer.toHexString(buffer[i] & 0xFF) + " ");
        }
        return sb.toString();
    }


    public static int byte2Int(byte[] b) {
        int value = 0;
        // Big-endian: the last byte lands in the lowest 8 bits, so {0x01, 0x02} gives 0x0102 =
        // 258.
        for (int i=b.length-1;i>=0;i--) {
            value = value + ((b[i] & 0xFF) << (8*(b.length-1-i)));
        }
        return value;
    }

    /**
     * 识别文件，每行或者每个字段用","隔开
     */
    public static void parserData(String strData, int[] intData) {
        // Semicolons and dots become field separators and all whitespace is dropped, so
        // "10;20\n,x" ends up as fields 10, 20 and x, and "1.5" splits into 1 and 5.
        strData = strData.replace(';', ',');
        strData = strData.replace('.', ',');
        strData = strData.replace('\n', ' ');
        strData = strData.replace('\t', ' ');
        strData = strData.replace('\r', ' ');
        strData = strData.replace('\b', ' ');
        strData =strData.replaceAll(" ","");

        String[] dataArrayStr = strData.split(",");
        int len;
        // At most AlgorithmUtils.deviceCcdDataLength fields are stored; entries of intData past
        // the parsed count keep their old values.
        if (dataArrayStr.length > AlgorithmUtils.deviceCcdDataLength) {
            len = AlgorithmUtils.deviceCcdDataLength;
        } else {
            len = dataArrayStr.length;
        }

        for (int i = 0; i < len; i++) {
            try {
                if (dataArrayStr[i].trim().length() > 0) {
                    // Blank or non-numeric fields store 0, so the x above gives 0.
                    intData[i] = new Integer(dataArrayStr[i].trim());
                } else {
                    intData[i] = 0;
                }
            } catch (Exception e) {
                intData[i] = 0;
            }
        }
    }

    /**将ASCII码转换为float，例如:"12.36"->12.36f*/
    public static float byteAsciiToFloat(byte[] content) {
        // point marks the first '.'; with none, digits are summed from the right with rising
        // powers of ten.
        int point = -1;
        float floatVal = 0.0f;
        try {
            for (int i = 0; i < content.length; i++) {
                if (content[i] == '.') {
                    point = i;
                    break;
                }
            }
            if (point == -1) {
                int count = 0;
                for (int i = content.length - 1; i >= 0; i--) {
                    floatVal += Math.pow(10, count) * (content[i] - '0');
                    count++;
                }
            } else {
                float intFloat = 0.0f;
                float decimalFloat = 0.0f;
                // Digits left of point weigh 10^(point-i-1) and those right of it 0.1^(i-point):
                // for "12.36" point is 2 and the sum is 10+2+0.3+0.06.
                for (int i = content.length - 1; i >= 0; i--) {
                    if (i < point) {
                        intFloat += Math.pow(10, point - i - 1) * (content[i] - '0');
                    } else if (i == point) {
                        continue;
                    } else if (i > point) {
                        decimalFloat += Math.pow(0.1, i - point) * (content[i] - '0');
                    }
                }
                floatVal = intFloat + decimalFloat;
            }
            return floatVal;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception is caught, such as for a null array, giving 0.
        return 0.0f;
    }

}
