package com.caltetor.prj.eip_service.security.entity;

import java.io.Serializable;

/**
 * Profile of the signed-in user, kept among the session's attributes
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 1L;

}
