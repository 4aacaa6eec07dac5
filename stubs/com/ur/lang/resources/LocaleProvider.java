// Stand-in for the maker's com.ur.lang.resources library: supplies the locale of a resource.
package com.ur.lang.resources;

import java.util.Locale;

public interface LocaleProvider {
    Locale getLocale();
}
