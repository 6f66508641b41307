/*
 * Static checks on dates, strings, integers and arrays; the private constructor blocks instances.
 */
package com.gk.ticket.uitl;

public class ValidateUtil {

	private ValidateUtil() {
	}

	/**
	 * 验证最大时间不会比最小时间早
	 * @param startDate 起始日期
	 * @param endDate 结束日期
	 */
	public static boolean validateDateIsMax(String startDate,String endDate){
		// Compares the strings lexically, so dates order correctly only in a fixed-width form like
		// yyyy-MM-dd; equal dates pass.
		return endDate.compareTo(startDate) >= 0;
	}
	/**
	 * 判断某个字符串不为空
	 */
	public static boolean validateStringIsNotEmpty(String stringParams){
		return stringParams != null && !"".equals(stringParams);
	}
	
	/**
	 * 判断某个整型不为空
	 */
	public static boolean validateIntegerIsNotEmpty(Integer intParams){
		// An Integer never equals "", so only null fails.
		return intParams != null && !"".equals(intParams);
	}
	
	/**
	 * 判断某个数组不为空
	 */
	public static boolean validateCollectionIsNotEmpty(String[] arrayParams){
		return arrayParams != null && arrayParams.length > 0;
	}
}
