// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.context.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.VoBase;

/** The operator of a request (record "oper-data"); sign-in is not part of the stand-in. */
public class VoUser extends VoBase {
	public VoUser(DataBus value) {
		super(value);
	}

	public String getUserName() {
		return getValue("username");
	}

	/** Comma-separated role names. */
	public String getRoleList() {
		return getValue("rolelist");
	}

	public String getOrgCode() {
		return getValue("orgcode");
	}
}
