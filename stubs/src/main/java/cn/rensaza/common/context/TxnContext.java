// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.context;

import cn.rensaza.common.context.vo.VoCtrl;
import cn.rensaza.common.context.vo.VoUser;

/** The data of one request. */
public class TxnContext extends DataBus {
	/** The control data, record "inner-flag". */
	public VoCtrl getConttrolData() {
		return new VoCtrl(getRecord("inner-flag"));
	}

	/** The operator, record "oper-data". */
	public VoUser getOperData() {
		return new VoUser(getRecord("oper-data"));
	}
}
