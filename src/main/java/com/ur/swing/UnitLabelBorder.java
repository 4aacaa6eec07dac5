/*
 * A border that reserves a strip on the right, filled with the panel background colour, and draws
 * a unit label inside it: black when the component is enabled, light gray when not.
 */
package com.ur.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

public class UnitLabelBorder extends MatteBorder {

  private String unitText;
  private Font font;

  public UnitLabelBorder(String unitText, Font font) {
    // Strip width comes from the UIManager key Unit.size.
    this(unitText, font, UIManager.getInt("Unit.size"));
  }

  public UnitLabelBorder(String unitText, Font font, int width) {
    super(0, 0, 0, width, UIManager.getColor("Panel.background"));
    this.unitText = unitText;
    this.font = font;
  }


  public void setUnit(String unitText) {
    this.unitText = unitText;
  }

  public String getUnit() {
    return unitText;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    super.paintBorder(c, g, x, y, width, height);
    if (c.isEnabled()) {
      g.setColor(Color.BLACK);
    } else {
      g.setColor(Color.LIGHT_GRAY);
    }
    Font oldFont = g.getFont();
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setFont(font);
    // Text starts 5 pixels inside the strip, and its baseline sits 5 pixels plus the font size
    // below the top; with width 200, right 40 and size 12 that is x+165, y+17.
    g.drawString(unitText, x + width - (right - 5), y + 5 + font.getSize());
    // The old font is restored, but the antialiasing hint stays set on g.
    g.setFont(oldFont);
  }
}
