/*
 * Declares a fluent builder for Swing form panels. Each adding method returns a FormBuilder, so
 * calls chain. A trailing PanelConstraints varargs sets alignment, row span and column span.
 * Components lets a caller add several widgets in one call through addTo. The finished layout is
 * read back as a panel, a row or a titled card panel, or placed onto an existing panel through
 * setOnPanel.
 */
package com.ur.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public interface FormBuilder {
    public static enum PanelConstraints {
        /**
         * SPAN_n_ROWS and SPAN_n_COLUMNS name fixed spans. FILL_ROWS and SPAN_COLUMNS carry no
         * count.
         */
        LEFT_ALIGN, CENTER, INDENT, BUTTON_ROW, SPAN_1_ROW, SPAN_2_ROWS, SPAN_3_ROWS, SPAN_4_ROWS, SPAN_5_ROWS,
        SPAN_8_ROWS, SPAN_10_ROWS, SPAN_12_ROWS, SPAN_14_ROWS, FILL_ROWS,
        SPAN_1_COLUMN, SPAN_2_COLUMNS, SPAN_3_COLUMNS, SPAN_4_COLUMNS, SPAN_5_COLUMNS, SPAN_6_COLUMNS, SPAN_7_COLUMNS, SPAN_COLUMNS
    }

    public FormBuilder headerLabel(String text, PanelConstraints... constraints);

    public FormBuilder sectionHeader(String text, PanelConstraints... constraints);

    public FormBuilder columnTitle(String title, PanelConstraints... constraints);

    public FormBuilder description(String text, PanelConstraints... constraints);
    public FormBuilder description(Icon icon, String text, PanelConstraints... constraints);

    public FormBuilder label(Icon icon, String text, PanelConstraints... constraints);

    public FormBuilder label(String text, PanelConstraints... constraints);

    public FormBuilder label(JLabel label, PanelConstraints... constraints);

    public FormBuilder component(JComponent component, PanelConstraints... constraints);

    public FormBuilder components(Components components, PanelConstraints... constraints);
    public interface Components {
        public void addTo(FormBuilder form, PanelConstraints... constraints);
    }

    public FormBuilder componentWithLabel(String label, JComponent component, PanelConstraints... constraints);

    public FormBuilder spacer();

    public FormBuilder spacer(int columnCount);

    public FormBuilder end();

    public FormBuilder end(int rowCount);

    /**
     * Each buttonRow overload takes one, two or three buttons, as Actions or as components, in
     * left, center, right order.
     */
    public FormBuilder buttonRow(Action button, PanelConstraints... constraints);
    public FormBuilder buttonRow(JComponent button, PanelConstraints... constraints);

    public FormBuilder buttonRow(Action left, Action right, PanelConstraints... constraints);
    public FormBuilder buttonRow(JComponent left, JComponent right, PanelConstraints... constraints);

    public FormBuilder buttonRow(Action left, Action center, Action right, PanelConstraints... constraints);
    public FormBuilder buttonRow(JComponent left, JComponent center, JComponent right, PanelConstraints... constraints);



    public FormBuilder groupColumns(int... columnIndex);

    public FormBuilder fixedSizeColumnAndWidthPairs(int... columnIndicesAndWidth);

    public JPanel getRow();

    public JPanel getPanel();

    public JPanel getCardPanel(String title);

    public void setOnPanel(JPanel panel);
}
