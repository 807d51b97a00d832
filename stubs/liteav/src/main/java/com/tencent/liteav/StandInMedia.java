// Stand-in for the LiteAV media engine (a renderer, not served by any registry): reads the length of a
// video from its MP4 header (moov/mvhd) in a local file or at an http(s) URL. No decoding.
package com.tencent.liteav;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Walks the MP4 boxes of a stream, descending into moov to reach mvhd, and turns that header's
 * duration and timescale into milliseconds; any read failure, missing box or zero timescale gives
 * -1.
 */
public final class StandInMedia {

    private StandInMedia() {
    }

    /**
     * @return the length in ms of the video at path (a file path, file:// or http(s) URL), or -1
     *         when it can't be read or is no MP4
     */
    public static long durationMs(String path) {
        if (path == null || path.isEmpty()) {
            return -1;
        }
        try (InputStream in = open(path)) {
            return readDuration(new DataInputStream(in), Long.MAX_VALUE);
        } catch (IOException e) {
            return -1;
        }
    }

    private static InputStream open(String path) throws IOException {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return connection.getInputStream();
        }
        return new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
    }

    private static long readDuration(DataInputStream in, long end) throws IOException {
        long read = 0;
        while (read + 8 <= end) {
            long size;
            String type;
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException e) {
                return -1;
            }
            byte[] name = new byte[4];
            in.readFully(name);
            type = new String(name, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if ("moov".equals(type)) {
                return readDuration(in, size - header);
            }
            if ("mvhd".equals(type)) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                // A timescale of 600 and a duration of 4800 give 4800 * 1000 / 600 = 8000 ms.
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
            if (size < header) {
                return -1;
            }
            skip(in, size - header);
            read += size;
        }
        return -1;
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
