/*
 * Reads a UTF-8 text file, given by folder and file name, into one string, or returns null when
 * the file does not exist.
 */
package com.alipay.util.helper;

public final class FileTextReader {
    public static String readFileContent(String folderPath, String fileName) {
        String result = null;
        java.io.BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String tmp;
        try {
            java.io.File file = new java.io.File(folderPath, fileName);
            if(!file.exists()) {
                result = null;
                return result;
            }

            br = new java.io.BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(file), "UTF-8"));

            // readLine drops line terminators and nothing is put back, so lines are joined with no
            // separator: "a\nb" gives "ab".
            while((tmp = br.readLine()) != null) {
                sb.append(tmp);
            }

            result = sb.toString();
        } catch (java.io.IOException e) {
            // On a read error the lines gathered so far are returned, not null.
            result = sb.toString();
            return result;
        } finally {
            if(br != null) {
                try {
                    br.close();
                } catch (Throwable e1) {
                    ;
                }
            }

        }

        return result;
    }
}
