/*
 * Array parameter over a long[] that writes each element with String.valueOf. toString() shows the
 * whole array, for example "[1, 2]", via Arrays.toString.
 */
package com.code.space.okhttplib.old.params;

import java.util.Arrays;

public class LongArrayParamsValue extends ArrayParamsValue<long[]> {

    public LongArrayParamsValue(long[] value) {
        super(value);
    }

    @Override
    protected int size() {
        return value.length;
    }

    @Override
    protected String arrayElement2String(int index) {
        return String.valueOf(value[index]);
    }

    @Override
    public String toString() {
        return Arrays.toString(value);
    }
}
