/*
 * A generic callback that passes an action code along with the item data it concerns.
 */
package com.share.shareshop.adpterx;

interface OnItemActionLisenter<T> {

	/** 额外的操作listener */
	void onAction(int action, T data);
}
