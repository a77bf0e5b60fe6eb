/*
 * A serializable contact person with a name and phone, listed in activity and business details.
 */
package com.share.shareshop.adh.model;

import java.io.Serializable;

public class BizIntroLinkerModel implements Serializable {

	public static final long serialVersionUID = 64975682482380523L;
	public String LinkUserName;// 联系人姓名
	public String LInkUserTel;// 联系人电话
}
