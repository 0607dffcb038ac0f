package com.fendania.app.rrs.framework.base;

/**
 * 服务器返回的实体的基类, 分页接口(DataWrappers)的列表元素都继承于它
 */
public class BaseEntity {
}
