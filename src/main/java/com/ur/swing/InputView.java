/*
 * Setters for a unit-labelled input view: restriction text, error and warning validators taking
 * any number of strategies, display format, mode and units converter.
 */
package com.ur.swing;

import com.ur.swing.number.Mode;
import com.ur.swing.units.UnitLabel;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationStrategy;

import java.text.Format;

public interface InputView extends UnitLabel {
    void setRestrictionsText(String restrictionsText);

    void setErrorValidationStrategy(ValidationStrategy... validationStrategy);

    void setWarningValidationStrategy(ValidationStrategy... validationStrategy);

    void setFormat(Format format);

    void setMode(Mode mode);

    void setConverter(UnitsConverter converter);
}
