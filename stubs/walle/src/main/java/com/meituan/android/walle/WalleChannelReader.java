package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Stand-in for Walle's channel reader (not served by Maven Central): reads the channel that Walle
 * writes into the APK Signature Scheme v2 block of the installed package (entry id 0x71777777, a
 * JSON object with "channel"). An unsigned package, or one without that entry, has no channel:
 * null.
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws IOException {
        long length = file.length();
        // the end of central directory record: at least 22 bytes, followed by a comment < 64 KB
        for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
            if (readInt(file, eocd, 4) != 0x06054b50) {
                continue;
            }
            long centralDir = readInt(file, eocd + 16, 4);
            if (centralDir < 24 || centralDir > length) {
                return null;
            }
            byte[] magic = new byte[16];
            file.seek(centralDir - 16);
            file.readFully(magic);
            if (!MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))) {
                return null;
            }
            long size = readInt(file, centralDir - 24, 8);
            long pos = centralDir - size;
            long end = centralDir - 24;
            while (pos + 12 <= end) {
                long pairLength = readInt(file, pos, 8);
                long id = readInt(file, pos + 8, 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) pairLength - 4];
                    file.seek(pos + 12);
                    file.readFully(value);
                    return new String(value, Charset.forName("UTF-8"));
                }
                pos += 8 + pairLength;
            }
            return null;
        }
        return null;
    }

    private static long readInt(RandomAccessFile file, long at, int bytes) throws IOException {
        byte[] buf = new byte[8];
        file.seek(at);
        file.readFully(buf, 0, bytes);
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getLong() & (bytes == 4 ? 0xffffffffL : -1L);
    }
}
