/*
 * Tag carried by a row button: the row position and its model.
 */
package com.share.shareshop.adpterx;

public class ItemData {
    int position;
    Object obj ;
}
