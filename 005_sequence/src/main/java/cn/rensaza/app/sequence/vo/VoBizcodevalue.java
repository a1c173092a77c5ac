/*
 * Wraps a DataBus record holding the current sequence value for a business name, key name and
 * date, with string getters and setters over the inherited storage. Unlike VoBizcodedefine, it
 * converts nothing, so every field comes back as the stored text.
 */
package cn.rensaza.app.sequence.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.VoBase;

/**

 * <p>Title: 定义业务流水维护</p>
 * <p>Description: 定义业务流水维护 图文字头和对应流水信息</p>
 */

public class VoBizcodevalue extends VoBase {

    private static final long serialVersionUID = 200511110101002001L;

     /**
      * These keys are passed to getValue and setValue and name the fields of the sequence value
      * record.
      */
     public final static String ITEM_SNAME = "sname";
     public final static String ITEM_SKEYNAME = "skeyname";
     public final static String ITEM_SDATE = "sdate";
     public final static String ITEM_SVALUE = "svalue";


    public VoBizcodevalue(DataBus value) {
         super(value);
     }

     public VoBizcodevalue() {
         super();
     }


     public String getSname() {
         return getValue(ITEM_SNAME);
     }

     public void setSname(String sname) {
         this.setValue(ITEM_SNAME, sname);
     }
     public String getSkeyname() {
        return getValue(ITEM_SKEYNAME);
      }

      public void setSkeyname(String skeyname) {
          this.setValue(ITEM_SKEYNAME, skeyname);
      }
      public String getSdate() {
          return getValue(ITEM_SDATE);
      }
     public void setSdate(String sdate) {
         this.setValue(ITEM_SDATE, sdate);
     }
     /**
      * The value is kept as a String, so callers that need a number must parse it themselves.
      */
     public String getSvalue() {
        return getValue(ITEM_SVALUE);
     }
    public void setSvalue(String svalue) {
        this.setValue(ITEM_SVALUE, svalue);
    }
}
