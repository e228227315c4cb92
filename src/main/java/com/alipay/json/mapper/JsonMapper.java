/*
 * Turns parsed values into Java objects by asking a fixed, ordered list of deserializers.
 * fromJsonString wraps a bracketed string in `a`, a braced string in `b`, and passes any other
 * text on as a String. fromJson then tries each adapter that supports the target's raw class and
 * keeps the first non-null result. ArrayAdapter, SetAdapter and BeanAdapter call fromJson again
 * for elements and fields, so nesting recurses through the same list.
 */
package com.alipay.json.mapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;
import org.json.alipay.b;

import com.alipay.json.util.TypeUtil;

/**
 * {json}与java对象的映射.
 * 在对传入的类型实例化时, 需要注意, 必须提供无参的构造函数, 否则无法实行实例化;
 * 对于{}类型的字符串, 使用JSONObject进行封装;对于[]类型的字符串, 使用JSONArray进行字符串的封装.
 * 
 * 请通过Deserializer接口, 扩展你的反序列化映射类.
 * 至于直接的转化，请使用JsonWriter进行转化.
 * 
 */			
public final class JsonMapper {

    /**
     * Order decides the winner: IdentityAdapter is asked first, SetAdapter before
     * CollectionAdapter, and BeanAdapter, which supports every class, must stay last.
     */
    static List<Deserializer> deserializers = new ArrayList<Deserializer>();

    static {
        deserializers.add(new IdentityAdapter());
        deserializers.add(new EnumAdapter());
        deserializers.add(new DateAdapter());
        deserializers.add(new MapAdapter());
        deserializers.add(new SetAdapter());
        deserializers.add(new CollectionAdapter());
        deserializers.add(new ArrayAdapter());
        deserializers.add(new BeanAdapter());
    }

    /**
     * 将value转换成type类型的java对象. value可能是JSONObject/JSONArray或者基本类型.
     * 不需要处理异常.
     */
    @SuppressWarnings("unchecked")
    public final static <T> T fromJson(Object value, Type type) {
        T result = null;
        for (Deserializer deserializer : deserializers) {
            if (deserializer.supports(TypeUtil.getRawClass(type))) {
                // A supporting adapter that returns null does not end the search; if no adapter
                // returns a value, the result is null.
                if ((result = (T) deserializer.deserialize(value, type)) != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @param jsonString
     *        jsonString是一个包括 {}或者[], 当然也可以是一个字符串;推荐使用java标准库的json进行处理
     * @param type
     *        不要使用Object的扩展泛型类型. type只是Class类或者一个参数化的类型
     */
    public final static Object fromJsonString(String jsonString, Type type) {
        Object result = null;
        if (jsonString == null || jsonString.length() == 0) {
            return null;
        }
        jsonString = jsonString.trim();
        // After trimming, " [1,2] " is wrapped in `a` and "{}" in `b`, while text such as "abc"
        // reaches fromJson as the string itself.
        if (jsonString.startsWith("[") && jsonString.endsWith("]")) {
            result = JsonMapper.fromJson(new a(jsonString), type);
        } else if (jsonString.startsWith("{") && jsonString.endsWith("}")) {
            result = JsonMapper.fromJson(new b(jsonString), type);
        } else {
            result = JsonMapper.fromJson(jsonString, type);
        }
        return result;
    }
}
