package cn.rensaza.app.wf.plugin.dao.update;

import cn.rensaza.app.wf.plugin.dao.insert.AuthInsertBack;

/**
 * 将业务记录的流程状态改为流程指定的状态（修改的新内容仍在待办事宜中）。<br>
 * 语句与AuthInsertBack相同。
 */
public class AuthUpdateBack extends AuthInsertBack
{
}
