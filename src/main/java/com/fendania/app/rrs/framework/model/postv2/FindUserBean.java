/*
 * Holds one user's profile values as public fields with no accessors or logic. user_id and
 * dim_size use underscores, while the other names use u-prefixed camel case.
 */
package com.fendania.app.rrs.framework.model.postv2;

public class FindUserBean {

    public int user_id;
    public String uName;
    public int uAccountId;
    public int ubInfoId;
    public int uGender;
    public String uBirthday;
    public String uImage;
    public String uSalt;
    public String uSignature;
    public int uIdcardType;
    public String uTrueName;
    public int uAreaId;
    public String uCharacter;
    public String uDegree;
    public String uCreateTime;
    public String uUpdateTime;
    public int dim_size;
}
