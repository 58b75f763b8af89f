package com.caltetor.spring_mvc;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.struts2.dispatcher.FilterDispatcher;

/**
 * 
 * Set UTF-8 which is our main code page (the default HTTP char set is
 * ISO-8859-1)
 * 
 */
public class SuppFilterDispatcher extends FilterDispatcher {

	/**
	 * Sets the request encoding before "super.doFilter()" is executed
	 */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// This must run before super.doFilter: the encoding only affects parameters not yet read,
		// so once parameters have been parsed it has no effect.
		request.setCharacterEncoding("UTF-8");
		super.doFilter(request, response, chain);
	}

}
