/*
 * Answers a Struts 2 request with plain text giving the "name" parameter and the "bmYear" and
 * "hasProfile" request attributes. YearInterceptor sets those attributes before it invokes the
 * action.
 */
package com.caltetor.example;

import com.caltetor.spring_mvc.DefaultController;
import com.caltetor.spring_mvc.util.ValueFinder;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * A Struts 2 action that writes what YearInterceptor found, reached through the request ValueFinder bound
 */
public class YearAction extends DefaultController {

	private static final long serialVersionUID = 1L;

	public String execute() {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/plain;charset=UTF-8");
		write(response, "name=" + getRequestPara("name") + " year=" + ValueFinder.findValue(getRequest(), "bmYear")
				+ " profile=" + ValueFinder.findValue(getRequest(), "hasProfile"));
		// A null result code makes Struts render no result, so the text written above is the whole
		// response.
		return null;
	}
}
