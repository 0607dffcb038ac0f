/*
 * Mutable record for one followed contact, combining the followship fields, the u-prefixed profile
 * fields and a block of department fields, plus display state held in mItemType, mSpellName,
 * isLocal and localImageRes. Identity rests only on ubInfoId: equals compares it through
 * reflection and hashCode returns it, so two records with the same ubInfoId are interchangeable in
 * hash sets and maps whatever their other fields hold. The remaining members are plain getters and
 * setters with no validation.
 */
package com.fendania.app.rrs.framework.model.user;

import com.fendania.app.rrs.framework.base.BaseEntity;
import com.fendania.app.rrs.presenter.adapter.AddressAdapter;

import java.lang.reflect.Field;

public class EntityRespFriend extends BaseEntity {
    /**
     * followeeId and followerId take no part in equals or hashCode; only ubInfoId does.
     */
    private int followeeId;
    private int followerId;
    //关注表id
    private int followshipId;
    //关注表类型
    private int followshipType;
    //关注表更新时间
    private String followshipUpdateTimestamp;
    //关注标签id
    private int followshipTagId;
    //重要标志
    private int followshipImportantFlag;

    /**
     * Separate from followshipStatus below; each has its own accessor pair.
     */
    private int followshipState;

    //关注标签的名字
    private String followshipTagName;

    //是否被屏蔽
    private int followshipBloking;
    //是否屏蔽对方新闻
    private int followshipBlokingNews;
    //是否被对方屏蔽新闻
    private int followshipBlokingMyNews;

   //用户的身份证类型
   private int uIdcardType;
    /**
     * Accessors capitalise the letter after the u prefix: uAccountId is read by getUAccountId, and
     * ubInfoId by getUbInfoId.
     */
    private int uAccountId;
    private String uTel;
    private String uEmail;
    private int uGender;
    private String uIdcard;
    private String uCompany;
    private String uPosition;
    private String uDegree;
    private String uCharacter;
    private int uAreaId;
    private String uSource;
    private String uSignature;
    private String uTrueName;
    private String uImage;

    private String uName;

    private String uLocation;
    private String uSalt;
    private String uUpdateTime;
    private String uBirthday;

    private int uWeight;

	//经纬度相关信息
    private double uLatitude;
    /**
     * Spelled uLongtitude here and in its accessors; together with uLatitude it defaults to 0.0,
     * so an unset position reads as 0,0.
     */
    private double uLongtitude;
    private String uCreateTime;
    private int uHeight;
    /**
     * The identity key: equals and hashCode read only this field.
     */
    private int ubInfoId;
    private int followshipStatus;

    /**
     * 以下字段是非bean字段
     */
    private int localImageRes;
    /**
     * localImageRes defaults to 0 and changes only through this setter; within this class only
     * getLocalImageRes reads it.
     */
    public void setLocalImageRes(int localImageRes) {
        this.localImageRes = localImageRes;
    }

    public int getLocalImageRes() {
        return localImageRes;
    }

    /**
     * Defaults to CONTACT. Like the other fields below the note, this is display state and is not
     * part of the response. Public because Kotlin code reads it by this name, which the getmItemType
     * accessor does not provide.
     */
    public AddressAdapter.ItemType mItemType= AddressAdapter.ItemType.CONTACT;
    /**
     * Public and null until set, either directly or through setmSpellName.
     */
    public String mSpellName;
    /**
     * Defaults to false; read with isLocal() and written with setLocal.
     */
    private boolean isLocal=false;

