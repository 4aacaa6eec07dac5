/*
 * Collects Swing components into a grid of logical rows and columns through chained calls, then
 * turns that grid into a JGoodies FormLayout panel. Each add call records a Definition in the
 * current row list and pads it with nulls for column spans. end() opens the next row, and
 * columnCount tracks the widest row. getPanel, getRow, getCardPanel and setOnPanel first build
 * column and row specs in which every logical cell is preceded by a small gap column or row. They
 * then place the recorded definitions by walking the row and col cursors, and finally reset all
 * state so the builder can collect a new form.
 */
package com.ur.swing;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.ur.lang.Defense;
import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.swing.g3.UniversalRobotsLookAndFeel;
import com.ur.swing.g5.CardBorder;
import com.ur.util.ArrayUtils;
import com.ur.util.logging.Log;
import com.ur.util.swing.HTML;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class SwingFormBuilder implements FormBuilder {

   /**
    * Layout cells per logical cell, a gap plus the content, so logical column n sits at layout
    * column 2n and logical row r at layout row 2r.
    */
   private static final int ROW_AND_FILLER = 2;

   /**
    * Left inset applied to INDENT components, read from the UIManager once at class load.
    */
   private static final int INDENT_SIZE = UIManager.getInt("Form.indentSize");
   
   /**
    * One list per logical row; null entries stand for cells covered by a column span of the
    * definition before them.
    */
   private final List<List<Definition>> rows;

   /**
    * Widest row seen so far, counting span placeholders; it sets how many column specs are
    * generated.
    */
   private int columnCount;
   /**
    * Count of logical rows and one-based index of the row that receives new components.
    */
   private int rowCount = 1;
   
   /**
    * Build-time cursor used by buildPanel and createConstraints; reset to 1 after each panel.
    */
   private int row = 1;
   private int col = 1;
   
   /**
    * Groups of logical column indices that must share a width; when empty, every column is put in
    * one group instead.
    */
   private final List<int[]> columnGroups = new ArrayList<int[]>();
   private final WidgetFactory widgetFactory;
   
   /**
    * Indexed by logical column number, with -1 meaning no fixed width; the constructor sizes it to
    * 30 entries, so column numbers must stay below 30.
    */
   private final List<Integer> fixedSizeColumns = new ArrayList<Integer>();
   
   
   /**
    * A component together with the constraints it was added with, read again when the panel is
    * built.
    */
   public class Definition {

      final JComponent component;
      final PanelConstraints[] constraints;
      
      
      public Definition(JComponent component, PanelConstraints[] constraints) {
         this.component = component;
         this.constraints = constraints;
      }
      
   }
   

   public SwingFormBuilder(WidgetFactory widgetFactory) {
      this.widgetFactory = widgetFactory;
      rows = new ArrayList<List<Definition>>();
      rows.add(new ArrayList<Definition>());
      fixedSizeColumns.addAll(Arrays.asList(PrimitiveUtils.initArray(new Integer[30], Integer.valueOf(-1))));
   }

   
   /**
    * Restores the fresh-builder state after a panel is produced: a single empty row, no columns,
    * cursors at 1, no groups and no fixed widths.
    */
   private void resetPanelBuilder() {
      rows.clear();
      rows.add(new ArrayList<Definition>());
      
      columnCount = 0;
      rowCount = 1;
      
      row = 1;
      col = 1;
      
      columnGroups.clear();
      Collections.fill(fixedSizeColumns, -1);
   }

   
   @Override
   public FormBuilder headerLabel(String headerText, PanelConstraints... constraints) {
      JLabel label = widgetFactory.createPageTitle(headerText);
      
      // Headers span the full width unless the caller gives its own constraints.
      if(constraints.length == 0)
         return addInternal(label, PanelConstraints.SPAN_COLUMNS);
      else
        return addInternal(label, constraints);
   }

   
   @Override
   public FormBuilder columnTitle(String title, PanelConstraints... constraints) {
      JComponent label = widgetFactory.createColumnTitle(title);
      return addInternal(label, constraints);
   }

   
   @Override
   public FormBuilder description(String text, PanelConstraints... constraints) {
      // Delegates with a null icon.
      return description(null, text, constraints);
   }

   
   @Override
   public FormBuilder description(Icon icon, String description, PanelConstraints... constraints) {
   	// Text is wrapped as HTML so the label can break lines; top alignment keeps it at the top when
   	// it spans several rows.
   	JLabel label = widgetFactory.createLabel(HTML.html(description));
   	label.setIcon(icon);
   	label.setVerticalAlignment(SwingConstants.TOP);
      return addInternal(label, constraints);
   }

   
   @Override
   public FormBuilder label(String text, PanelConstraints... constraints) {
      JLabel label = widgetFactory.createLabel(text);
      return addInternal(label, constraints);
   }

   
   @Override
   public FormBuilder label(JLabel label, PanelConstraints... constraints) {
   	return addInternal(label, constraints);
   }
   
   
   @Override
   public FormBuilder label(Icon icon, String text, PanelConstraints... constraints) {
      JLabel label = widgetFactory.createLabel(text);
      label.setIcon(icon);
      return addInternal(label, constraints);   
   }


   @Override
   public FormBuilder sectionHeader(String text, PanelConstraints... constraints) {
      JComponent separator = widgetFactory.createSeparator(text);
      return addInternal(separator, constraints);
   }

   
   @Override
   public FormBuilder component(JComponent component, PanelConstraints... constraints) {
   	return addInternal(component, constraints);
   }
   
   
   @Override
   public FormBuilder components(Components components, PanelConstraints... constraints) {
      // The Components object adds its own parts back through this builder.
      components.addTo(this, constraints);
      return this;
   }

   
   @Override
   public FormBuilder componentWithLabel(String label, JComponent component, PanelConstraints... constraints) {
      // The label takes one cell with no constraints; the caller's constraints apply only to the
      // component.
      addInternal(widgetFactory.createLabel(label));
      addInternal(component, constraints);
      return this;
   }

   
   @Override
   public FormBuilder spacer() {
      // An empty label occupies one cell, so the next component moves to the next column.
      return addInternal(new JLabel(""));
   }


   @Override
   public FormBuilder spacer(int columnCount) {
      for(int i = 0; i < columnCount; i++)
         spacer();
      return this;
   }


   @Override
   public FormBuilder end() {
      rowCount++;
      rows.add(new ArrayList<Definition>());
      return this;
   }


   @Override
   public FormBuilder end(int rowCount) {
      for(int i = 0; i < rowCount; i++)
         end();
      return this;
   }
   
   
   @Override
   public FormBuilder buttonRow(Action action, PanelConstraints... constraints) {
      return buttonRow(widgetFactory.createButton(action), constraints);
   }


   @Override
   public FormBuilder buttonRow(Action action1, Action action2, PanelConstraints... constraints) {
      JButton button1 = widgetFactory.createButton(action1);
      JButton button2 = widgetFactory.createButton(action2);
      
      return buttonRow(button1, button2, constraints);
   }


   @Override
   public FormBuilder buttonRow(Action action1, Action action2, Action action3, PanelConstraints... constraints) {
      JButton button1 = widgetFactory.createButton(action1);
      JButton button2 = widgetFactory.createButton(action2);
      JButton button3 = widgetFactory.createButton(action3);
      return buttonRow(button1, button2, button3, constraints);
   }

   
   @Override
   public FormBuilder buttonRow(JComponent button, PanelConstraints... constraints) {
      
      // Without LEFT_ALIGN the bar starts with glue, pushing the button to the right.
      ButtonBarBuilder buttonBarBuilder = createButtonBarBuilder(constraints)
            .addButton(button);
      
      return buildButtonBar(buttonBarBuilder, constraints);
   }


   @Override
   public FormBuilder buttonRow(JComponent button1, JComponent button2, PanelConstraints... constraints) {
      
      // Buttons are separated by a 4-dialog-unit strut.
      ButtonBarBuilder buttonBarBuilder = createButtonBarBuilder(constraints)
            .addButton(button1)
            .addStrut(new ConstantSize(4, ConstantSize.DLUX))
            .addButton(button2);
      
      return buildButtonBar(buttonBarBuilder, constraints);
   }


   @Override
   public FormBuilder buttonRow(JComponent button1, JComponent button2, JComponent button3, PanelConstraints... constraints) {
      
      ButtonBarBuilder buttonBarBuilder = createButtonBarBuilder(constraints)
            .addButton(button1)
            .addStrut(new ConstantSize(4, ConstantSize.DLUX))
            .addButton(button2)
            .addStrut(new ConstantSize(4, ConstantSize.DLUX))
            .addButton(button3);

      return buildButtonBar(buttonBarBuilder, constraints);
   }
   
   
   @Override
   public FormBuilder groupColumns(int... columnIndex) {
      // Indices are logical columns; createJPanelMatchingColumns doubles them into layout columns.
      columnGroups.add(columnIndex);
      return this;
   }


   @Override
   public FormBuilder fixedSizeColumnAndWidthPairs(int... columnIndicesAndWidth) {
      // Arguments are read as (column, width in dlu) pairs; for example (2, 80) makes column 2
      // exactly 80dlu wide and non-growing.
      for(int i = 0; i < columnIndicesAndWidth.length; i += 2)
         fixedSizeColumns.set(columnIndicesAndWidth[i], columnIndicesAndWidth[i+1]);
      return this;
   }
   
   
   @Override
   public JPanel getCardPanel(String title) {
      // getPanel already gives the panel its padding border; a non-blank title puts a CardBorder
      // outside that padding.
      JPanel result = getPanel();
      
      Border innerBorder = result.getBorder();
      
      if(StringUtils.isNullOrOnlyWhitespace(title))
         result.setBorder(innerBorder);
      else {
         result.setBorder(new CompoundBorder(new CardBorder(title), innerBorder));
      }
      
      return result;
   }


   @Override
   public JPanel getRow() {
      Defense.isLength(rows, 1);

      JPanel result = new JPanel();
      
      // The leading gap of both specs becomes 0dlu by replacing its first character, and the
      // trailing gap is 0dlu, so the row has no outer padding; for example one column yields
      // "0dlu, pref:grow(1.0),  0dlu".
      FormLayout formLayout = new FormLayout(
            "0" + generateColumns().substring(1) + " 0dlu",
            "0" + generateRows().substring(1) + " 0dlu");

      // All content columns get equal widths, whatever groupColumns recorded.
      formLayout.setColumnGroups(matchAllColumns(columnCount));

      result.setLayout(formLayout);
      result.setBorder(BorderFactory.createEmptyBorder());
      
      Log.debug("column count: (" + columnCount + ")");
      
      // Layout specs must exist before buildPanel places components, and the reset must follow it
      // because createConstraints reads columnCount and the cursors.
      buildPanel(result);
      
      resetPanelBuilder();
      
      return result;
   }


   @Override
   public JPanel getPanel() {
      // Explicit groups replace the default of equalizing every column.
      JPanel result = columnGroups.isEmpty() ? 
            createJPanel(new JPanel()) :
            createJPanelMatchingColumns(new JPanel(), columnGroups);
      
      // Padding around the form: 15 pixels on top, 10 on the sides, 5 at the bottom.
      result.setBorder(new EmptyBorder(15, 10, 5, 10));
      
      Log.debug("dimension: (" + rowCount + ", " + columnCount + ")");
      
      buildPanel(result);
      resetPanelBuilder();
      
      return result;
   }
   
   
   @Override
   public void setOnPanel(JPanel panel) {
      // Same steps as getPanel, but the caller's panel gets the layout and border in place.
      JPanel result = columnGroups.isEmpty() ? 
            createJPanel(panel) :
            createJPanelMatchingColumns(panel, columnGroups);
      
      result.setBorder(new EmptyBorder(15, 10, 5, 10));
      
      Log.debug("dimension: (" + rowCount + ", " + columnCount + ")");
      
      buildPanel(result);
      resetPanelBuilder();
   }

   
   /**
    * Adds every recorded component row by row; createConstraints already advances col past any
    * span, so the null placeholders are simply skipped. Row lists beyond rowCount, pre-added by
    * row spans, still advance the row cursor.
    */
   private void buildPanel(JPanel result) {
      for(List<Definition> eachRow : rows) {
         Log.debug("Building row: (" + row);
         
         for(Definition eachDefinition : eachRow) {
            if(eachDefinition != null) {
               Log.debug(", " + eachDefinition.component.getClass().getName());
               
               CellConstraints rcwh = createConstraints(eachDefinition.constraints);
               result.add(eachDefinition.component, rcwh);
            }
         }
         
         Log.debug(")");
         
         // Each logical row starts again at column 1.
         col = 1;
         row++;
      }
   }


   /**
    * Converts each group of logical column indices to layout columns; for example group {1, 3}
    * becomes {2, 6}.
    */
   private JPanel createJPanelMatchingColumns(JPanel panel, List<int[]> columnCnstraints) {
      
      int[][] result = new int[columnCnstraints.size()][];
      
      int i = 0;
      for(int[] each : columnCnstraints) {
         result[i] = new int[each.length];
         for(int j = 0; j < each.length; j++)
            result[i][j] = each[j] * ROW_AND_FILLER;
         i++;
      }
      
      // The trailing gap closes the grid on the right and bottom.
      final String columns = generateColumns() + "2dlu";
      final String rows = generateRows() + "1dlu";
      
      FormLayout formLayout = new FormLayout(columns, rows);
      formLayout.setColumnGroups(result);
      
      panel.setLayout(formLayout);
      return panel;
   }


   /**
    * Emits a gap spec and a content spec per logical column, starting at column 1; fixed columns
    * do not grow while the others share extra width equally. The result ends with ", " so callers
    * append the final gap.
    */
   private String generateColumns() {
      StringBuilder result = new StringBuilder();
      
      for(int i = 1; i <= columnCount; i++) {
         if(fixedSizeColumns.get(i) != -1) {
            int widthValue = fixedSizeColumns.get(i);
            result.append("2dlu, ").append(widthValue).append("dlu:grow(0.0) , ");
         } else
            result.append("2dlu, pref:grow(1.0), ");
      }
      
      return result.toString();
   }


   /**
    * Emits one 1dlu gap plus one content height per logical row: 28dlu for a panel of buttons in
    * the first cell, 10dlu for an empty row not covered by a row span, 24dlu when a BUTTON_ROW
    * constraint appears, 16dlu otherwise.
    */
   private String generateRows() {
      String result = "";
      
      // Counts how many rows still belong to a full-width row span, so empty rows under it keep
      // full height instead of shrinking to a spacer.
      int rowsToSkip = 0;
      
      for(int i = 0; i < rowCount; i++) {
         List<Definition> row = rows.get(i);
         
         if(rowsToSkip > 0)
            rowsToSkip--;
         
         // Only a row holding a single SPAN_COLUMNS definition starts the count. In the demo the
         // description with SPAN_3_ROWS sets 3 on its own row, and the next two empty rows see 2
         // and 1, so they get 16dlu rather than 10dlu.
         if(row.size() == 1) {
            PanelConstraints[] constraints = row.get(0).constraints;
            if(ArrayUtils.contains(PanelConstraints.SPAN_COLUMNS, constraints))
               rowsToSkip = spanRowCount(constraints);
         }
         
         if(!row.isEmpty() && isPanelOfButtons(row.get(0)))
            result += "1dlu, fill:28dlu, ";
         else if(row.isEmpty() && rowsToSkip == 0)
            result += "1dlu, fill:10dlu, ";
         else if(hasContainsConstraintInRow(PanelConstraints.BUTTON_ROW, row))
            result += "1dlu, fill:24dlu, ";
         else
            result += "1dlu, fill:16dlu, ";
      }
      
      return result;
   }


   /**
    * Null placeholders from column spans are ignored.
    */
   private boolean hasContainsConstraintInRow(PanelConstraints constraint, List<Definition> row) {
      for(Definition each : row) {
         if(each != null)
            if(ArrayUtils.contains(constraint, each.constraints))
               return true;
      }
      return false;
   }


   /**
    * True only for a JPanel whose children are all buttons; a JPanel with no children also counts.
    */
   private boolean isPanelOfButtons(Definition definition) {
      boolean result = definition.component instanceof JPanel;
      
      for(int i = 0; i < definition.component.getComponentCount(); i++) {
         if(!(definition.component.getComponent(i) instanceof AbstractButton))
            result = false;
      }
      
      return result;
   }


   private JPanel createJPanel(JPanel panel) {
      FormLayout formLayout = new FormLayout(
            generateColumns() + "2dlu",
            generateRows() + "1dlu");
      
      formLayout.setColumnGroups(matchAllColumns(columnCount));
      
      panel.setLayout(formLayout);
      return panel;
   }


   /**
    * Puts every content column (layout columns 2, 4, ...) into one equal-width group; for example
    * 3 columns give {2, 4, 6}.
    */
   private int[][] matchAllColumns(int columnCount) {
      int[][] result = new int[1][columnCount];
      for(int i = 0; i < columnCount; i++)
         result[0][i] = (i + 1) * ROW_AND_FILLER;
      return result;
   }
   
   
   /**
    * Glue before the buttons right-aligns them; LEFT_ALIGN leaves it out so they start at the
    * left.
    */
   private ButtonBarBuilder createButtonBarBuilder(PanelConstraints... constraints) {
      ButtonBarBuilder buttonBarBuilder = new ButtonBarBuilder();
      
      if(!ArrayUtils.contains(PanelConstraints.LEFT_ALIGN, constraints))
         buttonBarBuilder.addGlue();
      
      return buttonBarBuilder;
   }
   

   private FormBuilder buildButtonBar(ButtonBarBuilder buttonBarBuilder, PanelConstraints... constraints) {
      // A bar with no constraints or only LEFT_ALIGN spans all columns; LEFT_ALIGN has already
      // taken effect through the glue, so it is not stored. Other constraint sets are stored as
      // given.
      if(constraints.length == 0)
         return addInternal(buttonBarBuilder.build(), FormBuilder.PanelConstraints.SPAN_COLUMNS);
      else if(constraints.length == 1 && constraints[0] == FormBuilder.PanelConstraints.LEFT_ALIGN)
         return addInternal(buttonBarBuilder.build(), FormBuilder.PanelConstraints.SPAN_COLUMNS);
      else
         return addInternal(buttonBarBuilder.build(), constraints);
   }

   
   /**
    * Records the component in the current row, pads it with one null per extra spanned column,
    * widens columnCount and pre-adds empty row lists for a multi-row span. For example
    * SPAN_3_COLUMNS in an empty row leaves the row at size 3, so columnCount becomes at least 3.
    */
   private SwingFormBuilder addInternal(JComponent component, PanelConstraints... constraints) {
      if(component instanceof JLabel && ArrayUtils.contains(PanelConstraints.CENTER, constraints))
            ((JLabel)component).setHorizontalAlignment(SwingConstants.CENTER);
         
      rows.get(rowCount - 1).add(new Definition(component, constraints));
      
      int spanColCount = spanColumnCount(constraints);
      // A FILL_ROWS element spans the rows that later ends add, so it adds none of its own.
      int spanRowCount = ArrayUtils.contains(PanelConstraints.FILL_ROWS, constraints) ? 1 : spanRowCount(constraints);
      
      if(spanColCount > 1) {
         for(int i = 0; i < spanColCount - 1; i++)
            rows.get(rowCount - 1).add(null);
      }
      
      if(columnCount < rows.get(rowCount - 1).size())
         columnCount = rows.get(rowCount - 1).size();

      // The extra row lists hold the space under the spanned element. With SPAN_COLUMNS the
      // current row jumps to the last of them, so the next end() starts below the span; otherwise
      // rowCount stays, and later end() calls move into those lists, placing components beside the
      // span.
      if(spanRowCount > 1) {
         for(int i = 0; i < spanRowCount - 1; i++)
            rows.add(new ArrayList<Definition>());
         
         if(ArrayUtils.contains(PanelConstraints.SPAN_COLUMNS, constraints))
            rowCount = rows.size();
      }

      return this;
   }
   
   
   /**
    * Converts a definition's constraints into a JGoodies cell at the current build cursor; the
    * logical row and column are doubled into layout positions, and col is advanced past the cells
    * used.
    */
   private CellConstraints createConstraints(PanelConstraints... constraints) {
      int spanRows = spanRowCount(constraints);
      int spanColumns = spanColumnCount(constraints);
      
      // A multi-row span covers each row and the gap rows between them; SPAN_3_ROWS gives
      // 3 * 2 - 1 = 5 layout rows.
      if(spanRows > 1)
         spanRows = spanRows * ROW_AND_FILLER - 1;
      
      int row = this.row;
      
      CellConstraints rcwh;

      // An explicit column span of n takes n * 2 layout columns; for example SPAN_2_COLUMNS at
      // column 1 starts at layout column 2 with width 4, and col moves to 3.
      if(spanColumns > 1) {
         rcwh = CC.rchw(
            ROW_AND_FILLER * row,
            ROW_AND_FILLER * col,
            spanRows,
            spanColumnCount(constraints) * ROW_AND_FILLER);
         col += spanColumnCount(constraints);
      } else if(hasSpanColumns(constraints)) {
         // SPAN_COLUMNS reaches the last content column: with 3 columns at col 1 the width is 3 *
         // 2 - 1 = 5, covering layout columns 2 to 6.
         rcwh = CC.rchw(
               ROW_AND_FILLER * row,
               ROW_AND_FILLER * col,
               spanRows,
               (columnCount - col + 1) * ROW_AND_FILLER - 1);
         if(col == 1)
            row += (spanRowCount(constraints));
         else
            col = columnCount + 1;
      } else {
         rcwh = CC.rchw(
            ROW_AND_FILLER * row,
            ROW_AND_FILLER * col,
            spanRows,
            1);
         col++;
      }
      
      // INDENT shifts the component right by the indent size inside its cell.
      if(ArrayUtils.contains(PanelConstraints.INDENT, constraints))
         rcwh.insets = new Insets(0, INDENT_SIZE, 0, 0);
      
      return rcwh;
   }


   /**
    * Checked in the listed order, so the smallest SPAN_n_ROWS present wins. FILL_ROWS covers from
    * the row cursor to the last logical row, so rowCount 5 at row 2 gives 4; anything else is one
    * row.
    */
   private int spanRowCount(PanelConstraints[] constraints) {
      if(ArrayUtils.contains(PanelConstraints.SPAN_1_ROW, constraints))
         return 1;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_2_ROWS, constraints))
         return 2;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_3_ROWS, constraints))
         return 3;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_4_ROWS, constraints))
         return 4;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_5_ROWS, constraints))
         return 5;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_8_ROWS, constraints))
         return 8;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_10_ROWS, constraints))
         return 10;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_12_ROWS, constraints))
         return 12;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_14_ROWS, constraints))
         return 14;
      else if(ArrayUtils.contains(PanelConstraints.FILL_ROWS, constraints))
         return rowCount - row + 1;
      
      return 1;
   }


   /**
    * Same order rule: the smallest SPAN_n_COLUMNS present wins, defaulting to one column;
    * SPAN_COLUMNS is handled separately through hasSpanColumns.
    */
   private int spanColumnCount(PanelConstraints[] constraints) {
      if(ArrayUtils.contains(PanelConstraints.SPAN_1_COLUMN, constraints))
         return 1;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_2_COLUMNS, constraints))
         return 2;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_3_COLUMNS, constraints))
         return 3;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_4_COLUMNS, constraints))
         return 4;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_5_COLUMNS, constraints))
         return 5;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_6_COLUMNS, constraints))
         return 6;
      else if(ArrayUtils.contains(PanelConstraints.SPAN_7_COLUMNS, constraints))
         return 7;
      return 1;
   }

   
   private boolean hasSpanColumns(PanelConstraints[] constraints) {
      return ArrayUtils.contains(PanelConstraints.SPAN_COLUMNS, constraints);
   }

   
   /**
    * Builds a small form with a header, a three-row description, two labels, two text fields and a
    * two-button bar, and shows it in a frame.
    */
   public static void main(String [] args) throws UnsupportedLookAndFeelException {
      JFrame frame = new JFrame();
      // named as the application frame, which the pickers and dialogs are placed against
      frame.setName(JFrameUtils.APPLICATION_FRAME_NAME);
      Container contentPane = frame.getContentPane();
      contentPane.setBackground(Color.WHITE);
      
      // Installed before the factory creates any widgets.
      UIManager.setLookAndFeel(new UniversalRobotsLookAndFeel(new URFontFactoryImpl()));
      
      WidgetFactory factory = new SwingWidgetFactory();
      FormBuilder formBuilder = new SwingFormBuilder(factory);
     
      String longDescription =
            "lasdfj daslfkj dslfjaldskfj ldsakf lasdkjf asldkfj " +
            "lsadkfj aldkfjldks flsdk flksdja sdkfjlsdkfjlsdkfj " +
            "skdjflsdkfj lskdjf lsdkj flsdklsd ksd jlsdk lsdk " +
            "jfsdlkjdsjsj";
      
      formBuilder
         .headerLabel("This is a test header").end()
         .description(longDescription, PanelConstraints.SPAN_COLUMNS, PanelConstraints.SPAN_3_ROWS).end()
         
         .label("Type something")
         .label("Type something else").end()
         
         .component(factory.createTextField())
         .component(factory.createTextField()).end()
         
         .buttonRow(new ApplyPasswordAction("setPwd"), new ClearPasswordAction("clearPwd")).end();
            
      JPanel panel = formBuilder.getPanel();
      panel.setPreferredSize(new Dimension(350, 300));
      
      contentPane.add(panel);
      
      frame.pack();
      frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      frame.setVisible(true);
   }

   
   /**
    * Marked as the primary function through the "Function" property; pressing it does nothing.
    */
   private static class ApplyPasswordAction extends AbstractActionDefinition {
      
      public ApplyPasswordAction(String text) {
         putValue(Action.NAME, text);
         putValue("Function", ActionDefinition.Function.PRIMARY);
      }
      

      @Override
      public void actionPerformed(ActionEvent e) {
      }
   }
   
   
   /**
    * Marked as the secondary function through the "Function" property; pressing it does nothing.
    */
   private static class ClearPasswordAction extends AbstractActionDefinition {

      public ClearPasswordAction(String text) {
         putValue(Action.NAME, text);
         putValue("Function", ActionDefinition.Function.SECONDARY);
      }

      
      @Override
      public void actionPerformed(ActionEvent e) {
      }
      
   }

}
