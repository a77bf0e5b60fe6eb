/*
 * Holds one sort option as a display name, a value and a default flag.
 */
package com.share.shareshop.adh.model;

public class SortDataModel {
	public String Name;
	public String Value;
	public boolean IsDefault;
}
