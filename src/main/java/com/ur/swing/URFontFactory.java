/*
 * Obtains fonts described by typeface, style and relative size enums, and offers a best-fit lookup
 * that picks a size for a width. Template fills every unspecified aspect with DEFAULT and sends
 * each convenience overload to the three-argument getRelativeFont. That is the only method
 * Template leaves abstract, so a subclass has to supply just that one.
 */
package com.ur.swing;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.FontUIResource;

public interface URFontFactory {

	Font getDefaultFont();

	FontUIResource getDefaultFontResource();

	Font getFont(Typeface typeface);

	Font getRelativeFont(Style style);

	Font getRelativeFont(Size size);

	Font getRelativeFont(Typeface typeface, Style style);

	Font getRelativeFont(Typeface typeface, Size size);

	Font getRelativeFont(Style style, Size size);

	Font getRelativeFont(Typeface typeface, Style style, Size size);

	Font getBestFitFont(JComponent component, int maxTextWidth, String text, Size... relativeSizes);

	public static enum Size {
		TINY,
		VERY_SMALL,
		SMALL,
		DEFAULT,
		MEDIUM,
		LARGE,
		VERY_LARGE,
		MAIN_HEADING_SIZE,
		HUGE,
	}

	public static enum Typeface {
		DEFAULT,
		SERIF,
		SANS_SERIF,
		MONOSPACED,
	}

	public static enum Style {
		DEFAULT,
		BOLD,
		ITALIC,
		BOLD_ITALIC,
	}

	public static abstract class Template implements URFontFactory
	{
		@Override
		public Font getDefaultFont() {
			return getRelativeFont(Typeface.DEFAULT, Style.DEFAULT, Size.DEFAULT);
		}

		@Override
		public FontUIResource getDefaultFontResource() {
			// Wraps the font as a FontUIResource, the marker type Swing uses for values that come
			// from look-and-feel defaults.
			return new FontUIResource(getDefaultFont());
		}

		@Override
		public Font getFont(Typeface typeface) {
			return getRelativeFont(typeface, Style.DEFAULT, Size.DEFAULT);
		}

		@Override
		public Font getRelativeFont(Style style) {
			return getRelativeFont(Typeface.DEFAULT, style, Size.DEFAULT);
		}

		@Override
		public Font getRelativeFont(Size size) {
			return getRelativeFont(Typeface.DEFAULT, Style.DEFAULT, size);
		}

		@Override
		public Font getRelativeFont(Typeface typeface, Style style) {
			return getRelativeFont(typeface, style, Size.DEFAULT);
		}

		@Override
		public Font getRelativeFont(Typeface typeface, Size size) {
			return getRelativeFont(typeface, Style.DEFAULT, size);
		}

		@Override
		public Font getRelativeFont(Style style, Size size) {
			return getRelativeFont(Typeface.DEFAULT, style, size);
		}

		/**
		 * Tries the sizes in the given order and returns the first one whose text width fits,
		 * using bold for buttons and the default typeface. For example, with LARGE at 120 px,
		 * MEDIUM at 95 px and a limit of 100, it returns MEDIUM. If no size fits, the last one
		 * tried is returned. If no sizes are given, the component's current font is returned.
		 */
		@Override
		public Font getBestFitFont(JComponent component, int maxTextWidth, String text, Size... relativeSizes)
		{
			Font lastFont = component.getFont();
			for (Size fontSize : relativeSizes)
			{
				lastFont = getRelativeFont(component instanceof AbstractButton ? Style.BOLD : Style.DEFAULT, fontSize);
				int textWidth = component.getFontMetrics(lastFont).stringWidth(text);
				if (textWidth  <= maxTextWidth)
				{
					break;
				}
			}
			return lastFont;
		}
	}

}
