// Stands in for the YD ad SDK's Check (com.yd.saas, not served here): small collection checks.
package com.yd.saas.common.util;

import java.util.Collection;

public final class Check {

    private Check() {
    }

    /** The first non-null element, or null for a null or empty collection. */
    public static <T> T findFirstNonNull(Collection<T> items) {
        if (items == null) {
            return null;
        }
        for (T item : items) {
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
