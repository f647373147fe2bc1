/*
 * Reads a file's byte length, and formats a byte count as B, KB, MB or GB using powers of 1024.
 */
package com.mobile.cloudcubic.utils.assist;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 功能描述:文件大小
 */
public class GetFileSize {

    // 取得文件大小（字节），文件不存在返回0
    public long getFileSizes(File f) {
        if (f != null && f.exists() && f.isFile()) {
            return f.length();
        }
        return 0;
    }

    // 转换文件大小为 B/KB/MB/GB
    public String FormentFileSize(long fileS) {
        // Scaled values always show two decimals; for example, 1536 bytes becomes 1.50KB. Counts
        // below 1024 print as whole bytes, such as 512B.
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }
}
