/*
 * Holds the coded error messages that the notice transactions raise on access checks.
 */
package cn.rensaza.app.notice;

/**
 * 为通知模块设计的常量参数
 */
public class Constants {

	/*提示信息*/
	public static final String NOTICE_ORGID_ERROR = "nt0001:通知的机构代码不匹配";
	public static final String NOTICE_USERNAME_ERROR = "nt0002:通知的用户代码不匹配";
}
