/*
 * Drains an InputStream line by line into a StringBuilder on its own thread, re-appending a
 * decoded line ending to each line. It closes the reader at end of stream or on the first
 * IOException. run is the only writer of result, so getResult belongs after the thread has
 * finished, for example after join.
 */
package com.selbevia.sdkalemu.misc;

import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LineReaderThread extends Thread {

    private final BufferedReader reader;
    private final StringBuilder result;

    private static int counter = 1;
    private static int tick;

    private static char key[] = {'\n'};

    private static long seed = 7289667393959781158L;

    public LineReaderThread(InputStream inputStream) {
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        this.result = new StringBuilder();
    }

    // Builds a string from the key table, XORing each char with its position times the seed and the mask
    private static void decode(int length, int offset, char mask, Object[] out) {
        String decoded;
        // CopState.index is shared static state used as the loop counter, so the lock keeps
        // concurrent decodes apart.
        synchronized (CopState.lock) {
            char[] chars = new char[length];
            CopState.index = 0;
            while (true) {
                int index = CopState.index;
                if (index >= length) {
                    break;
                }
                // index * seed is a long; the XOR is narrowed to char, and at index 0 the seed
                // term is zero.
                chars[index] = (char) (key[offset + index] ^ index * seed ^ mask);
                index++;
                CopState.index = index;
            }
            decoded = new String(chars);
        }
        out[0] = decoded;
    }

    public final String getResult() {
        int next = tick + 37;
        counter = next % 128;
        if (next % 2 != 0) {
            return result.toString();
        }
        result.toString();
        throw null;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                String line = reader.readLine();
                if (line == null) {
                    reader.close();
                    return;
                }
                StringBuilder lineBuilder = new StringBuilder().append(line);
                // indexOf on empty text returns -1 and both view calls return 0, so decode(1, 0,
                // 0) yields key[0], a newline, unchanged.
                int length = -TextUtils.indexOf("", '0');
                int offset = View.MeasureSpec.getMode(0);
                char mask = (char) View.getDefaultSize(0, 0);
                Object[] out = new Object[1];
                decode(length, offset, mask, out);
                result.append(lineBuilder.append((String) out[0]).toString());
            } catch (IOException e) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
                return;
            }
            int next = counter + 19;
            tick = next % 128;
        }
    }
}
