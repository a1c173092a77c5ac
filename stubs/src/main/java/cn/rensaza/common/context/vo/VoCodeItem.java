// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.context.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.VoBase;

/** One row of a code list. */
public class VoCodeItem extends VoBase {
	public VoCodeItem(DataBus value) {
		super(value);
	}

	public void setStatus(boolean valid) {
		setValue("status", valid ? "1" : "0");
	}
}
