/*
 * Renders text as QR code images with ZXing, either as a PNG written to a stream or as an Android
 * Bitmap. writeToStream uses the shared HINTS map, which the static block fills once, and falls
 * back to the 300-pixel defaults for null sizes. rqCode and main both encode a PNG in memory, then
 * copy those bytes to a file. createQRCode builds its own pixel array from the bit matrix instead
 * of going through PNG.
 */
package com.zentevel.lxm.atr1600.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class CodeImageUtil {
    public static final int WIDTH = 300; // 二维码宽
    public static final int HEIGHT = 300; // 二维码高

    public static final String FORMAT = "png";
    // 生成二维码配置参数
    public static final Map<EncodeHintType, Object> HINTS = new HashMap<>();

    static {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H is the highest QR error correction level, so a code can still be read with
        // roughly 30% of it damaged, at the cost of a denser symbol.
        HINTS.put(EncodeHintType.ERROR_CORRECTION,
                ErrorCorrectionLevel.H);
        // The margin is counted in QR modules, not pixels, and is narrower than the standard
        // 4-module quiet zone.
        HINTS.put(EncodeHintType.MARGIN, 2); // 设置白边宽度
    }
    public static void writeToStream(String content,
                                     OutputStream stream,
                                     Integer width,Integer height) throws WriterException,
            IOException {
        // 设置二维码宽高非空判断
        width = (width != null ? width : WIDTH);
        // Width and height fall back to 300 independently, so passing a null width with a height
        // of 500 requests a 300x500 image.
        height = (height != null ? height : HEIGHT);

        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, HINTS);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        MatrixToImageWriter.writeToStream(bitMatrix, FORMAT, stream);
    }


    public boolean rqCode(String url) throws IOException, WriterException {

        // 生成二维码输出流
        String link = "Hello";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PNG is built fully in memory first, then copied to the file through a
        // ByteArrayInputStream.
        CodeImageUtil.writeToStream(link, out, WIDTH, HEIGHT);
        // 将字节输出流转换成字节输入流
        ByteArrayInputStream in = new ByteArrayInputStream(
                out.toByteArray());

        // 生成二维码文件
        final String imgPath = FilePathConstant.PDF_PATH + "new.png";
        FileOutputStream outFile = null;
        try {
            // Opening the FileOutputStream truncates any existing new.png under
            // FilePathConstant.PDF_PATH.
            outFile = new FileOutputStream(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 字节流拷贝
        byte[] buf = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1 at the end; a 2500-byte PNG goes across
        // as 1024, 1024 and 452 bytes.
        while ((len = in.read(buf)) > 0) {
            outFile.write(buf, 0, len);
        }
        outFile.flush();
        // 关闭流
        in.close();
        outFile.close();
        // Reaching this line means the copy finished; write errors are thrown rather than reported
        // through the return value.
        return true;
    }


    public static void main(String[] args) throws IOException,
            WriterException {
        // 生成二维码输出流
        String link = "HELLO";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodeImageUtil.writeToStream(link, out, WIDTH, HEIGHT);
        // 将字节输出流转换成字节输入流
        ByteArrayInputStream in = new ByteArrayInputStream(
                out.toByteArray());

        // 生成二维码文件
        final String imgPath = "C:\\Users\\Adminstrator\\Desktop\\new.png";
        FileOutputStream outFile = null;
        try {
            outFile = new FileOutputStream(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 字节流拷贝
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = in.read(buf)) > 0) {
            outFile.write(buf, 0, len);
        }
        outFile.flush();
        // 关闭流
        in.close();
        outFile.close();
    }



    public Bitmap createQRCode(String url, int widthAndHeight) throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(url,
                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);

        // Dimensions come from the matrix, not the argument, so the pixel array and the bitmap
        // match what ZXing produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 二维矩阵转为一维像素数组（一直横着排）
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Pixels are stored row by row at y * width + x, opaque black for set modules
                    // and opaque white otherwise; with width 300, point (5, 2) lands at index 605.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }

        // RGB_565 has no alpha channel, which is enough because every pixel here is opaque black
        // or white.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


}
