package com.norvavan.qie.tables;

/**
 * 数据表
 */
public final class DataTables {
}