    /**
     * Two records are equal when the other object's class declares its own int field named
     * ubInfoId holding the same value. Example: records with ubInfoId 42 and different
     * followshipId values compare equal, and two records whose ubInfoId was never set both hold 0
     * and are also equal.
     */
    @Override
    public boolean equals(Object o) {

        // A null o is never equal.
        if (o == null) {
            return false;
        }
        // The field is looked up on the runtime class of o, not on EntityRespFriend, and
        // getDeclaredField does not search superclasses, so an object whose class inherits
        // ubInfoId without declaring it ends in the NoSuchFieldException branch.
        Class aClass = o.getClass();

        try {
            // ubInfoId is private, so it has to be looked up as a declared field
            Field field = aClass.getDeclaredField("ubInfoId");
            field.setAccessible(true);
            // Both sides are primitive ints, so the result depends only on the two ubInfoId
            // values.
            if(this.ubInfoId== field.getInt(o)){
                return true;
            }
        } catch (NoSuchFieldException e) {
           // A class with no ubInfoId field, such as String, is never equal to this record.
           return false;
        } catch (IllegalAccessException e) {
            return false;
        }

        // Reached when the field was found but the two ids differ.
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: records that are equal share ubInfoId and so share this hash; the id
        // itself is the hash, so a record with ubInfoId 42 hashes to 42.
        return ubInfoId;
    }

    public int getFollowshipBloking() {
        return followshipBloking;
    }

    public void setFollowshipBloking(int followshipBloking) {
        this.followshipBloking = followshipBloking;
    }

    public String getUEmail() {
        return uEmail;
    }

    public void setUEmail(String uEmail) {
        this.uEmail = uEmail;
    }

    public String getUCompany() {
        return uCompany;
    }

    public void setUCompany(String uCompany) {
        this.uCompany = uCompany;
    }

    public String getUSignature() {
        return uSignature;
    }

    public void setUSignature(String uSignature) {
        this.uSignature = uSignature;
    }

    public int getUAreaId() {
        return uAreaId;
    }

    public void setUAreaId(int uAreaId) {
        this.uAreaId = uAreaId;
    }

    public String getUTrueName() {
        return uTrueName;
    }

    public void setUTrueName(String uTrueName) {
        this.uTrueName = uTrueName;
    }

    public int getFollowshipTagId() {
        return followshipTagId;
    }

    public void setFollowshipTagId(int followshipTagId) {
        this.followshipTagId = followshipTagId;
    }

    /**
     * Returns the identity key used by equals and hashCode.
     */
    public int getUbInfoId() {
        return ubInfoId;
    }

    /**
     * Changes identity: afterwards the record equals only others with the new id, and one already
     * stored in a HashSet or as a HashMap key stays filed under the old hash, so lookups for it
     * miss.
     */
    public void setUbInfoId(int ubInfoId) {
        this.ubInfoId = ubInfoId;
    }

    public String getUCharacter() {
        return uCharacter;
    }

    public void setUCharacter(String uCharacter) {
        this.uCharacter = uCharacter;
    }

    public String getUCreateTime() {
        return uCreateTime;
    }

    public void setUCreateTime(String uCreateTime) {
        this.uCreateTime = uCreateTime;
    }

    public String getUBirthday() {
        return uBirthday;
    }

    public void setUBirthday(String uBirthday) {
        this.uBirthday = uBirthday;
    }

    public String getUPosition() {
        return uPosition;
    }

    public void setUPosition(String uPosition) {
        this.uPosition = uPosition;
    }

    public double getULatitude() {
        return uLatitude;
    }

    public void setULatitude(double uLatitude) {
        this.uLatitude = uLatitude;
    }

    public int getFollowshipState() {
        return followshipState;
    }

    public void setFollowshipState(int followshipState) {
        this.followshipState = followshipState;
    }

    public int getFollowshipBlokingNews() {
        return followshipBlokingNews;
    }

    public void setFollowshipBlokingNews(int followshipBlokingNews) {
        this.followshipBlokingNews = followshipBlokingNews;
    }

    public String getUTel() {
        return uTel;
    }

    public void setUTel(String uTel) {
        this.uTel = uTel;
    }

    public double getULongtitude() {
        return uLongtitude;
    }

    public void setULongtitude(double uLongtitude) {
        this.uLongtitude = uLongtitude;
    }

    public int getFollowshipBlokingMyNews() {
        return followshipBlokingMyNews;
    }

