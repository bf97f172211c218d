package com.umeng.api.exp;

/**
 * Stand-in for the Umeng SNS SDK's exception type, which AccountSetActivity declares.
 */
public class UMSNSException extends Exception {
	private static final long serialVersionUID = 1L;
}
