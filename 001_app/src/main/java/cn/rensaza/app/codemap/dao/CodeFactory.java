/*
 * Caches code tables per code type. Each type gets one CodeList, built lazily from its code index
 * record and held in paramList for the life of the factory instance. lookup and getCodeDesc first
 * write the code type into the context's code-parameter record, because that record is the input
 * CodeList passes to the load function. After that they let the CodeList return its data, which
 * may be cached. remove only clears a list's loaded data, so the next call reloads it.
 * getValueListFromClass gets code data by calling a named public method through reflection.
 */
package cn.rensaza.app.codemap.dao;

import cn.rensaza.app.codemap.Constants;
import cn.rensaza.common.component.classloader.TxnClassFactory;
import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.logger.TxnLogger;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.dao.resource.code.CodeMap;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 代码公共工厂类
 */
public class CodeFactory implements CodeMap, Serializable {

  /**
   * Used only by getValueListFromClass to log which class and method it calls.
   */
  protected final static Logger log = TxnLogger.getLogger(CodeFactory.class);

  private static final long serialVersionUID = 200511110101003201L;

  // 代码对象列表
  private ArrayList paramList = null;

  /**
   * 私有构造函数
   *  
   */
  private CodeFactory() {
    // Starts empty. Entries are added by getCodeList and are never taken out of the list.
    paramList = new ArrayList();
  }

  /**
   * 获取代码控制类实例
   * 
   * @return 该类实例
   */
  public static CodeFactory newInstance() {
    // The constructor is private, so this is the only way to create a factory. Each call returns a
    // new instance with its own empty cache.
    return new CodeFactory();
  }

  /**
   * 根据类型到代码参数表中取该类型的值
   * 
   * @param codeType
   *            参数名称
   * @return 参数
   * @throws TxnException
   *             失败时抛出异常
   */
  private CodeList getCodeList(String codeType) throws TxnException {
    // 首先到当前代码中取参数对象，取不到到参数库中去取。
    CodeList code;
    // Linear search by code type. Once the list is non-empty, a null codeType makes compareTo
    // throw NullPointerException.
    for (int ii = 0; ii < paramList.size(); ii++) {
      code = (CodeList) paramList.get(ii);
      if (code.getCodeType().compareTo(codeType) == 0)
        return code;
    }

    // 如果没有取到，到数据库中取记录他的参数，下载码值表采用缓存机制
    DataBus param = new DataBus();
    param.setValue(Constants.CODE_TYPE, codeType);
    // 使用BaseTable对象下载码值
    BaseTable table = TableFactory.getInstance().getTableObject(this, Constants.CODE_INDEX_TABLE);
    // The null context argument means the index record is read without the caller's context. Any
    // TxnException from the select propagates, and no entry is added.
    DataBus result = table.executeSelect(Constants.LOAD_INDEX_FUNCTION, null, param);
    // 保存当前参数对象
    code = new CodeList(result);
    // The index settings (table name, load function, refresh period, status) are kept for as long
    // as this factory lives. A later remove does not re-read them.
    paramList.add(code);

    return code;
  }

  /**
   * 设置查询参数
   * 
   * @param context
   *            交易上下对象
   * @param name
   *            参数名
   * @param value
   *            参数值
   * @throws TxnException
   */
  private void setCodeParameter(TxnContext context, String name, String value) throws TxnException {
    // Every load in CodeList reads the code-parameter record as its input, so this value drives
    // which codes are selected.
    DataBus pm = context.getRecord(Constants.CODE_PARAMETER);
    pm.setValue(name, value);
  }

  /**
   * 代码查询
   * 
   * @param context
   *            交易上下文对象
   * @param codeType
   *            代码类型
   * @return 代码表内容，该类型在代码表中不存在时，返回空
   * @throws TxnException
   *             读取代码表失败
   */
  public Recordset lookup(TxnContext context, String codeType) throws TxnException {
    // 错误时抛出异常的三种情况：1、该类型在参数表中不存在；2、调用指定报文处理该类型代码出错；3、从数据库中下载代码出错。
    try {
      // Must come before getCodeData. Otherwise the load would run with whatever code type was
      // left in the record from an earlier call.
      setCodeParameter(context, Constants.CODE_TYPE, codeType);
      return getCodeList(codeType).getCodeData(context);
    } catch (TxnException e) {
      // Only error code "SQL000" becomes a null result. Every other TxnException is rethrown.
      if (e.getErrCode().compareTo("SQL000") == 0)
        return null;
      else
        throw e;
    }
  }

