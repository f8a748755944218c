// Stand-in for zzhoujay Html (not served by Maven Central): HTML text to a Spanned, handed on to android.text.Html.
package com.zzhoujay.html;

import android.text.Spanned;

public class Html {
    private Html() {
    }

    public static Spanned fromHtml(String source) {
        return android.text.Html.fromHtml(source == null ? "" : source, android.text.Html.FROM_HTML_MODE_LEGACY);
    }
}
