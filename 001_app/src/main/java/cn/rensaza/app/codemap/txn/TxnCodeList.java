/*
 * Serves code-list lookups for screens. One transaction asks the registered code factory for a
 * list built by a named class and method. The other looks up a code type through the factory and
 * can redirect to the class path. Both take their parameters from the context's control data and
 * put the resulting recordset in the output node.
 */
package cn.rensaza.app.codemap.txn;

import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.vo.VoCtrl;
import cn.rensaza.common.dao.resource.PublicResource;
import cn.rensaza.common.txn.TxnService;

public class TxnCodeList extends TxnService {

       protected void prepare(TxnContext context) throws TxnException { 
            /*什么都不做*/ 
       } 

	public void txnFFFF01(TxnContext context) throws TxnException {
		Recordset list =  getValueListFromClass(context);
		context.put(outputNode, list);
	}
	
	/**
	 * A null lookup result removes the output node instead of leaving stale data in it.
	 */
	public void txnFFFF02(TxnContext context) throws TxnException {
		Recordset list =  getValueListFromDao(context);
		if(list == null){
			context.remove(outputNode);
			return;
		}
		// A single row whose name starts with '@' acts as a redirect. For codename "@x.Y" and
		// codevalue "list", the list comes from getValueListFromClass(context, "x.Y", "list")
		// instead.
		if(list.size() == 1){
			String s = list.get(0).getValue("codename");
			if(s != null && s.length() > 0 && s.charAt(0) == '@'){
				s = s.substring(1);	//跳过第一个字符'@'
				String p = list.get(0).getValue("codevalue");
				list = PublicResource.getCodeFactory().getValueListFromClass(context,s,p);
			}
		}
		context.put(outputNode, list);
	}
	
	protected Recordset getValueListFromDao(TxnContext context) throws TxnException {

		VoCtrl data = context.getConttrolData();
		String codeType = data.getCodeType();
		// Without a code type there is nothing to look up, so this throws rather than returning
		// null.
		if (codeType == null || codeType.length() == 0) {
			throw new TxnErrorException(	"SQL303:没有找到代码名称",
								"没有输入下载代码的类型");
		}
		return PublicResource.getCodeFactory().lookup(context, codeType);
	}
	
	protected Recordset getValueListFromClass(TxnContext context) throws TxnException {

		VoCtrl data = context.getConttrolData();
		String className = data.getCodeClassName();
		String pname = data.getCodeMethodName();
		return PublicResource.getCodeFactory().getValueListFromClass(context,className,pname);
	}
}
