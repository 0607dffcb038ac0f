/*
 * Extends ImageViewWrapper, adding only a public no-argument constructor.
 */
package com.code.space.reslib.view;

import com.code.space.devlib2.viewwrapper.ImageViewWrapper;

public class NetImageWrapper extends ImageViewWrapper {

    public NetImageWrapper(){

    }
}
