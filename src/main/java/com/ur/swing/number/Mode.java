/*
 * Input restrictions that KeypadPanel.setMode turns into disabled keys.
 */
package com.ur.swing.number;

public enum Mode {
   Standard,
   PositiveNumbers,
   WholeNumbers,
   PositiveWholeNumbers,
   IP_ADDRESS
}
