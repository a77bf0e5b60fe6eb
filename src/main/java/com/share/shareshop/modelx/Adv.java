/*
 * Adds no fields to BaseEntity and declares only its own serialVersionUID.
 */
package com.share.shareshop.modelx;

/**
 * 店铺模块里的一条广告（目前没有代码读取它的字段）
 */
public class Adv extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
