// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.context;

import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record of named items: a String value, a record (DataBus) or a Recordset. A name "a:b" means
 * item b of record a.
 */
public class DataBus {
	private final Map<String, Object> items;

	public DataBus() {
		items = new LinkedHashMap<String, Object>();
	}

	/** Shares the items of the given record. */
	protected DataBus(DataBus shared) {
		items = shared == null ? new LinkedHashMap<String, Object>() : shared.items;
	}

	/** The items themselves, in the order they were set. */
	public Map<String, Object> items() {
		return items;
	}

	private DataBus parent(String name) {
		int ptr = name.lastIndexOf(':');
		return ptr < 0 ? this : getRecord(name.substring(0, ptr));
	}

	private static String leaf(String name) {
		return name.substring(name.lastIndexOf(':') + 1);
	}

	/** The item itself: a String, a DataBus, a Recordset or null. Reading makes no record. */
	public Object getItem(String name) {
		int ptr = name.lastIndexOf(':');
		Object owner = ptr < 0 ? this : getItem(name.substring(0, ptr));
		if (owner instanceof Recordset && ((Recordset) owner).size() > 0) {
			owner = ((Recordset) owner).get(0);
		}
		return owner instanceof DataBus ? ((DataBus) owner).items.get(leaf(name)) : null;
	}

	public String getValue(String name) {
		Object o = getItem(name);
		return o instanceof String ? (String) o : null;
	}

	public String getString(String name) {
		String s = getValue(name);
		return s == null ? "" : s;
	}

	public int getInt(String name) {
		String s = getValue(name);
		return s == null || s.trim().length() == 0 ? 0 : Integer.parseInt(s.trim());
	}

	public void setValue(String name, String value) {
		put(name, value);
	}

	public void setValue(String name, int value) {
		put(name, String.valueOf(value));
	}

	public void setValue(String name, DataBus value) {
		put(name, value);
	}

	public void setValue(String name, Recordset value) {
		put(name, value);
	}

	/** Sets an item; a null value removes it. */
	public void put(String name, Object value) {
		if (value == null) {
			remove(name);
		} else {
			parent(name).items.put(leaf(name), value);
		}
	}

	public void remove(String name) {
		parent(name).items.remove(leaf(name));
	}

	/**
	 * The record of that name, made and stored when absent; for a recordset, its first row.
	 */
	public DataBus getRecord(String name) {
		DataBus owner = parent(name);
		String key = leaf(name);
		Object o = owner.items.get(key);
		if (o instanceof DataBus) {
			return (DataBus) o;
		}
		if (o instanceof Recordset && ((Recordset) o).size() > 0) {
			return ((Recordset) o).get(0);
		}
		DataBus record = new DataBus();
		owner.items.put(key, record);
		return record;
	}

	/**
	 * The recordset of that name, made and stored when absent; a single record becomes a one-row
	 * recordset. A plain value is an error.
	 */
	public Recordset getRecordset(String name) throws TxnException {
		DataBus owner = parent(name);
		String key = leaf(name);
		Object o = owner.items.get(key);
		if (o instanceof Recordset) {
			return (Recordset) o;
		}
		if (o instanceof String) {
			throw new TxnDataException("DATA01:数据类型错误", "数据项[" + name + "]不是记录集");
		}
		Recordset list = new Recordset();
		if (o != null) {
			list.add((DataBus) o);
		}
		owner.items.put(key, list);
		return list;
	}
}
