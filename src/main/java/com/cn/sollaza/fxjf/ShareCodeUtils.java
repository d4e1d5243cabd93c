package com.cn.sollaza.fxjf;

/**
 * Turns a user's numeric id into his share (invite) code: the id written in base 32 with the
 * letters and digits below, then, when shorter than CODE_LENGTH, the mark 'O' (not one of the 32)
 * and filler characters made from the id. Different ids give different codes, and the part before
 * 'O' gives the id back.
 */
public class ShareCodeUtils {
    private static final char[] CHARS = "Q2W3E4R5T6Y7U8P9ASDFGHJKLZXCVBNM".toCharArray();
    private static final char MARK = 'O';
    private static final int CODE_LENGTH = 6;

    public static String idToCode(long id) {
        StringBuilder code = new StringBuilder();
        long rest = id;
        do {
            // Digits go in front, most significant first. For id 33: 33 % 32 = 1 gives '2', then 1
            // gives '2', so the code starts "22".
            code.insert(0, CHARS[(int) (rest % CHARS.length)]);
            rest /= CHARS.length;
        } while (rest > 0);
        // Only ids below 32^5 get here. So id * 7 cannot overflow, and ids of 6 digits or more get
        // no mark.
        if (code.length() < CODE_LENGTH) {
            code.append(MARK);
            for (int i = 0; code.length() < CODE_LENGTH; i++) {
                // For id 33 the fillers are CHARS[231 % 32 = 7] '5', CHARS[244 % 32 = 20] 'G' and
                // CHARS[257 % 32 = 1] '2', giving "22O5G2".
                code.append(CHARS[(int) ((id * 7 + i * 13) % CHARS.length)]);
            }
        }
        return code.toString();
    }
}
