/*
 * Shows coloured balloon tips on Swing components for error, warning, attention and information
 * messages, and can also tint the component's background. Public entry points check the static
 * enabled flag, pick a style plus timeout and click behaviour, and pass through chained
 * displayTooltip overloads that fill in defaults. Components inside a JDialog take separate paths
 * that either place a balloon by hand on the frame's root pane or show it in an undecorated
 * overlay window when a Canvas3D lies beneath it. Each balloon shown is wrapped in a
 * CloseBalloonTipRequested and stored per component in BALLOON_REGISTRATIONS; showing a new one
 * first removes the component's old one. The frame set by setCurrentWindow drives positioning and
 * click handling, and lastShownTooltipHashCode stops the same error or warning from being shown
 * again until some balloon closes.
 */
package com.ur.swing;

import static com.ur.util.swing.HTML.br;
import static com.ur.util.swing.HTML.fontBold;
import static com.ur.util.swing.HTML.html;
import static com.ur.util.swing.HTML.lineBreakText;
import static com.ur.util.swing.HTML.maxWidth;
import static com.ur.util.swing.HTML.p;

import com.ur.lang.Defense;
import com.ur.lang.StringUtils;
import com.ur.swing.dialog.URDialogType;
import com.ur.swing.number.NumberPicker;
import com.ur.swing.text.TextPicker;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.media.j3d.Canvas3D;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.BalloonTip.AttachLocation;
import net.java.balloontip.BalloonTip.Orientation;
import net.java.balloontip.positioners.BalloonTipPositioner;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.EdgedBalloonStyle;
import net.java.balloontip.utils.TimingUtils;

public class DisplayMessageFactory {
    
    /**
     * Read by CloseBalloonTipRequested: CLOSE_ON_CLICK also installs a glass pane listener on the
     * frame, so a press and release anywhere closes the balloon. Under either value, a click on
     * the balloon itself closes it, because the registration always listens on the balloon.
     */
    protected static enum BalloonClickType {
        CLOSE_ON_CLICK, IGNORE_CLICKS
    }

    /**
     * CloseBalloonTipRequested turns these into delays: NO_TIMEOUT_NO_BUTTON and CLOSE_NO_TIMEOUT
     * give Integer.MAX_VALUE ms (about 24.8 days), CLOSE_QUICKLY gives 4 s, and DELAY_ON_CLOSE
     * falls to the 10 s default. Only CLOSE_NO_TIMEOUT asks the frame and overlay paths for a
     * close button.
     */
    protected static enum BalloonTimeoutType {
        NO_TIMEOUT_NO_BUTTON, CLOSE_NO_TIMEOUT, DELAY_ON_CLOSE, CLOSE_QUICKLY
    }

    /**
     * Edged balloon style whose fill and border colours come from a ReportLevel, with border
     * insets widened by that level's extra insets.
     */
    public static class MessageBalloonStyle extends EdgedBalloonStyle {

        /**
         * Each level pairs a fill colour and a border colour. ATTENTION alone gives its own insets
         * (25, 15, 25, 15); the other levels get one pixel on each side through the two-argument
         * constructor.
         */
        public enum ReportLevel {
            INFORMATION(INFORMATION_FILL_COLOR, INFORMATION_BORDER_COLOR),
            ATTENTION(ATTENTION_FILL_COLOR, ATTENTION_BORDER_COLOR,
                    ATTENTION_INSETS),
            WARNING(WARNING_FILL_COLOR, WARNING_BORDER_COLOR),
            ERROR(ERROR_FILL_COLOR, ERROR_BORDER_COLOR);
            
            private final Color fillColor;
            private final Color borderColor;
            private final Insets insets;

            ReportLevel(Color fillColor, Color borderColor) {
                this(fillColor, borderColor, new Insets(1, 1, 1, 1));
            }

            ReportLevel(Color fillColor, Color borderColor, Insets insets) {
                this.fillColor = fillColor;
                this.borderColor = borderColor;
                this.insets = insets;
            }

            public Color getFillColor() {
                return fillColor;
            }

            public Color getBorderColor() {
                return borderColor;
            }

            public Insets getInsets() {
                return insets;
            }
        }
        
        /**
         * The fill colours reuse the public background colours, so a balloon's fill matches the
         * highlight that error, warn or informAndHighlight puts on the component.
         */
        private static final Color ERROR_FILL_COLOR = ERROR_COLOR; 
        private static final Color ERROR_BORDER_COLOR = new Color(181, 13, 13); 
        private static final Color WARNING_FILL_COLOR = WARNING_COLOR;
        private static final Color WARNING_BORDER_COLOR = new Color(204, 168, 99);
        private static final Color INFORMATION_FILL_COLOR = INFORMATION_COLOR;
        private static final Color INFORMATION_BORDER_COLOR = new Color(86, 160, 211);
        private static final Color ATTENTION_FILL_COLOR = ATTENTION_COLOR;
        private static final Color ATTENTION_BORDER_COLOR = new Color(240, 213,
                152);
        private static final Insets ATTENTION_INSETS = new Insets(25, 15, 25, 15);

        /**
         * Kept so getBorderInsets can add the level's insets on each call.
         */
        private ReportLevel warningLevel;
        
        public MessageBalloonStyle(ReportLevel warningLevel) {
            super(warningLevel.getFillColor(), warningLevel.getBorderColor());
            
            this.warningLevel = warningLevel;
        }
        
        public ReportLevel getWarningLevel() {
            return warningLevel;
        }

        /**
         * Adds the level's insets to the library's insets side by side. For example, if the
         * superclass returns 5 on every side, ATTENTION yields top 30, left 20, bottom 30, right
         * 20, while INFORMATION yields 6 everywhere.
         */
        @Override
        public Insets getBorderInsets(Component c) {
            Insets borderInsets = super.getBorderInsets(c);
            
            return new Insets(borderInsets.top + warningLevel.insets.top, borderInsets.left + warningLevel.insets.left, borderInsets.bottom + warningLevel.insets.bottom, borderInsets.right + warningLevel.insets.right);
        }
    }
    
    /**
     * The same Color object as ErrorBorder.ERROR_COLOR, so the error tint here and ErrorBorder's
     * colour are identical.
     */
    public static final Color ERROR_COLOR = ErrorBorder.ERROR_COLOR; 

    public static final Color WARNING_COLOR = new Color(255, 255, 112);
    public static final Color INFORMATION_COLOR = new Color(194, 225, 246);
    public static final Color ATTENTION_COLOR = new Color(251, 238, 198);
    public static final Color OK_COLOR = Color.white;

