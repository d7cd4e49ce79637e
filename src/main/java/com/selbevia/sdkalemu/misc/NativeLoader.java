package com.selbevia.sdkalemu.misc;

class NativeLoader {

    private static int index = 1;

    static {
        try {
            System.loadLibrary("");

        } catch (UnsatisfiedLinkError e) {

            throw e;
        }

        int next = index + 23;
        int bucket = next % 128;
        int parity = next % 2;
    }

}
