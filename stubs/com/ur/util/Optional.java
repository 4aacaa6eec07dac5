// Stand-in for the maker's com.ur.util library: a value that may be absent, handed on to java.util.Optional.
package com.ur.util;

public class Optional<T> {
    private final java.util.Optional<T> value;

    private Optional(java.util.Optional<T> value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<T>(java.util.Optional.of(value));
    }

    public static <T> Optional<T> empty() {
        return new Optional<T>(java.util.Optional.<T>empty());
    }

    public boolean isPresent() {
        return value.isPresent();
    }

    public T get() {
        return value.get();
    }
}