    /**
     * Passed to the BalloonTip constructor on the frame path. The Canvas3D overlay path uses only
     * the vertical offset, with a horizontal offset of 0.
     */
    private static final int TIP_HORIZONTAL_OFFSET = 15;
    private static final int TIP_VERTICAL_OFFSET = 15;

    /**
     * One style instance per level, shared by every balloon of that level that is shown.
     */
    private static final MessageBalloonStyle ERROR_TOOL_TIP_STYLE = new MessageBalloonStyle(MessageBalloonStyle.ReportLevel.ERROR);
    private static final MessageBalloonStyle WARN_TOOL_TIP_STYLE = new MessageBalloonStyle(MessageBalloonStyle.ReportLevel.WARNING);
    private static final MessageBalloonStyle ATTENTION_TOOL_TIP_STYLE = new MessageBalloonStyle(MessageBalloonStyle.ReportLevel.ATTENTION);
    private static final MessageBalloonStyle INFORMATION_TOOL_TIP_STYLE = new MessageBalloonStyle(MessageBalloonStyle.ReportLevel.INFORMATION);

    /**
     * At most one registration per component, because each display path removes the old entry
     * before it puts the new one. A CloseBalloonTipRequested removes itself by value when its
     * removeRegistration runs. ConcurrentHashMap lets clearPreviousWarnings and
     * closeOverlappingBalloonTips remove entries while they iterate without a
     * ConcurrentModificationException.
     */
    private static final Map<JComponent, BindingRegistration> BALLOON_REGISTRATIONS = new ConcurrentHashMap<JComponent, BindingRegistration>();
	/**
	 * Main window set by setCurrentWindow. When it is null, displayTooltip only logs a warning,
	 * attach location and orientation fall back to their defaults, and no glass pane click
	 * listener is installed.
	 */
	static JFrame frame;
    /**
     * When false, the public entry points return a dummy registration without changing the
     * component; testingSetEnablement sets it.
     */
    private static boolean enabled = true;
    /**
     * Stands in for a null component on the final frame-path displayTooltip.
     */
    private static JComponent defaultComponent;
    /**
     * Combined hash of the component and message last shown by error or warn. It is reset to 0 by
     * the public removeRegistration and whenever any registered balloon closes.
     */
    private static long lastShownTooltipHashCode;

    @Inject
    private DisplayMessageFactory() {
    }

    public static void setCurrentWindow(JFrame window) {
        frame = window;
    }

    /**
     * Highlights the component as erroneous and, if errorMessage is not blank, displays it in an error tooltip.
     */
    public static BindingRegistrationWasClosed error(JComponent attachedComponent, String errorMessage) {
        // Disabled mode returns a fresh dummy registration, whose wasClosed is always false.
        if (!enabled) {
            return new DummyBindingRegistrationWasClosed();
        }
        // Components implementing ComponentErrorable keep their background; every other component
        // is tinted with ERROR_COLOR even when the message is blank.
        if (!(attachedComponent instanceof ComponentErrorable)) {
            attachedComponent.setBackground(ERROR_COLOR);
        }

        if (!StringUtils.isNullOrOnlyWhitespace(errorMessage)) {
            // A repeated call with the same component and message is shown only once. For example,
            // two calls of error(field, "Too long") in a row show one balloon, and the second
            // returns a dummy until some balloon closes and resets the hash.
            if (lastShownTooltipHashCode != tooltipHashCode(attachedComponent, errorMessage)) {
                BindingRegistrationWasClosed bindingRegistration = displayTooltip(attachedComponent, errorMessage, ERROR_TOOL_TIP_STYLE, BalloonTimeoutType.CLOSE_QUICKLY,
                        BalloonClickType.IGNORE_CLICKS);

                // Recorded only after displayTooltip returns, because displayTooltip closes the
                // component's previous balloon (and any overlapping ones), and that close resets
                // the hash to 0. Storing it first would have it wiped at once.
                lastShownTooltipHashCode = tooltipHashCode(attachedComponent, errorMessage);
                
                return bindingRegistration;
            }
        } else {
            // With a blank message, the existing balloon is removed only when ErrorBorder reports
            // an error on the component; the background was already tinted above.
            if (hasError(attachedComponent)) {
                removeRegistration(attachedComponent);
            }
        }

        return new DummyBindingRegistrationWasClosed();
    }

    /**
     * Mixes both hashes in long arithmetic, since 31L widens the product. For example, component
     * hash 100 and message hash 2 give 100 + 62 = 162.
     */
    private static long tooltipHashCode(JComponent attachedComponent,
            String errorMessage) {
        return (attachedComponent.hashCode() + 31L * errorMessage.hashCode());
    }

    /**
     * Nothing happens while the component has an error, so a warning never replaces an error.
     * hasWarning tests the background colour, so an already yellow component is not painted again.
     */
    public static BindingRegistrationWasClosed warn(JComponent attachedComponent, String warningMessage) {
        if (enabled && !hasError(attachedComponent)) {
            if (!hasWarning(attachedComponent)) {
                attachedComponent.setBackground(WARNING_COLOR);
            }

            if (!StringUtils.isNullOrOnlyWhitespace(warningMessage)) {
                if (lastShownTooltipHashCode != tooltipHashCode(attachedComponent, warningMessage)) {
                    // Closes every registered balloon, of any level, before the new warning is
                    // shown; this also resets the hash, which is why it is stored again
                    // afterwards.
                    clearPreviousWarnings();
                    BindingRegistrationWasClosed bindingRegistration = displayTooltip(attachedComponent, warningMessage, WARN_TOOL_TIP_STYLE, BalloonTimeoutType.CLOSE_QUICKLY,
                            BalloonClickType.IGNORE_CLICKS);
                    
                    lastShownTooltipHashCode = tooltipHashCode(attachedComponent, warningMessage);
                    
                    return bindingRegistration;
                }
            } else {
                // A blank warning removes the component's balloon and resets the repeat hash, but
                // leaves the yellow background.
                removeRegistration(attachedComponent);
            }

            return new DummyBindingRegistrationWasClosed();
        }

        return new DummyBindingRegistrationWasClosed();
    }
    
    /**
     * Closes and unregisters every balloon tracked in BALLOON_REGISTRATIONS.
     */
    public static void closeAllPopups() {
        clearPreviousWarnings();
    }

    private static void clearPreviousWarnings() {
        // Each registration's removeRegistration closes its balloon and deletes its own map entry
        // during this loop.
        for (BindingRegistration registration : BALLOON_REGISTRATIONS.values()) {
            if (registration != null) {
                registration.removeRegistration();
            }
        }
    }

