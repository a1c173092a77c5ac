// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.exception;

/**
 * A transaction error built from "CODE:message" and a detail text.
 */
public class TxnException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String errCode;
	private final String errMessage;
	private String detail;

	public TxnException(String codeAndMessage, String detail) {
		this(codeAndMessage, detail, null);
	}

	public TxnException(String codeAndMessage, String detail, Throwable cause) {
		super(codeAndMessage, cause);
		int ptr = codeAndMessage.indexOf(':');
		errCode = ptr < 0 ? codeAndMessage : codeAndMessage.substring(0, ptr);
		errMessage = ptr < 0 ? "" : codeAndMessage.substring(ptr + 1);
		this.detail = detail;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public String getDetail() {
		return detail;
	}

	public void addMessage(String message) {
		detail = detail == null ? message : detail + "; " + message;
	}
}
