package com.caltetor.spring_mvc;

import com.caltetor.prj.eip_service.security.entity.UserProfile;
import com.caltetor.spring_mvc.util.ParamUtil;
import com.caltetor.util.CommonUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Base for controllers; every helper reads the request bound to the current thread through
 * RequestContextHolder, so call them only while a request is being handled.
 */
public abstract class AbstractController implements Serializable {
	private static final long		serialVersionUID	= 1L;
	protected static final transient Log	LOG	= LogFactory.getLog(AbstractController.class);

	
	/**
	 * Default "input" result.
	 * 
	 * @return "input"
	 * @throws Exception
	 */
	public String input() throws Exception {
		return "input";
	}


	/**
	 * Validate and recover default setting of user input data before the intended
	 * action is called
	 */
	public void validate() {
	}

	/**
	 * 
	 * @param result
	 *            result of the intended action
	 */
	public void pause(String result) {
	}

	
	/**
	 * Returns true if request parameter of specified name really exists
	 * 
	 * @param parameterName
	 *            parameter name
	 * @return true if request parameter of specified name exists
	 */
	@SuppressWarnings("unchecked")
	protected boolean requestParaExists(String parameterName) {
		String paramName = CommonUtil.trim(parameterName);
		if (paramName.length() == 0) {
			printMsg("requestParaExists()", "parameterName is empty.");
			return false;
		}

      HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
		
      if (request == null) {
			printMsg("requestParaExists()", "ServletActionContext.getRequest() returns null");
			return false;
		}

		// Tells a blank value from an absent one: "?id=" counts as present. Only the name is
		// trimmed.
		return request.getParameterMap().containsKey(paramName);
	}


	/**
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * @param defaultVal
	 *            if the request parameter does not exist
	 * @return parameter value in String format.
	 * 
	 * @see CommonUtil.trim(String s)
	 */
	protected String getRequestParaLong(String parameterName, String defaultVal) {
		// Despite the name, this returns a String: defaultVal only when the parameter is absent,
		// otherwise the raw value, which is not trimmed.
		String result = "";

		if (!requestParaExists(parameterName)) {
			result = defaultVal;
		} else {
			result = getRequestPara(parameterName);
		}

		return result;
	}

	/**
	 * 
	 * Returns null if the parameter does not exist
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * @return parameter value in String format
	 * 
	 * @see CommonUtil.trim(String s)
	 */
	protected String getRequestPara(String parameterName) {
		// A blank name gives null, the same result as an absent parameter, so callers cannot tell
		// the two apart.
		if (CommonUtil.trim(parameterName).length() == 0) {
			System.out.println(getClass().getName() + ".getRequestPara(): parameterName is empty");
			return null;
		}

		HttpServletRequest req = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();

		if (req != null) {
			return req.getParameter(CommonUtil.trim(parameterName));
		}

		// Returns "" rather than null here, unlike the blank-name case.
		return "";
	}
	

	/**
	 * 
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * @param defaultVal
	 *            if the request parameter does not exist
	 * @return parameter value in long format.
	 * 
	 * @see CommonUtil.parseLong(String s, long defaultVal)
	 * 
	 */
	protected long getRequestParaLong(String parameterName, long defaultVal) {
		// defaultVal applies only when the parameter is absent. A present but blank or non-numeric
		// value gives 0: with "?n=abc" and default 5, the result is 0.
		long result = 0L;

		if (!requestParaExists(parameterName)) {
			result = defaultVal;
		} else {
			result = getRequestParaLong(parameterName);
		}

		return result;
	}


	/**
	 * 
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * @return parameter value in long format.
	 * 
	 * @see CommonUtil.isNumber(String s)
	 * @see CommonUtil.parseLong(String s, long defaultVal)
	 * 
	 */
	protected long getRequestParaLong(String parameterName) {
		long result = 0L;
		String parameterValue = getRequestPara(parameterName);

		if (parameterValue == null) {
			return result;
		} else if (!CommonUtil.isNumber(parameterValue)) {
			// Blank values are not logged but still give 0.
			if (CommonUtil.trim(parameterValue).length() > 0) {
				System.out.println(getClass().getName()
					+ ".getRequestParaLong(): value of parameter '" + parameterName
					+ "' is not a number :" + parameterValue);
			}
		} else {
			result = CommonUtil.parseLong(parameterValue, 0L);
		}

		return result;
	}


	
	/**
	 * 
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * 
	 * @param defaultVal
	 *            default value
	 * @return parameter value in Double format.
	 * 
	 * @see CommonUtil#isNumber(String s)
	 * @see CommonUtil#parseDouble(String s, double defaultVal)
	 * 
	 */
	