    /**
     * Tests for a warning by exact colour match of the background, so a component tinted any other
     * way does not count.
     */
    private static boolean hasWarning(JComponent attachedComponent) {
        return attachedComponent.getBackground().equals(WARNING_COLOR);
    }
    
    /**
     * A maxWidth of 0 selects the overload branch that formats the message without a width limit.
     */
    public static BindingRegistrationWasClosed messageWithTitle(JComponent attachedComponent, String title, String message) {
        return messageWithTitle(attachedComponent, title, message, 0);
    }
    
    
    /**
     * The balloon closes on any click in the frame or after the 10 s DELAY_ON_CLOSE timeout,
     * attached where the caller says.
     */
    public static BindingRegistrationWasClosed messageWithTitle(JComponent attachedComponent, String title, String message, AttachLocation attachLocation) {
        return informCloseAnyClick(attachedComponent, createMessage(title, message), attachLocation);
    }

    /**
     * No timeout and a close button (CLOSE_NO_TIMEOUT), but CLOSE_ON_CLICK still lets a press and
     * release anywhere in the frame close it.
     */
    public static BindingRegistrationWasClosed messageWithTitleCloseOnlyOnClick(JComponent attachedComponent, String title, String message) {
        return informationWithoutTimeout(attachedComponent, createMessage(title, message));
    }
    
    public static BindingRegistrationWasClosed messageWithTitleCloseOnlyOnClick(JComponent attachedComponent, String title, String message, AttachLocation attachLocation) {
        return informationWithoutTimeout(attachedComponent, createMessage(title, message), attachLocation);
    }
  
    
    
    
    /**
     * A width of zero or less falls back to the plain paragraph layout; a positive width wraps the
     * message body with the maxWidth helper.
     */
    public static BindingRegistrationWasClosed messageWithTitle(JComponent attachedComponent, String title, String message, int maxWidth) {
        if (maxWidth <= 0) {
            return informCloseAnyClick(attachedComponent, createMessage(title, message));
        }
        
        return informCloseAnyClick(attachedComponent, createMessage(title, message, maxWidth));
    }
    
    /**
     * Builds a bold title paragraph, a line break and a message paragraph using the HTML helpers;
     * the outer html wrapping is added later in displayTooltip.
     */
    private static String createMessage(String title, String message) {
        return new StringBuilder().append(fontBold(p(title))).append(br()).append(p(message)).toString();
    }
    
    /**
     * Same layout as the two-argument form, but the body is passed through maxWidth instead of a
     * plain paragraph.
     */
    private static String createMessage(String title, String message, int maxWidth) {
        return new StringBuilder().append(fontBold(p(title))).append(br()).append(maxWidth(maxWidth, message)).toString();
    }

    /**
     * Shows an information balloon without tinting the component.
     */
    public static BindingRegistrationWasClosed inform(JComponent attachedComponent, String informationMessage) {
        return inform(attachedComponent, informationMessage, false);
    }

    /**
     * Shows an information balloon and tints the component with INFORMATION_COLOR.
     */
    public static BindingRegistrationWasClosed informAndHighlight(JComponent attachedComponent, String informationMessage) {
        return inform(attachedComponent, informationMessage, true);
    }

    /**
     * Unlike error and warn, there is no repeat suppression, so each call replaces the component's
     * balloon. It closes after 4 s, and a blank message returns a dummy even after the background
     * was tinted.
     */
    private static BindingRegistrationWasClosed inform(JComponent attachedComponent, String informationMessage, boolean highlightComponent) {
        if (!enabled) {
            return new DummyBindingRegistrationWasClosed();
        }

        if (highlightComponent) {
            if (!attachedComponent.getBackground().equals(INFORMATION_COLOR)) {
                attachedComponent.setBackground(INFORMATION_COLOR);
            }
        }

        if (!StringUtils.isNullOrOnlyWhitespace(informationMessage)) {
            return displayTooltip(attachedComponent, informationMessage, INFORMATION_TOOL_TIP_STYLE, BalloonTimeoutType.CLOSE_QUICKLY, BalloonClickType.IGNORE_CLICKS);
        }

        return new DummyBindingRegistrationWasClosed();
    }

    /**
     * The attach location is computed from the component's position in the frame before the
     * private overload runs.
     */
    public static BindingRegistrationWasClosed informCloseAnyClick(JComponent attachedComponent, String informationMessage) {
        return informCloseAnyClick(attachedComponent, informationMessage, getAttachLocation(attachedComponent, frame));
    }

    /**
     * DELAY_ON_CLOSE gives a 10 s timeout, and CLOSE_ON_CLICK adds the frame-wide close on press
     * and release.
     */
    private static BindingRegistrationWasClosed informCloseAnyClick(JComponent attachedComponent, String informationMessage, AttachLocation attachLocation) {
        if (!enabled) {
            return new DummyBindingRegistrationWasClosed();
        }
        
        return displayTooltip(attachedComponent, informationMessage, INFORMATION_TOOL_TIP_STYLE, BalloonTimeoutType.DELAY_ON_CLOSE, BalloonClickType.CLOSE_ON_CLICK, attachLocation);
    }
    
    /**
     * resultingDimension is an output: the frame path sets it to the new balloon's size, and
     * bottomLineAddon is placed under the text. Over a dialog the addon is not shown and the
     * dimension stays unchanged.
     */
    public static BindingRegistrationWasClosed informCloseAnyClick(JComponent attachedComponent, String informationMessage, AttachLocation attachLocation, Dimension resultingDimension, JComponent bottomLineAddon) {
        if (!enabled) {
            return new DummyBindingRegistrationWasClosed();
        }
        
        return displayTooltip(attachedComponent, informationMessage, INFORMATION_TOOL_TIP_STYLE, BalloonTimeoutType.DELAY_ON_CLOSE, BalloonClickType.CLOSE_ON_CLICK, attachLocation, resultingDimension, bottomLineAddon);
    }

    /**
     * The tooltip has no timeout and is only closed by a click.
     */
    public static BindingRegistrationWasClosed attentionWithoutTimeout(JComponent attachedComponent, String informationMessage) {
        if (!enabled) {
            return new DummyBindingRegistrationWasClosed();
        }
        
        // Uses the ATTENTION style with its wide insets. NO_TIMEOUT_NO_BUTTON gives
        // Integer.MAX_VALUE ms and no close button, so the balloon goes away on a click, removal
        // of its registration, or a visibility change of its attached component.
        return displayTooltip(attachedComponent, informationMessage, ATTENTION_TOOL_TIP_STYLE, BalloonTimeoutType.NO_TIMEOUT_NO_BUTTON, BalloonClickType.CLOSE_ON_CLICK);
    }

