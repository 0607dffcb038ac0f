/*
 * Holds a decoded upload signature. There are no setters or constructor, so callers only read the
 * host, directory, policy, access key id and signature from it.
 */
package com.fendania.app.rrs.framework.model.launch;

/**
 * 阿里云 OSS 表单直传的签名, 文件上传到 host, 保存为 dir + 文件名
 */
public class EntityRespAliKey {

    private String host;
    private String dir;
    private String policy;
    private String OSSAccessKeyId;
    private String signature;

    public String getHost() {
        return host;
    }

    public String getDir() {
        return dir;
    }

    public String getPolicy() {
        return policy;
    }

    public String getOSSAccessKeyId() {
        return OSSAccessKeyId;
    }

    public String getSignature() {
        return signature;
    }
}
