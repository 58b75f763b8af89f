/*
 * Copies values into a target object by reflection, driven by a map of request parameters. A
 * property name comes from a public no-argument method starting with get or is: the prefix is
 * removed and the first letter lowercased. An optional entity name turns property id into the map
 * key entity.id. copyPropValues reads each matching property from a source object's getter and
 * writes it to the target's setter. setPropValues and getPropValues instead take the map's own
 * values and pass them through convertType. Getter and setter lookups are cached in two static
 * concurrent maps shared by all callers.
 */
package com.caltetor.spring_mvc.util;

import com.caltetor.prj.eip_service.EIPService;
import com.caltetor.util.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 将request中的请求参数拷贝到vo，vo中的属性和请求中的变量名称不一致时，就无法传递，并且进行各种判断非常麻烦。
 * 通过些类，就非常方便。
 *
 */
public class ParamUtil {
	/**
	 * Getter cache keyed by class name, a dot and the property name; only successful lookups are
	 * stored, so a missing getter is searched for again on every call.
	 */
	private static Map<String, Method> getterMethodMap = new ConcurrentHashMap<String, Method>();
	/**
	 * Setter cache keyed by target class name, getter name and getter return type name, e.g.
	 * a.Foo.getAge_int, so the same getter name with another return type gets its own entry.
	 */
	private static Map<String, Method> setterMethodMap = new ConcurrentHashMap<String, Method>();

	private static final String PREFIX_OF_GET_METHOD = "get";
	/**
	 * Matched with startsWith only, so any public method whose name begins with is counts, not
	 * just boolean getters.
	 */
	private static final String PREFIX_OF_IS_METHOD = "is";

	/**
	 * 将srcVO中属性名在request中存在的属性值拷贝至tgtEntity
	 */
	public static void copyPropValues(Map<String, Object> requestMap, Object srcVO, Object tgtEntity) {
		// An empty entity name means request keys are bare property names such as id rather than
		// prefixed ones.
		final String entityNameInRequestMap = "";
		copyPropValues(requestMap, entityNameInRequestMap, srcVO, tgtEntity);
	}

	/**
	 * 将srcVO中属性名在前面添加前缀后在request中存在的属性值拷贝至tgtEntity
	 */
	public static void copyPropValues(Map<String, Object> requestMap, String entityNameInRequestMap, Object srcVO, Object tgtEntity) {
		// Null arguments fail fast with an unchecked exception before any reflection work starts.
		if (requestMap == null) {
			throw new RuntimeException("requestMap is null.");
		}
		if (srcVO == null) {
			throw new RuntimeException("srcVO is null.");
		}
		if (tgtEntity == null) {
			throw new RuntimeException("tgtEntity is null.");
		}
		// The trimmed name decides below whether keys get an entity prefix.
		final String entityName = CommonUtil.trim(entityNameInRequestMap);

		// getMethods returns public methods including inherited ones, so Object's getClass yields
		// property class and is only considered if the map holds a class key.
		Method[] srcVOMethods = srcVO.getClass().getMethods();
		for (Method srcVOMethod : srcVOMethods) {
			String methodName = srcVOMethod.getName();

			boolean startsWithGet = methodName.startsWith(PREFIX_OF_GET_METHOD);
			boolean startsWithIs = methodName.startsWith(PREFIX_OF_IS_METHOD);
			if (!(startsWithGet || startsWithIs)) {//以get或is开头
				continue;
			}
			// A method named exactly get would leave an empty property name and make the substring
			// below throw, so it is skipped.
			if (startsWithGet && (methodName.length() <= PREFIX_OF_GET_METHOD.length())) {//以get开头，为长度为3时，需排除
				continue;
			}
			if (startsWithIs && (methodName.length() <= PREFIX_OF_IS_METHOD.length())) {//以is开头，为长度为2时，需排除
				continue;
			}

			Class<?>[] paramTypes = srcVOMethod.getParameterTypes();
			// Only zero-argument methods count as getters; get methods that take parameters are
			// skipped.
			if (paramTypes.length > 0) {//有参数，因此排除
				continue;
			}

			String propName = null;
			if (startsWithGet) {
				propName = methodName.substring(PREFIX_OF_GET_METHOD.length());
			}else if (startsWithIs) {
				propName = methodName.substring(PREFIX_OF_IS_METHOD.length());

			}
			// Only the first character is lowercased: getUserName gives userName, isActive gives
			// active, getURL gives uRL.
			propName = propName.substring(0, 1).toLowerCase() + propName.substring(1);

			String paramName = null;
			// With entity name bbs, property id is looked up as bbs.id.
			if (entityName.length() > 0) {
				paramName = entityName + "." + propName;
			}else {
				paramName = propName;
			}

			// Only the key's presence matters; the map value is ignored and the source object's
			// current value is copied, so a key mapped to null still triggers the copy.
			if (requestMap.containsKey(paramName)) {
				copyPropValue(srcVO, srcVOMethod, tgtEntity);
			}
		}//end of for

		return;
	}