	protected double getRequestParaDouble(String parameterName, double defaultVal) {
		double result = 0;

		if (!requestParaExists(parameterName)) {
			result = defaultVal;
		} else {
			result = getRequestParaDouble(parameterName);
		}

		return result;
	}


	/**
	 * 
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * @return parameter value in double format.
	 * 
	 * @see CommonUtil#isNumber(String s)
	 * @see CommonUtil#parseDouble(String s, double defaultVal)
	 */
	
	protected double getRequestParaDouble(String parameterName) {
		double result = 0;
		String parameterValue = getRequestPara(parameterName);

		// A missing parameter and a non-numeric value both give 0, each with a log line.
		if (parameterValue == null) {
			System.out.println(getClass().getName() + ".getRequestParaDouble(): returns null, perhaps invalid parameter name:"
											+ parameterName);
		} else if (!CommonUtil.isNumber(parameterValue)) {
			System.out.println(getClass().getName()
					+ ".getRequestParaDouble(): value of parameter '" + parameterName
					+ "' is not a number :" + parameterValue);
		} else {
			result = CommonUtil.parseDouble(parameterValue, 0);
		}

		return result;
	}
	
	

	/**
	 * 
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * 
	 * @param defaultVal
	 *            default value
	 * @return parameter value in Float format.
	 * 
	 * @see CommonUtil#isNumber(String s)
	 * @see CommonUtil#parseDouble(String s, double defaultVal)
	 * 
	 */
	
	protected float getRequestParaFloat(String parameterName, float defaultVal) {
		float result = 0;

		if (!requestParaExists(parameterName)) {
			result = defaultVal;
		} else {
			result = getRequestParaFloat(parameterName);
		}

		return result;
	}

	
	/**
	 * 
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * @return parameter value in float format.
	 * 
	 * @see CommonUtil#isNumber(String s)
	 * @see CommonUtil#parseDouble(String s, double defaultVal)
	 */
	
	protected float getRequestParaFloat(String parameterName) {
		String parameterValue = getRequestPara(parameterName);

		if (parameterValue == null) {
			System.out.println(getClass().getName() + ".getRequestParaFloat(): returns null, perhaps invalid parameter name:"
											+ parameterName);
			return 0;
		} else if (!CommonUtil.isNumber(parameterValue)) {
			System.out.println(getClass().getName()
					+ ".getRequestParaFloat(): value of parameter '" + parameterName
					+ "' is not a number :" + parameterValue);
			return 0;
		} else {
			// The value is parsed as a double and then narrowed, so precision is lost; values
			// beyond float range become infinity.
			return (float) CommonUtil.parseDouble(parameterValue, 0);
		}
	}
	

	/**
	 * 
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * 
	 * @param defaultVal
	 *            default value
	 * @return parameter value in int format.
	 * 
	 * @see CommonUtil#isNumber(String s)
	 * @see CommonUtil#parseInt(String s, int defaultVal)
	 * 
	 */
	
	protected int getRequestParaInt(String parameterName, int defaultVal) {
		int result = 0;

		if (!requestParaExists(parameterName)) {
			result = defaultVal;
		} else {
			result = getRequestParaInt(parameterName);
		}

		return result;
	}


	/**
	 * 
	 * 
	 * @param parameterName
	 *            parameter name in HTTP request
	 * @return parameter value in int format.
	 * 
	 * @see CommonUtil#isNumber(String s)
	 * @see CommonUtil#parseInt(String s, int defaultVal)
	 * 
	 */
	
	protected int getRequestParaInt(String parameterName) {
		String parameterValue = getRequestPara(parameterName);

		if (parameterValue == null) {
			System.out.println(getClass().getName() + ".getRequestParaInt(): returns null, perhaps invalid parameter name:"
											+ parameterName);
			return 0;
		} else if (!CommonUtil.isNumber(parameterValue)) {
			System.out.println(getClass().getName()
					+ ".getRequestParaInt(): value of parameter '" + parameterName
					+ "' is not a number :" + parameterValue);
			return 0;
		} else {
			return CommonUtil.parseInt(parameterValue, 0);
		}
	}

	

