/*
 * An empty serializable type whose fixed serialVersionUID keeps its serialized form compatible.
 */
package com.share.shareshop.model;

import java.io.Serializable;

/**
 * 评论头部（目前没有代码读取它的字段）
 */
public class CommentHeader implements Serializable {

	private static final long serialVersionUID = 1L;
}
