/*
 * Holds one advertising sub-module of an in-store home page. It carries the display type, module
 * number, background picture, the ads to show and the image size as plain fields, which are read
 * and written only through the accessors.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;
import java.util.List;

/*
 * 店内首页广告，子模块
 */
public class ModuleAdvStore implements Serializable{
	
	private static final long serialVersionUID = 7181624918816673098L;
	/**
	 * With type 3 there are no ads to show, so ModelPic is the image that gets displayed.
	 */
	private int ModelSort;				// 显示类型(1:横幅，2：焦点，3：没广告可显示背景)
	private int ModelNum;				// 模块号(个性化)
	private String ModelPic;			// 背景图
	/**
	 * Null until set; the setter stores the caller's list itself.
	 */
	private List<Adv> advList;			// 广告
	/**
	 * Width and height are ints, so a size never set reads as 0.
	 */
	private int ImgWitdh;				// 图片大小（宽）
	private int ImgHeight;				// 图片大小（高）
	
	public int getModelSort() {
		return ModelSort;
	}
	public void setModelSort(int modelSort) {
		ModelSort = modelSort;
	}
	public int getModelNum() {
		return ModelNum;
	}
	public void setModelNum(int modelNum) {
		ModelNum = modelNum;
	}
	public String getModelPic() {
		return ModelPic;
	}
	public void setModelPic(String modelPic) {
		ModelPic = modelPic;
	}
	public List<Adv> getAdvList() {
		return advList;
	}
	public void setAdvList(List<Adv> advList) {
		this.advList = advList;
	}
	public int getImgWitdh() {
		return ImgWitdh;
	}
	public void setImgWitdh(int imgWitdh) {
		ImgWitdh = imgWitdh;
	}
	public int getImgHeight() {
		return ImgHeight;
	}
	public void setImgHeight(int imgHeight) {
		ImgHeight = imgHeight;
	}

	
}