    public void setFollowshipBlokingMyNews(int followshipBlokingMyNews) {
        this.followshipBlokingMyNews = followshipBlokingMyNews;
    }

    public String getUSource() {
        return uSource;
    }

    public void setUSource(String uSource) {
        this.uSource = uSource;
    }

    public int getUWeight() {
        return uWeight;
    }

    public void setUWeight(int uWeight) {
        this.uWeight = uWeight;
    }

    public String getUDegree() {
        return uDegree;
    }

    public void setUDegree(String uDegree) {
        this.uDegree = uDegree;
    }

    public String getFollowshipTagName() {
        return followshipTagName;
    }

    public void setFollowshipTagName(String followshipTagName) {
        this.followshipTagName = followshipTagName;
    }

    public int getUHeight() {
        return uHeight;
    }

    public void setUHeight(int uHeight) {
        this.uHeight = uHeight;
    }

    public int getFollowerId() {
        return followerId;
    }

    public void setFollowerId(int followerId) {
        this.followerId = followerId;
    }

    public int getUIdcardType() {
        return uIdcardType;
    }

    public void setUIdcardType(int uIdcardType) {
        this.uIdcardType = uIdcardType;
    }

    public int getUAccountId() {
        return uAccountId;
    }

    public void setUAccountId(int uAccountId) {
        this.uAccountId = uAccountId;
    }

    public String getFollowshipUpdateTimestamp() {
        return followshipUpdateTimestamp;
    }

    public void setFollowshipUpdateTimestamp(String followshipUpdateTimestamp) {
        this.followshipUpdateTimestamp = followshipUpdateTimestamp;
    }

    public int getFollowshipImportantFlag() {
        return followshipImportantFlag;
    }

    public void setFollowshipImportantFlag(int followshipImportantFlag) {
        this.followshipImportantFlag = followshipImportantFlag;
    }

    public int getFollowshipId() {
        return followshipId;
    }

