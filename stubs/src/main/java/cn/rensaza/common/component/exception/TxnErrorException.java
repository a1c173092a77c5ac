// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.exception;

public class TxnErrorException extends TxnException {
	private static final long serialVersionUID = 1L;

	public TxnErrorException(String codeAndMessage, String detail) {
		super(codeAndMessage, detail);
	}

	public TxnErrorException(String codeAndMessage, String detail, Throwable cause) {
		super(codeAndMessage, detail, cause);
	}
}
