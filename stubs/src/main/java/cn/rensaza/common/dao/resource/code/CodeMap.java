// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.resource.code;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;

/** The code factory: code lists by type. */
public interface CodeMap {
	Recordset lookup(TxnContext context, String codeType) throws TxnException;

	String getCodeDesc(TxnContext context, String codeType, String codeValue) throws TxnException;

	void remove(String codeType);

	Recordset getValueListFromClass(TxnContext context, String className, String methodName)
			throws TxnException;
}
