/*
 * Captures the type argument of an anonymous subclass, such as new TypeToken<Foo>(){}, by reading
 * its generic superclass.
 */
package com.code.space.androidlib.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Class<T> clazz() {
        return (Class<T>) type;
    }

}
