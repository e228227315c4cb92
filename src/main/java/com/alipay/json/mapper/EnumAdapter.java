/*
 * Maps enum constants to their name() strings and back through Enum.valueOf, so "RED" with type
 * Color gives Color.RED and an unknown name throws IllegalArgumentException.
 */
package com.alipay.json.mapper;

import java.lang.reflect.Type;

public final class EnumAdapter implements Deserializer, Serializer {

    @Override
    public final Object serialize(Object value) {
        return ((Enum<?>) value).name();
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        return Enum.valueOf((Class) type, value.toString());
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }
}
