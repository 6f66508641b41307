/*
 * Turns a delimited key/value string into loopj RequestParams. The one-argument form uses ":"
 * inside a pair and "," between pairs, and trims keys and values. The four-argument form splits
 * the source and hands each pair to putRequestParamsNotEmptyKey, which drops pairs whose key is
 * empty. A source that StringUtils.isEmpty rejects yields null rather than empty params.
 */
package com.gk.ticket.uitl;

import com.loopj.android.http.RequestParams;

/**
 * 请求参数工具类-解析String键值对成为请求参数
 */
public class RequestParamsUtil {
    /** 默认键值分隔符 */
    public static final String DEFAULT_KEY_AND_VALUE_SEPARATOR = ":";
    /** 默认键值对分隔符 */
    public static final String DEFAULT_KEY_AND_VALUE_PAIR_SEPARATOR = ",";

    /**
     * 使用默认键值对和键值对分隔符，解析String字符串成为键值对RequestParams。
     * 格式例如：键:值,键:值,键:值<br>
     * @param source 要解析的原字符串
     * @return 经过解析的键值对RequestParams，或未解析为null
     * @see #parseKeyAndValueToRequestParams(String, String, String, boolean)
     */
    public static RequestParams parseKeyAndValueToRequestParams(String source) {
        return parseKeyAndValueToRequestParams(source, DEFAULT_KEY_AND_VALUE_SEPARATOR, DEFAULT_KEY_AND_VALUE_PAIR_SEPARATOR, true);
    }

    /**
     * 使用自定义键值对和键值对分隔符，解析String字符串成为键值对RequestParams。
     * 格式例如：键=值&键=值&键=值<br>
     * @param source 要解析的原字符串
     * @param keyAndValueSeparator 键值分隔符
     * @param keyAndValuePairSeparator 键值对分隔符
     * @param ignoreSpace 是否忽略键和值两边空格
     * @return 经过解析的键值对RequestParams，或未解析为null
     */
    public static RequestParams parseKeyAndValueToRequestParams(String source, String keyAndValueSeparator, String keyAndValuePairSeparator, boolean ignoreSpace) {
        RequestParams keyAndValueMap = null;
        if (!StringUtils.isEmpty(source)) {
            // 处理参数
            if (StringUtils.isEmpty(keyAndValueSeparator)) {
                // An empty separator falls back to its default, so such a call splits like the
                // one-argument form, apart from the caller's ignoreSpace.
                keyAndValueSeparator = DEFAULT_KEY_AND_VALUE_SEPARATOR;
            }
            if (StringUtils.isEmpty(keyAndValuePairSeparator)) {
                keyAndValuePairSeparator = DEFAULT_KEY_AND_VALUE_PAIR_SEPARATOR;
            }

            // 1、初始化键值对集合
            keyAndValueMap = new RequestParams();

            // 2、解析键值对信息并取得键值对集合
            String[] keyAndValueArray = source.split(keyAndValuePairSeparator);

            // 3、遍历键值对以构建键值对对象并添加到集合
            if (keyAndValueArray != null) {
                int index;
                for (String valueEntity : keyAndValueArray) {
                    if (!StringUtils.isEmpty(valueEntity)) {
                        // 键值对不为空
                        index = valueEntity.indexOf(keyAndValueSeparator);
                        if (index != -1) {
                            // 若存在有效的键值分隔符则从中分割取得键和值
                            if (ignoreSpace) {
                                // 忽略空格后再作插入操作
                                putRequestParamsNotEmptyKey(keyAndValueMap, valueEntity.substring(0, index).trim(), valueEntity.substring(index + 1).trim());
                            } else {
                                // 保存解析后的键和值
                                putRequestParamsNotEmptyKey(keyAndValueMap, valueEntity.substring(0, index), valueEntity.substring(index + 1));
                            }
                        }

                    }
                }
            } else {
                keyAndValueMap = null;
            }
        }
        return keyAndValueMap;
    }

    /**
     * 保存键值对象到集合中，保证键对象不为空
     * @param requestParams 要保存添加到的键值对集合
     * @param key 要添加的键
     * @param value 要添加的键值
     * @return 是否插入成功
     */
    public static boolean putRequestParamsNotEmptyKey(RequestParams requestParams, String key, String value) {
        boolean isSuccess = false;
        // A null params object or an empty key adds nothing and returns false. An empty value is
        // kept, so "a:" adds key "a" with value "". A repeated key is passed to RequestParams.put
        // again.
        if (requestParams != null && !StringUtils.isEmpty(key)) {
            // 键值对集合不为空且key有效
            requestParams.put(key, value);
            isSuccess = true;
        }
        return isSuccess;
    }
}
