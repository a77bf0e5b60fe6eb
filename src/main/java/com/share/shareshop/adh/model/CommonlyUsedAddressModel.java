/*
 * A saved address with coordinates stored as strings, parsed as a list from JSON; equality and
 * hashing use only Id, so two entries with the same Id count as one in sets and as keys in maps.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonlyUsedAddressModel implements Serializable {

	private static final long serialVersionUID = 1001953881679864922L;
	/**
	 * 常用地址Id
	 */
	public String Id;
	/**
	 * 地址类型(1.家,2.公司,3.其他----当类型>3时一样)
	 */
	public int Type;
	/**
	 * 地址
	 */
	public String Address;
	/**
	 * 地址名称
	 */
	public String Name;
	/**
	 * 经度
	 */
	public String Lon;
	/**
	 * 纬度
	 */
	public String Lat;

	public static ArrayList<CommonlyUsedAddressModel> parseList(
			String jsonData) {
		Gson gson = new Gson();
		return gson.fromJson(jsonData,
				new TypeToken<ArrayList<CommonlyUsedAddressModel>>() {
				}.getType());

	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only Id contributes to the hash; a null Id hashes to 31*1+0 = 31.
		result = prime * result + ((Id == null) ? 0 : Id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;

		// Comparing exact classes means a subclass instance never equals an instance of this
		// class.
		if (this.getClass() != obj.getClass())
			return false;
		
		CommonlyUsedAddressModel other = (CommonlyUsedAddressModel) obj;
		// Two null Ids count as equal, which matches hashCode giving both the same value.
		if (Id == null) {
			if (other.Id != null)
				return false;
		} else if (!Id.equals(other.Id))
			return false;
		return true;
	}
}
