package com.caltetor.prj.eip_service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Services shared by the EIP components
 */
public class EIPService {

	private static final Log LOG = LogFactory.getLog(EIPService.class);

	/**
	 * @return the log that the components write their errors to
	 */
	public static Log getLogService() {
		return LOG;
	}
}
