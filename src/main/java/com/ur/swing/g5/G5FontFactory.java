/*
 * Turns typeface, style and size choices into AWT fonts. The constructor fixes two base sizes: 16
 * and 18, or 12 and 13 when the Russian flag is set. Every size is a fixed offset from one of
 * those two bases. Each call builds a new Font; nothing is cached.
 */
package com.ur.swing.g5;

import com.ur.swing.URFontFactory;

import java.awt.Font;

// Provides fonts for G5 components
public class G5FontFactory extends URFontFactory.Template {
    
    public static final String DEFAULT_FONT = "DejaVu";
    private final int DEFAULT_SIZE;
    private final int LARGE_SIZE;
    
    private final boolean isRussian;
    
    public G5FontFactory() {
        this(false);
    }
    
    public G5FontFactory(boolean isRussian) {
        this.isRussian = isRussian;
        
        // Base sizes are final, so the flag cannot change after construction.
        if(isRussian) {
            DEFAULT_SIZE = 12;
            LARGE_SIZE = 13;
        } else {
            DEFAULT_SIZE = 16;
            LARGE_SIZE = 18;
        }
    }

    @Override
    public Font getRelativeFont(URFontFactory.Typeface face, URFontFactory.Style style, URFontFactory.Size size) {

	String fontFamily;

	// SANS_SERIF and any unmatched face both get DejaVu. Serif and Monospaced are Java logical
	// font names.
	switch( face ) {
	  case SERIF:
	    fontFamily = "Serif";
	    break;
	  case SANS_SERIF:
	    fontFamily = DEFAULT_FONT;
	    break;
	  case MONOSPACED:
	    fontFamily = "Monospaced";
	    break;
	  default:
	    fontFamily = DEFAULT_FONT;
    	    break;
	}

	int fontStyle;

	switch( style ) {
	  case BOLD:
	    fontStyle = Font.BOLD;
	    break;
	  case ITALIC:
	    fontStyle = Font.ITALIC;
	    break;
	  case BOLD_ITALIC:
	    fontStyle = Font.BOLD | Font.ITALIC;
	    break;
	  default:
	    fontStyle = Font.PLAIN;
	    break;
	}

	int fontSize;

	// With base 16: TINY 10, VERY_SMALL 12, SMALL 14, MEDIUM 17, LARGE 18, VERY_LARGE 20,
	// MAIN_HEADING_SIZE 28, HUGE 40. Any other size gets 16.
	switch( size ) {
	  case TINY:
            // With the Russian base of 12, TINY becomes 8 rather than 6, the same as VERY_SMALL.
            fontSize = isRussian? DEFAULT_SIZE-4 : DEFAULT_SIZE-6;
            break;
	  case VERY_SMALL:
            fontSize = DEFAULT_SIZE-4;
            break;
	  case SMALL:
            fontSize = DEFAULT_SIZE-2;
            break;
	  case MEDIUM:
            fontSize = DEFAULT_SIZE+1;
            break;
	  case LARGE:
            fontSize = LARGE_SIZE;
            break;
	  case VERY_LARGE:
            fontSize = LARGE_SIZE+2;
            break;
	  case MAIN_HEADING_SIZE:
	    fontSize = DEFAULT_SIZE + 12;
	    break;
	  case HUGE:
	    fontSize = DEFAULT_SIZE + 24;
	    break;
	  default:
            fontSize = DEFAULT_SIZE;
            break;
	}

	return( new Font( fontFamily, fontStyle, fontSize ) );
    }
}
