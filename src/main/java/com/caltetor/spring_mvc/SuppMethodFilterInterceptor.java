/*
 * Reads values from the current HTTP request and session for Struts2 interceptors, through
 * ServletActionContext, and leaves doIntercept to subclasses. Each typed reader (int, long,
 * double, float, Date) has a two-argument form and a one-argument form. The two-argument form
 * returns the caller's default only when requestParaExists finds no such key. The one-argument
 * form fetches the raw string with getRequestPara, checks it with CommonUtil, and yields 0 or null
 * when that fails. getBMYear builds on these readers, and the session helpers return null whenever
 * no request or session is at hand, reporting problems to standard output via printMsg.
 */
package com.caltetor.spring_mvc;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;
import com.caltetor.prj.eip_service.security.entity.UserProfile;
import com.caltetor.util.CommonUtil;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public abstract class SuppMethodFilterInterceptor extends MethodFilterInterceptor {

	private static final long serialVersionUID = 1L;
	/**
	 * Request parameter name that getBMYear consults before falling back to the session's
	 * LOGIN_YEAR.
	 */
	public static final String DB_YEAR = "DB_YEAR";

	/**
	 * 결과 값에 따른 forward 문자열을 반환
	 * 
	 * @param invocation
	 * @throws Exception
	 */
	protected abstract String doIntercept(ActionInvocation invocation) throws Exception;

	/**
	 * Alias of getBMYear with the same result.
	 */
	public int getBmYear() {
		return getBMYear();
	}

	/**
	 * Resolution order: no request gives 0; a DB_YEAR parameter that parses above 0 wins;
	 * otherwise LOGIN_YEAR from the session, default 0. Example: DB_YEAR=abc makes
	 * getRequestParaInt return 0, so the session value is used instead.
	 */
	public int getBMYear() {
		if (getRequest() == null) {
			printMsg("getBMYear()", " getRequest() returns null");
			return 0;
		}

		if (requestParaExists(DB_YEAR)) {
			int bmYear = getRequestParaInt(DB_YEAR, 0);
			if (bmYear > 0)
				return bmYear;
		}
		HttpSession httpSession = getRequest().getSession();
		if (httpSession == null) {
			printMsg("getBMYear()", " getRequest().getSession() returns null");
			return 0;
		}
		// LOGIN_YEAR has to be stored as a String, because it is cast before parsing and any other
		// type throws ClassCastException.
		return CommonUtil.parseInt((String) httpSession.getAttribute("LOGIN_YEAR"), 0);
	}

	/**
	 * Fixed result names, so a subclass that does not override these always gets "input" or
	 * "success".
	 */
	public String input() throws Exception {
		return "input";
	}

	public String doDefault() throws Exception {
		return "success";
	}
	
	public String execute() throws Exception {
		return "success";
	}


	/*
	 * ServletActionContext의 Http Request에 포함된 parameter를 얻기 위한 method
	 */
	protected boolean requestParaExists(String parameterName) {
		// A blank name stops here, before the request is touched.
		if (CommonUtil.trim(parameterName).length() == 0) {
			printMsg("requestParaExists()", "parameterName is empty.");
			return false;
		}

		HttpServletRequest lreq_Request = ServletActionContext.getRequest();
		if (lreq_Request == null) {
			printMsg("requestParaExists()", "ServletActionContext.getRequest() returns null");
			return false;
		}

		// Presence is tested by key only, so a parameter sent with an empty value still counts as
		// existing. The typed readers then parse it and return 0 or null, not the caller's
		// default.
		return lreq_Request.getParameterMap().containsKey(CommonUtil.trim(parameterName));
	}

	/**
	 * Despite the name this returns the raw String value; defaultVal is returned only when the key
	 * is absent.
	 */
	protected String getRequestParaLong(String parameterName, String defaultVal) {
		if (!requestParaExists(parameterName)) // 정의되지 않은 경우에는 defaultVal를 즉시
												// 반환한다.
			return defaultVal;

		return getRequestPara(parameterName);
	}

	protected String getRequestPara(String parameterName) {
		if (CommonUtil.trim(parameterName).length() == 0) {
			System.out.println(this.getClass().getName() + ".getRequestPara(): parameterName is empty");
			return null;
		}

		// getParameter returns the first value of a multi-valued parameter.
		return ServletActionContext.getRequest().getParameter(CommonUtil.trim(parameterName));
	}

	protected long getRequestParaLong(String parameterName, long defaultVal) {
		if (!requestParaExists(parameterName)) // 정의되지 않은 경우에는 defaultVal를 즉시
												// 반환한다.
			return defaultVal;

		return getRequestParaLong(parameterName);
	}

	/**
	 * An absent value gives 0 silently, unlike the int, double and float readers, which log it.
	 */
	protected long getRequestParaLong(String parameterName) {
		String ls_Value = getRequestPara(parameterName);
		if (ls_Value == null)
			return 0;

		if (!CommonUtil.isNumber(ls_Value)) {
			// Blank values return 0 without a log line; only non-blank non-numbers are reported.
			if (CommonUtil.trim(ls_Value).length() > 0)
				System.out.println(this.getClass().getName() + ".getRequestParaLong(): value of parameter '" + parameterName
						+ "' is not a number :" + ls_Value);

			return 0;
		}

		return CommonUtil.parseLong(ls_Value, 0);
	}

	protected double getRequestParaDouble(String parameterName, double defaultVal) {
		if (!requestParaExists(parameterName)) // 정의되지 않은 경우에는 defaultVal를 즉시
												// 반환한다.
			return defaultVal;

		return getRequestParaDouble(parameterName);
	}

	protected double getRequestParaDouble(String parameterName) {
		String ls_Value = getRequestPara(parameterName);
		if (ls_Value == null) {
			System.out.println(this.getClass().getName() + ".getRequestParaDouble(): returns null, perhaps invalid parameter name:"
					+ parameterName);
			return 0;
		}

		if (!CommonUtil.isNumber(ls_Value)) {
			System.out.println(this.getClass().getName() + ".getRequestParaDouble(): value of parameter '" + parameterName
					+ "' is not a number :" + ls_Value);
			return 0;
		}

		return CommonUtil.parseDouble(ls_Value, 0.0);
	}

	protected float getRequestParaFloat(String parameterName, float defaultVal) {
		if (!requestParaExists(parameterName)) // 정의되지 않은 경우에는 defaultVal를 즉시
												// 반환한다.
			return defaultVal;

		return getRequestParaFloat(parameterName);
	}

	protected float getRequestParaFloat(String parameterName) {
		String ls_Value = getRequestPara(parameterName);
		if (ls_Value == null) {
			System.out.println(this.getClass().getName() + ".getRequestParaFloat(): returns null, perhaps invalid parameter name:"
					+ parameterName);
			return 0;
		}

		if (!CommonUtil.isNumber(ls_Value)) {
			System.out.println(this.getClass().getName() + ".getRequestParaFloat(): value of parameter '" + parameterName
					+ "' is not a number :" + ls_Value);
			return 0;
		}

		// Parsed as a double and then narrowed, so digits beyond float precision are dropped.
		return (float) CommonUtil.parseDouble(ls_Value, 0.0);
	}

	protected int getRequestParaInt(String parameterName, int defaultVal) {
		if (!requestParaExists(parameterName)) // 정의되지 않은 경우에는 defaultVal를 즉시
												// 반환한다.
			return defaultVal;

		return getRequestParaInt(parameterName);
	}

	protected int getRequestParaInt(String parameterName) {
		String ls_Value = getRequestPara(parameterName);
		if (ls_Value == null) {
			System.out.println(this.getClass().getName() + ".getRequestParaInt(): returns null, perhaps invalid parameter name:"
					+ parameterName);
			return 0;
		}

		if (!CommonUtil.isNumber(ls_Value)) {
			System.out.println(this.getClass().getName() + ".getRequestParaInt(): value of parameter '" + parameterName
					+ "' is not a number :" + ls_Value);
			return 0;
		}

		return CommonUtil.parseInt(ls_Value, 0);
	}

	protected Date getRequestParaDate(String parameterName, Date ad_DefaultVal) {
		if (!requestParaExists(parameterName)) // 정의되지 않은 경우에는 defaultVal를 즉시
												// 반환한다.
			return ad_DefaultVal;

		return getRequestParaDate(parameterName);
	}

	protected Date getRequestParaDate(String parameterName) {
		String ls_Value = getRequestPara(parameterName);
		if (ls_Value == null)
			return null;

		// Either a date or a date-time form is accepted.
		if ((!CommonUtil.isDate(ls_Value)) && (!CommonUtil.isDateTime(ls_Value))) {
			printMsg("getRequestParaDate()", " value of parameter '" + parameterName + "' is not a date :" + ls_Value);
			return null;
		}

		Date ld_Return = null;

		// The date-time parse is tried first; parseDate runs only when it yields null.
		ld_Return = CommonUtil.parseDateTime(ls_Value);

		if (ld_Return == null)
			ld_Return = CommonUtil.parseDate(ls_Value);

		return ld_Return;
	}

	/**
	 * Single values are trimmed by default.
	 */
	protected Map<String, Object> getRequestParameters() {
		return getRequestParameters(true);
	}

	/**
	 * Builds a new map from the request: one value becomes a String (trimmed when valueTrimmed),
	 * several stay as the untrimmed String[], and a null array becomes "". Example: b=1&b=2 maps b
	 * to {"1","2"}, so callers must check each value's type.
	 */
	protected Map<String, Object> getRequestParameters(boolean valueTrimmed) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		// 각각의 Parameter 정보를 가져오기 위한 HTTP Paramter Map을 생성한다.
		Map<String, String[]> reqParas = ServletActionContext.getRequest().getParameterMap();

		Iterator<String> keys = reqParas.keySet().iterator();

		while (keys.hasNext()) {
			String key = keys.next();
			String[] values = reqParas.get(key);
			if (values == null) {
				parameters.put(key, "");
				continue;
			}

			if (values.length == 1) {
				String value = values[0];
				if (valueTrimmed)
					value = CommonUtil.trim(value);

				parameters.put(key, value);
			} else {
				parameters.put(key, values);
			}
		}

		return parameters;
	}

	public HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	public HttpServletResponse getResponse() {
		// The response is read from the ActionContext map under the HTTP_RESPONSE key, not from
		// ServletActionContext.getRequest().
		return (HttpServletResponse) ActionContext.getContext().get(ServletActionContext.HTTP_RESPONSE);
	}

	protected UserProfile getUserProfile() {
		if (getRequest() == null)  {
			printMsg("getUserProfile()", " getHttpRequest() returns null");
			return null;
		}

		HttpSession lsess_S = getRequest().getSession();
		if (lsess_S == null) {
			printMsg("getUserProfile()", " getHttpRequest().getSession() returns null");
			return null;
		}

		Enumeration<String> lenum_AttrNames = lsess_S.getAttributeNames();
		String ls_Name;
		Object lobj_O;

		// Returns the first session attribute that is a UserProfile. Enumeration order is not
		// fixed, so if several are stored the one returned is not defined.
		while (lenum_AttrNames.hasMoreElements()) {
			ls_Name = lenum_AttrNames.nextElement();
			// Each lookup goes through getSessionAttr, which fetches the session again.
			lobj_O = getSessionAttr(ls_Name);
			if (lobj_O instanceof UserProfile)
				return (UserProfile) lobj_O;
		}

		return null;
	}

	protected Object getSessionAttr(String attrName) {
		if (CommonUtil.trim(attrName).length() == 0) {
			printMsg("getSessionAttr()", " attrName is empty");
			return null;
		}

		if (getRequest() == null) {
			printMsg("getSessionAttr()", "getHttpRequest() returns null");
			return null;
		}

		HttpSession lsess_S = getRequest().getSession();

		if (lsess_S == null) {
			printMsg("getSessionAttr()", " getHttpRequest().getSession() returns null");
			return null;
		}

		// The trimmed name is used for the lookup as well as for the blank check.
		return lsess_S.getAttribute(CommonUtil.trim(attrName));
	}

	/*
	 * debugging을 위한 printMsg 메서드
	 */
	protected void printMsg(String as_Msg) {
		System.out.println(this.getClass().getName() + ":" + as_Msg);
	}

	protected void printMsg(String as_MethodName, String as_Msg) {
		// Prefixes the runtime subclass name, so the messages show the concrete interceptor.
		System.out.println(this.getClass().getName() + "." + as_MethodName + " : " + as_Msg);
	}
}
