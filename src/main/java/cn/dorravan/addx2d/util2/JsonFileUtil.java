/*
 * Saves objects as JSON files under a directory using fastjson and reads them back into a given
 * class. Errors are swallowed: a failed read returns null and a failed write only prints a stack
 * trace.
 */
package cn.dorravan.addx2d.util2;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 以JSON保存和读取对象
 */
public final class JsonFileUtil {
	/** 读取dir下的文件并解析为clazz，文件不存在或不能解析时为null */
	public static <T> T readJsonFromSDCard(String dir, String fileName, Class<T> clazz) {
		try {
			File file = new File(dir, fileName);
			// A missing file returns null without printing anything, unlike a parse failure.
			if (!file.exists()) {
				return null;
			}
			FileInputStream is = new FileInputStream(file);
			// Read or parse errors jump to the catch block, which prints the stack trace and
			// returns null.
			T result = JSON.parseObject(is, clazz);
			is.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把对象写成JSON文件(UTF-8，覆盖旧文件) */
	public static void writeJsonToSDCard(String dir, String fileName, Object obj) {
		try {
			// mkdirs creates any missing parent folders and does nothing when the directory
			// already exists.
			new File(dir).mkdirs();
			FileOutputStream os = new FileOutputStream(new File(dir, fileName));
			os.write(JSON.toJSONString(obj).getBytes("UTF-8"));
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
