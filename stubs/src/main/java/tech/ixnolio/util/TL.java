/*
 * Stand-in for the maker's util library (not to be had): the string helpers this webapp calls.
 */
package tech.ixnolio.util;

import java.util.concurrent.atomic.AtomicLong;

public final class TL {

    private static final AtomicLong SEQ = new AtomicLong();

    private TL() {
    }

    /**
     * @return true when any of the values is null or empty
     */
    public static boolean isEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * @return a short code, new at each call, to tell requests apart in thread names
     */
    public static String scod() {
        return Long.toString(SEQ.incrementAndGet(), 36);
    }
}
