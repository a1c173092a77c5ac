// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.iface;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.util.DateUtil;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;

/**
 * A column of a table: name (also its item name), string or number, key, not-null, and where its
 * value comes from on insert and update: 1 the input record's item, 2 the operator's user name,
 * 3 the operator's org code, 4 today, 5 now, 6 a generated key.
 */
public class DaoColumn {
	private final DaoTable table;
	private final String name;
	private final boolean number;
	private final boolean key;
	private final boolean notNull;
	private final int valueFrom;

	public DaoColumn(DaoTable table, DataBus cfg) {
		this(table, cfg.getValue("name"), "number".equals(cfg.getValue("type")), "1".equals(cfg.getValue("key")),
				"1".equals(cfg.getValue("not-null")) || "1".equals(cfg.getValue("key")),
				cfg.getString("from").length() == 0 ? 1 : cfg.getInt("from"));
	}

	private DaoColumn(DaoTable table, String name, boolean number, boolean key, boolean notNull, int valueFrom) {
		this.table = table;
		this.name = name;
		this.number = number;
		this.key = key;
		this.notNull = notNull;
		this.valueFrom = valueFrom;
	}

	/** The same column with another value source. */
	public DaoColumn withValueFrom(int from) {
		return new DaoColumn(table, name, number, key, notNull, from);
	}

	public DaoColumn getColumnInfo() {
		return this;
	}

	public String getColumnName() {
		return name;
	}

	public String getJavaName() {
		return name;
	}

	public boolean isKey() {
		return key;
	}

	public boolean getNotNull() {
		return notNull;
	}

	public int getValueFrom() {
		return valueFrom;
	}

	/**
	 * The value for an insert or update. Values from other sources than the input are written
	 * back into the input record.
	 */
	public String getItemValue(TxnContext request, DataBus inputData) throws TxnException {
		String value;
		switch (valueFrom) {
		case 2:
			value = request == null ? null : request.getOperData().getUserName();
			break;
		case 3:
			value = request == null ? null : request.getOperData().getOrgCode();
			break;
		case 4:
			value = DateUtil.currentDate();
			break;
		case 5:
			value = DateUtil.currentTime();
			break;
		case 6:
			value = table.getConnection().getStringValue(
					"select coalesce(max(" + name + "), 0) + 1 from " + table.getTableName());
			break;
		default:
			return inputData.getValue(name);
		}
		inputData.put(name, value);
		return value;
	}

	/** The value as an SQL literal. */
	public String formatValue(String value) {
		if (number) {
			if (value.trim().length() == 0) {
				return "null";
			}
			if (value.trim().matches("-?\\d+(\\.\\d+)?")) {
				return value.trim();
			}
		}
		return "'" + value.replace("'", "''") + "'";
	}

	/** The value as a parameter: an empty number is null. */
	public String parameterValue(String value) {
		return number && value != null && value.trim().length() == 0 ? null : value;
	}
}
