/*
 * Contract for turning a parsed value into a Java object of a given Type, with supports deciding
 * which implementation JsonMapper asks.
 */
package com.alipay.json.mapper;

import java.lang.reflect.Type;

/**
 * 从json转化到别的类型的接口.
 * 主要是{json}字符串
 *      -> 基本类型
 *      -> JSONArray/JSONObject
 *      -> 高级类型(第三方/自己定义的类)
 */
public interface Deserializer {
  public  Object deserialize(Object value, Type type);
  public  boolean supports(Class<?> clazz);
}
