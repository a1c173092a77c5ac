// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.web.txn;

import cn.rensaza.common.txn.TxnService;

import javax.servlet.http.HttpServletRequest;

/** A transaction class that also works on the web request. */
public abstract class WebAction extends TxnService {
	protected HttpServletRequest request = null;

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
