/*
 * Panel laid out with a BorderLayout, holding a header at the north, content in the centre and a
 * footer at the south. Each setter removes any earlier component in that slot before adding the
 * new one. Header and footer take their own colours when set, and otherwise follow the panel's
 * colours. Content always follows the panel background.
 */
package com.ur.swing;

import com.ur.lang.Defense;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class BaseView extends JPanel implements ComponentView {

  // header, content, footer
  private Color headerBackground;
  private Color headerForeground;
  private Color footerBackground;
  private Color footerForeground;
  private JComponent header;
  private JComponent content;
  private JComponent footer;

  public BaseView() {
    setLayout(new BorderLayout());
  }

  @Override
  public void setHeader(JComponent header) {
    Defense.notNull(header, "Header must NOT be null");
    if (this.header != null) {
      remove(this.header);
    }
    this.header = header;
    // Applies the colour now, because setBackground only propagates on later calls.
    this.header.setBackground(headerBackground == null ? getBackground() : headerBackground);
    this.header.setForeground(headerForeground == null ? getForeground() : headerForeground);
    add(this.header, BorderLayout.NORTH);
  }

  public void setContent(JComponent content) {
    Defense.notNull(content, "Content must NOT be null");
    if (this.content != null) {
      remove(this.content);
    }
    this.content = content;
    // Only the background is copied; content keeps its own foreground.
    this.content.setBackground(getBackground());
    add(this.content, BorderLayout.CENTER);
  }

  public void setBorder(Border border) {
    super.setBorder(border);
  }

  @Override
  public void setFooter(JComponent footer) {
    Defense.notNull(footer, "Footer must NOT be null");
    if (this.footer != null) {
      remove(this.footer);
    }
    this.footer = footer;
    footer.setForeground(footerForeground == null ? getForeground() : footerForeground);
    footer.setBackground(footerBackground == null ? getBackground() : footerBackground);
    add(footer, BorderLayout.SOUTH);
  }

  /**
   * Pushes the new colour to the parts without their own override before updating the panel. The
   * null checks cover calls made before any part is set.
   */
  public void setBackground(Color background) {
    if (header != null) {
      header.setBackground(headerBackground == null ? background : headerBackground);
    }
    if (content != null) {
      content.setBackground(background);
    }
    if (footer != null) {
      footer.setBackground(footerBackground == null ? background : footerBackground);
    }
    super.setBackground(background);
  }

  public void setHeaderBackground(Color headerBackground) {
    this.headerBackground = headerBackground;
    if (header != null) {
      // Passing null clears the header's colour until the next setBackground reapplies the panel
      // colour.
      this.header.setBackground(headerBackground);
    }
  }

  public void setHeaderForeground(Color headerForeground) {
    this.headerForeground = headerForeground;
    if (header != null) {
      this.header.setForeground(headerForeground);
    }
  }

  public void setFooterBackground(Color footerBackground) {
    this.footerBackground = footerBackground;
    if (footer != null) {
      this.footer.setBackground(footerBackground);
    }
  }

  public void setFooterForeground(Color footerForeground) {
    this.footerForeground = footerForeground;
    if (footer != null) {
      this.footer.setForeground(footerForeground);
    }
  }
}
