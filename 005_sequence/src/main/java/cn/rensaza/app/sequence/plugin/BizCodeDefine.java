package cn.rensaza.app.sequence.plugin;

import java.io.Serializable;

/**
 * Definition of one sequence. BizSequence copies it field by field from a VoBizcodedefine record
 * and reads it for every number handed out.
 */
public class BizCodeDefine implements Serializable {

    private static final long serialVersionUID = 200511110101002001L;

    // 序列名称，主键字段
    private String sname = null; 

    // 是否按天循环，真值：按天循环，否则不循环
    private boolean cycleflag = true; 

    // 是否为多序号生成，真值：按多序号生成，否则为单序号
    private boolean multiflag = false; 

    // 序列最小值
    private long sminvalue = 1;
    // 序列最大值
    private long smaxvalue = 0; 

    // 步长值，一次更新的值的大小
    private long sincrement = 100; 

    // 生成规则
    private String crtrule = null; 

    /**
     * @return Returns the sname.
     */
    public String getSname() {
        return sname;
    }
    /**
     * @param sname The sname to set.
     */
    public void setSname(String sname) {
        this.sname = sname;
    }
    /**
     * @return Returns the cycleflag.
     */
    public boolean isCycleflag() {
        return cycleflag;
    }
    /**
     * @param cycleflag The cycleflag to set.
     */
    public void setCycleflag(boolean cycleflag) {
        // When set, cached numbers are refused once the current date differs from the cached date,
        // which forces a reload from the database.
        this.cycleflag = cycleflag;
    }
    /**
     * @return Returns the multiflag.
     */
    public boolean isMultiflag() {
        return multiflag;
    }
    /**
     * @param multiflag The multiflag to set.
     */
    public void setMultiflag(boolean multiflag) {
        this.multiflag = multiflag;
    }
    /**
     * @return Returns the sminvalue.
     */
    public long getSminvalue() {
        return sminvalue;
    }
    /**
     * @param sminvalue The sminvalue to set.
     */
    public void setSminvalue(long sminvalue) {
        this.sminvalue = sminvalue;
    }
    /**
     * @return Returns the smaxvalue.
     */
    public long getSmaxvalue() {
        return smaxvalue;
    }
    /**
     * @param smaxvalue The smaxvalue to set.
     */
    public void setSmaxvalue(long smaxvalue) {
        this.smaxvalue = smaxvalue;
    }
    /**
     * @return Returns the sincrement.
     */
    public long getSincrement() {
        return sincrement;
    }
    /**
     * @param sincrement The sincrement to set.
     */
    public void setSincrement(long sincrement) {
        // This is the size of the block reserved per database write. With the default 100, one
        // write covers 100 numbers. A value of zero or less leaves a refill with no number, and
        // getSequence then returns null.
        this.sincrement = sincrement;
    }
    /**
     * @return Returns the crtrule.
     */
    public String getCrtrule() {
        return crtrule;
    }
    /**
     * @param crtrule The crtrule to set.
     */
    public void setCrtrule(String crtrule) {
        this.crtrule = crtrule;
    }

}
