/*
 * Turns every key into key + "[]", so "tag" is written as "tag[]" by the body builders.
 */
package com.code.space.okhttplib.old.params;

/**
 * 服务器端以name[]=1&name[]=2&name[]=3形式接受数组参数
 */
public class ForEachParamsValue<E> extends TypedParamsValue<E> {

    public ForEachParamsValue(E value) {
        super(value);
    }

    @Override
    public String formatKey(String key) {
        return key + "[]";
    }
}
