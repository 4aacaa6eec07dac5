/*
 * Maps abstract typeface, style and size choices to concrete AWT fonts. The constructor fixes two
 * base point sizes from the default locale, and getRelativeFont offsets every size from them.
 * Under the jp locale it returns a Japanese font instead. That font is found among the installed
 * fonts or loaded from the bundle, then cached in a field so the search is not repeated.
 */
package com.ur.swing;

import com.ur.util.logging.Log;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

@Singleton
public class URFontFactoryImpl extends URFontFactory.Template {

	/**
	 * Family name used for SANS_SERIF and for any typeface that has no case of its own.
	 */
	public static final String DEFAULT_FONT = "DejaVu";

	/**
	 * Base point size for most Size values: 10 under the ru locale, 12 otherwise.
	 */
	private final int defaultSize;

	/**
	 * Point size for LARGE and the base of VERY_LARGE: 11 under ru, 14 otherwise.
	 */
	private final int largeSize;

	/**
	 * Cached Japanese font; it stays null until a lookup or load succeeds, after which both are
	 * skipped.
	 */
	private Font japaneseFont = null;

	@Inject
	public URFontFactoryImpl() {
		// Compared against the ru language's Locale instance; the sizes are final, so a later
		// locale change does not alter them.
		if (Locale.getDefault() == LanguageConfiguration.SupportedLanguage.ru.getLocale()) {
			defaultSize = 10;
			largeSize = 11;
		} else {
			defaultSize = 12;
			largeSize = 14;
		}
	}

	@Override
	public Font getRelativeFont(Typeface typeface, Style style, Size size) {
		String fontName;
		switch (typeface) {
		case SERIF:
			fontName = "Serif";
			break;
		case SANS_SERIF:
			fontName = DEFAULT_FONT;
			break;
		case MONOSPACED:
			fontName = "Monospaced";
			break;
		default:
			fontName = DEFAULT_FONT;
			break;
		}

		int fontStyle;
		switch (style) {
		case BOLD:
			fontStyle = Font.BOLD;
			break;
		case ITALIC:
			fontStyle = Font.ITALIC;
			break;
		case BOLD_ITALIC:
			// BOLD and ITALIC are separate bits (1 and 2), so their sum 3 is the combined style.
			fontStyle = Font.BOLD + Font.ITALIC;
			break;
		default:
			fontStyle = Font.PLAIN;
			break;
		}

		int fontSize;
		switch (size) {
		case TINY:
			// The ru branch subtracts less because its base is smaller: 10 - 4 and 12 - 6 both
			// give 6 points.
			if (Locale.getDefault() == LanguageConfiguration.SupportedLanguage.ru.getLocale()) {
				fontSize = this.defaultSize - 4;
			} else {
				fontSize = this.defaultSize - 6;
			}
			break;
		case VERY_SMALL:
			fontSize = this.defaultSize - 4;
			break;
		case SMALL:
			fontSize = this.defaultSize - 2;
			break;
		case MEDIUM:
			fontSize = this.defaultSize + 1;
			break;
		case LARGE:
			fontSize = this.largeSize;
			break;
		case VERY_LARGE:
			fontSize = this.largeSize + 2;
			break;
		case MAIN_HEADING_SIZE:
			// With base 12 this gives 24 points and HUGE gives 36; under ru they are 22 and 34.
			fontSize = this.defaultSize + 12;
			break;
		case HUGE:
			fontSize = this.defaultSize + 24;
			break;
		default:
			fontSize = this.defaultSize;
		}

		// Under jp the Japanese font overrides the typeface choice, and style and size are still
		// applied through deriveFont.
		if (Locale.getDefault() == LanguageConfiguration.SupportedLanguage.jp.getLocale()) {
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

			// find japanese font
			if (japaneseFont == null) {
				// The scan of all installed fonts runs only while no font is cached.
				for (Font f : ge.getAllFonts()) {
					if (f.getName().equalsIgnoreCase("ipaexg")) {
						japaneseFont = f;
						break;
					}
				}
			}

			// not found, try embedding file
			if (japaneseFont == null) {
				String fontPath = "fonts/ipaexg.ttf";
				// Falls back to the font file packaged in this class's OSGi bundle and registers
				// it with the graphics environment.
				Bundle bundle = FrameworkUtil.getBundle(URFontFactoryImpl.class);
				URL url = bundle.getResource(fontPath);
				InputStream stream = null;
				// A failed read or a bad font format leaves japaneseFont null, so the named font
				// at the end is used.
				try {
					stream = url.openStream();
					japaneseFont = Font.createFont(Font.TRUETYPE_FONT, stream);
					ge.registerFont(japaneseFont);
					Log.info("Registered embedded japanese font");
				} catch (IOException ex) {

				} catch (FontFormatException ex) {

				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException ex) {
							// ignore
						}
					}
				}
			}

			if (japaneseFont != null) {
				return japaneseFont.deriveFont(fontStyle, fontSize);
			}
		}

		// Reached for non-jp locales, or when no Japanese font could be found or loaded.
		return new Font(fontName, fontStyle, fontSize);
	}
}
