/*
 * Converts object arrays to lists for JsonWriter and builds typed arrays from `a` values for
 * JsonMapper. Each element recurses through normalize or fromJson, so nested beans and collections
 * are handled by the other registered adapters.
 */
package com.alipay.json.mapper;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;

public final class ArrayAdapter implements Deserializer, Serializer {

    @Override
    public final Object serialize(Object value) {
        Object[] arrays = (Object[]) value;
        List<Object> collection = new ArrayList<Object>();
        for (Object v : arrays) {
            collection.add(JsonWriter.normalize(v));
        }
        return collection;
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        Object result = null;
        // A value whose class is not exactly `a` yields null, which makes JsonMapper.fromJson move
        // on to the next deserializer.
        if (!value.getClass().equals(a.class)) {
            result = null;
        } else {
            if (type instanceof GenericArrayType) {
                throw new IllegalArgumentException("Does not support generic array!");
            } else {
                // For type String[] the component type is String, so each item is decoded as a
                // String, and the count from a() sets the array length.
                Class<?> targetClass = ((Class<?>) type).getComponentType();
                a jsonArray = (a) value;
                int size = jsonArray.a();
                result = Array.newInstance(targetClass, size);
                for (int i = 0; i < size; i++) {
                    Object item = jsonArray.a(i);
                    Array.set(result, i, JsonMapper.fromJson(item, targetClass));
                }
            }
        }
        return result;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return clazz.isArray();
    }
}
