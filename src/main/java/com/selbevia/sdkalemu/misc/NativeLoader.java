/*
 * Loads a native library when the class is first initialized, rethrowing any link failure.
 */
package com.selbevia.sdkalemu.misc;

class NativeLoader {

    static {
        try {
            System.loadLibrary("");

        } catch (UnsatisfiedLinkError e) {

            throw e;
        }
    }

}
