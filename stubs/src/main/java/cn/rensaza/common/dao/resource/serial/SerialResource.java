// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.resource.serial;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;

/**
 * A serial generator, registered by the serial factory.
 */
public abstract class SerialResource {
	/** When set, the factory hands out this generator's numbers one at a time. */
	public boolean synchronizeFlag = true;

	private String name = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void init() throws TxnException {
	}

	public abstract String getNextSerialNo() throws TxnException;

	public abstract String getNextSerialNo(String codeType) throws TxnException;

	public abstract String getNextSerialNo(TxnContext context) throws TxnException;
}
