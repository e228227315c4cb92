/*
 * Validates strings and lists by length, byte size and a minimum character code, through one
 * lazily created shared instance. Each check returns false at its first failing rule, and all
 * string checks share the private character scan.
 */
package by.lordetia;

import android.text.TextUtils;

import java.util.List;

public class InputValidator {

    /**
     * The holder class loads only when getInstance first reads INSTANCE, so the singleton is
     * created lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static final InputValidator INSTANCE = new InputValidator();
    }

    private InputValidator() {

    }

    public static InputValidator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isValidCode(String code) {
        // The empty string is accepted before any other rule, while null is rejected below.
        if ("".equals(code)) {
            return true;
        }

        // Size is counted in bytes of the platform default charset, so multibyte characters use up
        // the 159-byte allowance faster.
        if (code == null || code.getBytes().length >= 160) {
            return false;
        }

        if (!allCharsAtLeast(code, 48)) {
            return false;
        }

        return true;
    }



    public boolean isValidShortCode(String shortCode) {
        if (TextUtils.isEmpty(shortCode)) {
            return false;
        }

        // With the emptiness check above, this allows 1 to 15 chars.
        if(shortCode.length() >= 16) {
            return false;
        }

        if (!allCharsAtLeast(shortCode, 48)) {
            return false;
        }

        return true;
    }

    public boolean areValidExtras(List<String> extras) {

        if (extras == null) {
            return false;
        }

        // The first element is not checked
        if (extras.size() <= 1) {
          return true;
        }

        // Index 0 is skipped, so ["", "x1"] passes because 'x' (120) and '1' (49) are both at
        // least 48.
        for (int i = 1; i < extras.size(); i++) {
            if(TextUtils.isEmpty(extras.get(i))) {
                return false;
            }

            if (!allCharsAtLeast(extras.get(i), 48)) {
                return false;
            }
        }

        return true;
    }

    private boolean allCharsAtLeast(String text, int minCharCode) {
        for (int i=0; i<text.length(); ++i) {
            char c = text.charAt(i);
            // One character below the minimum, such as a space (32), fails the whole string; an
            // empty string passes.
            if (c < minCharCode) {
                return false;
            }
        }

        return true;
    }

    public int getShortLimit() {
        return 8;
    }

    public int getMediumLimit() {
        return 128;
    }

    public int getLargeLimit() {
        return 512;
    }

    public boolean isTotalSizeValid(List<String> extras) {
        // Unlike areValidExtras, this rejects an empty list.
        if (extras == null || extras.size() <= 0) {
            return false;
        }

        int totalBytesCount = 0;

        for (String extra : extras) {
            // For example, "ab" and "cd" total 4 bytes, and the sum must stay under 256.
            totalBytesCount += extra.getBytes().length;
        }

        if (totalBytesCount >= 256) {
            return false;
        }

        return true;
    }
}