    private static BindingRegistrationWasClosed informationWithoutTimeout(JComponent attachedComponent, String informationMessage) {
        if (!enabled) {
            return new DummyBindingRegistrationWasClosed();
        }

        return displayTooltip(attachedComponent, informationMessage, INFORMATION_TOOL_TIP_STYLE, BalloonTimeoutType.CLOSE_NO_TIMEOUT, BalloonClickType.CLOSE_ON_CLICK);
    }
    
    /**
     * A public variant with an explicit attach location, output size and optional bottom addon,
     * using no timeout and showing a close button.
     */
    public static BindingRegistrationWasClosed informationWithoutTimeout(JComponent attachedComponent, String informationMessage, AttachLocation attachLocation, Dimension resultingDimension, JComponent bottomLineAddon) {
        if (!enabled) {
            return new DummyBindingRegistrationWasClosed();
        }
        
        return displayTooltip(attachedComponent, informationMessage, INFORMATION_TOOL_TIP_STYLE, BalloonTimeoutType.CLOSE_NO_TIMEOUT, BalloonClickType.CLOSE_ON_CLICK, attachLocation, resultingDimension, bottomLineAddon);
    }
    
    private static BindingRegistrationWasClosed informationWithoutTimeout(JComponent attachedComponent, String informationMessage, AttachLocation attachLocation) {
        if (!enabled) {
            return new DummyBindingRegistrationWasClosed();
        }
        
        return displayTooltip(attachedComponent, informationMessage, INFORMATION_TOOL_TIP_STYLE, BalloonTimeoutType.CLOSE_NO_TIMEOUT, BalloonClickType.CLOSE_ON_CLICK, attachLocation);
    }

    /**
     * Derives the attach location from the component's position in the frame, then delegates.
     */
    private static BindingRegistrationWasClosed displayTooltip(JComponent attachedComponent, String informationMessage, BalloonTipStyle tipStyle, BalloonTimeoutType delayClose, BalloonClickType closeOnAnyClick) {
        AttachLocation attachLocation = getAttachLocation(attachedComponent, frame);
        return displayTooltip(attachedComponent, informationMessage, tipStyle, delayClose, closeOnAnyClick, attachLocation);
    }
    
    /**
     * Supplies a throwaway Dimension when the caller does not want the resulting size.
     */
    private static BindingRegistrationWasClosed displayTooltip(JComponent attachedComponent, String informationMessage, BalloonTipStyle tipStyle, BalloonTimeoutType delayClose, BalloonClickType closeOnAnyClick, AttachLocation attachLocation) {
        return displayTooltip(attachedComponent, informationMessage, tipStyle, delayClose, closeOnAnyClick, attachLocation, new Dimension());
    }

    /**
     * Supplies no bottom addon.
     */
    private static BindingRegistrationWasClosed displayTooltip(JComponent attachedComponent, String informationMessage, BalloonTipStyle tipStyle, BalloonTimeoutType delayClose, BalloonClickType closeOnAnyClick, AttachLocation attachLocation, Dimension resultingDimension) {
        return displayTooltip(attachedComponent, informationMessage, tipStyle, delayClose, closeOnAnyClick, attachLocation, resultingDimension, null);
    }
    
    private static BindingRegistrationWasClosed displayTooltip(JComponent attachedComponent, String informationMessage, BalloonTipStyle tipStyle, BalloonTimeoutType delayClose, BalloonClickType closeOnAnyClick, AttachLocation attachLocation, Dimension resultingDimension, JComponent bottomLineAddon) {
    	// A missing frame is only logged here; the component name is added when a component was
    	// given.
    	if (frame == null) {
    		String additionalInfo = attachedComponent != null ? new StringBuilder().append(" (component: ").append(attachedComponent.getName()).append(")").toString() : "";
			Log.warning(new StringBuilder().append("No parent window for message: ").append(informationMessage).append(additionalInfo).toString());
    	}

        JLabel contents = new JLabel();
        
        // Components whose window is a JDialog take the hand-placed dialog paths, which ignore
        // closeOnAnyClick, attachLocation and resultingDimension.
        if (attachedComponent != null && SwingUtilities.getWindowAncestor(attachedComponent) instanceof JDialog) {
        	if (bottomLineAddon != null) {
        		Log.warning("Addon component cannot be shown in tooltip over dialogs - not implemented");
        	}
        	
            // A component that is not on screen gets the shared NULL_REGISTRATION_WAS_CLOSED
            // constant instead of a balloon.
            if (!attachedComponent.isShowing()) {
				return BindingRegistrationWasClosed.NULL_REGISTRATION_WAS_CLOSED;
			}
            
            // Text shown over dialogs is broken by lineBreakText before the html wrapping; the
            // frame path below does not break lines.
            contents.setText(html(lineBreakText(informationMessage, 20)));

            // Canvas3D is a heavyweight AWT component that paints over lightweight Swing layers,
            // so a balloon that would cover one is shown in its own overlay window instead.
            if (isBalloonTipOnTopOfCanvas3D(attachedComponent, tipStyle, contents)) {
				return displayTooltipForComponentInsideDialogOverCanvas3D(attachedComponent, tipStyle, delayClose, contents);
			}
            
            return displayTooltipForComponentInsideDialog(attachedComponent, tipStyle, delayClose, contents);
         
        
        } 
        
        // Transparent panel so only the label and the optional addon at the bottom show inside the
        // balloon.
        JPanel tooltip = new JPanel(new BorderLayout());
        tooltip.setOpaque(false);
        tooltip.add(contents, BorderLayout.CENTER);
        
        if (bottomLineAddon != null) {
        	tooltip.add(bottomLineAddon, BorderLayout.SOUTH);
        }
        
        contents.setText(html(informationMessage));
        
        return displayTooltip(attachedComponent, tooltip, tipStyle, delayClose, closeOnAnyClick, attachLocation, resultingDimension);
    }

