/*
 * Passes values through unchanged both ways for classes TypeUtil.isSimpleType accepts; both
 * registries try it first, so such a non-null value skips every later adapter.
 */
package com.alipay.json.mapper;

import java.lang.reflect.Type;

import com.alipay.json.util.TypeUtil;

public final class IdentityAdapter implements Deserializer, Serializer{

    @Override
    public final Object serialize(Object value) {
        return value;
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        return value;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return TypeUtil.isSimpleType(clazz);
    }
}
