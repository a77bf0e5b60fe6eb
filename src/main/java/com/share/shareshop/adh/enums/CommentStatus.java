/*
 * Pairs each index from 0 to 3 with a string resource for a comment filter, in the order all,
 * good, middle and bad.
 */
package com.share.shareshop.adh.enums;

import com.share.shareshop.R;

public enum CommentStatus {

	None(0, R.string.comment_status_all), 
	NewOrder(1, R.string.comment_status_good), 
	OutOrder(2, R.string.comment_status_middle), 
	Succ(3, R.string.comment_status_bad);

	public int Index;
	public int StringResId;

	private CommentStatus(int index, int stringid) {
		Index = index;
		StringResId = stringid;
	}
}
