// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.resource.serial;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;

/** The serial factory: serial numbers by serial name. */
public interface SerialFactory {
	String[] getSerialList();

	String getNextSerial(String serialName) throws TxnException;

	String getNextSerial(String serialName, String codeType) throws TxnException;

	String getNextSerial(String serialName, TxnContext context) throws TxnException;
}
