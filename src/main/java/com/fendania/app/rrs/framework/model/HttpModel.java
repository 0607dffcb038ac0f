package com.fendania.app.rrs.framework.model;

import com.fendania.app.rrs.framework.util.GsonUtils;

import java.util.List;

/**
 * 定义网络请求返回的接口模型
 *
 */
public class HttpModel {

	public int status;
	public String msg;

	public String currentTime;
	public Object data;
	public Object datas;
	public int count;
	public int start;
	public int total;

	/**
	 * 请求的 {@link #status} 是否正常
	 * @return boolean
	 */
	public boolean success() {
		// Only 1 counts as success. Any other value fails, including 0 when the field was absent.
		return status == 1;
	}

	/**
	 * 将 {@link #data} 或 {@link #datas} 解析为指定类型
	 * @param tClass 指定类型
	 * @return data
	 */
	public <T> T dataToObject(Class<T> tClass) {
		// datas wins whenever it is non-null; data is used only when datas is null.
		return GsonUtils.parseToObject(datas == null ? data : datas, tClass);
	}

	/**
	 *  将 {@link #data} 或 {@link #datas} 解析为指定的List类型 <br/>
	 * 对 data 或者 datas 存储的是数组形式
	 * @param tClass 数组中对象的类型
	 * @return data
	 */
	public <T> List<T> dataToList(Class<T> tClass){
		return GsonUtils.parseToList(datas == null ? data : datas, tClass);
	}

	/**
	 * 将 {@link #datas} 解析为指定的类型对象 <br/>
	 * 存储的对象不存在根数组问题，需要指定key
	 * @param key 属性key
	 * @param tClass 指定数据类型
	 * @return data
	 */
	public <T> T dataToObject(String key, Class<T> tClass){
		// Reads only datas, never data, even when datas is null.
		return GsonUtils.parseToObject(datas, key, tClass);
	}

	/**
	 *  将 {@link #datas} 解析为一个List<br/>
	 * 存储数据是json对象并不直接的是数组，这个时候需要指定解析的key
	 * @param key 指定的key
	 * @param tClass 数组中的对象类型
	 * @return list
	 */
	public <T> List<T> dataToList(String key, Class<T> tClass){
		return GsonUtils.parseToList(datas, key, tClass);
	}

}
