package com.selbevia.sdkalemu.misc;

import android.graphics.ImageFormat;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

public final class ByteStringDecoder {
    private static int stateCounter = 1;
    private static int stateValue;
    private static char[] cipherTable = {};
    private static char tableWidth = '\u0004';

    private static String encodeByte(byte b) {
        StringBuilder sb = new StringBuilder();
        byte prefixOffset = (byte) (View.combineMeasuredStates(0, 0) + 27);
        int prefixLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 2;
        Object[] prefix = new Object[1];
        decodeString(prefixOffset, "", prefixLength, prefix);
        sb.append((String) prefix[0]);
        byte formatOffset = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 98);
        int formatLength = 4 - View.resolveSize(0, 0);
        Object[] format = new Object[1];
        decodeString(formatOffset, "", formatLength, format);
        String encoded = sb.append(String.format((String) format[0], b)).toString();
        int step = stateCounter + 65;
        stateValue = step % 128;
        if (step % 2 == 0) {
            return encoded;
        }
        throw new ArithmeticException();
    }

    public static String decodeBytes(byte[] a_bytes) {
        StringBuilder rv = new StringBuilder();
        int cursor = 0;
        while (true) {
            int length = a_bytes.length;
            int next = 1;
            if (cursor >= length) {
                return rv.toString();
            }
            int step = stateValue + 17;
            stateCounter = step % 128;
            byte b = a_bytes[cursor];
            if (!isLead(b)) {
                rv.append(encodeByte(b));
                cursor++;
                int afterStep = stateCounter + 107;
                stateValue = afterStep % 128;
                continue;
            }
            int nb = Math.min(lengthOf(b) + 1, a_bytes.length - cursor);
            byte[] subByte = new byte[nb];
            System.arraycopy(a_bytes, cursor, subByte, 0, nb);
            try {
                byte charsetOffset = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 97);
                int charsetLength = 4 - ImageFormat.getBitsPerPixel(0);
                Object[] charsetName = new Object[1];
                decodeString(charsetOffset, "", charsetLength, charsetName);
                rv.append(Charset.forName((String) charsetName[0]).newDecoder().decode(ByteBuffer.wrap(subByte)));
                cursor += nb;
            } catch (CharacterCodingException e) {
                // undecodable sequence: escape the lead byte and the continuation bytes after it
                rv.append(encodeByte(subByte[0]));
                int dcount = 1;
                while (true) {
                    if (next < nb) {
                        int loopStep = stateCounter + 99;
                        stateValue = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            isLead(subByte[next]);
                            throw new ArithmeticException();
                        }
                        byte db = subByte[next];
                        if (!isLead(db)) {
                            int appendStep = stateCounter + 47;
                            stateValue = appendStep % 128;
                            rv.append(encodeByte(db));
                            dcount++;
                            next++;
                            continue;
                        }
                    }
                    cursor += dcount;
                    break;
                }
            }
        }
    }

    private static boolean isLead(byte b) {
        if (lengthOf(b) == -1) {
            return false;
        }
        int step = stateValue + 39;
        int next = stateCounter = step % 128;
        int nextStep = next + 79;
        stateValue = nextStep % 128;
        if (nextStep % 2 == 0) {
            return true;
        }
        throw new ArithmeticException();
    }

    private static int lengthOf(byte b) {
        int topBit = bitAt(b, 7);
        if (topBit == 0) {
            return 0;
        }
        if (bitAt(b, 7) == 1) {
            int step = stateValue + 41;
            stateCounter = step % 128;
            if ((step % 2 == 0 ? bitAt(b, 72) == 0 : bitAt(b, 6) == 1) && bitAt(b, 5) == 0) {
                int returnStep = stateValue + 59;
                stateCounter = returnStep % 128;
                return 1;
            }
        }
        if (bitAt(b, 7) == 1 && bitAt(b, 6) == 1 && bitAt(b, 5) == 1) {
            int step = stateValue + 9;
            stateCounter = step % 128;
            if (bitAt(b, 4) == 0) {
                return 2;
            }
        }
        if (bitAt(b, 7) == 1) {
            int step = stateCounter + 103;
            stateValue = step % 128;
            if (bitAt(b, 6) == 1) {
                int sixthStep = stateValue + 119;
                stateCounter = sixthStep % 128;
                if (bitAt(b, 5) == 1) {
                    int fifthStep = stateValue + 125;
                    stateCounter = fifthStep % 128;
                    if (bitAt(b, 4) == 1 && bitAt(b, 3) == 0) {
                        return 3;
                    }
                }
            }
        }
        return -1;
    }

    private static int bitAt(byte b, int pos) {
        int step = stateValue + 101;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            return b >>> pos ^ 1;
        }
        return b >> pos & 1;
    }

    // Decodes an encoded string through the pair-substitution table and stores it in result[0].
    private static void decodeString(byte offset, String encoded, int length, Object[] result) {
        char[] input = encoded.toCharArray();
        String decoded;
        synchronized (PairCipherState.lock) {
            char[] table = cipherTable;
            char width = tableWidth;
            char[] output = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                output[pairLength] = (char) (input[pairLength] - offset);
            } else {
                pairLength = length;
            }
            if (pairLength > 1) {
                PairCipherState.index = 0;
                while (true) {
                    int index = PairCipherState.index;
                    if (index >= pairLength) {
                        break;
                    }
                    PairCipherState.first = input[index];
                    PairCipherState.second = input[PairCipherState.index + 1];
                    if (PairCipherState.first == PairCipherState.second) {
                        output[PairCipherState.index] = (char) (PairCipherState.first - offset);
                        output[PairCipherState.index + 1] = (char) (PairCipherState.second - offset);
                    } else {
                        PairCipherState.firstRow = PairCipherState.first / width;
                        PairCipherState.firstColumn = PairCipherState.first % width;
                        PairCipherState.secondRow = PairCipherState.second / width;
                        PairCipherState.secondColumn = PairCipherState.second % width;
                        if (PairCipherState.firstColumn == PairCipherState.secondColumn) {
                            PairCipherState.firstRow = (PairCipherState.firstRow + width - 1) % width;
                            PairCipherState.secondRow = (PairCipherState.secondRow + width - 1) % width;
                            int firstPosition = PairCipherState.firstRow * width + PairCipherState.firstColumn;
                            int secondPosition = PairCipherState.secondRow * width + PairCipherState.secondColumn;
                            int target = PairCipherState.index;
                            output[target] = table[firstPosition];
                            output[target + 1] = table[secondPosition];
                        } else if (PairCipherState.firstRow == PairCipherState.secondRow) {
                            PairCipherState.firstColumn = (PairCipherState.firstColumn + width - 1) % width;
                            PairCipherState.secondColumn = (PairCipherState.secondColumn + width - 1) % width;
                            int firstPosition = PairCipherState.firstRow * width + PairCipherState.firstColumn;
                            int secondPosition = PairCipherState.secondRow * width + PairCipherState.secondColumn;
                            int target = PairCipherState.index;
                            output[target] = table[firstPosition];
                            output[target + 1] = table[secondPosition];
                        } else {
                            int firstPosition = PairCipherState.firstRow * width + PairCipherState.secondColumn;
                            int secondPosition = PairCipherState.secondRow * width + PairCipherState.firstColumn;
                            int target = PairCipherState.index;
                            output[target] = table[firstPosition];
                            output[target + 1] = table[secondPosition];
                        }
                    }
                    PairCipherState.index += 2;
                }
            }
            for (int i = 0; i < length; i++) {
                output[i] ^= 0x359a;
            }
            decoded = new String(output);
        }
        result[0] = decoded;
    }
}
