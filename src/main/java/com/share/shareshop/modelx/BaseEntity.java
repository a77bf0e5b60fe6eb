/*
 * Empty Serializable base class shared by the entity classes below.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;

public class BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;

}
