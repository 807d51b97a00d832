/*
 * Treats a null collection the same as an empty one.
 */
package zct.hsgd.winbase.utils;

import java.util.Collection;

public class UtilsCollections {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
