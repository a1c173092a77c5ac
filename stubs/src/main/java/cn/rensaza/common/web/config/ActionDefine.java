// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.web.config;

import cn.rensaza.common.context.DataBus;

/** One action: transaction code, class, method (default "txn" + code), input and output node. */
public class ActionDefine {
	private final DataBus cfg;

	public ActionDefine(DataBus cfg) {
		this.cfg = cfg;
	}

	public String getTxnCode() {
		return cfg.getValue("code");
	}

	public String getClassName() {
		return cfg.getValue("class");
	}

	public String getMethod() {
		return cfg.getString("method").length() == 0 ? "txn" + getTxnCode() : cfg.getValue("method");
	}

	public String getInputNode() {
		return cfg.getValue("input");
	}

	public String getOutputNode() {
		return cfg.getValue("output");
	}
}
