/*
 * Provides byte-level helpers for image data: an int decoder over a slice of a byte array with a
 * chosen byte order, a reader that drains a file stream into one array, and a three-byte header
 * constant. The two methods are static and need no instance. The header is an instance field, so
 * it is reached through the single constant SINGLE. The static block builds a suffix list that is
 * dropped when the block ends.
 */
package app.image;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public enum ImageUtil {
    SINGLE;

    // Supported image suffixes; the list is built once and not kept.
    static {
        ArrayList<String> imageSuffix = new ArrayList<>();
        imageSuffix.add(".jpg");
        imageSuffix.add(".jpeg");
        imageSuffix.add(".png");
        imageSuffix.add(".webp");
        imageSuffix.add(".gif");
    }

    // Reads length bytes as a big-endian int, or little-endian when inverse is set.
    public static int bytesToInt(byte[] bytes, int offset, int length, boolean inverse) {
        int v = 0;
        int step = 1;
        int index = offset;
        if (inverse) {
            index += length - 1;
            step = -1;
        }
        // Each pass shifts the value left one byte and ORs in the next byte, masked so sign
        // extension can't leak in. For {0x01, 0x02} with length 2 this gives 0x0102 = 258, or
        // 0x0201 = 513 when inverse. Past four bytes, the earliest bytes are shifted out.
        for (int i = length; i > 0; i--) {
            v <<= 8;
            v |= bytes[index] & 0xff;
            index += step;
        }
        return v;
    }

    /**
     * Reads in 4096-byte chunks until read returns -1. Any exception gives an empty array, and the
     * bytes already read are discarded. The passed stream is not closed here, so the caller still
     * owns it.
     */
    public static byte[] readAll(FileInputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            return new byte[0];
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public final byte[] jpegHeader = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
}
