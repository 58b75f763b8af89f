/*
 * Generic serializable result wrapper that carries a success flag, a code, a message, a payload of
 * type T, an exception and a component name. The static success and failure factories fix the flag
 * and fill only the fields they take, leaving the rest null. Only success(String message) supplies
 * SUCCESS_CODE automatically. The setters stay public, so any field, the flag included, can change
 * after creation.
 */
package com.caltetor.spring_mvc.model;

import java.io.Serializable;

public class MvcResponse<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Filled in only by success(String message).
	 */
	public static final String SUCCESS_CODE = "0";

	/**
	 * Set only by the componentName form of failure or by its setter.
	 */
	private String componentName;

	/*
	 * 1. 받아오는 실제 응답 Custom Bean 2. Request/Response Pattern을 표현하기 위한 Response Bean
	 */
	private boolean success; // 요청의 성공 유무
	private String code;
	private String message;
	private T object;
	private Exception exception;

	public MvcResponse(boolean successStatus) {
		super();
		this.success = successStatus;
	}

	/**
	 * Code, message and payload all stay null.
	 */
	public static <T> MvcResponse<T> success() {
		MvcResponse<T> result = new MvcResponse<T>(true);
		return result;
	}

	public static <T> MvcResponse<T> success(String code, String message) {
		MvcResponse<T> result = new MvcResponse<T>(true);
		result.setCode(code);
		result.setMessage(message);
		return result;
	}

	public static <T> MvcResponse<T> success(String message) {
		// Example: success("saved") gives code "0" and message "saved".
		return MvcResponse.success(SUCCESS_CODE, message);
	}

	/**
	 * A String argument resolves to success(String) as the more specific overload, so a String
	 * payload needs the three-argument form or setObject.
	 */
	public static <T> MvcResponse<T> success(T object) {
		MvcResponse<T> result = new MvcResponse<T>(true);
		result.setObject(object);
		return result;
	}

	public static <T> MvcResponse<T> success(String code, String message, T object) {
		MvcResponse<T> result = new MvcResponse<T>(true);
		result.setCode(code);
		result.setMessage(message);
		result.setObject(object);
		return result;
	}

	public static <T> MvcResponse<T> failure(String code, String message) {
		MvcResponse<T> result = new MvcResponse<T>(false);
		result.setCode(code);
		result.setMessage(message);
		return result;
	}

	/**
	 * A call with three Strings binds here, not to failure(code, message, T). Example:
	 * failure("E1", "bad", "x") sets componentName "E1", code "bad" and message "x".
	 */
	public static <T> MvcResponse<T> failure(String componentName, String code, String message) {
		MvcResponse<T> result = new MvcResponse<T>(false);
		result.setComponentName(componentName);
		result.setCode(code);
		result.setMessage(message);
		return result;
	}

	public static <T> MvcResponse<T> failure(String code, String message, T object) {
		MvcResponse<T> result = new MvcResponse<T>(false);
		result.setCode(code);
		result.setMessage(message);
		result.setObject(object);
		return result;
	}

	/**
	 * An Exception argument picks this overload over the generic T one because Exception is more
	 * specific.
	 */
	public static <T> MvcResponse<T> failure(String code, String message, Exception exception) {
		MvcResponse<T> result = new MvcResponse<T>(false);
		result.setCode(code);
		result.setMessage(message);
		result.setException(exception);
		return result;
	}

	public static <T> MvcResponse<T> failure(String code, String message, T object, Exception exception) {
		MvcResponse<T> result = new MvcResponse<T>(false);
		result.setCode(code);
		result.setMessage(message);
		result.setObject(object);
		result.setException(exception);
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T value) {
		this.object = value;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception value) {
		this.exception = value;
	}
	
	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	@Override
	public String toString() {
		// The payload and the exception appear through their own toString.
		return "MvcResponse [success=" + success + ", code=" + code + ", message=" + message + ", object=" + object + ", exception=" + exception + "]";
	}
}