	/**
	 * defaultVal applies only when the parameter is absent. A present value that is not a date
	 * gives null.
	 */
	protected Date getRequestParaDate(String as_ParaName, Date defaultVal) {
		Date result = null;

		if (!requestParaExists(as_ParaName)) {
			result = defaultVal;
		} else {
			result = getRequestParaDate(as_ParaName);
		}

		return result;
	}

	
	protected Date getRequestParaDate(String parameterName) {
		Date result = null;
		String parameterValue = getRequestPara(parameterName);

		if (parameterValue == null)
			return result;

		// Both date and date-time forms are accepted.
		if (!CommonUtil.isDate(parameterValue) &&
				!CommonUtil.isDateTime(parameterValue)) {
			printMsg("getRequestParaDate()",
				" value of parameter '" + parameterName + "' is not a date :"
						+ parameterValue);
		} else {
			// The date-time parse is tried first; when it yields null, the date-only parse is
			// used.
			result = CommonUtil.parseDateTime(parameterValue);
			if (result == null)
				result = CommonUtil.parseDate(parameterValue);
		}

		return result;
	}
	

	/**
	 * 
	 * Get all request parameters whose values will be trimmed
	 * 
	 * @return a map collection that contains all the request parameters(String
	 *         format)
	 */
	protected Map<String, Object> getRequestParameters() {
		return getRequestParameters(true);
	}


	/**
	 * 
	 * Get all request parameters
	 * 
	 * @param as_ParaValueTrimmed
	 *            if the values of parameters need to be trimmed
	 * @return a map collection that contains all the request parameters
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> getRequestParameters(boolean as_ParaValueTrimmed) {
		// The value type varies per entry: a single value becomes a String (trimmed if requested),
		// several values stay as an untrimmed String[], and a null array becomes "". Callers must
		// check the type.
		Map<String, Object> parameters = new HashMap<String, Object>();
		HttpServletRequest req = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
				
      Map requestParams = req.getParameterMap();
		Iterator<String> keys = requestParams.keySet().iterator();
		String[] values = null;		
		String key = "", value;

		while (keys.hasNext()) {
			key = keys.next();
			values = (String[]) requestParams.get(key);
		
			if (values == null) {
				parameters.put(key, "");
			} else if (values.length == 1) {
				value = values[0];
				if (as_ParaValueTrimmed)
					value = CommonUtil.trim(value);
				parameters.put(key, value);
			} else {
				parameters.put(key, values);
			}
		}

		return parameters;
	}
	
	public Object getServletContextAttr(String as_AttrName) {
		if (CommonUtil.trim(as_AttrName).length() == 0) {
			printMsg("getServletContextAttr()", "as_AttrName is empty");
			return null;
		}

		HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();		
		
		if (request == null) {
			printMsg("getServletContextAttr()", "pageContext.getServletContext() returns null");
			return null;
		}
		
		// The attribute name is trimmed before lookup, so " x " and "x" read the same attribute.
		return request.getServletContext().getAttribute(CommonUtil.trim(as_AttrName));
	}
	 
	public HttpServletRequest getRequest() {
		return ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
	} 


	public HttpServletResponse getResponse() {
		return ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getResponse();
	}

	/**
	 * Returns the request URI relative to the context path, plus the query string. Example: URI
	 * "/app/a/b", context "/app", query "x=1" gives "/a/b?x=1".
	 */
	public String getUrl() {
		String url = getRequest().getRequestURI();
		String prjContext = CommonUtil.trim(getRequest().getContextPath());
		// With a root context, prjContext is "", indexOf returns 0 and the whole URI is kept.
		// Otherwise the first occurrence of the context path is cut.
		int startIndex = url.indexOf(prjContext);
		
		url = url.substring(startIndex + prjContext.length());
		
		String queryString = CommonUtil.trim(getRequest().getQueryString());
		
		if (queryString.length() > 0){
			url = url + "?" + queryString;
		}
		
		return url;
	}
	