    /**
     * Builds a temporary balloon on the frame's root pane only to measure it, closes it, then
     * tests the four corners of a box of that size whose top right corner sits at the component's
     * bottom left. For example, a component at (300, 200) in the content pane with height 20 and a
     * 120x40 balloon gives the corners (180, 220), (300, 220), (180, 260) and (300, 260).
     */
    private static boolean isBalloonTipOnTopOfCanvas3D(
            JComponent attachedComponent, BalloonTipStyle tipStyle,
            JLabel contents) {

        BalloonTip balloonTip = new BalloonTip(frame.getRootPane(), contents, tipStyle, false);
        
        int width = balloonTip.getWidth();
        int height = balloonTip.getHeight();
        
        balloonTip.closeBalloon();
        
        Container contentPane = frame.getContentPane();
        Point p = SwingUtilities.convertPoint(attachedComponent, 0, 0, contentPane);
        p.x -= width;
        p.y += attachedComponent.getHeight();
        
        return SwingUtilities.getDeepestComponentAt(contentPane, p.x, p.y) instanceof Canvas3D
                || SwingUtilities.getDeepestComponentAt(contentPane, p.x + width, p.y) instanceof Canvas3D
                || SwingUtilities.getDeepestComponentAt(contentPane, p.x, p.y + height) instanceof Canvas3D
                || SwingUtilities.getDeepestComponentAt(contentPane, p.x + width, p.y + height) instanceof Canvas3D;
    }

    /**
     * Removes the component's old balloon, then picks a placement by dialog kind: modal,
     * TextPicker by window name, NumberPicker by dialog name, or any other dialog. Only the
     * TextPicker case passes flipY false, because its balloon sits above the component. The
     * registration always closes on click.
     */
    private static synchronized BindingRegistrationWasClosed displayTooltipForComponentInsideDialog(JComponent attachedComponent, BalloonTipStyle tipStyle, BalloonTimeoutType delayClose, JLabel contents) {
        doRemoveRegistration(attachedComponent);
        
        Point p;
        BalloonTip balloonTip;
        Window dialog = SwingUtilities.getWindowAncestor(attachedComponent);
        
        // The modal test comes first, so a modal TextPicker or NumberPicker dialog uses the modal
        // placement.
        if (dialog instanceof JDialog && ((JDialog) dialog).isModal()) {
            balloonTip = setupBalloonTip(tipStyle, contents, attachedComponent, delayClose, true);
            p = getModalDialogPosition(attachedComponent, balloonTip, dialog);
            
        } else if (dialog.getName().equals(TextPicker.TEXT_PICKER)) {
            balloonTip = setupBalloonTip(tipStyle, contents, attachedComponent, delayClose, false);
            p = getTextPickerPosition(attachedComponent, balloonTip, dialog);
            
        } else if (dialog.getName().equals(URDialogType.NUMBER_PICKER.getDialogName())) {
            balloonTip = setupBalloonTip(tipStyle, contents, attachedComponent, delayClose, true);
            p = getNumberPickerPosition(attachedComponent, balloonTip);

        } else {
            balloonTip = setupBalloonTip(tipStyle, contents, attachedComponent, delayClose, true);
            p = getGenericDialogPosition(attachedComponent, balloonTip);
        }

        // The positioner from setupBalloonTip does nothing in determineAndSetLocation, so this
        // setLocation is the only placement the balloon gets.
        balloonTip.setLocation(p);
        BindingRegistrationWasClosed newRegistration = new CloseBalloonTipRequested(balloonTip, delayClose, BalloonClickType.CLOSE_ON_CLICK);
        BALLOON_REGISTRATIONS.put(attachedComponent, newRegistration);

        return newRegistration;
    }
    
    /**
     * Assumes the dialog is centred on the frame: it starts at the centred dialog's top left
     * corner, moves down to just below the component, and moves left by the balloon width. For
     * example, a frame of 1000x800 and a dialog of 400x300 give (300, 250); with the component at
     * y 50 in the dialog, height 20 and a balloon 150 wide, the result is (150, 320). The
     * component's own x in the dialog is not used.
     */
    private static Point getModalDialogPosition(JComponent attachedComponent,
            BalloonTip balloonTip, Window dialog) {
        Point p = new Point();
        p.x = (frame.getWidth() / 2) - (dialog.getWidth() / 2);
        p.y = (frame.getHeight() / 2) - (dialog.getHeight() / 2);
        
        Point positionInDialog = SwingUtilities.convertPoint(attachedComponent, 0, 0, dialog);
        p.y += positionInDialog.y;
        p.x -= balloonTip.getWidth();
        p.y += attachedComponent.getHeight();
        return p;
    }
    
    /**
     * Puts the balloon below the component and to its left when it fits, otherwise to its right,
     * with the style's horizontal flip turned off. For example, at x 100 a balloon 150 wide does
     * not fit, so x becomes 100 plus the component width.
     */
    private static Point getGenericDialogPosition(JComponent attachedComponent,
            BalloonTip balloonTip) {
        Point p;
        p = SwingUtilities.convertPoint(attachedComponent, 0, 0, frame.getContentPane());
        p.y += attachedComponent.getHeight(); 
        
        
        if (canFitComponentLeft(balloonTip, p.x)) {
            p.x -= balloonTip.getWidth();
        
        } else {
            p.x += attachedComponent.getWidth();
            balloonTip.getStyle().flipX(false);
        }
        
        return p;
    }

    /**
     * The balloon fits when its left edge would not be negative. For example, 200 - 150 = 50 gives
     * true, and 100 - 150 gives false.
     */
    private static boolean canFitComponentLeft(Component componentToPlace, int xPos) {
        if (xPos - componentToPlace.getWidth() >= 0) {
            return true;
        } 
        
        return false;
    }

    /**
     * Like the generic placement, but keeps the picker's border thickness as a gap;
     * UIManager.getInt returns 0 when the key holds no Integer. For example, with thickness 3, x
     * 200 and width 150, 197 - 150 = 47 fits, so x = 200 - 153 = 47.
     */
    private static Point getNumberPickerPosition(JComponent attachedComponent, BalloonTip balloonTip) {
        Point p = SwingUtilities.convertPoint(attachedComponent, 0, 0, frame.getContentPane());
        p.y += attachedComponent.getHeight();
        

        int borderTickness = UIManager.getInt("NumberPicker.borderThickness");
        if (canFitComponentLeft(balloonTip, p.x - borderTickness)) {
            p.x -= balloonTip.getWidth() + borderTickness;
        
        } else {
            p.x += attachedComponent.getWidth() + borderTickness;
            balloonTip.getStyle().flipX(false);
        }
        
        return p;
    }

