/*
 * Produces random digits and random canvas coordinates for drawing a numeric code, and checks
 * typed text against a digit array such as the one getCheckNum returns.
 */
package com.norrono.smarthome.util.check;

public class CheckUtil {

    public static int[] getCheckNum() {
        int[] nums = new int[Config.TEXT_LENGTH];
        for (int i = 0; i < Config.TEXT_LENGTH; i++) {
            // Math.random is in [0,1), so each digit is 0 to 9.
            nums[i] = (int) (Math.random() * 10);
        }
        return nums;
    }

    public static int[] getLine(int canvasHeight, int canvasWidth) {
        int[] point = new int[4];
        // The loop runs for j = 0 and 2, filling x1, y1, x2, y2 as the two endpoints of one line.
        for (int j = 0; j < 4; j = j + 2) {
            int x = (int) (Math.random() * canvasWidth);
            int y = (int) (Math.random() * canvasHeight);
            point[j] = x;
            point[j + 1] = y;
        }
        return point;
    }

    public static int[] getPoint(int canvasHeight, int canvasWidth) {
        int[] point = new int[4];
        int x = (int) (Math.random() * canvasWidth);
        int y = (int) (Math.random() * canvasHeight);
        point[0] = x;
        point[1] = y;
        return point;
    }

    /**
     * Requires trueNum to hold at least four digits. Any input that is not exactly four characters
     * fails before the array is read.
     */
    public static boolean checkNum(String text, int[] trueNum) {
        if (text.length() != Config.TEXT_LENGTH)
            return false;
        // Digits are joined with no separator, so {1,0,7,3} becomes "1073" and only that exact
        // text matches.
        String all = "";
        for (int i = 0; i < Config.TEXT_LENGTH; i++) {
            all = all + trueNum[i];
        }
        if (text.equals(all)) {
            return true;
        } else {
            return false;
        }
    }

    public static int getPosition(int canvasWidth) {
        int xStart = (int) (Math.random() * canvasWidth);
        // Values under 20 move up by 20, so 7 becomes 27; a non-negative width therefore never
        // yields less than 20.
        if (xStart < 20) {
            xStart = xStart + 20;
        }
        return xStart;
    }
}
