/*
 * Defines the two-way contract between a GUI value of type G and a model value of type M, plus the
 * unit label and Format a field uses to show it, and supplies ready-made implementations.
 * StringConverter passes text through unchanged and SimpleUnitConverter adds a fixed unit label to
 * it; IntegerConverter parses whole numbers; the two double converters hand scaling and the unit
 * label to a UnitsConverter. INTEGER_CONVERTER and DUMMY_CONVERTER are shared instances that
 * callers can reuse.
 */
package com.ur.swing.units;

import com.ur.lang.Defense;
import com.ur.lang.PrimitiveUtils;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;

public interface ValueConverter<G,M> {
	static final IntegerConverter INTEGER_CONVERTER = new IntegerConverter();
	static final ValueConverter<String,String> DUMMY_CONVERTER = new StringConverter();

	public M fromGui(G guiValue);
	public G fromModel(M modelValue);
	public String getUnit();
	public Format getFormat();

	static class StringConverter implements ValueConverter<String,String>{
		public String fromGui(String guiValue) {
			return guiValue;
		}

		public String fromModel(String modelValue) {
			return modelValue;
		}

		public String getUnit() {
			return "";
		}

		public Format getFormat() {
			return null;
		}
	};

	static class IntegerConverter implements ValueConverter<String,Integer>{
		private NumberFormat formatter = new DecimalFormat("##0");
		
		public Integer fromGui(String guiValue) {
			// Integer.parseInt throws NumberFormatException for blank or non-integer text such as
			// "1.5", and this converter does not catch it.
			return Integer.parseInt(guiValue);
		}

		public String fromModel(Integer modelValue) {
			return modelValue.toString();
		}

		public String getUnit() {
			return "";
		}

		public Format getFormat() {
			return formatter;
		}
	};
	
	static class SimpleDoubleConverter implements ValueConverter<String,Double>{
		
		/**
		 * Never reassigned, so unreadable input always becomes 0.
		 */
		private double defaultValue = 0;
		private final UnitsConverter conversionConverter;
		
		public SimpleDoubleConverter(UnitsConverter conversionConverter){
			this.conversionConverter = conversionConverter;
		}
		
		public Double fromGui(String guiValue) {
			try{
				return conversionConverter.convertTo(
						PrimitiveUtils.parseDouble(guiValue, defaultValue));
			}catch(Exception e){
				return defaultValue;
			}
		}

		public String fromModel(Double modelValue) {
			try{
				return String.valueOf(conversionConverter.convertFrom(modelValue));
			}catch(Exception e){
				return "";
			}
		}

		public String getUnit() {
			return conversionConverter.getUnit();
		}

		public Format getFormat() {
			return null;
		}
	};
	
	static class DoubleConverter implements ValueConverter<String,Double>{
		
		private double defaultValue = 0;
		private final UnitsConverter conversionConverter;
		private NumberFormat formatter;
		
		public DoubleConverter(UnitsConverter conversionConverter){
			// Defaults to one decimal place, so a converted 2.36 displays as "2.4".
			this (conversionConverter, "##0.0");
		}
		
		public DoubleConverter(UnitsConverter conversionConverter, String pattern){
			Defense.notNull(conversionConverter,"Must provide a conversion converter");
			
			this.conversionConverter = conversionConverter;
			this.formatter = new DecimalFormat(pattern);
		}
		
		public DoubleConverter(UnitsConverter conversionConverter, NumberFormat formatter){
			Defense.notNull(conversionConverter,"Must provide a conversion converter");

			this.conversionConverter = conversionConverter;
			this.formatter = formatter;
		}
		
		public Double fromGui(String guiValue) {
			try{
				return conversionConverter.convertTo(
						PrimitiveUtils.parseDouble(guiValue, defaultValue));
			}catch(Exception e){
				return defaultValue;
			}
		}

		public String fromModel(Double modelValue) {
			try{
				// Only the NumberFormat constructor can leave formatter null; then the raw double
				// text is returned instead.
				if(formatter == null){
					return String.valueOf(conversionConverter.convertFrom(modelValue));
				}else{
					return formatter.format(conversionConverter.convertFrom(modelValue));
				}
			}catch(Exception e){
				return "";
			}
		}

		public String getUnit() {
			return conversionConverter.getUnit();
		}

		public Format getFormat() {
			return formatter;
		}
	};
	
	/**
	 * Keeps the identity conversion and the null Format it inherits; only the unit label differs.
	 */
	static class SimpleUnitConverter extends StringConverter{
		private final String units;
		
		public SimpleUnitConverter(String units){
			this.units = units;
		}
		
		public String getUnit() {
			return units;
		}
	};
}
