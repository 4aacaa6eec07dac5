// Stand-in for the maker's com.ur.util.swing library: builds the HTML fragments that Swing labels show.
package com.ur.util.swing;

import org.apache.commons.lang3.text.WordUtils;

public class HTML {
    /** Wraps the fragment in an html element, once: text that already is one comes back as it is. */
    public static String html(String fragment) {
        if (fragment.startsWith("<html>")) {
            return fragment;
        }
        return "<html>" + fragment + "</html>";
    }

    public static String h1(String text) {
        return "<h1>" + text + "</h1>";
    }

    public static String p(String text) {
        return "<p>" + text + "</p>";
    }

    public static String br() {
        return "<br>";
    }

    public static String fontBold(String text) {
        return "<b>" + text + "</b>";
    }

    public static String maxWidth(int width, String text) {
        return "<div style='width: " + width + "px'>" + text + "</div>";
    }

    /** Breaks the text at spaces into lines of at most the given length. */
    public static String lineBreakText(String text, int lineLength) {
        return WordUtils.wrap(text, lineLength, br(), false);
    }
}
