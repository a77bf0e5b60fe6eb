/*
 * A category node whose Children hold nested nodes of the same type.
 */
package com.share.shareshop.adh.model;

import java.util.ArrayList;

/**
 * 商品分类表Model
 */
public class ClassifyTreeModel {

	public int Id;
	public String Name;
	
	public ArrayList<ClassifyTreeModel> Children;

}
