package com.ur.swing.dialog;

import static com.ur.swing.dialog.DialogPositionUtils.PositionRelativeToAnchor.*;

import com.ur.swing.JFrameUtils;
import com.ur.swing.ScreenUtils;
import com.ur.util.Optional;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Utilities to set where dialogs should be placed on screen
 */
public class DialogPositionUtils {

  /**
   * This indicates where the dialog is positioned in relation to its anchor.
   */
  public enum PositionRelativeToAnchor {SOUTH_EAST, NORTH_EAST, SOUTH_WEST, NORTH_WEST, EAST, WEST, CENTER, NONE}


  /**
   * Sets the location of the dialog next to the anchor.
   * <br/>
   * If it is possible to place the component in one of the four corners of the anchor it will do it.
   * It will use this preference order in the event there is more than one component: South-East, North-East, South-West and North-West.
   * If there is no room in each of the four corners the dialog is placed east or west of the anchor; failing that
   * it is centered on the parent frame.
   * <br/>
   * See {@link #isAboveAnchor(DialogPositionUtils.PositionRelativeToAnchor)}
   *
   * @param dialog ex: a popup window, a dialog
   * @param anchor what the dialog is to be placed relative to
   * @return {@link PositionRelativeToAnchor}
   */
  public static PositionRelativeToAnchor setDialogLocationCloseToAnchor(JDialog dialog, JComponent anchor) {
    // Without a parent frame nothing is placed and the dialog keeps its old location.
    Optional<JFrame> parentFrameOptional = JFrameUtils.getParentFrame();
    if (!parentFrameOptional.isPresent()) {
      return NONE;
    }

    // Candidates are checked against the screen bounds, not the parent frame's bounds.
    Rectangle frameBounds = ScreenUtils.getScreenBounds();
    DialogPosition dialogPosition = setDialogAtPreferedPosition(dialog, anchor, frameBounds);
    if (dialogPosition.isPositionSet()) {
      return dialogPosition.getPositionRelativeToAnchor();
    }

    dialogPosition = setPositionNextToAnchor(dialog, anchor, frameBounds);
    if (!dialogPosition.isPositionSet()) {
      // Last fallback: centered on the parent frame whether or not it fits on screen.
      dialog.setLocationRelativeTo(parentFrameOptional.get());
      return CENTER;
    }

    return dialogPosition.getPositionRelativeToAnchor();
  }

  /**
   * Returns true if the position of the dialog is above the anchor associated with this position.
   * <p/>
   * Knowing what is above the dialog allows the dialog to change its UI - like changing the shape of the dialog's border.
   *
   * @param pos DialogPosition to check
   * @return boolean
   */
  public static boolean isAboveAnchor(PositionRelativeToAnchor pos) {
    // Only the two north corners count as above; EAST and WEST positions are top-aligned or
    // shifted up, never reported as above.
    if (pos == NORTH_EAST || pos == NORTH_WEST) {
      return true;
    }
    return false;
  }

  private static DialogPosition setDialogAtPreferedPosition(JDialog dialog, JComponent anchor, Rectangle frameBounds) {
    // List order sets the preference; the first candidate that fits entirely on screen wins.
    List<DialogPosition> candidateDialogPositions = createDialogPositionCandidates(dialog, anchor);
    Iterator<DialogPosition> iterator = candidateDialogPositions.iterator();
    while (iterator.hasNext()) {
      DialogPosition eachCandidateDialogPosition = iterator.next();
      if (canDialogBePlacedAtPoint(dialog, eachCandidateDialogPosition.getPoint(), frameBounds)) {
        dialog.setLocation(eachCandidateDialogPosition.getPoint());
        return eachCandidateDialogPosition;
      }
    }
    return new DialogPosition();
  }

  private static List<DialogPosition> createDialogPositionCandidates(JDialog dialog, JComponent anchor) {
    List<DialogPosition> result = new ArrayList<>();
    // Each call gets a fresh Point from getLocationOnScreen, so the translate calls don't
    // accumulate. Example: anchor at (100,200), height 20, gives SOUTH_EAST at (100,220).
    result.add(new DialogPosition(SOUTH_EAST, translate(anchor.getLocationOnScreen(), 0, anchor.getHeight())));
    result.add(new DialogPosition(NORTH_EAST, translate(anchor.getLocationOnScreen(), 0, -dialog.getHeight())));
    // West variants right-align the dialog with the anchor. Example: dialog 300 wide, anchor 100
    // wide, shifts left by 200.
    result.add(new DialogPosition(SOUTH_WEST, translate(anchor.getLocationOnScreen(), -(dialog.getWidth() - anchor.getWidth()), anchor.getHeight())));
    result.add(new DialogPosition(NORTH_WEST, translate(anchor.getLocationOnScreen(), -(dialog.getWidth() - anchor.getWidth()), -dialog.getHeight())));
    return result;
  }

  private static boolean canDialogBePlacedAtPoint(JDialog dialog, Point p, Rectangle frameBounds) {
    // getBounds returns a copy, so moving it to the trial point leaves the dialog untouched.
    Rectangle dialogBounds = dialog.getBounds();
    dialogBounds.setLocation(p);

    if (frameBounds.contains(dialogBounds)) {
      return true;
    }
    return false;
  }

  private static DialogPosition setPositionNextToAnchor(JDialog dialog, JComponent anchor, Rectangle frameBounds) {
    PositionRelativeToAnchor positionRelativeToAnchor = EAST;
    Point anchorLocation = anchor.getLocationOnScreen();

    // space between the anchor's top and the frame's bottom
    int distanceFromAnchorToFrameBottom = frameBounds.height - (anchorLocation.y - frameBounds.y);

    int y;
    // fix dialog position if it goes beyond frame height
    int currentSpace = distanceFromAnchorToFrameBottom - dialog.getHeight();
    // Shift up by the overflow so the bottom lines up with the screen bottom. Example: 150 px
    // free, dialog 200 tall, moves up 50.
    if (currentSpace >= 0) {
      y = anchorLocation.y;
    } else {
      y = anchorLocation.y + currentSpace;
    }

    int x = anchorLocation.x + anchor.getWidth();
    // Fall to the left side when the right edge would pass the screen's right edge; the final
    // containment check can still reject both.
    if (x + dialog.getWidth() > frameBounds.x + (int) frameBounds.getWidth()) {
      x = anchorLocation.x - dialog.getWidth();
      positionRelativeToAnchor = WEST;
    }

    Point location = new Point(x, y);

    if (canDialogBePlacedAtPoint(dialog, location, frameBounds)) {
      dialog.setLocation(location);
      return new DialogPosition(positionRelativeToAnchor, location);
    }

    return new DialogPosition();
  }

  private static Point translate(Point p, int dx, int dy) {
    // Mutates and returns the given point; callers must pass a point they own.
    p.translate(dx, dy);
    return p;
  }

  private static class DialogPosition {
    private Point point;
    private PositionRelativeToAnchor positionRelativeToAnchor;

    public DialogPosition(PositionRelativeToAnchor positionRelativeToAnchor, Point point) {
      this.point = point;
      this.positionRelativeToAnchor = positionRelativeToAnchor;
    }

    /**
     * Empty result; NONE means not placed.
     */
    public DialogPosition() {
      this.point = null;
      positionRelativeToAnchor = NONE;
    }

    public Point getPoint() {
      return point;
    }

    public PositionRelativeToAnchor getPositionRelativeToAnchor() {
      return positionRelativeToAnchor;
    }

    public boolean isPositionSet() {
      if (positionRelativeToAnchor != NONE) {
        return true;
      }
      return false;
    }
  }
}
