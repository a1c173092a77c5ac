// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.context.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.VoBase;

/** The control data of a request (record "inner-flag"). */
public class VoCtrl extends VoBase {
	public VoCtrl(DataBus value) {
		super(value);
	}

	public String getCodeType() {
		return getValue("code-type");
	}

	public String getCodeClassName() {
		return getValue("code-class");
	}

	public String getCodeMethodName() {
		return getValue("code-method");
	}

	public String getSerialType() {
		return getValue("serial-type");
	}

	public void setSerialValue(String value) {
		setValue("serial-value", value);
	}

	public void setNextPage(String page) {
		setValue("next-page", page);
	}

	public void setNavigateTxnCode(String code) {
		setValue("navigate-txn", code);
	}

	public String getFlowCommand() {
		return getValue("flow-command");
	}

	public void setFlowCommand(String command) {
		setValue("flow-command", command);
	}
}
