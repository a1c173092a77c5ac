// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.txn;

import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.web.config.ActionDefine;

import java.lang.reflect.InvocationTargetException;

/**
 * The base of the transaction classes: the action's input and output nodes, prepare, then the
 * action's method.
 */
public abstract class TxnService {
	protected String inputNode = null;

	protected String outputNode = null;

	protected abstract void prepare(TxnContext context) throws TxnException;

	/** Runs the action's method; a TxnException thrown inside reaches the caller unchanged. */
	public void doService(ActionDefine action, TxnContext context) throws TxnException {
		inputNode = action.getInputNode();
		outputNode = action.getOutputNode();
		prepare(context);
		try {
			getClass().getMethod(action.getMethod(), TxnContext.class).invoke(this, context);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof TxnException) {
				throw (TxnException) e.getCause();
			}
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new TxnErrorException("TXN002:交易执行错误", action.getTxnCode(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new TxnErrorException("TXN003:没有找到交易方法", action.getTxnCode() + ":" + action.getMethod(), e);
		}
	}
}
