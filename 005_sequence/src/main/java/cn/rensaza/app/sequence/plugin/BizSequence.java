/*
 * Holds the state that every sequence pool shares. This is the sequence name, the BizCodeDefine
 * settings that govern day cycling, start value and block size, and a per-instance lock that
 * subclasses synchronise on in getSequence. Subclasses decide how cached values are keyed, loaded
 * and saved.
 */
package cn.rensaza.app.sequence.plugin;

import cn.rensaza.app.sequence.vo.VoBizcodedefine;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.dao.resource.sequence.BizCode;

/**
 * 业务流水号的序列对象类，封装一个序列池，用于存储关键字的的信息
 */
public abstract class BizSequence {

    // 当前默认的关键字
    protected static final String DEFAULT_KEYNAME = "default";

    // 加锁对象
    protected Object lock_ = new Object();

    // 业务编码名称
    protected String seqName = null;

    // 业务编码定义
    protected BizCodeDefine bizCode = null;

    /**
     * @return Returns the seqName.
     */
    public String getSeqName() {
        return seqName;
    }

    /**
     * @param seqName The seqName to set.
     */
    public void setSeqName(String seqName) {
        this.seqName = seqName;
    }

    /**
     * @return Returns the bizCode.
     */
    public BizCodeDefine getBizCode() {
        return bizCode;
    }

    /**
     * @param bizCode The bizCode to set.
     */
    public void setBizCode(BizCodeDefine bizCode) {
        // seqName is taken from the definition so the two always match; a null bizCode throws
        // NullPointerException.
        this.seqName = bizCode.getSname();
        this.bizCode = bizCode;
    }

    /**
     * Reads each field of the definition row once into a fresh BizCodeDefine, and sets seqName
     * from the same row.
     */
    public void setBizCode(VoBizcodedefine def) {
        this.seqName = def.getSname();
        bizCode = new BizCodeDefine();
        bizCode.setSname(seqName);
        bizCode.setCycleflag(def.getCycleflag());
        bizCode.setMultiflag(def.getMultiflag());
        bizCode.setSminvalue(def.getSminvalue());
        bizCode.setSmaxvalue(def.getSmaxvalue());
        bizCode.setSincrement(def.getSincrement());
        bizCode.setCrtrule(def.getCrtrule());
    }

    /**
     * 获取序列值下一个的值
     */
    public abstract BizCode getSequence(String dbName, String keyName) throws TxnException;
}
