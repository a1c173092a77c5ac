// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.logger;

import org.apache.log4j.Logger;

public class TxnLogger {
	public static Logger getLogger(Class clazz) {
		return Logger.getLogger(clazz);
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
