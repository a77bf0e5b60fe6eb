package com.share.shareshop.model;

import java.io.Serializable;

public class KindMenuDataStruct implements Serializable{
	private static final long serialVersionUID = -1404267251378512764L;
	
	public String name;
	public String info;
	//true : 有子菜单 false : 无子菜单 default false
	public String tag = "false";
	//true : 返回上级 false : 非返回上级 default false
	public boolean isReturn = false;
	/**
	 * A boolean kept separately from tag; nothing in this class keeps the two in step.
	 */
	public boolean hasSecondMenu = false;
	//true : 选中状态 false : 非选中状态 default false
	public boolean isChecked = false;
	
	public String id;

	public KindMenuDataStruct(){}
	
	/**
	 * Sets only name and id; info stays null.
	 */
	public KindMenuDataStruct(String name,String id){
		this.name=name;
		this.id=id;
	}
	
	public KindMenuDataStruct(String name,String info,String id){
		this.name=name;
		this.info=info;
		this.id=id;
	}
}