    /**
     * x is the component's x within its parent, and y moves up by the balloon height and by the
     * component's y inside the dialog. For example, content-pane y 400, dialog y 30 and a balloon
     * 60 high give y 310.
     */
    private static Point getTextPickerPosition(JComponent attachedComponent, BalloonTip balloonTip, Window dialog) {
        Point p = SwingUtilities.convertPoint(attachedComponent, 0, 0, frame.getContentPane());

        Point pointOnDialog = SwingUtilities.convertPoint(attachedComponent, 0, 0, dialog);
        p.x = attachedComponent.getX();
        p.y -= balloonTip.getHeight() + pointOnDialog.y;
        
        return p;
    }

    /**
     * The balloon is attached to the frame's root pane, not the component, so its registration's
     * property listener watches the root pane. The positioner never moves the balloon itself; on a
     * style change it flips the style with the given flipY and zeroes the horizontal offset.
     */
    private static BalloonTip setupBalloonTip(BalloonTipStyle tipStyle, JLabel contents, JComponent attachedComponent, BalloonTimeoutType delayClose, final boolean flipY) {
        BalloonTip balloonTip = new BalloonTip(frame.getRootPane(), contents, tipStyle, false);

        balloonTip.setPositioner(new BalloonTipPositioner() {
            @Override
            public void determineAndSetLocation(Rectangle rectangle) {
                // empty
            }

            @Override
            protected void onStyleChange() {
                BalloonTipStyle style = balloonTip.getStyle();
                style.flip(true, flipY);
                style.setHorizontalOffset(0);
            }

            @Override
            public Point getTipLocation() {
                return null;
            }
        });
        
        // Closes the balloon once the component leaves its hierarchy. The listener removes itself
        // first, so it runs once.
        attachedComponent.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorRemoved(AncestorEvent event) {
                attachedComponent.removeAncestorListener(this);
                // Wraps the balloon in a fresh registration only to close it; that wrapper's
                // closeBalloonTip also removes the listeners its own constructor just added.
                new CloseBalloonTipRequested(balloonTip, delayClose, BalloonClickType.CLOSE_ON_CLICK).removeRegistration();
            }
            @Override
            public void ancestorMoved(AncestorEvent event) { }
            @Override
            public void ancestorAdded(AncestorEvent event) { }
        });
        
        return balloonTip;
    }

    /**
     * Shows the tooltip inside a separate undecorated dialog placed below the
     * component, as the tooltip would lie on top of a Canvas3D.
     */
    private static synchronized BindingRegistrationWasClosed displayTooltipForComponentInsideDialogOverCanvas3D(final JComponent attachedComponent, BalloonTipStyle tipStyle, BalloonTimeoutType delayClose, JLabel contents) {
        // Builds an undecorated, non-resizable overlay window owned by the frame. A label at the
        // right edge of its panel anchors a balloon that opens to the right and below that label.
        doRemoveRegistration(attachedComponent);
        final JDialog overlay = new JDialog(frame);
        overlay.setUndecorated(true);
        overlay.setResizable(false);
        overlay.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // The overlay never takes focus, and the component grabs focus again once the overlay is
        // shown.
        overlay.setFocusableWindowState(false);

        JPanel panel = new JPanel();
        Container contentPane = overlay.getContentPane();
        contentPane.add(panel);

        panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JLabel label = new JLabel(" ");
        panel.add(label);

        // Only CLOSE_NO_TIMEOUT shows a close button here; the horizontal offset is 0 and the
        // vertical one is TIP_VERTICAL_OFFSET.
        boolean showClose = delayClose == BalloonTimeoutType.CLOSE_NO_TIMEOUT;
        BalloonTip balloonTip = new BalloonTip(label, contents, tipStyle,
                BalloonTip.Orientation.RIGHT_BELOW, BalloonTip.AttachLocation.NORTHEAST, 0, TIP_VERTICAL_OFFSET, showClose);
        
        Dimension preferredSize = balloonTip.getPreferredSize();
        // Sizing the panel to the balloon's preferred size lets pack() fit the overlay around the
        // balloon.
        panel.setPreferredSize(preferredSize);

        overlay.pack();

        // The overlay's right edge lines up with the component's left edge, and its top sits one
        // pixel below the component, in screen coordinates.
        Point p = attachedComponent.getLocationOnScreen();
        p.x -= panel.getPreferredSize().width;
        p.y += attachedComponent.getHeight() + 1;
        overlay.setLocation(p);
        
        // Showing the overlay and returning focus are deferred with SwingUtil.invokeLater.
        SwingUtil.invokeLater(new Runnable() {
            @Override
            public void run() {
                overlay.setVisible(true);
                attachedComponent.grabFocus();
            }
        });

        // The overlay constructor always closes on click. On close the overlay is shrunk to 0x0;
        // the listener below disposes it when the component leaves its hierarchy.
        final CloseBalloonTipRequested closeBalloonTipRequested = new CloseBalloonTipRequested(balloonTip, delayClose, overlay);
        attachedComponent.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorRemoved(AncestorEvent event) {
                attachedComponent.removeAncestorListener(this);
            	closeBalloonTipRequested.removeRegistration();
                overlay.dispose();
            }
            @Override
            public void ancestorMoved(AncestorEvent event) { }
            @Override
            public void ancestorAdded(AncestorEvent event) { }
        });

        BALLOON_REGISTRATIONS.put(attachedComponent, closeBalloonTipRequested);

        return closeBalloonTipRequested;
    }
    
    /**
     * Final step for frame-path balloons. A null component falls back to defaultComponent, and an
     * invisible or disabled component gets a dummy. Otherwise the old balloon is removed, the
     * balloon is attached to the component with an orientation chosen from its position, the size
     * is copied into resultingDimension, overlapping balloons are closed, and the new registration
     * is stored.
     */
    private static synchronized BindingRegistrationWasClosed displayTooltip(JComponent attachedComponent, JComponent toBeDisplayed, BalloonTipStyle tipStyle, BalloonTimeoutType delayClose, BalloonClickType closeOnAnyClick, AttachLocation location, Dimension resultingDimension) {
        if (attachedComponent == null) {
            attachedComponent = defaultComponent;
        }

        if (!attachedComponent.isVisible() || !attachedComponent.isEnabled()) {
            return new DummyBindingRegistrationWasClosed();
        }
        
        doRemoveRegistration(attachedComponent);
        
        Orientation orientation = getOrientation(attachedComponent, frame);
        boolean showClose = delayClose == BalloonTimeoutType.CLOSE_NO_TIMEOUT;
        BalloonTip newBalloonTip = new BalloonTip(attachedComponent, toBeDisplayed, tipStyle, orientation, location, TIP_HORIZONTAL_OFFSET, TIP_VERTICAL_OFFSET, showClose);
        
        resultingDimension.setSize(newBalloonTip.getSize());
        
        // The new balloon is not in the map yet, so only other balloons are compared; if any were
        // closed, the new one recomputes its location.
        if (closeOverlappingBalloonTips(newBalloonTip)) {
			newBalloonTip.refreshLocation();
		}
        
        BindingRegistrationWasClosed newRegistration = new CloseBalloonTipRequested(newBalloonTip, delayClose, closeOnAnyClick);
        
        BALLOON_REGISTRATIONS.put(attachedComponent, newRegistration);

        return newRegistration;
    }

    /**
     * SOUTH when the component is within 50 pixels of the window's top, or while a NumberPicker is
     * shown above; otherwise NORTH, also when the component or window is null. For example, a
     * component at y 30 gets SOUTH.
     */
    private static AttachLocation getAttachLocation(JComponent attachedComponent, JFrame window) {
        if (attachedComponent != null && window != null) {
            Point absolutePosition = SwingUtilities.convertPoint(attachedComponent.getParent(), attachedComponent.getLocation(), window);
            if (isCloseToTop(absolutePosition) || (NumberPicker.isVisible() && NumberPicker.isAbove())) {
                return AttachLocation.SOUTH;
            }
        }
        
        return AttachLocation.NORTH;
    }

    /**
     * Below when close to the top (or a NumberPicker is above), otherwise above; right-hand
     * variants when within 250 pixels of the right edge. For example, x 1000 in a 1200-wide window
     * gives 1000 >= 950, so RIGHT_ABOVE. With no window the origin is used, which is close to the
     * top but never close to the right, so LEFT_BELOW.
     */
    private static Orientation getOrientation(JComponent attachedComponent, JFrame window) {
        Point absolutePosition;
        if (window != null) {
			absolutePosition = SwingUtilities.convertPoint(attachedComponent.getParent(), attachedComponent.getLocation(), window);
        } else {
            absolutePosition = new Point();
        }

        if (isCloseToTop(absolutePosition) || (NumberPicker.isVisible() && NumberPicker.isAbove())) {
			return isCloseToRight(absolutePosition, window) ? BalloonTip.Orientation.RIGHT_BELOW : BalloonTip.Orientation.LEFT_BELOW;
		}

        return isCloseToRight(absolutePosition, window) ? BalloonTip.Orientation.RIGHT_ABOVE : BalloonTip.Orientation.LEFT_ABOVE;
    }

    /**
     * Resets the repeat hash even when the component has no balloon, so the next identical error
     * or warning is shown again.
     */
    public static void removeRegistration(JComponent attachedComponent) {
        lastShownTooltipHashCode = 0L;
        
        doRemoveRegistration(attachedComponent);
    }

    /**
     * After removal, Defense.isNull checks that the registration deleted its own map entry.
     */
    private static void doRemoveRegistration(JComponent attachedComponent) {
        BindingRegistration registration = BALLOON_REGISTRATIONS.get(attachedComponent);
        if (registration != null) {
            registration.removeRegistration();
            Defense.isNull(BALLOON_REGISTRATIONS.get(attachedComponent), "Balloon registration still there after it has been removed!");
        }
    }
    
    /**
     * Compares the new balloon's bounds with the bounds of every registered balloon and removes
     * each one they intersect. Closed registrations report null bounds and are skipped.
     */
    private static boolean closeOverlappingBalloonTips(BalloonTip newBalloonTip) {
        boolean closedBalloonTip = false;
        for (BindingRegistration registration : BALLOON_REGISTRATIONS.values()) {
            if (registration instanceof CloseBalloonTipRequested) {
                CloseBalloonTipRequested closeBalloonTipRequested = (CloseBalloonTipRequested) registration;

                Rectangle bounds = closeBalloonTipRequested.getBalloonTipBounds();
                if (bounds != null && 
                        bounds.intersects(newBalloonTip.getBounds())) {
                    registration.removeRegistration();
                    closedBalloonTip = true;            
                } 
            }
        }

        return closedBalloonTip;
    }

    /**
     * The 50 pixel limit is inclusive: y 50 counts as close to the top, and y 51 does not.
     */
    private static boolean isCloseToTop(Point absolutePosition) {
        if (absolutePosition.y <= 50) {
            return true;
        }

        return false;
    }

    /**
     * The 250 pixel band at the right edge selects the right-hand orientations; with no window the
     * result is always false.
     */
    private static boolean isCloseToRight(Point absolutePosition, JFrame window) {
        int magicConstantThatHasNiceUsability = 250;
        return window == null ? false : absolutePosition.x >= (window.getWidth() - magicConstantThatHasNiceUsability);
    }
    
    /**
     * Turns the display of balloons and highlights on or off for every caller.
     */
    public static void testingSetEnablement(boolean enabled) {
        DisplayMessageFactory.enabled = enabled;
    }

    /**
     * Sets the component used when a null component reaches the final display step.
     */
    public static void registerDefaultComponent(JComponent rightSidePanel) {
        defaultComponent = rightSidePanel;
    }

    /**
     * Returned when nothing is shown. It is never stored in BALLOON_REGISTRATIONS, wasClosed is
     * always false, and removeRegistration does nothing.
     */
    private final static class DummyBindingRegistrationWasClosed implements BindingRegistrationWasClosed {
        @Override
        public boolean wasClosed() {
            return false;
        }

        @Override
        public void removeRegistration() {
        }
    }

	/**
	 * Error state is read from ErrorBorder, not from the background colour.
	 */
	public static boolean hasError(Component field) {
	    return ErrorBorder.hasError(field);
	}

    /**
     * Owns one balloon and closes it on a click on the balloon, a "visible" property change of its
     * attached component, the timed balloon's callback, run, or removeRegistration. With
     * CLOSE_ON_CLICK and a frame, it also closes on a press and release on the frame's glass pane.
     */
    static class CloseBalloonTipRequested extends TimerTask implements MouseListener, BindingRegistrationWasClosed, PropertyChangeListener, ActionListener {
         /**
          * Kept so closeBalloonTip can detach the glass pane listener again.
          */
         private MouseListener glassPaneListener;
         /**
          * Set only by the overlay constructor; closing shrinks this window to 0x0.
          */
         private JDialog overlay;
         /**
          * Becomes null once the balloon is closed; wasClosed and getBalloonTipBounds read that
          * state.
          */
         protected BalloonTip balloonTip;
         
         public CloseBalloonTipRequested(BalloonTip balloonTip, BalloonTimeoutType delayClose, JDialog overlay) {
             this(balloonTip, delayClose, BalloonClickType.CLOSE_ON_CLICK);
             this.overlay = overlay;
         }

         /**
          * Listeners go on first, then TimingUtils.showTimedBalloon shows the balloon with this
          * object as its action listener, and only then is the field assigned.
          */
         public CloseBalloonTipRequested(BalloonTip balloonTip, BalloonTimeoutType delayClose, BalloonClickType closeOnAnyClick) {
            balloonTip.addMouseListener(this);
             balloonTip.getAttachedComponent().addPropertyChangeListener(this);
             
             // 10 s is the default and covers DELAY_ON_CLOSE.
             int delayTime = 10*1000; //10 seconds
             switch (delayClose) {
                case NO_TIMEOUT_NO_BUTTON:
                case CLOSE_NO_TIMEOUT:
                    delayTime = Integer.MAX_VALUE;
                    break;
                    
                case CLOSE_QUICKLY:
                    delayTime = 4*1000; // 4 seconds
                    break;
                default:
            }
             
             TimingUtils.showTimedBalloon(balloonTip, delayTime, this);
             this.balloonTip = balloonTip;
             
             // Inside this listener balloonTip is the constructor parameter, not the field, so it
             // stays usable after closeBalloonTip sets the field to null. Events are forwarded to
             // the component under the pointer so the frame keeps reacting while the listener is
             // installed.
             if (closeOnAnyClick == BalloonClickType.CLOSE_ON_CLICK && frame != null) {
                 final Component glassPane = frame.getGlassPane();
                 glassPane.addMouseListener(glassPaneListener = new MouseListener() {
                    private boolean pressed;

                    // A point outside the balloon goes to the deepest content-pane component under
                    // it; a point inside goes to the balloon's deepest child. A click forwarded
                    // into the balloon clears pressed, so the release that follows does not close
                    // it through this listener.
                    private void forwardEvent(MouseEvent e) {
                        if (!balloonTip.getBounds().contains(e.getPoint())) {
                            Container contentPane = frame.getContentPane();
                            Point containerPoint = SwingUtilities.convertPoint(glassPane, e.getPoint(), contentPane);
                            Component clickedComponent = SwingUtilities.getDeepestComponentAt(contentPane, containerPoint.x, containerPoint.y);

                            if (clickedComponent != null) {
                                MouseEvent convertedEvent = SwingUtilities.convertMouseEvent(glassPane, e, clickedComponent);
                                clickedComponent.dispatchEvent(convertedEvent);
                            }
                        } else {
                            MouseEvent convertedEvent = SwingUtilities.convertMouseEvent(glassPane, e, balloonTip);
        
                            Component targetComponent = balloonTip.findComponentAt(convertedEvent.getX(), convertedEvent.getY());
                            if (targetComponent != null) {
                                convertedEvent = SwingUtilities.convertMouseEvent(glassPane, e, targetComponent);
                                targetComponent.dispatchEvent(convertedEvent);
    
                                pressed = false;
                            }
                        }
                    }
                    
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        forwardEvent(e);
                    }
                    
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // if press and release was on the same component we will 
                        // receive both a mouseclicked and a mouse released event.
                        // press - clicked - release
                        // if mouse was pressed on glasspane but released on component, we will
                        // not receive a click.
                        try {
                            forwardEvent(e);
                        } finally {
                            pressed = true;
                        }
                    }
                    
                    @Override
                    public void mouseReleased(MouseEvent e) {
                        try {
                        // it could be press ballon - clicked - release ballon
                        if (pressed) {
                            // A press and release outside the balloon close it here: the listener
                            // detaches itself and the registration is removed.
                            forwardEvent(e);
                            
                            glassPane.removeMouseListener(this);
                            CloseBalloonTipRequested.this.removeRegistration();
                        }
                        } finally { 
                            pressed = false;
                        }
                    }
                    
                    @Override
                    public void mouseEntered(MouseEvent e) {
                        forwardEvent(e);
                    }
                    
                    @Override
                    public void mouseExited(MouseEvent e) {
                        forwardEvent(e);
                    }
                });
                 // Sets the frame's own glass pane back on it.
                 frame.setGlassPane(glassPane);
            }
         }
                 
         /**
          * Closes like any other trigger.
          */
         @Override
         public void run() {
             closeBalloonTip();
         }
         
         /**
          * Closes first, then deletes this object's entry by value. A second call finds the
          * balloon already null and returns early.
          */
         @Override
        public void removeRegistration() {
             closeBalloonTip();
            BALLOON_REGISTRATIONS.values().remove(this);
         }

         @Override
        public void mouseClicked(MouseEvent e) {
            closeBalloonTip();
         }

         @Override
        public void mousePressed(MouseEvent e) {
         }
         
         @Override
        public void mouseReleased(MouseEvent e) {
         }
         
         @Override
        public void mouseEntered(MouseEvent e) {
         }

        @Override
         public void mouseExited(MouseEvent e) {
         }
         
         /**
          * Any "visible" property change closes the balloon, matched without regard to case.
          */
         @Override
        public void propertyChange(PropertyChangeEvent evt) {
             if (evt.getPropertyName().equalsIgnoreCase("visible")) {
                 closeBalloonTip();
             }
         }

         @Override
         public void actionPerformed(ActionEvent e) {
             closeBalloonTip();
         }
         
         /**
          * The unsynchronized null check skips the lock once closed, and the check inside the lock
          * keeps two triggers from closing twice. Every close resets the shared repeat hash,
          * whichever balloon it belongs to.
          */
         private void closeBalloonTip() {
            if (balloonTip == null) {
                return;
            }
            
            synchronized (this) {
                if (balloonTip == null) {
                    return;
                }
                
                lastShownTooltipHashCode = 0L;
                
                balloonTip.removeMouseListener(this);
                balloonTip.getAttachedComponent().removePropertyChangeListener(this);
                balloonTip.closeBalloon();
                balloonTip = null;
                
                if (overlay != null) {
                    overlay.setSize(0,0);
                }
                
                if (glassPaneListener != null && frame != null) {
                    frame.getGlassPane().removeMouseListener(glassPaneListener);
                }
            }
        }

        /**
         * Returns null once closed, so closed registrations are never treated as overlapping.
         */
        private Rectangle getBalloonTipBounds() {
            synchronized (this) {
                if (balloonTip == null) {
                    return null;
                }
                
                return balloonTip.getBounds();
            }
        }

        /**
         * True once closeBalloonTip has run.
         */
        @Override
        public boolean wasClosed() {
            if (balloonTip == null) {
                return true;
            }
            
            return false;
        }
     }
}