    public void setFollowshipId(int followshipId) {
        this.followshipId = followshipId;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public int getUGender() {
        return uGender;
    }

    public void setUGender(int uGender) {
        this.uGender = uGender;
    }

    public int getFollowshipType() {
        return followshipType;
    }

    public void setFollowshipType(int followshipType) {
        this.followshipType = followshipType;
    }

    public String getUImage() {
        return uImage;
    }

    public void setUImage(String uImage) {
        this.uImage = uImage;
    }

    public int getFolloweeId() {
        return followeeId;
    }

    public void setFolloweeId(int followeeId) {
        this.followeeId = followeeId;
    }

    public String getUIdcard() {
        return uIdcard;
    }

    public void setUIdcard(String uIdcard) {
        this.uIdcard = uIdcard;
    }

    public String getULocation() {
        return uLocation;
    }

    public void setULocation(String uLocation) {
        this.uLocation = uLocation;
    }

    public String getUSalt() {
        return uSalt;
    }

    public void setUSalt(String uSalt) {
        this.uSalt = uSalt;
    }

    public int getFollowshipStatus() {
        return followshipStatus;
    }

    public void setFollowshipStatus(int followshipStatus) {
        this.followshipStatus = followshipStatus;
    }

    public String getUUpdateTime() {
        return uUpdateTime;
    }

    public void setUUpdateTime(String uUpdateTime) {
        this.uUpdateTime = uUpdateTime;
    }

    /**
     * Reads the same field as direct access to the public mItemType; both paths share one value.
     */
    public AddressAdapter.ItemType getmItemType() {
        return mItemType;
    }

    public void setmItemType(AddressAdapter.ItemType mItemType) {
        this.mItemType = mItemType;
    }

    public String getmSpellName() {
        return mSpellName;
    }

    public void setmSpellName(String mSpellName) {
        this.mSpellName = mSpellName;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Department fields declared after the accessors; their position changes nothing, and none of
     * them take part in equals or hashCode.
     */
    private int dpmbId;
    private int departmentId;
    private String departmentName;
    private int dpmbUserCheckLevel;
    /**
     * dpmbDepartmentId and departmentId are separate fields; nothing here keeps them equal.
     */
    private int dpmbDepartmentId;
    private int departmentIndex;
    private int dpmbState;
    private int departmentParent;
    private int departmentState;
    private String departmentDesp;
    private int departmentAuthLevel;
    /**
     * departmentRightValue and departmentLeftValue are plain ints; their setters accept any value
     * with no check of one against the other.
     */
    private int departmentRightValue;
    private String dpmbUserCreateTime;
    private String departmentCreateTime;
    /**
     * departmentMemberCount is stored as given and not derived from anything held here.
     */
    private int departmentMemberCount;
    private int departmentLeftValue;
    /**
     * dpmbUserId is separate from uAccountId and ubInfoId; setting it does not change the record's
     * identity.
     */
    private int dpmbUserId; // 用户ID
    private int departmentLevel; // 分组等级

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getDepartmentRightValue() {
        return departmentRightValue;
    }

    public void setDepartmentRightValue(int departmentRightValue) {
        this.departmentRightValue = departmentRightValue;
    }

    public int getDpmbId() {
        return dpmbId;
    }

    public void setDpmbId(int dpmbId) {
        this.dpmbId = dpmbId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getDpmbUserCheckLevel() {
        return dpmbUserCheckLevel;
    }

    public void setDpmbUserCheckLevel(int dpmbUserCheckLevel) {
        this.dpmbUserCheckLevel = dpmbUserCheckLevel;
    }

    public int getDpmbDepartmentId() {
        return dpmbDepartmentId;
    }

    public void setDpmbDepartmentId(int dpmbDepartmentId) {
        this.dpmbDepartmentId = dpmbDepartmentId;
    }

    public int getDepartmentIndex() {
        return departmentIndex;
    }

    public void setDepartmentIndex(int departmentIndex) {
        this.departmentIndex = departmentIndex;
    }

    public int getDpmbState() {
        return dpmbState;
    }

    public void setDpmbState(int dpmbState) {
        this.dpmbState = dpmbState;
    }

    public int getDepartmentParent() {
        return departmentParent;
    }

    public void setDepartmentParent(int departmentParent) {
        this.departmentParent = departmentParent;
    }

    public int getDepartmentState() {
        return departmentState;
    }

    public void setDepartmentState(int departmentState) {
        this.departmentState = departmentState;
    }

    public String getDepartmentDesp() {
        return departmentDesp;
    }

    public void setDepartmentDesp(String departmentDesp) {
        this.departmentDesp = departmentDesp;
    }

    public int getDepartmentAuthLevel() {
        return departmentAuthLevel;
    }

    public void setDepartmentAuthLevel(int departmentAuthLevel) {
        this.departmentAuthLevel = departmentAuthLevel;
    }

    public String getDpmbUserCreateTime() {
        return dpmbUserCreateTime;
    }

    public void setDpmbUserCreateTime(String dpmbUserCreateTime) {
        this.dpmbUserCreateTime = dpmbUserCreateTime;
    }

    public String getDepartmentCreateTime() {
        return departmentCreateTime;
    }

    public void setDepartmentCreateTime(String departmentCreateTime) {
        this.departmentCreateTime = departmentCreateTime;
    }

    public int getDepartmentMemberCount() {
        return departmentMemberCount;
    }

    public void setDepartmentMemberCount(int departmentMemberCount) {
        this.departmentMemberCount = departmentMemberCount;
    }

    public int getDepartmentLeftValue() {
        return departmentLeftValue;
    }

    public void setDepartmentLeftValue(int departmentLeftValue) {
        this.departmentLeftValue = departmentLeftValue;
    }

    public int getDpmbUserId() {
        return dpmbUserId;
    }

    public void setDpmbUserId(int dpmbUserId) {
        this.dpmbUserId = dpmbUserId;
    }

    public int getDepartmentLevel() {
        return departmentLevel;
    }

    public void setDepartmentLevel(int departmentLevel) {
        this.departmentLevel = departmentLevel;
    }
}