  /**
   * 将代码表中的值转换成汉字
   * 
   * @param context
   *            交易上下文对象
   * @param codeType
   *            码值类型
   * @param codeValue
   *            码值
   * @return 码值对应的中文串
   */
  public String getCodeDesc(TxnContext context, String codeType, String codeValue)
      throws TxnException {
    // Lets callers without a transaction context still look up a description, using a fresh
    // context.
    if (context == null)
      context = new TxnContext();
    CodeList list = getCodeList(codeType);
    setCodeParameter(context, Constants.CODE_TYPE, codeType);
    // The return value is ignored. The call is made so the list's cached codeData is loaded or
    // refreshed before the description scan below.
    list.getCodeData(context);

    return list.getCodeDesc(codeValue);
  }

  /**
   * 从列表中删除指定的代码列表对象，下次菜单查询时会自动重新下载
   * 
   * @param codeType
   *            码值类型
   */
  public void remove(String codeType) {
    // Clears only the first matching entry. If the type was never loaded, the call does nothing.
    for (int ii = 0; ii < paramList.size(); ii++) {
      CodeList code = (CodeList) paramList.get(ii);
      if (code.getCodeType().compareTo(codeType) == 0) {
        code.removeCodeData();
        break;
      }
    }
  }

  /**
   * 该函数可以从指定类中调用指定的方法来获得需要的代码对照表数据，该方法的参数为TxnContext
   * 
   * 
   * @param context
   *            调用时的上下文
   * @param className
   *            使用的对象
   * @param methodName
   *            该对象中取代码列表数据的方法
   * @return 返回的代码表数据
   * @throws TxnException
   *             失败时抛出的异常
   */
  public Recordset getValueListFromClass(TxnContext context, String className, String methodName)
      throws TxnException {
    log.info("调用方法[" + className + ":" + methodName + "]下载列表");
    Object obj = null;
    try {
      // If the class cannot be obtained, the original TxnException is rethrown with the class name
      // added to its messages.
      obj = TxnClassFactory.getInstance().getObject(this, className);
    } catch (TxnException e) {
      e.addMessage("没有找到类[" + className + "]");
      throw e;
    }
    // 调用上下文参数，在调用返回时有用。
    Class[] types = { TxnContext.class };
    Method method;
    try {
      // getMethod finds only a public method taking exactly one TxnContext parameter.
      method = obj.getClass().getMethod(methodName, types);
    } catch (NoSuchMethodException e) {
      throw new TxnDataException("100003:下载列表参数时错误", "类[" + className + "]中没有找到方法[" + methodName + "]", e);
    }
    Object[] args = { context };
    try {
      // The caller's context is passed through, so the invoked method can read and write it. A
      // return value that is not a Recordset causes a ClassCastException, which is not caught
      // here.
      return (Recordset) method.invoke(obj, args);
    } catch (IllegalAccessException ex) {
      throw new TxnDataException("100003:下载列表参数时错误", "没有权限访问方法：[" + methodName + "]的缺省构造函数", ex);
    } catch (InvocationTargetException ex) {
      // A TxnException thrown inside the invoked method is unwrapped and rethrown with the method
      // name added. Any other cause is wrapped in the same TxnDataException form used for the
      // other reflection failures.
      if (ex.getCause() != null && (ex.getCause() instanceof TxnException)) {
        TxnException e = (TxnException) ex.getCause();
        e.addMessage("调用函数[" + methodName + "]时错误");
        throw e;
      }
      throw new TxnDataException("100003:下载列表参数时错误", "调用方法[" + methodName + "]异常", ex);
    }
  }
}
