/*
 * Carries the token, refresh token, expiry, open id, scope and union id as public fields with no
 * accessors.
 */
package com.fendania.app.rrs.framework.model.user;

/**
 * 微信 oauth2 access_token 接口的返回
 */
public class EntityRespWechatToken {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
