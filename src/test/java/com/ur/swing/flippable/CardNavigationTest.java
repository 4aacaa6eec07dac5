/*
 * Drives a FlippablePanel and a FlippableTabbedPanel through card switches. It checks which card
 * is current, the enter and exit messages each card's listener records, and that an exit veto
 * keeps the current card in place. Cards are registered first, then shown in a real JFrame created
 * on the event thread, then switched. The events list gathers messages from every listened card in
 * call order, and the frame is disposed after each test.
 */
package com.ur.swing.flippable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelListener;
import com.ur.swing.CardPanelWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class CardNavigationTest {

    static class HomeCard extends CardPanel {
    }

    static class SettingsCard extends CardPanel {
    }

    /**
     * Registered under SettingsCard.class, so lookups by the base class and by this subclass must
     * both find it.
     */
    static class AdvancedSettingsCard extends SettingsCard {
    }

    static class LogCard extends CardPanel {
    }

    /**
     * Wraps a LogCard. Switching to the wrapper class is expected to log "enter log", so entering
     * the wrapper notifies the wrapped card's listeners.
     */
    static class WrappedLog extends CardPanelWrapper<LogCard> {
        WrappedLog(LogCard log) {
            super(log);
        }
    }

    private final List<String> events = new ArrayList<String>();
    private JFrame frame;

    /**
     * frame is assigned by show, which each test calls before this runs.
     */
    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Adds a listener that appends "enter <name>" or "exit <name>" to events, and returns the card
     * so it can be created and registered in one expression.
     */
    private <T extends CardPanel> T listened(final String name, T card) {
        card.addCardPanelListener(new CardPanelListener() {
            public void onEnter() {
                events.add("enter " + name);
            }

            public void onExit() {
                events.add("exit " + name);
            }
        });
        return card;
    }

    /**
     * Builds and shows the frame on the event thread and waits for it, so cards can already report
     * isShowing when the switching starts.
     */
    private void show(java.awt.Component content) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(content);
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
    }

    @Test
    public void flippablePanelSwitchesStacksGoesBackAndHonoursVetos() throws Exception {
        FlippablePanel panel = new FlippablePanel();
        HomeCard home = listened("home", new HomeCard());
        AdvancedSettingsCard settings = listened("settings", new AdvancedSettingsCard());
        LogCard log = listened("log", new LogCard());
        panel.addCardPanel(home);
        panel.addCardPanel(SettingsCard.class, settings);
        panel.addCardPanel(new WrappedLog(log));
        final List<Class<? extends CardPanel>> changes = new ArrayList<Class<? extends CardPanel>>();
        panel.addCardChangedListener(changes::add);
        show(panel);

        assertTrue(panel.switchTo(HomeCard.class));
        // Pushes home onto the back stack and switches; "data" becomes the new card's data object.
        assertTrue(panel.stackCurrentCardAndSwitchTo(SettingsCard.class, "data"));
        assertSame(settings, panel.getCurrentCard());
        assertEquals("data", settings.getDataObject());
        assertTrue(settings.isShowing());
        assertSame(settings, panel.getCardPanel(SettingsCard.class));
        assertSame(settings, panel.getCardPanel(AdvancedSettingsCard.class));

        panel.navigateBack();
        assertSame(home, panel.getCurrentCard());
        assertTrue(panel.switchTo(WrappedLog.class));
        // No card was added under CardPanel.class itself, so this switch is expected to fail.
        assertFalse(panel.switchTo(CardPanel.class));

        // Each successful switch exits the old card before entering the new one, navigateBack
        // included; the failed switch adds no message.
        assertEquals(List.of("enter home", "exit home", "enter settings", "exit settings", "enter home",
                "exit home", "enter log"), events);
        // Checked with containsAll, so repeated or extra change notifications do not fail the
        // test.
        assertTrue(changes.containsAll(List.of(HomeCard.class, SettingsCard.class, WrappedLog.class)));

        panel.switchTo(HomeCard.class);
        // A veto that always holds: reset is refused, the switch returns false and home stays
        // current.
        home.addVetoOnExitWhen(() -> true);
        assertFalse(panel.canReset());
        assertFalse(panel.switchTo(SettingsCard.class));
        assertSame(home, panel.getCurrentCard());

        // with its current card set directly, canSwitchTo asks that card, as switchTo does
        FlippablePanel fresh = new FlippablePanel();
        fresh.addCardPanel(new LogCard());
        // home is not even registered in fresh, but its veto from above still holds, so asking to
        // switch away is expected to answer false.
        fresh.getSwitchSupport().setCurrentCard(home);
        assertFalse(fresh.canSwitchTo(LogCard.class));
    }

    @Test
    public void tabbedPanelSwitchesByClassAndByTabClick() throws Exception {
        FlippableTabbedPanel tabs = new FlippableTabbedPanel();
        HomeCard home = listened("home", new HomeCard());
        AdvancedSettingsCard settings = listened("settings", new AdvancedSettingsCard());
        tabs.addCardPanel(home);
        tabs.addCardPanel(SettingsCard.class, settings);
        show(tabs);

        assertTrue(tabs.switchTo(SettingsCard.class));
        assertSame(settings, tabs.getCurrentCard());
        assertSame(settings, tabs.getSelectedComponent());

        // Selecting a tab by index goes through the same switch logic: home becomes current and is
        // entered last.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
        assertSame(home, tabs.getCurrentCard());
        assertEquals("enter home", events.get(events.size() - 1));

        home.addVetoOnExitWhen(() -> true);
        // With home's veto in place, clicking the second tab is expected to leave home current.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
        assertSame(home, tabs.getCurrentCard());
    }
}