	/**
	 * Get the value of a session attribute according to its name
	 * 
	 * @param as_AttrName
	 * @return value of an attribute
	 * @see HttpSession#getAttribute(String name)
	 */
	protected Object getSessionAttr(String as_AttrName) {

		if (CommonUtil.trim(as_AttrName).length() == 0) {
			printMsg("getSessionAttr()", "attrName is empty");
			return null;
		}

		if (getRequest() == null) {
			printMsg("getSessionAttr()", "getHttpRequest() returns null");
			return null;
		}

		// getSession() creates a session when none exists, so even reading an attribute can start
		// a session.
		HttpSession session = getRequest().getSession();

		if (session == null) {
			printMsg("getSessionAttr()", "getHttpRequest().getSession() returns null");
			return null;
		}

		return session.getAttribute(CommonUtil.trim(as_AttrName));
	}


	/**
	 * 
	 * Set the value of a session attribute according to its name
	 * 
	 * @param as_AttrName
	 *            attribute name
	 * @param as_AttrValue
	 *            attribute value
	 * 
	 * @see HttpSession#setAttribute(String name, Object value)
	 */
	protected void setSessionAttr(String as_AttrName, Object as_AttrValue) {

		if (CommonUtil.trim(as_AttrName).length() == 0) {
			printMsg("setSessionAttr()", "as_AttrName is empty");
			return;
		}

		if (getRequest() == null) {
			printMsg("setSessionAttr()", "getHttpRequest() returns null");
			return;
		}

		HttpSession session = getRequest().getSession();

		if (session == null) {
			printMsg("setSessionAttr()", "getHttpRequest().getSession() returns null");
			return;
		}

		session.setAttribute(CommonUtil.trim(as_AttrName), as_AttrValue);
	}

	/**
	 * Get the value of the "User Profile" from the current HTTP session
	 * 
	 * @return value of the "User Profile"
	 */
	protected UserProfile getUserProfile() {
		
		if (getRequest() == null) {
			printMsg("getUserProfile()", "getHttpRequest() returns null");
			return null;
		}

		HttpSession session = getRequest().getSession();

		if (session == null) {
			printMsg("getUserProfile()", "getHttpRequest().getSession() returns null");
			return null;
		}

		Object attrValue = null;
		// Returns the first UserProfile found in any attribute. The enumeration order is not
		// defined, so if several profiles are stored, which one is returned is unpredictable.
		Enumeration<String> attrNames = session.getAttributeNames();
		String attrName = "";
		
		while (attrNames.hasMoreElements()) {
			attrName = attrNames.nextElement();			
			attrValue = getSessionAttr(attrName);

			if ((attrValue != null) && (attrValue instanceof UserProfile)) {
				return (UserProfile) attrValue;
			}
		}

		return null;
	}

	/**
	 * Set new value of the "User Profile" into the current HTTP session
	 * 
	 * @param abo_Profile 
	 * 
	 */
	protected void setUserProfile(UserProfile abo_Profile) {
		
		if (getRequest() == null) {
			printMsg("setUserProfile()", "getHttpRequest() returns null");
			return;
		}

		HttpSession session = getRequest().getSession();

		if (session == null) {
			printMsg("setUserProfile()", "getHttpRequest().getSession() returns null");
			return;
		}

		Object attrValue;
		Enumeration<String> attrNames = session.getAttributeNames();
		String attrName = "";
		String name;

		while (attrNames.hasMoreElements()) {
			name = attrNames.nextElement();			
			attrValue = getSessionAttr(name);

			if ((attrValue != null) && (attrValue instanceof UserProfile)) {
				attrName = name;
				break;
			}
		}

		// An attribute that already holds a profile is overwritten, so only one profile stays in
		// the session; otherwise "sess_UserProfile" is used. A null profile removes that
		// attribute, as setAttribute with null does.
		if (CommonUtil.trim(attrName).length() > 0) {
			session.setAttribute(attrName, abo_Profile);
		} else {
			session.setAttribute("sess_UserProfile", abo_Profile);
		}
	}
	
	/**
	 * Obtain "User-Agent" from HTTP Header to determine whether the access
	 * device is a mobile phone
	 * 
	 * @return true if "User-Agent" contains Android, iPhone or iPad
	 * 
	 * @see AbstractController#getRequest()
	 */
	public boolean isFromMobile() {

		// The match is case-sensitive: "android" in lower case is not recognised.
		String userAgent = getRequest().getHeader("User-Agent");
		if (userAgent == null)
			return false;

		if (userAgent.indexOf("Android") >= 0)
			return true;
			
		if (userAgent.indexOf("iPhone") >= 0 || userAgent.indexOf("iPad") >= 0)
			return true;
		
		return false;
	}
	
