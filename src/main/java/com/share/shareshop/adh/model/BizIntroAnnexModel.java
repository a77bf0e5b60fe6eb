/*
 * An attachment entry with an id and a name.
 */
package com.share.shareshop.adh.model;

public class BizIntroAnnexModel {

	public String Id;// adid
	public String Name;// advername
}
