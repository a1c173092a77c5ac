// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.resource.sequence;

/** One business sequence number: sequence name, key, date and value. */
public class BizCode {
	private String name;
	private String keyName;
	private String curDate;
	private long codeValue;

	public void setName(String name) {
		this.name = name;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}

	public long getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(long codeValue) {
		this.codeValue = codeValue;
	}
}
