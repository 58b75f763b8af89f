/*
 * Makes the abstract controller's request, session and parameter helpers instantiable, adding
 * nothing.
 */
package com.caltetor.spring_mvc;

public class DefaultController extends AbstractController  {

	private static final long serialVersionUID = 1L;

}
