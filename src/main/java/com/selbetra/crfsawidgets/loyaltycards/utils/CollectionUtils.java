package com.selbetra.crfsawidgets.loyaltycards.utils;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtils {
	
	public interface Filter<T> {
		boolean keep(T value);
	}
	
	/**
	 * The items that the filter keeps, in their order; null for a null list.
	 */
	public static <T> List<T> filter(List<T> list, Filter<T> filter) {
		if (list == null) { return null; }
		List<T> result = new ArrayList<>();
		for (T item : list) {
			if (filter.keep(item)) {
				result.add(item);
			}
		}
		return result;
	}
}
