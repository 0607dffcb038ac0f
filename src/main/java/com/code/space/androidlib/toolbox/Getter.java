package com.code.space.androidlib.toolbox;

public class Getter {

    /**
     * 根据指定的数组下标获取整型数据
     * @param idx 数组下标
     * @param array 数据数组
     * @return 整型数据
     */
    public static int get(int idx, int... array){
        // An out-of-range idx, including a negative one, falls back to the first element, e.g.
        // get(5, 7, 9) returns 7.
        if(idx>=0 && idx<array.length)
            return array[idx];
        else
            return array[0];
    }

}
