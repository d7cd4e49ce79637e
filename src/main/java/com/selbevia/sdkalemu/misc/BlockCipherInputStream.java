/*
 * Decrypts a stream of 8-byte blocks with a shift-and-add Feistel cipher, optionally XOR-chaining
 * blocks in CBC mode. The constructor clamps the round count and derives four 32-bit round keys.
 * fillBlock reads one byte past each block, so it knows when a block is the last and can drop its
 * padding. All reads, skip and available go through fillBlock, sharing pos, blockLen and block.
 */
package com.selbevia.sdkalemu.misc;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link java.io.InputStream} that decrypts the 8-byte blocks read from the wrapped stream.
 * The final byte of the last block holds the number of padding bytes to drop.
 */
public final class BlockCipherInputStream extends FilterInputStream {

    /**
     * (sqrt(5) - 1) * 2^15 is about 40503.48; narrowing keeps 40503, which as a short wraps to
     * -25033.
     */
    private static final short DELTA = (short) (((Math.sqrt(5) - 1) * Math.pow(2, 15)));

    // Mode in which each decrypted block is XORed with the previous ciphertext block
    private static final int MODE_CBC = 3;

    private int key0, key1, key2, key3;

    private int rounds;
    private byte[] iv = new byte[8];
    private int mode;

    /**
     * MAX_VALUE means nothing has been read yet; afterwards it holds the next block's first byte,
     * or -1 at end of stream.
     */
    private int nextByte = Integer.MAX_VALUE;
    private byte[] block = new byte[8];
    private byte[] prevBlock = new byte[8];
    private int pos = 8;
    private int blockLen = 8;

    public BlockCipherInputStream(InputStream in, int[] key, int DELTA_, byte[] iv, int rounds, int mode)
            throws IOException {
        super(in);

        // Example: 3 rounds becomes 5 and 20 becomes 16.
        this.rounds = Math.min(Math.max(rounds, 5), 16);
        this.mode = mode;
        if (mode == MODE_CBC) {
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }

        // Only key[0] (high half) and key[1] (low half, masked against sign extension) are used.
        long k = ((long) key[0]) << 32 | (long) key[1] & 0xFFFFFFFFL;
        if (DELTA_ == 0) {
            key0 = (int) (k);
            long shifted = k >> 3;
            key1 = (int) ((long) DELTA * shifted >> 32);
            key2 = (int) (k >> 32);
            key3 = (int) (shifted + DELTA);
        } else {
            key0 = (int) k;
            key1 = key0 * DELTA_;
            key2 = key0 ^ DELTA_;
            key3 = (int) (k >> 32);
        }
    }

    private int fillBlock() throws IOException {
        if (nextByte == Integer.MAX_VALUE) {
            nextByte = in.read();
        }
        if (pos == 8) {
            block[0] = (byte) nextByte;
            // An empty stream throws on the first read.
            if (nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int l = 1;
            do {
                int i = in.read(block, l, 8 - l);
                if (i > 0) {
                    l += i;
                } else {
                    break;
                }
            } while (l < 8);
            if (l < 8) {
                throw new IllegalStateException("unexpected block size");
            }
            decrypt();
            nextByte = in.read();
            pos = 0;
            // Example: if the last block ends in 3, blockLen is 5 and three padding bytes are
            // hidden.
            blockLen = (nextByte < 0) ? 8 - (block[7] & 0xFF) : 8;
        }
        return blockLen;
    }

    private void decrypt() {

        byte[] buf = block;
        if (mode == MODE_CBC) {
            // Keeps the ciphertext, overwritten below, so it becomes the next block's IV.
            System.arraycopy(buf, 0, prevBlock, 0, prevBlock.length);
        }

        int i = 0;
        int sum;
        int y = ((buf[i++] << 24) & 0xFF000000) |
                ((buf[i++] << 16) &   0xFF0000) |
                ((buf[i++] <<  8) &     0xFF00) |
                ((buf[i++]      ) &       0xFF);

        int z = ((buf[i++] << 24) & 0xFF000000) |
                ((buf[i++] << 16) &   0xFF0000) |
                ((buf[i++] <<  8) &     0xFF00) |
                ((buf[i++]      ) &       0xFF);

        // The DELTA multiplier runs from rounds down to 1; z is updated before y, and int
        // arithmetic wraps.
        for (sum = 0; sum < rounds; sum++) {
            z -= (y << 4) + key2 ^ y + (rounds-sum) * DELTA ^ (y >>> 5) + key3;
            y -= (z << 4) + key0 ^ z + (rounds-sum) * DELTA ^ (z >>> 5) + key1;
        }

        i = 0;
        buf[i++] = (byte)(y >> 24);
        buf[i++] = (byte)(y >> 16);
        buf[i++] = (byte)(y >>  8);
        buf[i++] = (byte)(y      );
        buf[i++] = (byte)(z >> 24);
        buf[i++] = (byte)(z >> 16);
        buf[i++] = (byte)(z >>  8);
        buf[i++] = (byte)(z      );

        if (mode == MODE_CBC) {
            for (int j = 0; j < 8; j++) {
                buf[j] ^= iv[j];
            }
            System.arraycopy(prevBlock, 0, iv, 0, prevBlock.length);
        }
    }

    @Override
    public final int available() throws IOException {
        // Loads a block first, so the count is of decrypted bytes left, not the wrapped stream's
        // count.
        fillBlock();
        return blockLen - pos;
    }

    /**
     * This method always returns {@code false}.
     *
     * @return {@code false}
     */
    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final int read() throws IOException {
        fillBlock();
        return (pos < blockLen) ? (block[pos++] & 0xFF) : -1;
    }

    @Override
    public final long skip(long n) throws IOException {
        // Skipped bytes still pass through decryption and chaining; n of zero or less returns 0.
        long i = 0;
        while (i < n) {
            if (read() == -1)
                break;
            i++;
        }
        return i;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // Returns -1 only if nothing was copied; otherwise len - (end - i) equals i - off, e.g.
        // off 0, len 10, stopping at i = 6 gives 6.
        int end = off + len;
        int i = off;
        while (i < end) {
            fillBlock();
            if (pos < blockLen) {
                b[i++] = block[pos++];
            } else {
                return (i == off) ? -1 : (len - (end - i));
            }
        }
        return len;
    }
}
