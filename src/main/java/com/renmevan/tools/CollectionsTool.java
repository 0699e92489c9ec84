package com.renmevan.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.ListUtils;

/**
 * Static helpers that tolerate null collections, iterators, arrays and maps. The private
 * constructor blocks instantiation.
 */
public class CollectionsTool {

	public static <T> boolean isEmpty(final Collection<T> col) {
		return col == null || col.isEmpty();
	}

	/**
	 * Returns null, not an empty string, for null or empty input. A null element throws
	 * NullPointerException. For example, [1, 2, 3] gives "1,2,3".
	 */
	public static <T> String toCommaSeparatedString(final Collection<T> col) {
		if (isEmpty(col)) {
			return null;
		}
		final StringBuffer ret = new StringBuffer();
		boolean firstDone = false;
		for (T t : col) {
			if (firstDone) {
				ret.append(",");
			}
			ret.append(t.toString());
			firstDone = true;
		}
		return ret.toString();
	}

	/**
	 * checks if map is empty or null
	 * 
	 * @return true if it is empty or null
	 */
	public static <T1, T2> boolean isEmpty(final Map<T1, T2> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * checks if iterator is empty or null
	 * 
	 * @return true if it is empty or null
	 */
	public static <T> boolean isEmpty(final Iterator<T> itr) {
		// hasNext does not consume, so the iterator is still usable afterwards.
		return itr == null || !itr.hasNext();
	}

	/**
	 * checks if iterable is empty or null
	 * 
	 * @return true if it is empty or null
	 */
	public static <T> boolean isEmpty(final Iterable<T> it) {

		if (it == null) {
			return true;
		}

		return isEmpty(it.iterator());
	}

	/**
	 * checks if array is empty or null
	 * 
	 * @return true if it is empty or null
	 */
	public static <T> boolean isEmpty(final T[] arr) {
		return arr == null || arr.length == 0;

	}

	/**
	 * Consumes the iterator; it is exhausted on return.
	 */
	public static <T> String toCommaSeparatedString(final Iterator<T> iter) {
		if (isEmpty(iter)) {
			return null;
		}
		final StringBuffer ret = new StringBuffer();
		boolean firstDone = false;
		while (iter.hasNext()) {
			final T thisT = iter.next();
			if (firstDone) {
				ret.append(",");
			}
			ret.append(thisT.toString());
			firstDone = true;
		}
		return ret.toString();
	}

	private CollectionsTool() {

	}

	/**
	 * Neither argument may be null.
	 */
	public static <T> void addAll(final Iterable<T> source, final Collection<T> dest) {
		final Iterator<T> iter = source.iterator();
		while (iter.hasNext()) {
			dest.add(iter.next());
		}
	}

	@SafeVarargs
	public static <T> List<T> concatenate(final List<T>... lists) {
		Stream<T> result = Stream.of();

		for (final List<T> list : lists) {
			result = Stream.concat(result, list.stream());
		}
		return result.collect(Collectors.toList());
	}

	public static <T> List<T> convertArrayToList(final T array[]) {

		final List<T> iter = new ArrayList<T>();
		if (array != null) {

			for (final T t : array) {
				iter.add(t);
			}
		}
		return iter;
	}

	/**
	 * Null or empty input returns the shared immutable empty set, so adding to that result throws.
	 * Otherwise it returns a new mutable HashSet. Consumes the iterator.
	 */
	public static <T> Set<T> createHashSet(final Iterator<T> iter) {
		if (isEmpty(iter)) {
			return Collections.emptySet();
		}

		final Set<T> hs = new HashSet<T>();
		while (iter.hasNext()) {
			hs.add(iter.next());

		}
		return hs;
	}

	/**
	 * This is a helper method to compute the size of an enumeration by looping through the enumeration.
	 * <p/>
	 * 
	 * @param enumeration
	 *            the enumeration
	 * @return the size of the enumeration
	 */
	public static int getEnumerationSize(final Enumeration<?> enumeration) {
		int ii = 0;
		if (enumeration != null) {
			while (enumeration.hasMoreElements()) {
				enumeration.nextElement();
				ii++;
			}
		}
		return ii;
	}

	/**
	 * This is a convenience method to retrieve the first item in a list.
	 * <p/>
	 * 
	 * @param list
	 *            a list
	 * @return the first item in the list, or null if the list is null or empty
	 */
	public static <T> T getFirstInList(final List<T> list) {

		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * This is a convenience method to retrieve the first item in a map for a specific key.
	 * <p/>
	 * 
	 * @param stringArrayMap
	 *            a map with array values
	 * @param key
	 *            a key to the first item
	 * @return the first item in the map for a key
	 */
	public static <T> T getFirstInMapArray(final Map<String, T[]> stringArrayMap, final String key) {

		if (stringArrayMap == null) {
			return null;
		}
		final T strings[] = stringArrayMap.get(key);
		if (strings == null || strings.length == 0) {
			return null;
		}

		return strings[0];
	}

	/**
	 * Walks the whole iterable. source must not be null.
	 */
	public static int getIterableSize(final Iterable<?> source) {
		final Iterator<?> iter = source.iterator();
		int size = 0;
		while (iter.hasNext()) {
			size++;
			iter.next();
		}
		return size;
	}

	/**
	 * Given a prototype, look and see if it is in the set. It is null safe.
	 * <p/>
	 * 
	 * @param source
	 *            the set to look in
	 * @param prototype
	 *            the item to look for
	 * @return true if prototype is in the provided Set
	 */
	public static <T> boolean safeContains(final Set<T> source, final T prototype) {
		if (isEmpty(source) || prototype == null) {
			return false;
		}
		return source.contains(prototype);
	}

	/**
	 * Returns null when StringTool.isEmpty accepts the array. Null entries print as "null". For
	 * example, {"a","b"} with "|" gives "a|b".
	 */
	public static String toSeparatedString(final String[] source, final String seperator) {
		if (StringTool.isEmpty(source)) {
			return null;
		}
		final StringBuilder builder = new StringBuilder();
		boolean firstDone = false;
		for (String string : source) {
			if (firstDone) {
				builder.append(seperator);
			}
			builder.append(string);
			firstDone = true;
		}
		return builder.toString();
	}

	/**
	 * Null stays null, an empty list is returned as is, a negative fromIndex becomes 0, and a
	 * fromIndex past the end yields a new empty list. A subList result is a view backed by list.
	 */
	public static <T> List<T> trimToSize(final List<T> list, int fromIndex, int toIndex) {

		List<T> retList = null;

		if (list == null) {
			retList = null;

		} else if (isEmpty(list)) {
			retList = list;

		} else {
			if (fromIndex < 0) {
				fromIndex = 0;
			}

			if (fromIndex > list.size()) {
				retList = new ArrayList<T>();

			} else {
				if (toIndex <= 0 || toIndex > list.size()) {
					toIndex = list.size();
				}
				toIndex = fromIndex + toIndex;

				int maxVal = Math.min(toIndex, list.size());
				retList = list.subList(fromIndex, maxVal);
			}
		}

		return retList;
	}

	/**
	 * Null becomes an empty list. The result is a read-only view, so changes to the passed list
	 * still show through it.
	 */
	public static <T> List<T> unmodifiableNotNullList(List<T> pPassedList) {
		return ListUtils.unmodifiableList(ListUtils.emptyIfNull(pPassedList));
	}	
	
	/**
	 * Drops empty Optionals and unwraps the rest, keeping their order. The stream is consumed.
	 */
	public static List withoutEmpties(final Stream<Optional> stream) {
	    return stream.filter(Optional::isPresent)
	                 .map(Optional::get)
	                 .collect(Collectors.toList());
	}
}