	protected void printMsg(String as_Msg) {
		System.out.println(getClass().getName() + ":" + as_Msg);
	}
	
	protected void printMsg(String as_MethodName, String as_Msg) {
		System.out.println(getClass().getName() + "." + as_MethodName + " : "
				+ as_Msg);
	}


	/**
	 * 
	 * Copies values of multiple single-value-type parameters taken from HttpServletRequest
	 * into the target entity instance named "entityNameInRequestMap"
	 * 
	 * @param sourceVO     source data object which may be null
	 * @param entityNameInRequestMap    name of the entity class
	 * @param targetEntity    entity instance to be set
	 * 
	 * @see HttpServletRequest#getParameterMap() 
	 * 
	 */
	protected void setPropValues(Object sourceVO, String entityNameInRequestMap, Object targetEntity) {
		if (getRequest() == null) {
			System.out.println("getRequest() returns null.");
			return;
		}
		
		// The entity values come from the first value of each parameter; see
		// getSingleValueRequestMap.
		ParamUtil.copyPropValues(getSingleValueRequestMap(), entityNameInRequestMap, sourceVO, targetEntity);
	}
	
	
	/**
	 * 
	 * Returns a map of request parameters each of which has single <String> value
	 * 
	 * 
	 * @return a map of request parameters each of which has single <String> value
	 * @see HttpServletRequest#getParameterMap() 
	 * 
	 */
	private Map<String, Object> getSingleValueRequestMap() {
		// Unlike getRequestParameters, this keeps only the first value of a multi-valued
		// parameter, never trims it, and stores null for a null or empty array.
		Map<String, Object> parameters = new HashMap<String, Object>();
		HttpServletRequest req = getRequest();

		@SuppressWarnings("unchecked")
      Map requestParams = req.getParameterMap();		
		Iterator<String> keys = requestParams.keySet().iterator();
		String[] values = null;		
		String key = "", value;
		
		while (keys.hasNext()) {
			key = keys.next();
			values = (String[]) requestParams.get(key);
		
			if (values == null || values.length == 0) {
				parameters.put(key, null);
			} else {
				value = values[0];
				parameters.put(key, value);
			}
		}

		return parameters;
	}

	
	/**
	 * 
	 * Copies values of multiple single-value-type parameters taken from HttpServletRequest into
	 * the target entity instance named "entityNameInRequestMap"
	 * 
	 * @param entityNameInRequestMap    name of the entity class
	 * @param targetEntity    entity instance to be set
	 * 
	 * @see HttpServletRequest#getParameterMap() 
	 * 
	 */
	protected void setPropValues(String entityNameInRequestMap, Object targetEntity) {
		if (getRequest() == null) {
			System.out.println("getRequest() returns null.");
			return;
		}
		
		ParamUtil.setPropValues(getSingleValueRequestMap(), entityNameInRequestMap, targetEntity);
	}

	/**
	 * Copies values of single-value-type request parameters into the target entity
	 * 
	 * @param abo_TargetEntity    entity instance to be set
	 * 
	 */
	protected void setPropValues(Object abo_TargetEntity) {
		if (getRequest() == null) {
			System.out.println("getRequest() returns null.");
			return;
		}
		
		ParamUtil.setPropValues(getSingleValueRequestMap(), abo_TargetEntity);
	}


	protected Map<String, Object> getPropValues(Class<?> entityClass, String entityNameInRequestMap) {
		return ParamUtil.getPropValues(getSingleValueRequestMap(), entityClass, entityNameInRequestMap);
	}

	protected Map<String, Object> getPropValues(Class<?> entityClass) {
		return ParamUtil.getPropValues(getSingleValueRequestMap(), entityClass);
	}
	

	protected static void write(HttpServletResponse response, CharSequence output){
		try{
			// println appends a line separator after the output.
			response.getWriter().println(output);
		}catch(Exception e){
			// The checked exception is wrapped so callers need no throws clause; the message is
			// empty, so the cause carries the detail.
			throw new RuntimeException("", e);
		}
	}

}
