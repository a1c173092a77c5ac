// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.resource.sequence;

import cn.rensaza.common.component.exception.TxnException;

/** The business sequence factory. */
public abstract class SequenceFactory {
	public abstract BizCode getSequence(String seqName, String keyName) throws TxnException;
}
