/*
 * Converts a Date to its epoch-millisecond long and back, so 1500L becomes the Date 1.5 seconds
 * after the epoch; any other number type fails the Long cast.
 */
package com.alipay.json.mapper;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateAdapter implements Deserializer, Serializer{

    @Override
    public final Object serialize(Object value) {
        return ((Date) value).getTime();
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        return new Date(((Long) value).longValue());
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }

}
