/*
 * Builds SpannableStrings that color parts of a text: either every match of a regular expression,
 * or every whole token equal to a key word.
 */
package com.pelbelor.qiaokao.aphone.learn.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanHighlighter {
	public static SpannableString highlightRegex(String content, String regex, int color) {
		SpannableString spanString = new SpannableString(content);
		Pattern p = Pattern.compile(regex);
		Matcher matcher =  p.matcher(spanString);
		// Each non-overlapping match gets its own span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
		// inserted at a span's edges uncolored.
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			spanString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return spanString;
	}
	
	public static SpannableString highlightWord(String content, String key, int color) {
		SpannableString spanString = new SpannableString(content);
		// Delimiters come back as tokens too, so summing token lengths keeps index at each token's
		// offset in content. Tokens are lowercased but the key is not, so a key with capitals
		// never matches. For "Go, go!" and key "go", both words are colored; "going" would not be.
		StringTokenizer tokenizer = new StringTokenizer(content, " ,?.-,!:\"\"''\n#", true);
		int index = 0;
		while (tokenizer.hasMoreElements()) {
			String token = tokenizer.nextToken().toLowerCase();

            if(token.equals(key)) {
				spanString.setSpan(new ForegroundColorSpan(color), index, index + token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			index += token.length();
		}

		return spanString;
	}
}
