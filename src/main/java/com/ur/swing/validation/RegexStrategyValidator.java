/*
 * Validates a string by full match against any one of the subclass's patterns, all joined into a
 * single alternation that is compiled on every isValid call; getErrorMessage returns an empty
 * string unless a subclass overrides it.
 */
package com.ur.swing.validation;

import com.ur.lang.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RegexStrategyValidator implements ValidationStrategy {

	@Override
	public boolean isValid(String uncheckedString) {
		String[] patterns = getPatterns();
		Matcher createMatcher = createMatcher(uncheckedString, patterns);
		return createMatcher.matches();
	}

	protected abstract String[] getPatterns();

	protected Matcher createMatcher(String uncheckedString, String... patterns) {
		String joinStringsWith = StringUtils.joinStringsWith("|", patterns);
		Pattern compile;
		// A single-character joined pattern is anchored directly; longer ones are wrapped in a
		// group so ^ and $ apply to every alternative, so {"a","b"} becomes ^(a|b)$.
		if(joinStringsWith.length() == 1){
			compile = Pattern.compile("^"+joinStringsWith+"$");
		} else {
			compile = Pattern.compile("^("+joinStringsWith+")$");
		}
		Matcher matcher = compile.matcher(uncheckedString);
		return matcher;
	}

	@Override
	public String getErrorMessage(String text) {
		return "";
	}
}