	/**
	 * Resolves the getter by property name (get form first, then is form) and does nothing when
	 * the source has neither.
	 */
	public static void copyPropValue(Object srcVO, String propName, Object tgtEntity) {
		if (srcVO == null) {
			throw new RuntimeException("srcVO is null.");
		}
		if (tgtEntity == null) {
			throw new RuntimeException("tgtEntity is null.");
		}
		if (propName == null) {
			throw new RuntimeException("propName is null");
		}
		// Surrounding spaces are dropped, so a name of only spaces is rejected as empty.
		propName = propName.trim();
		if (propName.length() == 0) {
			throw new RuntimeException("propName is empty");
		}

		// 首先获取srcVO中某属性的getter方法
		Method srcGetterMethod = getGetterMethod(srcVO, propName);

		if (srcGetterMethod == null) {
			return;
		}
		// 属性赋值
		copyPropValue(srcVO, srcGetterMethod, tgtEntity);

		return;
	}

	/**
	 * 根据getter方法得到全局通用的setter方法
	 */
	private static Method getSetterMethod(Object obj, Method getterMethod) {
		if (obj == null) {
			throw new RuntimeException("obj is null");
		}
		if (getterMethod == null) {
			throw new RuntimeException("getterMethod is null");
		}
		if (getterMethod.getReturnType() == null) {
			EIPService.getLogService().error("no returnType found:" + getterMethod.getName());
			return null;
		}
		String getterName = getterMethod.getName();

		// The key includes the target class and the getter's return type because the setter is
		// looked up by that exact parameter type on that class.
		String key = obj.getClass().getName() + "." + getterName + "_" + getterMethod.getReturnType().getName();
		// 先检查Map中是否包含setter方法
		if (setterMethodMap.containsKey(key)) {
			return setterMethodMap.get(key);
		}

		Method setterMethod = null;
		String setterName = null;
		// getName maps to setName and isActive to setActive.
		if (getterName.startsWith(PREFIX_OF_GET_METHOD)) {
			setterName = "set" + getterName.substring(PREFIX_OF_GET_METHOD.length());
		}else if (getterName.startsWith(PREFIX_OF_IS_METHOD)) {
			setterName = "set" + getterName.substring(PREFIX_OF_IS_METHOD.length());
		}else {
			EIPService.getLogService().error("尚未支持的getter方法名:" + getterName);
			return null;
		}
		try {
			// The setter must take exactly the getter's return type, so a getter returning int
			// does not match setX(Integer) and the lookup fails.
			setterMethod = obj.getClass().getMethod(setterName, new Class[] { getterMethod.getReturnType(), });
		}catch (SecurityException e) {
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// 放入Map中
		if (setterMethod != null) setterMethodMap.put(key, setterMethod);
		// Null, after the stack trace is printed, when the target has no matching public setter;
		// every caller treats null as skip.
		return setterMethod;
	}

	/**
	 * 根据属性名到getterMethodMap中查找getter方法
	 *
	 * @param propName
	 *            与属性相关的方法名属性名（第一个字母为小写),对于boolean类型的，都当做为将前面的is去掉而已（如果有get前缀，也会当做是为去掉get而已)
	 */
	private static Method getGetterMethod(Object obj, String propName) {
		if (obj == null) {
			throw new RuntimeException("obj is null");
		}
		if (propName == null) {
			throw new RuntimeException("propName is null");
		}
		propName = propName.trim();
		if (propName.length() == 0) {
			throw new RuntimeException("propName is empty");
		}
		
		// Unlike the setter key, this key has no type part, because the property name alone
		// selects the getter.
		String key = obj.getClass().getName() + "." + propName;

		// 首先检查Map中是否包含相应的方法
		if (getterMethodMap.containsKey(key)) {
			return getterMethodMap.get(key);
		}

		Method getterMethod = null;
		// id becomes getId; if a class has both getActive and isActive, getActive wins because the
		// is form is tried only after this lookup fails.
		String methodName = PREFIX_OF_GET_METHOD + propName.substring(0, 1).toUpperCase() + propName.substring(1);
		try {
			getterMethod = obj.getClass().getMethod(methodName);
		}catch (Throwable e){
			e.printStackTrace();
		}

		// A failed get lookup leaves getterMethod null, which sends the search on to the is form.
		if (getterMethod == null) {
			methodName = PREFIX_OF_IS_METHOD + propName.substring(0, 1).toUpperCase() + propName.substring(1);
			try {
				getterMethod = obj.getClass().getMethod(methodName);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		// 放入Map中
		if (getterMethod != null) getterMethodMap.put(key, getterMethod);

		return getterMethod;
	}

	/**
	 * 将srcVO中某属性值，拷贝至tgtEntity中的相同属性去
	 *
	 * @param srcVOGetterMethod
	 *            srcVO中该属性的getter方法
	 */
	private static void copyPropValue(Object srcVO, Method srcVOGetterMethod, Object tgtEntity) {
		if (srcVO == null) {
			throw new RuntimeException("srcVO is null.");
		}
		if (tgtEntity == null) {
			throw new RuntimeException("tgtEntity is null.");
		}

		// 从VO调用getter方法获取值
		if (srcVOGetterMethod == null) {
			throw new RuntimeException("srcVOGetterMethod is null");
		}
		Object srcVal = null;
		try {
			// Any failure invoking the getter, including an exception thrown inside it, is printed
			// and the copy ends without touching the target.
			srcVal = srcVOGetterMethod.invoke(srcVO);
		}catch (Throwable e) {
			e.printStackTrace();
			return;
		}

		// 获取与getterMethd相应的方法
		Method tgtSetter = getSetterMethod(tgtEntity, srcVOGetterMethod);

		// 赋值
		if (tgtSetter == null) {
			EIPService.getLogService().error("no setter method found in class:" + tgtEntity.getClass().getName() + ".set" + srcVOGetterMethod.getName().substring(PREFIX_OF_GET_METHOD.length()));
			return;
		}else {
			try {
				// The source value is passed as is with no convertType step; the setter lookup by
				// the getter's return type is what keeps the types aligned.
				tgtSetter.invoke(tgtEntity, new Object[] { srcVal, });
			}catch (IllegalArgumentException e) {
				// Setter failures are only printed, so the caller's loop goes on with the
				// remaining properties.
				e.printStackTrace();
			}catch (IllegalAccessException e) {
				e.printStackTrace();
			}catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将request中名称和tgtEntity中属性名一致的值拷贝至tgtEntity
	 */
	public static void setPropValues(Map<String, Object> requestMap, Object tgtEntity) {
		final String entityNameInRequestMap = "";
		setPropValues(requestMap, entityNameInRequestMap, tgtEntity);
	}

	/**
	 * 在将requestMap中的值，拷贝至tgtEntity中，属性如：bbs.id这样时，entityNameInRequestMap要为bbs
	 */
	public static void setPropValues(Map<String, Object> requestMap, String entityNameInRequestMap, Object tgtEntity) {
		if (requestMap == null) {
			throw new RuntimeException("requestMap is null.");
		}
		if (tgtEntity == null) {
			throw new RuntimeException("tgtEntity is null.");
		}

		final String entityName = CommonUtil.trim(entityNameInRequestMap);

		// Scans the target's own getters, so only request keys matching a target property are
		// used.
		Method[] getterMethods = tgtEntity.getClass().getMethods();
		for (Method getterMethod : getterMethods) {
			String methodName = getterMethod.getName();

			boolean startsWithGet = methodName.startsWith(PREFIX_OF_GET_METHOD);
			boolean startsWithIs = methodName.startsWith(PREFIX_OF_IS_METHOD);
			if (startsWithGet || startsWithIs) {//以get或is开头
				if (startsWithGet && methodName.length()<=PREFIX_OF_GET_METHOD.length()) {
					continue;
				}
				if (startsWithIs && methodName.length()<=PREFIX_OF_IS_METHOD.length()) {
					continue;
				}

				int paramTypesCount = getterMethod.getParameterTypes().length;
				if (paramTypesCount > 0) {//有参数，因此排除
					continue;
				}

				String propName = null;
				if (startsWithGet) {
					propName = methodName.substring(PREFIX_OF_GET_METHOD.length());
				}else if (startsWithIs) {
					propName = methodName.substring(PREFIX_OF_IS_METHOD.length());

				}
				propName = propName.substring(0, 1).toLowerCase() + propName.substring(1);

				String paramName = null;
				if (entityName.length()>0) {
					paramName = entityName + "." + propName;
				}else {
					paramName = propName;
				}

				if (requestMap.containsKey(paramName)) {
					// Unlike copyPropValues, the value comes from the map itself rather than from
					// another object.
					Object paramVal = requestMap.get(paramName);

					// 获取setter方法
					Method setterMethod = getSetterMethod(tgtEntity, getterMethod);
					// Read-only properties, with no setter taking the getter's return type, are
					// skipped.
					if (setterMethod!=null) {
						// Converted to the getter's return type, which is the setter's parameter
						// type, e.g. "42" for an int property goes through the int branch of
						// convertType.
						Object tgtVal = convertType(paramVal, getterMethod.getReturnType()); //执行类型转换

						// 调用setter方法执行赋值操作
						try {
							// A null map value stays null; for a primitive setter invoke then
							// throws IllegalArgumentException, which is printed before the loop
							// moves on.
							setterMethod.invoke(tgtEntity, new Object[] {tgtVal});
						}catch (IllegalArgumentException e) {
							e.printStackTrace();
						}catch (IllegalAccessException e) {
							e.printStackTrace();
						}catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}//end of for

		return;
	}

	/**
	 * 执行类型转换。注：如果转换异常，则直接返回原值
	 */
	public static Object convertType(Object val, Class<?> targetType) {
		// Null returns before targetType is checked, so a null type with a null value does not
		// throw.
		if (val == null) return null;
		if (targetType == null) {
			throw new RuntimeException("targetType is null.");
		}
		
		// isInstance is false for primitive types, so an Integer destined for int reaches the
		// parse branch below through its string form.
		if (targetType.isInstance(val)) {
			//类型一致，不需要转换
			return val;
		}
		
		if (targetType.equals(String.class)) {
			// Any value becomes its toString form, e.g. 12 becomes "12".
			return val.toString();
		}
		
		if (targetType.equals(Date.class)) {
			return CommonUtil.parseDate(val.toString());
		}
		if (targetType.equals(Double.class) || targetType.equals(double.class)) {
			// Numeric targets are parsed from the value's string form by CommonUtil, with zero
			// passed as its second argument for double, int and float alike.
			return CommonUtil.parseDouble(val.toString(),0d);
		}
		if (targetType.equals(Integer.class) || targetType.equals(int.class)) {
			return CommonUtil.parseInt(val.toString(),0);
		}
		if ((targetType.equals(Float.class)) || targetType.equals(float.class)) {
			// Float reuses the double parser and narrows with a cast, so "1.5" becomes 1.5f and
			// precision beyond float is dropped.
			return (float) CommonUtil.parseDouble(val.toString(),0);
		}
		if (targetType.equals(Boolean.class) || targetType.equals(boolean.class)) {
			// Compared after CommonUtil.trim and uppercasing, so "yes", "Y", "true", "t" and "1"
			// give true, and any other text, such as "false" or "0", gives false.
			String valStr = CommonUtil.trim(val.toString()).toUpperCase();
			if ("TRUE".equals(valStr) || "T".equals(valStr)
					|| "YES".equals(valStr) || "Y".equals(valStr)
					|| "1".equals(valStr)) {
				return true;
			}
			else {
				return false;
			}
		}
		
		try {
			// Every other type falls back to Class.cast; a value that is not an instance, such as
			// a Long for long, prints a message and is returned unchanged.
			return targetType.cast(val);
		}catch (ClassCastException e) {
			System.out.println("转换失败：" + val.toString() + ", 源类型:" + val.getClass().getName() + ", 目标类型:" + targetType.getName());
			return val;
		}
	}

	/**
	 * 在Map中获取tgtEntityClazz与getter相关方法对应的属性值
	 */
	public static Map<String, Object> getPropValues(Map<String, Object> requestMap, Class<?> clazz) {
		String entityNameInRequestMap = "";
		return getPropValues(requestMap, clazz, entityNameInRequestMap);
	}

	/**
	 * 在Map中获取tgtEntityClazz与getter相关方法对应的属性值，当属性如：bbs.id这样时，entityNameInRequestMap要为bbs
	 */
	public static Map<String, Object> getPropValues(Map<String, Object> requestMap, Class<?> clazz, String entityNameInRequestMap) {
		if (requestMap==null) throw new RuntimeException("requestMap is null.");
		if (clazz==null) throw new RuntimeException("clazz is null.");
		
		// Result keys are bare property names without the entity prefix, and values are converted
		// to each getter's return type.
		Map<String, Object> propMap = new HashMap<String, Object>();
		
		final String entityName = CommonUtil.trim(entityNameInRequestMap);

		// Works from a Class rather than an instance, so nothing is invoked; the class is only
		// scanned for getter names and return types.
		Method[] getterMethods = clazz.getMethods();
		for (Method getterMethod : getterMethods) {
			String methodName = getterMethod.getName();

			boolean startsWithGet = methodName.startsWith(PREFIX_OF_GET_METHOD);
			boolean startsWithIs = methodName.startsWith(PREFIX_OF_IS_METHOD);
			if (startsWithGet || startsWithIs) {//以get或is开头
				if (startsWithGet && methodName.length()<=PREFIX_OF_GET_METHOD.length()) {
					continue;
				}
				if (startsWithIs && methodName.length()<=PREFIX_OF_IS_METHOD.length()) {
					continue;
				}

				int paramTypesCount = getterMethod.getParameterTypes().length;
				if (paramTypesCount > 0) {//有参数，因此排除
					continue;
				}

				String propName = null;
				if (startsWithGet) {
					propName = methodName.substring(PREFIX_OF_GET_METHOD.length());
				}else if (startsWithIs){
					propName = methodName.substring(PREFIX_OF_IS_METHOD.length());
				}else {
					System.out.println("尚未支持的方法:" + clazz.getName() + "." + methodName);
				}
				if (propName!=null){
					// One-letter names are handled too: getX gives x.
					if (propName.length()>1){
						propName = propName.substring(0, 1).toLowerCase() + propName.substring(1);
					} else{
						propName = propName.toLowerCase();
					}
				}

				String paramName = null;
				if (entityName.length()>0) {
					paramName = entityName + "." + propName;
				}else {
					paramName = propName;
				}

				if (requestMap.containsKey(paramName)) {
					Object paramVal = requestMap.get(paramName);
					
					Class<?> targetType = getterMethod.getReturnType();
					Object propVal = convertType(paramVal, targetType);
					
					// 放入Map中
					propMap.put(propName, propVal);
				}
			}
		}//end of for

		// An empty map when no getter matches any request key.
		return propMap;
	}

}
