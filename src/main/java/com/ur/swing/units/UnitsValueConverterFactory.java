/*
 * Builds ValueConverter instances that move quantities between text fields and the com.ur.math
 * value types, one pair of factory methods per quantity. Each no-argument method delegates with
 * forceSiUnits false, and the boolean variant returns an anonymous converter that captures that
 * flag. Every converter except the power one reads the shared static unitType on each call, not
 * when it is built, so a later setUnitType call changes the units of converters already handed
 * out. setUnitType must run before any call that dereferences unitType, or that call fails with a
 * NullPointerException.
 */
package com.ur.swing.units;

import com.ur.lang.PrimitiveUtils;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.math.Weight;

import java.text.DecimalFormat;
import java.text.Format;

public class UnitsValueConverterFactory {
	/**
	 * Shared by all converters built here and read by every one except the power converter; it is
	 * null until setUnitType assigns it.
	 */
	private static UnitType unitType;
	
	public static ValueConverter<String,Length> getLengthConverter(){
		return getLengthConverter(false);
	}
	
	public static ValueConverter<String,Length> getLengthConverter(final boolean forceSiUnits){
		return new ValueConverter<String, Length>() {

			public Length fromGui(String guiValue) {
				// 0 is the fallback value handed to parseDouble for text it cannot read, so the
				// quantity is built from a number rather than the input being rejected.
				double value = PrimitiveUtils.parseDouble(guiValue, 0);
				// With the flag set, the SI unit is chosen and unitType is never read, so this
				// branch also works before setUnitType has been called.
				if(forceSiUnits){
					return Length.from(value, Length.Unit.SI);
				}else{
					if(unitType.isUS()){
						return Length.from(value, Length.Unit.INCH);
					}else{
						return Length.from(value, Length.Unit.MM);
					}
				}
			}

			public String fromModel(Length modelValue) {
				if(forceSiUnits){
					// Returns the unformatted double text; callers apply getFormat separately, so
					// 25.4 mm stays "25.4" here although the metric ##0 pattern would show it as
					// "25".
					return String.valueOf(modelValue.getIn(Length.Unit.SI));
				}else{
					if(unitType.isUS()){
						return String.valueOf(modelValue.getIn(Length.Unit.INCH));
					}else{
						return String.valueOf(modelValue.getIn(Length.Unit.MM));
					}
				}
			}

			public String getUnit() {
				if(forceSiUnits){
					return Units.getSiText().unitMm();
				}else{
					return Units.getText().unitMm();
				}
			}

			// A new DecimalFormat is built on every call: SI shows three decimals, US two and
			// metric none, so 12.3456 displays as 12.346, 12.35 or 12.
			public Format getFormat() {
				if(forceSiUnits){
					return new DecimalFormat("##0.000");
				}else{
					if(unitType.isUS()){
						return new DecimalFormat("##0.00");
					}else{
						return new DecimalFormat("##0");
					}
				}
			}
		};
	}

	
	public static ValueConverter<String,Power> getPowerConverter(){
		return getPowerConverter(false);
	}

	
	/**
	 * Ignores both forceSiUnits and unitType: input and output are always in Power.Unit.SI,
	 * labelled with the regular unitW text.
	 */
	public static ValueConverter<String,Power> getPowerConverter(final boolean forceSiUnits){
		return new ValueConverter<String, Power>() {
			public Power fromGui(String guiValue) {
				double value = PrimitiveUtils.parseDouble(guiValue, 0);

				return Power.from(value, Power.Unit.SI);
			}

			public String fromModel(Power modelValue) {
				return String.valueOf(modelValue.getIn(Power.Unit.SI));
			}

			public String getUnit() {
				return Units.getText().unitW();
			}

			public Format getFormat() {
				return new DecimalFormat("##0");
			}
		};
	}
	
	
	
	public static ValueConverter<String,Momentum> getMomentumConverter(){
		return getMomentumConverter(false);
	}
	
	public static ValueConverter<String,Momentum> getMomentumConverter(final boolean forceSiUnits){
		return new ValueConverter<String, Momentum>() {
			public Momentum fromGui(String guiValue) {
				double value = PrimitiveUtils.parseDouble(guiValue, 0);

				// isUS() is evaluated before the flag, so unlike the length converter this one
				// needs setUnitType even when forceSiUnits is true.
				if(unitType.isUS() && !forceSiUnits){
					return Momentum.create(value, Momentum.Unit.LBS_INCHES_PER_SECOND);
				}else{
					return Momentum.create(value, Momentum.Unit.KG_METERS_PER_SECOND);
				}
			}

			public String fromModel(Momentum modelValue) {
				if(unitType.isUS() && !forceSiUnits){
					return String.valueOf(
							modelValue.toUnit(Momentum.Unit.LBS_INCHES_PER_SECOND));
				}else{
					return String.valueOf(
							modelValue.toUnit(Momentum.Unit.KG_METERS_PER_SECOND));
				}
			}

			public String getUnit() {
				if(forceSiUnits){
					return Units.getSiText().unitKgMS();
				}else{
					return Units.getText().unitKgMS();
				}
			}

			public Format getFormat() {
				// US values show as whole numbers and the others with one decimal, so 3.25
				// displays as 3 or 3.2.
				if(unitType.isUS() && !forceSiUnits){
					return new DecimalFormat("##0");
				}else{
					return new DecimalFormat("##0.0");
				}
			}
		};
	}
	
	
	public static ValueConverter<String,Time> getTimeConverter(){
		return getTimeConverter(false);
	}
	
