// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.array;

import java.util.ArrayList;
import java.util.List;

public class StringArray {
	private final List<String> list = new ArrayList<String>();

	/**
	 * Adds the parts of value split at the separator; a null value adds nothing.
	 */
	public void split(String value, String separator) {
		if (value == null) {
			return;
		}
		for (String s : value.split(java.util.regex.Pattern.quote(separator))) {
			list.add(s);
		}
	}

	public boolean contains(String value) {
		return list.contains(value);
	}

	public void add(String value) {
		list.add(value);
	}

	public String get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}
}
