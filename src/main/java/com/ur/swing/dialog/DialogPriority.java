package com.ur.swing.dialog;

/**
 * Specification for priority level of message
 *
 */
public enum DialogPriority {
  /**
   * Declaration order runs lowest to highest; reordering changes any ordinal-based comparison.
   */
  LOWEST,
  LOW,
  NORMAL,
  HIGH,
  HIGHEST;
}
