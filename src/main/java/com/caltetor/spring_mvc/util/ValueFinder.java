/*
 * Binds each HTTP request to Spring's request context as a servlet request listener and reads
 * request attributes back through that context. requestInitialized wraps the request in
 * ServletRequestAttributes, stores them on the request and in RequestContextHolder, and sets the
 * locale. requestDestroyed hands the event to a fresh RequestContextListener. findValue reads from
 * whatever RequestContextHolder holds for the current thread, so that holder must already be
 * populated for the request.
 */
package com.caltetor.spring_mvc.util;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 从当前请求的属性中查找值。
 * 
 * @deprecated
 */
@Deprecated
public class ValueFinder implements ServletRequestListener{

	@Override
	public void requestDestroyed(ServletRequestEvent requestEvent) {
		new RequestContextListener().requestDestroyed(requestEvent);
	}
	
	/**
	 * Mirrors RequestContextListener's own attribute name, so its cleanup in requestDestroyed
	 * finds the attributes stored here.
	 */
	private static final String REQUEST_ATTRIBUTES_ATTRIBUTE = RequestContextListener.class.getName() + ".REQUEST_ATTRIBUTES";

	@Override
	public void requestInitialized(ServletRequestEvent requestEvent) {
		// Only HTTP requests are accepted, since ServletRequestAttributes needs an
		// HttpServletRequest.
		if (!(requestEvent.getServletRequest() instanceof HttpServletRequest)) {
				throw new IllegalArgumentException(
						"Request is not an HttpServletRequest: " + requestEvent.getServletRequest());
		}
		HttpServletRequest request = (HttpServletRequest) requestEvent.getServletRequest();
		ServletRequestAttributes attributes = new ServletRequestAttributes(request);
		request.setAttribute(REQUEST_ATTRIBUTES_ATTRIBUTE, attributes);
		LocaleContextHolder.setLocale(request.getLocale());
		RequestContextHolder.setRequestAttributes(attributes);
	}

	public ValueFinder()
	{
	}

	/**
	 * The request argument is only checked for null and not stored; findValue reads from the
	 * thread-bound context instead.
	 */
	public ValueFinder(ServletRequest servletRequest)
	{
		if (servletRequest==null)
		{
			System.out.println(this.getClass().getName() +".ValueFinder(): servletRequest is null");
		}
	}

	/**
	 * 从当前请求的属性中查找valName对应的值
	 * @param valName 属性名
	 * @return 属性值
	 */
	public Object findValue(String valName)
	{
		if (valName==null)
		{
			System.out.println(this.getClass().getName() +".findValue(): valName is null");
			return null;
		}

		RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
	    // Casts to ServletRequestAttributes, so the holder must have been set with servlet-based
	    // attributes such as those created in requestInitialized.
	    HttpServletRequest request = ((ServletRequestAttributes) requestAttributes).getRequest();
	    if (request==null)
	    {
	    	System.out.println(this.getClass().getName() +".findValue(): request is null");
	    }
	    
		return request.getAttribute(valName);
	}

	public static Object findValue(ServletRequest servletRequest,String valName)
	{
		ValueFinder finder = new ValueFinder(servletRequest);

		return finder.findValue(valName);
	}
}
