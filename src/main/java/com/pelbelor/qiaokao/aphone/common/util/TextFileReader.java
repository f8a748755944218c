/*
 * Reads a whole text file, either from the app's assets or from a filesystem path, into one
 * String. readLine strips line terminators, so the lines are joined with no separators. A read
 * error is printed and whatever was read so far is returned, possibly an empty string.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextFileReader {		
	public static String readAssetFile(String uri, Context context){
	    StringBuilder buf = new StringBuilder();

        // Try-with-resources closes both the reader and the asset stream, even when open or read
        // fails.
        try (InputStream is = context.getAssets().open(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

            String str;
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	    	
	    return buf.toString();
	}

    /**
     * @param file: full path of file
     */
    public static String readFile(String file) {
        // Returns "" if the file cannot be opened, or the lines read before any exception.
        String res = "";
        // InputStreamReader without a charset decodes with the platform default.
        try (FileInputStream fin = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fin))) {

            String str;
            while ((str = reader.readLine()) != null) {
                res += str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
