/*
 * Converts between binary digit strings, hexadecimal strings and ints. binaryToHex splits the bits
 * into nibbles and turns each into a decimal value with binaryToInt. It then turns that value into
 * a hex character with hexDigitLetter, padding the last nibble with padString.
 */
package app.util;

import com.blankj.utilcode.util.StringUtils;

public abstract class HexBinaryUtils {

    public static String padString(String text, int width, boolean fromLeft) {
        // Null or empty text gives an empty string rather than a padded one; text already at least
        // width long is returned unchanged.
        if (text == null || text.length() == 0) {
            return "";
        }
        if (text.length() >= width) {
            return text;
        }
        int length = text.length();
        while (length < width) {
            text = fromLeft ? "0" + text : text + "0";
            length++;
        }
        return text;
    }

    public static int binaryToInt(String binary) {
        int strlen = binary.length();
        int value = 0;
        while (strlen > 0) {
            // The index works out to length minus strlen, so digits are read left to right with
            // weight two to the power strlen - 1: "1010" gives 8 + 2 = 10. Any character other
            // than '1' counts as zero.
            int temp = (binary.charAt((0 - (strlen - binary.length()))) == '1') ? 1 : 0;
            for (int i = 1; i < strlen; i++) {
                temp *= 2;
            }
            value += temp;
            strlen--;
        }
        return value;
    }

    public static String binaryToHex(String binary) {
        StringBuffer hexstr = new StringBuffer();
        int i, j;
        if (binary.length() % 4 == 0) {
            j = binary.length() / 4;
        } else {
            j = binary.length() / 4 + 1;
        }
        // Nibbles are taken from the right, the leftmost short one is zero-padded, and the result
        // is reversed: "101011" gives "B" then "2", reversed to "2B".
        for (i = 1; i <= j; ++i) {
            String nibble;
            if (i != j) {
                nibble = binary.substring(binary.length() - 4 * i, binary.length() - 4 * i + 4);
            } else {
                nibble = binary.substring(0, binary.length() - 4 * (i - 1));
                nibble = padString(nibble, 4, true);
            }
            hexstr.append(hexDigitLetter(String.valueOf(binaryToInt(nibble))));
        }

        return hexstr.reverse().toString();
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static String hexToBinary(String hex) {
        // Null, empty or odd-length input gives an empty string. Each hex digit becomes exactly
        // four bits, so "A3" gives "10100011".
        if (StringUtils.isEmpty(hex) || hex.length() % 2 != 0) {
            return "";
        }

        StringBuilder binarySb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            int digit = Integer.parseInt(hex.substring(i, i + 1), 16);
            String binary = Integer.toBinaryString(digit);
            binary = "0000" + binary;
            binary = binary.substring(binary.length() - 4);
            binarySb.append(binary);
        }
        return binarySb.toString();
    }

    public static String hexDigitLetter(String digit) {
        String letter;
        // Expects a decimal string: 10 to 15 become uppercase letters, and any other value is
        // returned as given.
        switch (Integer.parseInt(digit)) {
            default:
                letter = digit;
                break;

            case 10:
                letter = "A";
                break;

            case 11:
                letter = "B";
                break;

            case 12:
                letter = "C";
                break;

            case 13:
                letter = "D";
                break;

            case 14:
                letter = "E";
                break;

            case 15:
                letter = "F";
                break;
        }
        return letter;
    }

    public static String toHexByte(int i) {
        // Lowercase and at least two digits: 5 gives "05" and 255 gives "ff". A negative int
        // yields eight digits.
        String s = Integer.toHexString(i);
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    public static String toHex16(int i) {
        return String.format("%04X", i);
    }
}
