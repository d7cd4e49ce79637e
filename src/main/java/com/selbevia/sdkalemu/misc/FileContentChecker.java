package com.selbevia.sdkalemu.misc;

import android.view.View;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Scanner;

public final class FileContentChecker {
    private static int stateValue;
    private static int stateCounter = 1;
    private static char[] cipherTable = {};
    private static char tableWidth = '\u0002';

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

    public static int fileContains(String filename, String str) {
        int resposta = 0;

        File file = new File(filename);

        if (file.exists() && file.isFile()) {
            try {
                String lerArquivo;

                byte delimiterOffset = (byte) (126 - View.combineMeasuredStates(0, 0));
                int delimiterLength = ExpandableListView.getPackedPositionChild(0L) + 3;
                Object[] delimiter = new Object[1];
                decodeString(delimiterOffset, "", delimiterLength, delimiter);
                Scanner scanner = new Scanner(new FileInputStream(file)).useDelimiter((String) delimiter[0]);

                if (!scanner.hasNext()) {
                    lerArquivo = "";
                } else {
                    int step = stateCounter + 91;
                    stateValue = step % 128;
                    int parity = step % 2;
                    if (parity != 0) {
                        scanner.next();
                        throw new ArithmeticException();
                    }
                    lerArquivo = scanner.next();
                    int nextStep = stateValue + 71;
                    stateCounter = nextStep % 128;
                }

                scanner.close();

                if (lerArquivo.contains(str)) {
                    int matchStep = stateValue + 47;
                    stateCounter = matchStep % 128;
                    resposta = 1;
                }
            } catch (IOException e) {
                // an unreadable file counts as no match
            }
        }

        return resposta;
    }

    public static native int b(String filename, String content);
}
