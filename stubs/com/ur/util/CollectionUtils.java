// Stand-in for the maker's com.ur.util library: picks the instances of a class out of a collection.
package com.ur.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public static <T> List<T> filter(Collection<?> values, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Object each : values) {
            if (type.isInstance(each)) {
                result.add(type.cast(each));
            }
        }
        return result;
    }
}
