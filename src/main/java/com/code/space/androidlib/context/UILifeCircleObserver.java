/*
 * Receives lifecycle notifications as one of the seven int codes declared below.
 */
package com.code.space.androidlib.context;

public interface UILifeCircleObserver {

    int ON_CREATE = 1;
    int ON_START = 2;
    int ON_RESUME = 3;
    int ON_PAUSE = 4;
    int ON_STOP = 5;
    int ON_DESTROY = 6;
    int ON_RESTART = 7;

    void onLifeCircle(int type);

}
