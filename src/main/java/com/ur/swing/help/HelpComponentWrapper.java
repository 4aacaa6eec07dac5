/*
 * A panel that stands for the area covered by two components. It takes its showing state and
 * screen location from the upper-left component.
 */
package com.ur.swing.help;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class HelpComponentWrapper extends JPanel {

  private Component upperLeftComponent;
  private Component lowerRightComponent;

  public HelpComponentWrapper(Component upperLeftComponent,
      Component lowerRightComponent) {
    this.upperLeftComponent = upperLeftComponent;
    this.lowerRightComponent = lowerRightComponent;
  }

  @Override
  public boolean isShowing() {
    return upperLeftComponent.isShowing();
  }

  @Override
  public Point getLocationOnScreen() {
    return upperLeftComponent.getLocationOnScreen();
  }

  @Override
  public Rectangle getBounds() {
    // Spans from the upper-left origin to the lower-right far corner. For example, (10,20) and
    // (50,60) with size 30x10 give Rectangle(10,20,70,50).
    return new Rectangle(upperLeftComponent.getX(), upperLeftComponent.getY(),
        lowerRightComponent.getX() - upperLeftComponent.getX()
            + lowerRightComponent.getWidth(), lowerRightComponent.getY()
            - upperLeftComponent.getY() + lowerRightComponent.getHeight());
  }
}
