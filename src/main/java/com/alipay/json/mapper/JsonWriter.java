/*
 * Reduces Java objects to simple values, lists and maps, then renders them as JSON text. normalize
 * asks an ordered list of serializers and takes the first non-null result from one that supports
 * the object's runtime class; ArrayAdapter and BeanAdapter call normalize again on elements and
 * fields. toJsonString normalizes once, then picks the output form by the class of the result.
 */
package com.alipay.json.mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a;
import org.json.alipay.b;

import com.alipay.json.util.TypeUtil;

/**
 * json格式转化的编写类
 * 请通过Serializer接口，扩展你的序列化映射类.
 * 至于反序列化，请使用JsonMapper进行转化.
 * 
 */
public final class JsonWriter {
    
    /**
     * Same order as JsonMapper's list but without SetAdapter, which only implements Deserializer;
     * BeanAdapter stays last because it accepts any class.
     */
    private static List<Serializer> serializers = new ArrayList<Serializer>();;
    
    static {
        serializers.add(new IdentityAdapter());
        serializers.add(new EnumAdapter());
        serializers.add(new DateAdapter());
        serializers.add(new MapAdapter());
        serializers.add(new CollectionAdapter());
        serializers.add(new ArrayAdapter());
        serializers.add(new BeanAdapter());
    }

    /**
     * 根据不同的类型, 转化成JSONObject/JSONArray或者原始的类型
     */
    public final static Object normalize(Object source) {

        Object normalSource = null;
        if (source != null) {

            // Null input returns null; a serializer that returns null passes the object on to the
            // next one, and only when all decline is IllegalArgumentException thrown.
            for (Serializer serializer : serializers) {
                if (serializer.supports(source.getClass())) {
                    if ((normalSource = serializer.serialize(source)) != null) {
                        break;
                    }
                }
            }
            if (normalSource == null) {
                throw new IllegalArgumentException("Unsupported Class : " + source.getClass());
            }
        }
        return normalSource;
    }

    /**
     * 将source转化成json串
     */
    @SuppressWarnings("unchecked")
    public final static String toJsonString(Object source) {
        String json = null;
        if (source == null) {
            return null;
        }
        Object normalizedSource = JsonWriter.normalize(source);
        // A bean normalizes to a TreeMap and takes the Map branch, an Object[] normalizes to an
        // ArrayList and takes the Collection branch, and simple values go to b.c as their toString
        // text.
        if (TypeUtil.isSimpleType(normalizedSource.getClass())) {
            json = b.c(normalizedSource.toString());
        } else if (Collection.class.isAssignableFrom(normalizedSource.getClass())) {
            json = new a((List) normalizedSource).toString();
        } else if (Map.class.isAssignableFrom(normalizedSource.getClass())) {
            json = new b((Map<String, Object>) normalizedSource).toString();
        } else {
            throw new IllegalArgumentException("Unsupported Class : " + normalizedSource.getClass());
        }
        return json;
    }
}
