/*
 * Checks Units, which converts and labels values according to the current UnitType, together with
 * the value converters built on it. Tests switch between US and metric, and backToMetric restores
 * METRIC after each test because the setting is shared through static calls.
 */
package com.ur.swing.units;

import static org.junit.Assert.assertEquals;

import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Weight;


import org.junit.After;
import org.junit.Test;

public class UnitsTest {

    private static final double DELTA = 1e-6;

    @After
    public void backToMetric() {
        Units.setUnitType(UnitType.METRIC);
    }

    @Test
    public void conversionsFollowTheUnitTypeTheHostSets() {
        // Under US, 1 m shows as "39.37" (1 / 0.0254 = 39.3701, two places), 1 kg as "2.20", and
        // 25 °C as "77.0" (25 × 9/5 + 32). The reverse conversions return to metric.
        Units.setUnitType(UnitType.getUnitType("US"));
        assertEquals("39.37", Units.convert_from_m(1.0));
        assertEquals(0.0254, Units.convert_to_m(1.0), 1e-5);
        assertEquals("2.20", Units.convert_from_kg(1.0));
        assertEquals(1.0, Units.convert_to_kg(2.20462262), DELTA);
        assertEquals("77.0", Units.convert_from_celsius(25.0));
        assertEquals(25.0, Units.convert_to_celsius(77.0), DELTA);
        assertEquals("in", Units.getText().unitMm());
        assertEquals("lb", Units.getText().unitKg());
        assertEquals("\u00b0F", Units.getText().get("UNIT_deg_C"));
        assertEquals("lb\u00b7in/s", Units.getText().unitKgMS());
        // The named key UNIT_kg_m_s gives the same text as the dedicated unitKgMS accessor.
        assertEquals(Units.getText().unitKgMS(), Units.getText().get("UNIT_kg_m_s"));
        assertEquals(1.0, Units.getMmConverter().convertFrom(25.4), 1e-5);
        assertEquals("in", Units.getMmConverter().getUnit());

        // Any name other than the US one gives metric, so 1 m shows as "1000.0" mm. getSiText
        // keeps the SI names m and s whatever the type, and a key with no text comes back wrapped
        // in exclamation marks.
        Units.setUnitType(UnitType.getUnitType("anything else"));
        assertEquals("1000.0", Units.convert_from_m(1.0));
        assertEquals("mm", Units.getText().unitMm());
        assertEquals("m", Units.getSiText().unitMm());
        assertEquals("s", Units.getSiText().unitMs());
        assertEquals("!UNIT_missing!", Units.getText().get("UNIT_missing"));
        assertEquals(25.4, Units.getMmConverter().convertFrom(25.4), DELTA);
    }

    @Test
    public void valueConvertersTurnTextIntoQuantitiesAndBack() {
        Units.setUnitType(UnitType.US);
        ValueConverter<String, Length> length = UnitsValueConverterFactory.getLengthConverter();
        // The converter reads the unit type at call time. Under US, "1" is 1 in = 0.0254 m; after
        // the switch to METRIC below, the same object reads "1" as 1 mm = 0.001 m.
        assertEquals(0.0254, length.fromGui("1").getIn(Length.Unit.SI), 1e-6);
        assertEquals(39.3701, Double.parseDouble(length.fromModel(Length.from(1, Length.Unit.SI))), 1e-4);
        assertEquals("in", length.getUnit());
        ValueConverter<String, Length> siLength = UnitsValueConverterFactory.getLengthConverter(true);
        assertEquals(1.0, siLength.fromGui("1").getIn(Length.Unit.SI), DELTA);
        assertEquals("m", siLength.getUnit());
        ValueConverter<String, Weight> weight = UnitsValueConverterFactory.getWeightConverter();
        assertEquals(1.0, weight.fromGui("2.20462262").getIn(Weight.Unit.KG), DELTA);
        ValueConverter<String, Momentum> momentum = UnitsValueConverterFactory.getMomentumConverter();
        // 1 kg·m/s shown in lb·in/s is 2.20462 × 39.3701 ≈ 86.796.
        assertEquals(86.796, Double.parseDouble(momentum.fromModel(Momentum.create(1, Momentum.Unit.KG_METERS_PER_SECOND))), 1e-3);

        Units.setUnitType(UnitType.METRIC);
        assertEquals(0.001, length.fromGui("1").getIn(Length.Unit.SI), DELTA);
        // Text that is not a number converts to 0 instead of throwing.
        assertEquals(0.0, length.fromGui("not a number").getIn(Length.Unit.SI), DELTA);
        assertEquals("mm", length.getUnit());

        ValueConverter.SimpleDoubleConverter simple = new ValueConverter.SimpleDoubleConverter(Units.getMmConverter());
        // A comma works as the decimal separator, so "12,5" reads as 12.5 mm.
        assertEquals(12.5, simple.fromGui("12,5"), DELTA);
        assertEquals("mm", simple.getUnit());
    }
}
