/*
 * Stand-in for Jolyglot (io.victoralbertos.jolyglot), which no registry serves: the JSON
 * converter RxCache persists its records with.
 */
package io.victoralbertos.jolyglot;

import java.lang.reflect.Type;

public interface JolyglotGenerics {
    String toJson(Object src, Type typeOfSrc);

    <T> T fromJson(String json, Type typeOfT);

    /** The type rawType&lt;typeArguments&gt;, e.g. Record&lt;String&gt;. */
    Type newParameterizedType(Type rawType, Type... typeArguments);
}
