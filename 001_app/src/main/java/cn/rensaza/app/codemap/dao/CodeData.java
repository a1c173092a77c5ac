/*
 * Table access class for code data. Its after-statement hook clears cached code lists in the
 * shared factory, so the next lookup reloads them from the database. The eviction runs only for a
 * few function types.
 */
package cn.rensaza.app.codemap.dao;

import cn.rensaza.app.codemap.Constants;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.iface.DaoFunction;
import cn.rensaza.common.dao.resource.PublicResource;

/**
 * 代码数据库访问类
 */
public class CodeData extends BaseTable {

  /**
   * Empty hook, so nothing is changed before a statement runs.
   */
  public void prepareExecuteStmt(DaoFunction func, TxnContext request, DataBus[] inputData,
      String outputNode) throws TxnException {
  }

  public void afterExecuteStmt(DaoFunction func, TxnContext request, DataBus[] inputData,
      String outputNode) throws TxnException {
    int funcType = func.getFuncType();
    // Only function types 3, 4 and 5 evict. Any other type, such as a plain query, leaves the
    // cache untouched.
    if (funcType == 4 || funcType == 3
        || funcType == 5) {
      // Every input record's codetype is evicted.
      for (int ii = 0; ii < inputData.length; ii++) {
        // If no CodeList with this type has been loaded yet, the remove call finds nothing and
        // does nothing.
        String codeType = inputData[ii].getValue(Constants.CODE_TYPE);
        // 清除缓存，下次使用时重新装载代码表
        PublicResource.getCodeFactory().remove(codeType);
      }
    }
  }

}
