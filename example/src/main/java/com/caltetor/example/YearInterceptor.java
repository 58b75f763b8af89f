package com.caltetor.example;

import com.caltetor.spring_mvc.SuppMethodFilterInterceptor;
import com.opensymphony.xwork2.ActionInvocation;

/**
 * Puts the business year and whether a user profile is in the session into request attributes
 */
public class YearInterceptor extends SuppMethodFilterInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		getRequest().setAttribute("bmYear", getBMYear());
		getRequest().setAttribute("hasProfile", getUserProfile() != null);
		return invocation.invoke();
	}
}
