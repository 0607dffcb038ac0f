/*
 * Three interface identifiers, each tied to a fixed string code that getValue returns.
 */
package com.fendania.app.rrs.framework.model;

/**
 * 指定接口标识符
 */
public enum ServiceFlag {

    /**
     * 注册
     */
    REGISTER("sr_register"),

    /**
     * 找回密码
     */
    RETRIEVE_PWD("sr_find_password"),

    /**
     * 检验权限
     */
    CHECK_AUTH ("sr_check_auth");

    private String mValue;

    ServiceFlag(String value) {
        this.mValue = value;
    }

    /**
     * Returns the code given in the constant's declaration, for example sr_register for REGISTER.
     */
    public String getValue() {
        return mValue;
    }
}
