/*
 * A serializable type with no fields; only its fixed serialVersionUID is declared.
 */
package com.share.shareshop.model;

import java.io.Serializable;

/**
 * 团购分类（目前没有代码读取它的字段）
 */
public class ProTuanTypeCls implements Serializable {

	private static final long serialVersionUID = 1L;
}
