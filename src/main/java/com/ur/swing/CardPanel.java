package com.ur.swing;

import com.ur.lang.Defense;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base for the cards a FlipManager shows. A card can block leaving through vetoes and can reset
 * the child flip managers it holds.
 */
public class CardPanel extends JPanel {
    /**
     * Set by enter and not cleared by exit, so it holds the card entered last, even after that
     * card has exited.
     */
    private static CardPanel currentPanel = null;
    private Object dataObject;
    protected FlipManager flipManager;

    public static CardPanel getCurrentPanel() {
        return currentPanel;
    }

    /**
     * Copy-on-write lists let a veto or listener add or remove entries while a loop over the list
     * is running.
     */
    private final List<Veto> vetoSet = new CopyOnWriteArrayList<Veto>();
    private final List<CardPanelListener> cardPanelListeners = new CopyOnWriteArrayList<CardPanelListener>();
    /**
     * A set, so adding the same child flip manager twice has no effect.
     */
    private final HashSet<FlipManager> flipManagerChildrenSet = new HashSet<FlipManager>();



    /**
     * Set the {@link FlipManager} of this card.
     *
     * @param flipManager - must not be <code>null</code>.
     */
    public void setFlipManager(final FlipManager flipManager) {
        Defense.notNull(flipManager, "Supplied FlipManager is null!");
        this.flipManager = flipManager;
    }

    /**
     * @return the current {@link FlipManager}.
     */
    public FlipManager getFlipManager() {
        return flipManager;
    }


    /**
     * Add a veto that can prevent exiting.
     *
     * @param vetoOnExit
     */
    public void addVetoOnExitWhen(final Veto vetoOnExit) {
        this.vetoSet.add(vetoOnExit);
    }

    /**
     * Enter the screen.
     *
     * @param dataObject - optional data object.
     */
    public void enter(final Object dataObject) {
        // The current panel and data object are set before listeners run, so onEnter can read
        // both.
        currentPanel = this;
        this.dataObject = dataObject;
        for (final CardPanelListener each : cardPanelListeners)
            each.onEnter();
    }

    /**
     * Get the object associated with this card.
     *
     * @return the associated data object or <code>null</code>.
     */
    public Object getDataObject() {
        return dataObject;
    }

    /**
     * Reset all child flip managers.
     */
    public void resetAll() {
        for (final FlipManager fl : flipManagerChildrenSet) {
            fl.resetAll();
        }
    }

    /**
     * Checks whether all child flip managers can be reset.
     *
     * @return <code>true</code> if this window can be reset.
     */
    public boolean canReset() {
        // Stops at the first child that cannot be reset. With no children the answer is true.
        for (final FlipManager fl : flipManagerChildrenSet) {
            if (!fl.canReset()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exit functionality
     */
    public Object exit() {
        // This base version always returns null.
        for (final CardPanelListener each : cardPanelListeners)
            each.onExit();
        return null;
    }


    /**
     * Switch to the supplied Card type, passing the supplied data object.
     */
    public boolean switchTo(final Class<? extends CardPanel> panelClazz, final Object data) {
        // Needs a flip manager first; before setFlipManager the field is null.
        return this.flipManager.switchTo(panelClazz, data);
    }

    /**
     * Switch to the supplied Card type
     */
    public boolean switchTo(final Class<? extends CardPanel> panelClazz) {
        return switchTo(panelClazz, null);
    }

    /**
     * Stack the current card and switch to the supplied Card type, passing the supplied data object.
     */
    public boolean stackCurrentCardAndSwitchTo(final Class<? extends CardPanel> panelClazz, final Object data) {
        return this.flipManager.stackCurrentCardAndSwitchTo(panelClazz, data);
    }

    /**
     * Stack the current card on supplied Card type.
     */
    public boolean stackCurrentCardAndSwitchTo(final Class<? extends CardPanel> panelClazz) {
        return stackCurrentCardAndSwitchTo(panelClazz, null);
    }

    public boolean isAllowedToExit() {
        // A card that is not showing is never vetoed. Otherwise the first veto that fires blocks
        // the exit.
        if (!this.isShowing())
            return true;
        for (final Veto each : this.vetoSet)
            if (each.isVetoed())
                return false;
        return true;
    }

    public void navigateBack() {
        SwingUtil.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                // Reads the flipManager field when the runnable runs, not when navigateBack is
                // called.
                flipManager.navigateBack();
            }

        });
    }

    /**
     * Add the supplied flipManager as a child to this
     * flip manager. This is used for resetAll functionality.
     */
    public void addChild(final FlipManager flipManager) {
        this.flipManagerChildrenSet.add(flipManager);

    }

    /**
     * Get the requested card
     *
     * @return the card
     */
    public <T extends CardPanel> T getCardPanel(final Class<T> panelClass) {
        return this.flipManager.getCardPanel(panelClass);
    }

    protected void configureTitle(final Font font, final JPanel titlePanel) {
        titlePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        titlePanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        // The title panel must have at least one child, or this call throws.
        final Component comp = titlePanel.getComponent(0);
        // Negative gaps pull the title components closer together.
        if (titlePanel.getLayout() instanceof FlowLayout) {
            ((FlowLayout) titlePanel.getLayout()).setHgap(-5);
            ((FlowLayout) titlePanel.getLayout()).setVgap(-5);
        }
        if (comp instanceof JLabel) {
            final JLabel lb = (JLabel) comp;
            lb.setFont(font);
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            lb.setHorizontalTextPosition(SwingConstants.CENTER);
            lb.setFocusable(false);
        }
    }

    public interface Veto {
        boolean isVetoed();
    }

    public void addCardPanelListener(final CardPanelListener listener) {
        // Skips duplicates, so a listener gets each event once.
        if (!this.cardPanelListeners.contains(listener)){
            this.cardPanelListeners.add(listener);
        }
    }
    
    public void removeCardPanelListener(final CardPanelListener listener) {
        this.cardPanelListeners.remove(listener);
    }

}
