/*
 * Loads comma-separated text into rows of string cells and indexes each row by its first cell, so
 * cells can be looked up by row number or by key. The three constructors differ only in their
 * source: an asset read as UTF-8, a file read with the platform default charset, or a reader
 * supplied by the caller. All three feed load. The cell lookups return a message string instead of
 * throwing when an index or key is bad, while the getValues methods return the raw arrays.
 * writeCsvToSDCard writes the rows back, and downloadCsv fetches a table through
 * CsvDownloadThread.
 */
package cn.dorravan.addx2d.data;

import android.util.Log;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.util2.AppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：CSV读取（逗号分隔的表格文件）
 */
public final class CsvTable {

	/**
	 * Asset path or file name, used only as the prefix of the lookup messages; it stays null for
	 * tables built from a reader.
	 */
	public String path;
	/**
	 * Maps the first cell of each row to that row; when keys repeat, the earliest row wins.
	 */
	public HashMap<String, String[]> keyIndex;
	/**
	 * Every line in file order, including header and blank lines, each split into cells.
	 */
	public ArrayList<String[]> rows;
	
	public CsvTable(String path) {
		Log.i("start", path);
		keyIndex = new HashMap<String, String[]>();
		rows = new ArrayList<String[]>();
		this.path = path;
		try {
			// Needs Director.instance. A missing asset is caught and leaves the table empty.
			InputStreamReader inputReader = new InputStreamReader(Director.instance.getAssets().open(path), "UTF-8");
			load(inputReader);
			inputReader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public CsvTable(String csvPath, String fileName) {
		keyIndex = new HashMap<String, String[]>();
		rows = new ArrayList<String[]>();
		this.path = fileName;
		try {
			File file = new File(csvPath, fileName);
			// A missing file is not an error and leaves both collections empty.
			if(file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader inputReader = new InputStreamReader(fis); 
				load(inputReader);
				fis.close();
				inputReader.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public CsvTable(InputStreamReader inputReader) {
		keyIndex = new HashMap<String, String[]>();
		rows = new ArrayList<String[]>();
		load(inputReader);
	}
	
	private void load(InputStreamReader inputReader) {
		String line;
		String[] cells = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(inputReader);
			ArrayList<String> lines = new ArrayList<String>();
			// The whole input is read into memory before any parsing, and each line loses its
			// outer whitespace.
			while ((line = reader.readLine()) != null) {
				lines.add(line.trim());
			}
			reader.close();
			int lineCount = lines.size();
			for (int i = 0; i < lineCount; i++) {
				// A limit of -1 keeps trailing empty cells, so "a,b," gives ["a","b",""]. An empty
				// line gives one empty cell and is kept as a row with key "".
				cells = lines.get(i).trim().split(",", -1);
				if(cells.length > 0) {
					rows.add(cells);
					String key = cells[0];
					if(!keyIndex.containsKey(key)) {
						keyIndex.put(key, cells);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据行号获取单元格数据
	 */
	public final String getDataByIndex(int iRow, int iCol) {
		// Only the upper bounds are checked, so iRow and iCol must not be negative.
		if (rows.size() <= 0 
			|| iRow >= rows.size()) {
			return path + " iRow:" + iRow +  "超出范围";
		}
		if (iCol >= rows.get(iRow).length) {
			return path + " iCol:" + iCol +  "超出范围";
		}
		return rows.get(iRow)[iCol].trim();
	}
	
	/**
	 * 根据主键获取单元格数据
	 */
	public final String getDataByKey(String colFirstStr, int iCol) {
		if(colFirstStr == null) {
			return path + "colFirstStr为null";
		}
		// Only the argument is trimmed. A row "a ,1" is stored under the key "a " and cannot be
		// found as "a".
		colFirstStr = colFirstStr.trim();
		if (rows.size() <= 0) {
			return path + "没有数据源";
		}
		if (!keyIndex.containsKey(colFirstStr)) {
			return path + " Key " + colFirstStr + " 不存在";
		}
		if (iCol >= keyIndex.get(colFirstStr).length) {
			return path + " iCol:" + iCol +  "超出范围";
		}
		return keyIndex.get(colFirstStr)[iCol].trim();
	}
	
	/**
	 * 根据行号获取这一整行的数据
	 */
	public final String[] getValuesByIndex(int iRow) {
		// Throws IndexOutOfBoundsException for a row outside the list, with no message fallback.
		return rows.get(iRow);
	}
	
	/**
	 * 根据主键获取这一整行的数据
	 */
	public final String[] getValuesByKey(String colFirstStr) {
		// Returns null for an unknown key, and the key is not trimmed here.
		return keyIndex.get(colFirstStr);
	}
	
	public static boolean exist(String csvPath, String csvName) {
		File file = new File(csvPath, csvName);
		return file.exists();
	}
	
	/**
	 * Creates any missing folders and replaces the whole file with the current rows in UTF-8.
	 */
	public final void writeCsvToSDCard(String csvPath, String csvName) {
		File pathFile = new File(csvPath);
		if(!pathFile.exists()) {
			pathFile.mkdirs();
		}
		File file = new File(csvPath, csvName);
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
			// 写数据
			int rowCount = rows.size();
			String text = "";
			String[] rowData;
			int rowLen;
			for(int i=0; i<rowCount; i++) {
				rowData = rows.get(i);
				rowLen = rowData.length;
				for(int j=0; j<rowLen; j++) {
					// Cells are joined by commas with a newline after each row's last cell; for
					// example ["id","5"] becomes "id,5\n". Cells are written as they are, without
					// quoting.
					text += rowData[j];
					if(j<rowLen-1) {
						text += ",";
					} else {
						text += "\n";
					}
				}
			}
			osw.write(text);
			// 关闭
			osw.flush();
			osw.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Without a network this reports null to the callback on the calling thread and starts no
	 * download thread.
	 */
	public static void downloadCsv(String path, CsvCallback callback) {
		if(!AppUtil.IsNetworkOK()) {
			if(callback != null) {
				callback.onFinish(null);
			}
		} else {
			// When a network is available, the callback is called later from the download thread
			// instead.
			CsvDownloadThread downloadThread = new CsvDownloadThread(path, callback);
			downloadThread.start();
		}
	}
}
