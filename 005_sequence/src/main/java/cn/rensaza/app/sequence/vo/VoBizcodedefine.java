/*
 * Wraps a DataBus record that defines one business sequence, mapping each column key to typed
 * getters and setters over the inherited getValue, getInt and setValue storage. Flags are stored
 * as the strings "1" and "0". The two flag getters treat missing or unexpected values differently.
 * The minimum and increment getters raise values below 1 to 1, so callers get usable numbers
 * without checking the raw fields.
 */
package cn.rensaza.app.sequence.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.VoBase;

/**
 *
 * <p>Title: 流水定义</p>
 * <p>Description: 流水定义</p>
 * 按业务分类也就是说每个业务一个流水。
字段名称    描叙    数据类型    空   备注
sname    业务名称（险种名称）    string    否
cycleflag    是否更新周期    bool    否   true：按天循环；false：一直增加
multiflag    是否一天多次   bool    否   1：是；0：否
sminvalue    流水号最小值    int    否
smaxvalue    流水号最大值    int    否
sincrement    增量    int    是   默认为自动累加1
crtrule    生成流水号规则    string    否
 */

public class VoBizcodedefine extends VoBase {
     private static final long serialVersionUID = 200511110101002001L;
     /**
      * These keys are used for both reading and writing, so each one must match the record's
      * column name.
      */
     public final static String ITEM_SNAME = "sname";
     public final static String ITEM_CYCLEFLAG = "cycleflag";
     public final static String ITEM_MULTIFLAG = "multiflag";
     public final static String ITEM_SMINVALUE = "sminvalue";
     public final static String ITEM_SMAXVALUE = "smaxvalue";
     public final static String ITEM_SINCREMENT = "sincrement";
     public final static String ITEM_CRTRULE = "crtrule";


     public VoBizcodedefine(DataBus value) {
         super(value);
     }

     public VoBizcodedefine() {
         super();
     }


    public String getSname() {
         return getValue(ITEM_SNAME);
     }

     public void setSname(String sname) {
         this.setValue(ITEM_SNAME, sname);
     }
     public boolean getCycleflag() {
         String val=getValue(ITEM_CYCLEFLAG);
         // Only an exact "0" gives false; null, "1" or any other text gives true, so an unset
         // cycle flag counts as on.
         if(val != null && val.compareTo("0")==0)
           return false;
         else
          return true;
     }

     public void setCycleflag(boolean cycleflag) {
         // Stored as "1" or "0", the forms both flag getters recognize.
         if (cycleflag)
           this.setValue(ITEM_CYCLEFLAG, "1");
         else
           this.setValue(ITEM_CYCLEFLAG, "0");
     }
     public boolean  getMultiflag() {
       String val=getValue(ITEM_MULTIFLAG);
       // The opposite default to getCycleflag: only an exact "1" gives true, so null or other text
       // gives false.
       if(val != null && val.compareTo("1")==0)
         return true;
       else
        return false;
     }

     public void setMultiflag(boolean multiflag) {
         if (multiflag)
           this.setValue(ITEM_MULTIFLAG, "1");
         else
           this.setValue(ITEM_MULTIFLAG, "0");
     }
     public int getSminvalue() {
       int val= getInt(ITEM_SMINVALUE);
        // A stored 0 or -5 comes back as 1, so a sequence never starts below 1.
        if(val<1)
          val=1;
       return val;
     }

     public void setSminvalue(int sminvalue) {
         this.setValue(ITEM_SMINVALUE, sminvalue);
     }

     public int getSmaxvalue() {
        // Returned as stored, with no lower bound, unlike the minimum and the increment.
        return getInt(ITEM_SMAXVALUE);
     }

     public void setSmaxvalue(int smaxvalue) {
       this.setValue(ITEM_SMAXVALUE,smaxvalue);
     }

     public int getSincrement() {
        int  val= getInt(ITEM_SINCREMENT);
        // A stored 0 or negative step comes back as 1, which gives the default step of one.
        if(val<1)
          val=1;
       return val;
     }

     public void setSincrement(int sincrement) {
         this.setValue(ITEM_SINCREMENT, sincrement);
     }

     public String getCrtrule() {
         return getValue(ITEM_CRTRULE);
     }

     public void setCrtrule(String crtrule) {
         this.setValue(ITEM_CRTRULE, crtrule);
     }

}
