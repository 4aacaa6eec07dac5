package com.ur.swing.api.input;

/**
 * Chosen input type restricts which characters the field accepts; only TEXT and PASSWORD accept
 * any character.
 */
public enum UserInputType {
  TEXT, //does not care what characters are used
  PASSWORD, //does not care what characters are used
  INTEGER,
  POSITIVE_INTEGER,
  DOUBLE,
  POSITIVE_DOUBLE,
  IP_ADDRESS,
}