	public static ValueConverter<String,Time> getTimeConverter(final boolean forceSiUnits){
		return new ValueConverter<String, Time>() {
			// Time has no US variant: the GUI value is milliseconds unless the flag selects the SI
			// unit, and unitType is never read.
			public Time fromGui(String guiValue) {
				double value = PrimitiveUtils.parseDouble(guiValue, 0);
				if(forceSiUnits){
					return Time.from(value, Time.Unit.SI);
				}else{
					return Time.from(value, Time.Unit.MILLI_SECONDS);
				}
			}

			public String fromModel(Time modelValue) {
				if(forceSiUnits){
					return String.valueOf(modelValue.getIn(Time.Unit.SI));
				}else{
					return String.valueOf(modelValue.getIn(Time.Unit.MILLI_SECONDS));
				}
			}

			public String getUnit() {
				if(forceSiUnits){
					return Units.getSiText().unitMs();
				}else{
					return Units.getText().unitMs();
				}
			}

			public Format getFormat() {
				if(forceSiUnits){
					return new DecimalFormat("##0.000");
				}else{
					return new DecimalFormat("##0");
				}
			}
		};
	}
	
	public static ValueConverter getSpeedConverter(){
		return getSpeedConverter(false);
	}
	
	public static ValueConverter<String,Speed> getSpeedConverter(final boolean forceSiUnits){
		return new ValueConverter<String, Speed>() {

			public Speed fromGui(String guiValue) {
				double value = PrimitiveUtils.parseDouble(guiValue, 0);
				if(forceSiUnits){
					return Speed.from(value, Speed.Unit.SI);
				}else{
					// Same three-way choice as length: inches per second in US mode, millimetres
					// per second otherwise, SI only when forced.
					if(unitType.isUS()){
						return Speed.from(value, Speed.Unit.INCH_S);
					}else{
						return Speed.from(value, Speed.Unit.MM_S);
					}
				}
			}

			public String fromModel(Speed modelValue) {
				if(forceSiUnits){
					return String.valueOf(modelValue.getIn(Speed.Unit.SI));
				}else{
					if(unitType.isUS()){
						return String.valueOf(modelValue.getIn(Speed.Unit.INCH_S));
					}else{
						return String.valueOf(modelValue.getIn(Speed.Unit.MM_S));
					}
				}
			}

			public String getUnit() {
				if(forceSiUnits){
					return Units.getSiText().unitMmS();
				}else{
					return Units.getText().unitMmS();
				}
			}

			public Format getFormat() {
				if(forceSiUnits){
					return new DecimalFormat("##0.000");
				}else{
					if(unitType.isUS()){
						return new DecimalFormat("##0.00");
					}else{
						return new DecimalFormat("##0");
					}
				}
			}
		};
	}
	
	public static ValueConverter<String,Force> getForceConverter(){
		return getForceConverter(false);
	}
	
	public static ValueConverter<String,Force> getForceConverter(final boolean forceSiUnits){
		return new ValueConverter<String, Force>() {

			public Force fromGui(String guiValue) {
				double value = PrimitiveUtils.parseDouble(guiValue, 0);
				// Pounds only in US mode without the flag; forced and metric cases both use
				// newtons, and isUS() is again read even when forced.
				if(unitType.isUS() && !forceSiUnits){
					return Force.from(value, Force.Unit.LB);
				}else{
					return Force.from(value, Force.Unit.N);
				}
			}

			public String fromModel(Force modelValue) {
				if(unitType.isUS() && !forceSiUnits){
					return String.valueOf(modelValue.getIn(Force.Unit.LB));
				}else{
					return String.valueOf(modelValue.getIn(Force.Unit.N));
				}
			}

			public String getUnit() {
				if(forceSiUnits){
					return Units.getSiText().unitN();
				}else{
					return Units.getText().unitN();
				}
			}

			public Format getFormat() {
				// One decimal in every mode, whatever the flag or unitType.
				return new DecimalFormat("##0.0");
			}
		};
	}

	
	
	public static ValueConverter<String,Weight> getWeightConverter(){
		return getWeightConverter(false);
	}

	public static ValueConverter<String,Weight> getWeightConverter(final boolean forceSiUnits){
		return new ValueConverter<String, Weight>() {

			public Weight fromGui(String guiValue) {
				double value = PrimitiveUtils.parseDouble(guiValue, 0);
				// SI when forced, pounds in US mode, kilograms otherwise.
				if(forceSiUnits){
					return Weight.from(value, Weight.Unit.SI);
				}else{
					if(unitType.isUS()){
						return Weight.from(value, Weight.Unit.LBS);
					}else{
						return Weight.from(value, Weight.Unit.KG);
					}
				}
			}

			public String fromModel(Weight modelValue) {
				if(forceSiUnits){
					return String.valueOf(modelValue.getIn(Weight.Unit.SI));
				}else{
					if(unitType.isUS()){
						return String.valueOf(modelValue.getIn(Weight.Unit.LBS));
					}else{
						return String.valueOf(modelValue.getIn(Weight.Unit.KG));
					}
				}
			}

			public String getUnit() {
				if(forceSiUnits){
					return Units.getSiText().unitKg();
				}else{
					return Units.getText().unitKg();
				}
			}

			public Format getFormat() {
				// Two decimals in every mode, so 70.456 displays as 70.46.
				return new DecimalFormat("##0.00");
			}
		};
	}

	
	
	
	
	
	/**
	 * Package-private, so only classes in com.ur.swing.units can switch the shared mode; the
	 * change applies to every converter on its next call.
	 */
	static void setUnitType(UnitType unitType){
		UnitsValueConverterFactory.unitType = unitType;
	}

}
