/*
 * Looks up a public method, including inherited ones, by class name and parameter types. A missing
 * class or method surfaces as ClassNotFoundException or NoSuchMethodException.
 */
package com.belnofen.cleaner.utils;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtils {

	/**
	 * 获取Method
	 * @param methodName 方法名
	 */
	public static Method findMethod(String className, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, ClassNotFoundException {
        Class<?> clazz = Class.forName(className);
        return clazz.getMethod(methodName, parameterTypes);
    }
}
