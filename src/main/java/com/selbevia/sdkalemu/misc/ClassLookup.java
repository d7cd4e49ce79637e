package com.selbevia.sdkalemu.misc;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the classes the SDK reaches only by reflection (DeviceTransactionSerializer). A class name is kept
 * encoded in {@code names}: {@code length} chars from {@code offset}, each XORed with {@code key}. A class is
 * loaded once and then served from the cache.
 */
public final class ClassLookup {

    private static char[] names = {};

    private static final Map<Integer, Class<?>> loaded = new HashMap<>();

    public static Object find(int offset, char key, int length) {
        synchronized (loaded) {
            Class<?> found = loaded.get(offset);
            if (found == null) {
                char[] name = new char[length];
                for (int i = 0; i < length; i++) {
                    name[i] = (char) (names[offset + i] ^ key);
                }
                try {
                    found = Class.forName(new String(name));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                loaded.put(offset, found);
            }
            return found;
        }
    }
}
