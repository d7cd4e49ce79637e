/*
 * Converts text to title case word by word.
 */
package app.util;

import java.util.StringTokenizer;

public class StringUtils {

    public static String toTitleCase(String input) {
        // Splits on whitespace and rejoins the words with single spaces, so 'hELLO   wORLD'
        // becomes 'Hello World'. Tokens are never empty, so substring(0, 1) always finds a
        // character.
        StringTokenizer st = new StringTokenizer(input);
        String convertedString = "";
        while (st.hasMoreTokens()) {
            String next = st.nextToken().toLowerCase();
            if (convertedString.length() == 0) {
                convertedString += next.substring(0, 1).toUpperCase() + next.substring(1);
            } else {
                convertedString += (" " + next.substring(0, 1).toUpperCase() + next.substring(1));
            }
        }
        return convertedString;
    }

}
