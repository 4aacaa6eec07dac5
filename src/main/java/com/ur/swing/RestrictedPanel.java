/*
 * A fixed-size JPanel that refuses layout, styling, painting and parent or root-pane lookups
 * unless the code on the call stack passes the BundleClassAuthorizer. Each guarded override runs
 * the stack check first and throws AuthorizationException instead of delegating. The size getters
 * ignore any bounds that were set and return copies of the size given to the constructor. A null
 * authorizer turns every check off.
 */
package com.ur.swing;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;
import javax.swing.plaf.PanelUI;

public class RestrictedPanel extends JPanel {

    /**
     * With the usual frame order from Thread.getStackTrace, frames 0 to 3 are getStackTrace,
     * isCallingClassAuthorized, checkAuthorization and the overridden method. Frame 4 is the code
     * that called the panel.
     */
    private static final int CALLER_CLASS_DEPTH = 4;
    /**
     * Only frames 4 through 7 are examined, so at most four callers are checked.
     */
    private static final int MAX_CLASS_DEPTH = 8;

    /**
     * The Dimension is copied on every read, so callers cannot change the panel's fixed size
     * through a returned object.
     */
    private final Dimension size;
    private final BundleClassAuthorizer classAuthorizer;

    public RestrictedPanel(final Dimension size, Border border, BundleClassAuthorizer classAuthorizer) {
        super();
        // Calls the superclass method directly so the constructor skips this class's checked
        // setBorder override.
        super.setBorder(border);
        this.size = size;
        this.classAuthorizer = classAuthorizer;
    }

    /**
     * This override and every guarded one below it check the stack before calling the JPanel
     * method.
     */
    @Override
    public Container getParent() {
        checkAuthorization();
        return super.getParent();
    }

    @Override
    public JRootPane getRootPane() {
        checkAuthorization();
        return super.getRootPane();
    }

    @Override
    public void setUI(PanelUI panelUI) {
        checkAuthorization();
        super.setUI(panelUI);
    }

    @Override
    public void setBackground(Color bg) {
        checkAuthorization();
        super.setBackground(bg);
    }

    @Override
    public void setLocation(int x, int y) {
        checkAuthorization();
        super.setLocation(x, y);
    }

    @Override
    public void setLocation(Point p) {
        checkAuthorization();
        super.setLocation(p);
    }

    @Override
    public void setBorder(Border border) {
        checkAuthorization();
        super.setBorder(border);
    }

    @Override
    public void setForeground(Color fg) {
        checkAuthorization();
        super.setForeground(fg);
    }

    @Override
    protected void paintComponent(Graphics g) {
        checkAuthorization();
        super.paintComponent(g);
    }

    @Override
    protected void paintChildren(Graphics g) {
        checkAuthorization();
        super.paintChildren(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        checkAuthorization();
        super.paintBorder(g);
    }

    @Override
    public void update(Graphics g) {
        checkAuthorization();
        super.update(g);
    }

    @Override
    public void paintAll(Graphics g) {
        checkAuthorization();
        super.paintAll(g);
    }

    @Override
    public void paintComponents(Graphics g) {
        checkAuthorization();
        super.paintComponents(g);
    }

    @Override
    public void paint(Graphics g) {
        checkAuthorization();
        super.paint(g);
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        checkAuthorization();
        super.setPreferredSize(preferredSize);
    }

    @Override
    public void setOpaque(boolean isOpaque) {
        checkAuthorization();
        super.setOpaque(isOpaque);
    }

    @Override
    public void setCursor(Cursor cursor) {
        checkAuthorization();
        super.setCursor(cursor);
    }

    @Override
    public void setSize(int width, int height) {
        checkAuthorization();
        super.setSize(width, height);
    }

    @Override
    @Deprecated
    public void resize(int width, int height) {
        checkAuthorization();
        super.resize(width, height);
    }

    @Override
    public void setSize(Dimension d) {
        checkAuthorization();
        super.setSize(d);
    }

    @Override
    @Deprecated
    public void resize(Dimension d) {
        checkAuthorization();
        super.resize(d);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        checkAuthorization();
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setBounds(Rectangle r) {
        checkAuthorization();
        super.setBounds(r);
    }

    @Override
    public Dimension getSize() {
        // Not guarded. It returns the constructor size even after setSize or setBounds changes the
        // real bounds.
        return new Dimension(size);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(size);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(size);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(size);
    }

    @Override
    public int getWidth() {
        // Width and height also come from the fixed size, not from the component's current bounds.
        return new Dimension(size).width;
    }

    @Override
    public int getHeight() {
        return new Dimension(size).height;
    }

    private void checkAuthorization() {
        if (!isCallingClassAuthorized()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            AuthorizationException authorizationException = new AuthorizationException("Method not supported from URCaps");
            // Attaches the current thread's stack trace to the exception so it shows the whole
            // call chain that was refused.
            authorizationException.setStackTrace(stackTrace);
            throw authorizationException;
        }
    }

    private boolean isCallingClassAuthorized() {
        // With no authorizer, every caller is allowed.
        if (classAuthorizer == null) {
            return true;
        }

        boolean isAuthorized = true;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Stacks shorter than MAX_CLASS_DEPTH are scanned only up to their real length.
        int stackTraceSize = Math.min(stackTrace.length, MAX_CLASS_DEPTH);

        for (int pos = CALLER_CLASS_DEPTH; pos < stackTraceSize; pos++) {
            String className = stackTrace[pos].getClassName();
            // Frames whose class is the panel's runtime class are skipped, so a subclass's own
            // methods are never judged.
            if (!className.equals(getClass().getName())) {
                isAuthorized = classAuthorizer.isAuthorized(className);
                if (!isAuthorized) {
                    // If the direct caller at frame 4 is not authorized, the call is refused.
                    if (pos == CALLER_CLASS_DEPTH) {
                        return isAuthorized;
                    }
                    // Frame pos-1 is the frame that the unauthorized class called into. Example:
                    // frame 4 is the panel subclass and frame 5 is an unauthorized class, so pos-1
                    // is the panel class and the call is allowed.
                    String subClassName = stackTrace[pos-1].getClassName();
                    if(subClassName.equals(this.getClass().getName())){
                        return true; // we are looking into subclass nesting
                    }
                    return classAuthorizer.isAuthorized(subClassName);
                }
            }
        }
        // If no frame fails, or every frame was skipped, the result is true.
        return isAuthorized;
    }
}
