/*
 * Checked exception whose message names the builder's class, created for setters that the
 * builder's params type does not support.
 */
package com.code.space.devlib2.layoutparams;

public class LayoutParamsBuilderMethodNotImplementException extends Exception {

    public LayoutParamsBuilderMethodNotImplementException(LayoutParamsBuilder builder){
        super(builder.getClass().getCanonicalName() + " does not implement this method");
    }
}
