/*
 * Binds a text field to one property of an object by reflection. On construction it copies the
 * getter's value, converted for display, into the field; after every document change it converts
 * the field text and passes it to the setter. The getter and setter are matched case-insensitively
 * as "get" or "set" plus the field name, with zero and one parameters, among public methods only.
 * The three-argument constructor uses ValueConverter.DUMMY_CONVERTER.
 */
package com.ur.swing.text;

import com.ur.lang.EqualsUtil;
import com.ur.swing.units.ValueConverter;
import com.ur.util.logging.Log;

import java.lang.reflect.Method;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class UpdateBeanDocumentListener implements DocumentListener {

  private final Object observer;
  private final JTextField observed;
  private Method setMethod;
  private final ValueConverter converter;

  UpdateBeanDocumentListener(JTextField observed, Object observer, String fieldName) {
    this(observed, observer, fieldName, ValueConverter.DUMMY_CONVERTER);
  }

  /**
   * A missing getter or setter, or a getter call, conversion or String cast that fails, throws
   * IllegalArgumentException. If several one-parameter setters match, the last one returned by
   * getMethods is kept. The field is written only when its value differs, e.g. a getter value "5"
   * over field text "5" leaves the field untouched.
   */
  UpdateBeanDocumentListener(JTextField observed, Object observer, String fieldName,
          ValueConverter converter) {
    this.observer = observer;
    this.observed = observed;
    this.converter = converter;
    boolean getterFound = false;
    for (Method each : observer.getClass()
            .getMethods()) {
      String methodName = each.getName()
              .toLowerCase();
      if (methodName.equals("set" + fieldName.toLowerCase())
              && each.getParameterTypes().length == 1) {
        setMethod = each;
      }
      if (methodName.equals("get" + fieldName.toLowerCase())
              && each.getParameterTypes().length == 0) {
        getterFound = true;
        try {
          String fromModel = (String) converter.fromModel(each.invoke(observer));
          String value = TextFieldUtils.getValueOrText(observed);
          if (!EqualsUtil.equals(fromModel, value)) {
            TextFieldUtils.setValueOrText(observed, fromModel);
          }
        } catch (Exception e) {
          throw new IllegalArgumentException("Could not invoke getter method for '" + fieldName
                  + "' on object of type " + observer.getClass(), e);
        }
      }
    }
    if (!getterFound) {
      throw new IllegalArgumentException("Getter method for '" + fieldName
              + "' could not be found on object of type " + observer.getClass());
    }
    if (setMethod == null) {
      throw new IllegalArgumentException("Setter method for '" + fieldName
              + "' could not be found on object of type " + observer.getClass());
    }
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    updateField();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    updateField();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    updateField();
  }

  /**
   * Empty text is skipped, so clearing the field leaves the object's value unchanged; conversion
   * and setter failures are logged and not rethrown.
   */
  private void updateField() {
    try {
      String text = TextFieldUtils.getValueOrText(observed);
      if (text.isEmpty()) {
        return;
      }
      Object convertedValue = converter.fromGui(text);
      setMethod.invoke(observer, convertedValue);
    } catch (Exception ex) {
      Log.error("Failed to invoke set method on " + observer + " with value " + observed.getText(),
              ex);
    }
  }
}
