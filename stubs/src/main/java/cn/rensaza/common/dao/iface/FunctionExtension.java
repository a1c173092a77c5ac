// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.iface;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;

/**
 * A plug-in offered every function of every table when the tables load. Each function it returns
 * is set up with the same configuration and registered under its name after init, so one with
 * the original name replaces the original.
 */
public abstract class FunctionExtension {
	public abstract DaoConfigFunction[] newDaoFunction(DaoTable table, DataBus data) throws TxnException;
}
