package app.util;

import com.blankj.utilcode.util.StringUtils;

public abstract class HexBinaryUtils {

    public static String padString(String str, int i, boolean fromLeft) {
        if (str == null || str.length() == 0) {
            return "";
        }
        if (str.length() >= i) {
            return str;
        }
        int length = str.length();
        while (length < i) {
            str = fromLeft ? "0" + str : str + "0";
            length++;
        }
        return str;
    }

    public static int binaryToInt(String str) {
        int strlen = str.length();
        int value = 0;
        while (strlen > 0) {
            int temp = (str.charAt((0 - (strlen - str.length()))) == '1') ? 1 : 0;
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
        for (i = 1; i <= j; ++i) {
            String str;
            if (i != j) {
                str = binary.substring(binary.length() - 4 * i, binary.length() - 4 * i + 4);
            } else {
                str = binary.substring(0, binary.length() - 4 * (i - 1));
                str = padString(str, 4, true);
            }
            hexstr.append(hexDigitLetter(String.valueOf(binaryToInt(str))));
        }

        return hexstr.reverse().toString();
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static String hexToBinary(String hex) {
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

    public static String hexDigitLetter(String s) {
        String s1;
        switch (Integer.parseInt(s)) {
            default:
                s1 = s;
                break;

            case 10:
                s1 = "A";
                break;

            case 11:
                s1 = "B";
                break;

            case 12:
                s1 = "C";
                break;

            case 13:
                s1 = "D";
                break;

            case 14:
                s1 = "E";
                break;

            case 15:
                s1 = "F";
                break;
        }
        return s1;
    }

    public static String toHexByte(int i) {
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
