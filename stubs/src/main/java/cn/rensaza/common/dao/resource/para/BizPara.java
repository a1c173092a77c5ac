// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.resource.para;

import cn.rensaza.common.component.exception.TxnException;

/** The business parameter source. */
public interface BizPara {
	ParaValue getBizPara(String paraName) throws TxnException;
}
