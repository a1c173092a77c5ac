// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.web.channel;

import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.web.config.ActionDefine;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/** Loads the request's form into the context. */
public class FreezeForm {
	private TxnContext context = null;

	public void setContext(TxnContext context) {
		this.context = context;
	}

	/** Each request parameter named "node:item" becomes item of record node. */
	public void loadServiceData(ActionDefine action, HttpServletRequest request) {
		for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			if (name.indexOf(':') > 0) {
				context.setValue(name, request.getParameter(name));
			}
		}
	}
}
