// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.context;

import cn.rensaza.common.component.exception.TxnException;

/**
 * Base of the value objects. Made on a record, it shares and changes that record's items.
 */
public class VoBase extends DataBus {
	public VoBase() {
	}

	public VoBase(DataBus value) {
		super(value);
	}

	/** Appends a row to the recordset of that name. */
	public void addRecord(String node, DataBus record) throws TxnException {
		getRecordset(node).add(record);
	}
}
