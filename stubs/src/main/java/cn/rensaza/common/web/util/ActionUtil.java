// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.web.util;

import cn.rensaza.common.component.classloader.TxnClassFactory;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.txn.TxnService;
import cn.rensaza.common.web.config.ActionDefine;
import cn.rensaza.common.web.txn.WebAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** The configured actions by transaction code, and running them. */
public class ActionUtil {
	private static final Map<String, ActionDefine> actions = new HashMap<String, ActionDefine>();

	public static void addActionDefine(ActionDefine action) {
		actions.put(action.getTxnCode(), action);
	}

	public static ActionDefine getActionDefine(String txnCode) throws TxnException {
		ActionDefine action = actions.get(txnCode);
		if (action == null) {
			throw new TxnErrorException("TXN001:没有找到交易", "没有配置交易[" + txnCode + "]");
		}
		return action;
	}

	/** Runs the action on a new instance of its class. */
	public static void callService(ActionDefine action, HttpServletRequest request, TxnContext context)
			throws TxnException {
		TxnService service = (TxnService) TxnClassFactory.getInstance().getObject(context, action.getClassName());
		if (service instanceof WebAction) {
			((WebAction) service).setRequest(request);
		}
		service.doService(action, context);
	}
}
