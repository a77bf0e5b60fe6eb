/*
 * Inflates a layout resource. On OutOfMemoryError it requests garbage collection and tries once
 * more, and a second OutOfMemoryError propagates. Both public overloads pass attach as false, so
 * the returned view is never added to root.
 */
package com.share.shareshop.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * OOM安全框架
 * 
 * 
 */
public class OOMKillerUtil {

	private static View safetyInflate(LayoutInflater inflate, ViewGroup root,
			boolean attch, int XmlRes) {
		View view;
		try {
			if (root == null) {
				view = inflate.inflate(XmlRes, (ViewGroup) root);
			} else {
				view = inflate.inflate(XmlRes, (ViewGroup) root, attch);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			if (root == null) {
				view = inflate.inflate(XmlRes, (ViewGroup) root);
			} else {
				view = inflate.inflate(XmlRes, (ViewGroup) root, attch);
			}
		} catch (NullPointerException e) {
			// A NullPointerException raised during inflation, such as from a null inflater, is
			// rethrown with this message, and the original exception is not kept as its cause.
			throw new NullPointerException(
					"you should initialize your variable when inflate view");
		}
		return view;
	}

	public static View safetyInflate(LayoutInflater inflate, int XmlRes) {
		return safetyInflate(inflate, null, false, XmlRes);
	}

	public static View safetyInflate(LayoutInflater inflate, ViewGroup root,
			int XmlRes) {
		return safetyInflate(inflate, root, false, XmlRes);
	}
}
