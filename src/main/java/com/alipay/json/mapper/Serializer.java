package com.alipay.json.mapper;

/**
 * 从Java类型转化成json类型的接口.
 * 输入js类型：
 *      -> 基本类型
 *      -> JSONArray/JSONObject
 *      -> 高级类型(第三方/自己定义的类)
 */
public interface Serializer {
  /**
   * A null result makes JsonWriter move on to the next adapter.
   */
  public Object serialize(Object source);
  public boolean supports(Class<?> clazz);
}
