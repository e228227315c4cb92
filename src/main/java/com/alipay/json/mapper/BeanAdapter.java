/*
 * Converts any object into a map keyed by field name in sorted order, and fills a new instance
 * from a `b` value, walking the class and each superclass up to Object. serialize reads each
 * non-static field reflectively and normalizes every non-null value through JsonWriter.
 * deserialize sets each field for which b(key) is true from JsonMapper.fromJson, passing the
 * field's generic type. supports accepts every class, so both registries keep this adapter last as
 * the fallback.
 */
package com.alipay.json.mapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b;

/**
 * Bean和JSONObject的相互转化工具类
 */
public final class BeanAdapter implements Deserializer, Serializer {


    /**
     * 将类对象转化成map:
     */
    @Override
    public final Object serialize(Object source) {

        Map<String, Object> ret = new TreeMap<String, Object>();
        Class<?> parseClass = source.getClass();

        Field[] fields = parseClass.getDeclaredFields();

        // Subclass fields are read before superclass fields, so when both declare id the
        // superclass value is put last and wins in the map, unless it is null.
        while (!parseClass.equals(Object.class)) {
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    String name = field == null ? null : field.getName();
                    Object value = null;
                    String key = name;
                    // Null fields, the field named this$0 that an inner class uses to reach its
                    // enclosing instance, and static fields all leave value null and are left out
                    // of the map.
                    if (field == null || source == null) {

                    } else if ("this$0".equals(name)) {

                    } else if (Modifier.isStatic(field.getModifiers())) {

                    } else {
                        boolean old = field.isAccessible();
                        field.setAccessible(true);
                        Object current;
                        try {
                            current = field.get(source);
                        } catch (IllegalAccessException ex) {
                            // IllegalAccessException is checked, so sneakyThrow rethrows it
                            // unchanged although serialize declares no throws clause.
                            throw BeanAdapter.<RuntimeException>sneakyThrow(ex);
                        }
                        // Null field values are omitted entirely rather than written as null
                        // entries.
                        if (current == null) {
                        } else {
                            field.setAccessible(old);
                            value = JsonWriter.normalize(current);
                        }
                    }
                    if (value != null) {
                        ret.put(key, value);
                    }
                }
            }
            parseClass = parseClass.getSuperclass();
            fields = parseClass.getDeclaredFields();
        }
        return ret;
    }

    /**
     * 将JSONObject映射到类对象上
     */
    @Override
    public final Object deserialize(Object value, Type type) {

        Object result = null;

        // Anything other than exactly class `b` gives null, and since this adapter is last in
        // JsonMapper, fromJson then returns null.
        if (!value.getClass().equals(b.class)) {
            result = null;
        } else {
            // For a parameterized type such as Holder<String> only the raw Holder is instantiated;
            // type arguments reach fields only through each field's own generic type.
            Class<?> targetClass = type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
            b jsonObject = (b) value;
            try {
                // Failures from newInstance or field.set, such as a missing accessible no-argument
                // constructor or a mismatched value type, are rethrown unchanged through
                // sneakyThrow.
                result = targetClass.newInstance();
                while (!targetClass.equals(Object.class)) {

                    Field[] fields = targetClass.getDeclaredFields();
                    if (fields != null && fields.length > 0) {
                        for (Field field : fields) {
                            String key = field.getName();
                            Type fieldType = field.getGenericType();
                            // Fields for which b(key) is false keep whatever value the constructor
                            // gave them.
                            if (jsonObject.b(key)) {
                                field.setAccessible(true);
                                field.set(result, JsonMapper.fromJson(jsonObject.a(key), fieldType));
                            }
                        }
                    }
                    targetClass = targetClass.getSuperclass();
                }
            } catch (Exception ex) {
                throw BeanAdapter.<RuntimeException>sneakyThrow(ex);
            }
        }
        return result;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return true;
    }

    // Rethrows the given exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable leaves as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
