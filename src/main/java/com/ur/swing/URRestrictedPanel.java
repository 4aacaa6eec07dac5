/*
 * A panel whose colour and opacity setters do nothing, whose width is pinned and height bounded on
 * resize, and whose parent is returned only to callers from certain packages.
 */
package com.ur.swing;

import com.ur.lang.PrimitiveUtils;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class URRestrictedPanel extends JPanel {

  /**
   * Width forced on every resize, whatever width is requested.
   */
  private final int hardWidth;
  private final int maximumHeight;

  public URRestrictedPanel() {
    this(540, 1152);
  }

  public URRestrictedPanel(int hardWidth, int maximumHeight) {
    this.hardWidth = hardWidth;
    this.maximumHeight = maximumHeight;
  }

  @Override
  public void setBackground(Color bg) {
    // prevent colour changes
  }

  @Override
  public void setOpaque(boolean isOpaque) {
    // prevent opaque changes
  }

  @Override
  public void setForeground(Color fg) {
    // prevent foreground changes
  }

  @Override
  public Container getParent() {
    Exception e = new Exception();
    // Frame 1 is the method that called getParent; only callers whose frame text starts with one
    // of these prefixes get the parent.
    String stackTraceEntry = e.getStackTrace()[1].toString();
    if (StringUtils
        .startsWithAny(stackTraceEntry, new CharSequence[] {"com.ur", "javax", "java", "sun.awt"})) {
      return super.getParent();
    }

    throw new GetParentException("Access not available to get this parent");
  }

  @Override
  public void resize(int width, int height) {
    // Height goes through between(height, 0, maximumHeight), while width is always hardWidth.
    int newHeight = PrimitiveUtils.between(height, 0, maximumHeight);
    super.resize(hardWidth, newHeight);
  }

  public static class GetParentException extends RuntimeException {

    public GetParentException(String s) {
      super(s);
    }
  }

}
