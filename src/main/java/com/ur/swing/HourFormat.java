/*
 * Names two clock styles and maps each to two date-format patterns, a full time and an hour-only
 * one. Text is turned into a constant by PrimitiveUtils.parseEnum, with H24 as the default.
 */
package com.ur.swing;

import com.ur.lang.PrimitiveUtils;

public enum HourFormat {
    H24, H12;

    private static final HourFormat DEFAULT_HOUR_FORMAT = HourFormat.H24;

    public static HourFormat getHourFormat(String hourFormatStr) {
        return PrimitiveUtils.parseEnum(hourFormatStr, HourFormat.class, DEFAULT_HOUR_FORMAT);
    }

    public String getDisplayString() {
        switch (this) {
            case H24: return "HH:mm:ss";
            // In SimpleDateFormat letters, 14:05:09 shows as 2:05:09 PM.
            case H12: return "h:mm:ss a";
            default:
                throw new IllegalArgumentException("Unknown hour format: " + name());
        }
    }

    public String getSimpleDisplayString() {
        switch (this) {
            case H24: return "HH";
            case H12: return "h";
            default:
                throw new IllegalArgumentException("Unknown hour format: " + name());
        }
    }
}
