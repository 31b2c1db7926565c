package com.brivaro.garvetia.utils;

/**
 * log输出接口，调用者可以根据需要实现此接口，将log写入文件保存等。
 *
 */
public interface LoggerInterface {
	/**
	 * 记录log
	 * @param log 要记录的内容
	 */
	public void writeLog(String log);
}
