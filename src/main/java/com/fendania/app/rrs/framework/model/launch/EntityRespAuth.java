/*
 * Holds decoded third-party login parameters. With no setters or constructor the values are only
 * read, such as the client id and the redirect URI.
 */
package com.fendania.app.rrs.framework.model.launch;

/**
 * 第三方登录(微信, 微博, QQ)所需的参数
 */
public class EntityRespAuth {

    private String clientId;
    private String secret;
    private String scope;
    private String state;
    private String redirectUri;

    public String getClientId() {
        return clientId;
    }

    public String getSecret() {
        return secret;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
