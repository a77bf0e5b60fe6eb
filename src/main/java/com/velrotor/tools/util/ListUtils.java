package com.velrotor.tools.util;

import java.util.List;

public class ListUtils {

	public static final String DEFAULT_JOIN_SEPARATOR = ",";

	/** True for null or an empty list. */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/** The size, 0 for null. */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}

	/** The items joined with ",", e.g. [1, 2, 3] gives "1,2,3"; "" for null or empty. */
	public static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(DEFAULT_JOIN_SEPARATOR);
				}
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}
}
