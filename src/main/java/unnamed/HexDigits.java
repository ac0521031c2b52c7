/*
 * Builds a 128-entry lookup table that maps ASCII '0'–'9' to 0–9 and letters of either case to
 * 10–35, with -1 for every other code.
 */
package unnamed;

import java.util.Arrays;

public abstract class HexDigits {
    public static final byte[] DECODE_TABLE;

    static {
        byte[] table = new byte[128];
        Arrays.fill(table, (byte) -1);
        for (int i = 0; i < 10; i++) {
            table['0' + i] = (byte) i;
        }
        for (int letter = 0; letter < 26; letter++) {
            byte b = (byte) (letter + 10);
            table['A' + letter] = b;
            table['a' + letter] = b;
        }
        DECODE_TABLE = table;
    }
}
