/*
 * Groups saved addresses under one type and maps that type to a label and an icon resource;
 * equality and hashing use only Type, so two groups with the same Type are equal whatever their
 * lists hold.
 */
package com.share.shareshop.adh.model;

import com.share.shareshop.R;

import java.util.ArrayList;

/**
 * 常用地址类型实体
 *
 */
public class CommonlyUsedAddressModelType {
	/**
	 * 地址类型(1.家,2.公司,3.其他)
	 */
	public int Type;

	public ArrayList<CommonlyUsedAddressModel> addressList;
	
	/**
	 * The no-arg constructor leaves Type at 0 and addressList null, so both lookups below return
	 * their empty defaults.
	 */
	public CommonlyUsedAddressModelType(){
		
	}
	
	public CommonlyUsedAddressModelType(int type,ArrayList<CommonlyUsedAddressModel> addressList){
		this.Type=type;
		this.addressList=addressList;
	}

	/**
	 * 获取类型名称
	 */
	public String getTypeName(){
		String typeString="";
		switch (Type) {
		case 1:
			typeString="我的家";
			break;
		case 2:
			typeString="我的公司";
			break;
		case 3:
			typeString="常用地址";
			break;

		// Types other than 1 to 3 give an empty string.
		default:
			break;
		}
		return typeString;
	}
	
	/**
	 * 获取类型图标资源Id
	 */
	public int getIcoResId(){
		int icoResId=0;
		switch (Type) {
		case 1:
			icoResId=R.drawable.ico_home;
			break;
		case 2:
			icoResId=R.drawable.ico_office;
			break;
		case 3:
			icoResId=R.drawable.ico_often;
			break;
		// Unknown types give 0, which is not a valid Android resource id.
		default:
			break;
		}
		return icoResId;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, Type 2 hashes to 31*1+2 = 33.
		result = prime * result + Type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;

		if (this.getClass() != obj.getClass())
			return false;
		
		CommonlyUsedAddressModelType other = (CommonlyUsedAddressModelType) obj;
		if (Type != other.Type)
			return false;
		return true;
	}
}
