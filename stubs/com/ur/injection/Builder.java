// Stand-in for the maker's com.ur.injection library: hands out instances of bound types.
package com.ur.injection;

public interface Builder {
    <T> T get(Class<T> type);
}
