/*
 * Static string helpers: a byte count as a size with a unit, the version name as an integer, and a
 * comparator that orders embedded numbers by value.
 */
package dssl.client.util;

import java.text.DecimalFormat;
import java.util.Comparator;

import dssl.client.BuildConfig;

public class StringUtils {

    private static final String[] SIZE_UNITS = {"B", "kB", "MB", "GB", "TB"};

    /**
     * Bytes in 1024 steps with one decimal, e.g. 1536 gives "1.5 kB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        // The unit index is the whole part of log base 1024, capped at TB so larger sizes keep
        // growing in TB. For example, 5,000,000 gives group 2 and 4.768, shown as "4.8 MB".
        final int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), SIZE_UNITS.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + SIZE_UNITS[group];
    }

    /**
     * The version name's digits as one number, e.g. "4.2.45" gives 4245.
     */
    public static int getVersionNameAsInt() {
        // Every non-digit is dropped before parsing, so a name with no digits, or more digits than
        // an int holds, throws NumberFormatException.
        return Integer.parseInt(BuildConfig.VERSION_NAME.replaceAll("\\D", ""));
    }

    /**
     * Orders names with numbers the way people read them: "Camera 2" before "Camera 10".
     */
    public static class NaturalOrderComparator implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            int i = 0, j = 0;
            while (i < a.length() && j < b.length()) {
                final char ca = a.charAt(i), cb = b.charAt(j);
                if (Character.isDigit(ca) && Character.isDigit(cb)) {
                    final int si = i, sj = j;
                    while (i < a.length() && Character.isDigit(a.charAt(i))) i++;
                    while (j < b.length() && Character.isDigit(b.charAt(j))) j++;
                    // Leading zeros are stripped but one digit is kept, so "007" becomes "7" and
                    // "000" becomes "0". Runs of equal length then compare as text, which matches
                    // numeric order without parsing, so long runs cannot overflow.
                    final String na = a.substring(si, i).replaceFirst("^0+(?=.)", "");
                    final String nb = b.substring(sj, j).replaceFirst("^0+(?=.)", "");
                    final int result = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
                    if (result != 0) return result;
                } else {
                    if (ca != cb) return ca - cb;
                    i++;
                    j++;
                }
            }
            // The string with fewer characters left sorts first. Numbers that differ only in zero
            // padding, such as "a01" and "a1", end with 0 here and compare as equal.
            return (a.length() - i) - (b.length() - j);
        }
    }
}
