/* Stand-in for DataFixerUpper's DataResult. */
package com.mojang.serialization;

import java.util.function.Function;

public record DataResult<R>(R value, String error) {
    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * Takes the message itself, where DataFixerUpper's error takes a Supplier of it.
     */
    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (error != null) throw exceptionSupplier.apply(error);
        return value;
    }
}
