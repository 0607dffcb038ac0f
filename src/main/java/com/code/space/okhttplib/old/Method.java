/*
 * Integer codes 0 to 5 naming HTTP request methods, GET through PATCH.
 */
package com.code.space.okhttplib.old;

public interface Method {
    int GET = 0;
    int HEAD = 1;
    int POST = 2;
    int DELETE = 3;
    int PUT = 4;
    int PATCH = 5;
}
