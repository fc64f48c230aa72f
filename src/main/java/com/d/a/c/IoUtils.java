/*
 * Copies one stream into another in chunks, asking an optional listener after each chunk whether
 * to go on. copyStream drives the copy and calls shouldStopLoading once before the first read and
 * again after every write. closeSilently closes anything Closeable and swallows any exception that
 * close throws, so callers can use it in cleanup paths.
 */
package com.d.a.c;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Receives copy progress; returning false stops the copy unless at least 75% is done.
     */
    public static interface CopyListener {
        public boolean onBytesCopied(int currentLength, int totalLength);
    }

    /**
     * Stops only when a listener exists, it answers false, and less than 75% is done. For example,
     * 300 of 500 KB gives 60 and stops, while 400 of 500 KB gives 80 and carries on.
     */
    private static boolean shouldStopLoading(CopyListener stopCondition, int currentLength, int totalLength) {
        if (stopCondition == null) {
            return false;
        }

        if (stopCondition.onBytesCopied(currentLength, totalLength)) {
            return false;
        }

        int percent = currentLength * 100 / totalLength;
        if (percent < 75) {
            return true;
        }

        return false;
    }

    public static boolean copyStream(InputStream inputStream, OutputStream outputStream,
            CopyListener stopCondition, int reportInterval) throws IOException {
        boolean completed = false;

        // available() reports only what can be read without blocking, so it may be 0. In that case
        // 500 KB is assumed as the total, and the percentage can then run past 100 for larger
        // streams.
        int totalLength = inputStream.available();
        if (totalLength <= 0) {
            totalLength = 500 * 1024;
        }

        // reportInterval sets both the buffer size and how often the listener is asked: once after
        // each read of at most that many bytes.
        byte[] bufferBytes = new byte[reportInterval];
        if (shouldStopLoading(stopCondition, 0, totalLength)) {
            completed = false;
        } else {
            int currentLength = 0;
            completed = true;
            while (true) {
                int len = inputStream.read(bufferBytes, 0, reportInterval);
                if (len == -1) {
                    break;
                }
                outputStream.write(bufferBytes, 0, len);
                currentLength += len;
                if (shouldStopLoading(stopCondition, currentLength, totalLength)) {
                    // A stop in mid-copy returns at once, without flushing the output stream.
                    return false;
                }
            }
            outputStream.flush();
        }
        return completed;
    }
}
