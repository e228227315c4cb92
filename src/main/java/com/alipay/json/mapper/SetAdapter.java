/*
 * Builds a HashSet from an `a` value, decoding each item through JsonMapper.fromJson; it only
 * deserializes, so JsonWriter does not register it.
 */
package com.alipay.json.mapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

/**
 * Set序列化映射类, SortedSet不支持.
 * 
 */
public final class SetAdapter implements Deserializer{

    @Override
    public final Object deserialize(Object value,
                              Type type) {

        Set<Object>  result = null;
        // A value that is not exactly `a` gives null, so JsonMapper goes on to the adapters after
        // this one.
        if (!value.getClass().equals(a.class)) {
            result = null;
        } else {
            a jsonArray = (a) value;
            result      = new HashSet<Object>();
            // Set<String> decodes each item as String, while a raw Set decodes items against
            // Object.class.
            Type itemType = Object.class;
            if(type instanceof ParameterizedType){
                itemType = ((ParameterizedType)type).getActualTypeArguments()[0];
            }
            int size = jsonArray.a();
            for (int i = 0; i < size; i++) {
                Object item = jsonArray.a(i);
                // Items that decode to equal objects merge, so three items with two equal ones
                // give a two-element set.
                result.add(JsonMapper.fromJson(item, itemType));
            }
        }
        return result;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }

}
