package com.brarera.iqos.helpers.config;

public final class ObjectConverter {

    private ObjectConverter() {

    }

    /**
     * The value as the given type when it is one, else null.
     */
    public static <T> T convert(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
