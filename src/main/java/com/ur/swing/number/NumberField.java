/*
 * NumberFieldBorderable variant whose setBorder override discards every border; its constructors
 * just forward to the superclass.
 */
package com.ur.swing.number;

import com.ur.swing.units.ValueConverter;

import javax.swing.border.Border;

public class NumberField extends NumberFieldBorderable {
   public NumberField() {
      super();
   }

   public NumberField(ValueConverter valueConverter) {
      super(valueConverter);
   }

   @Deprecated
   public NumberField(String unit) {
      super(unit);
   }

   @Override
   public void setBorder(Border border) {
   }
}
