/*
 * Checks the show-screen actions against a FlippablePanel of empty CardPanel subclasses, where
 * each card's class is what an action switches to. One test follows a ShowScreenActionImpl built
 * with true through the switch, the passing of its argument, its selected state and its
 * re-enabling after navigating back. Another paints a DecoratedShowScreenAction's icon to check
 * that an added layer draws on top. The last installs an ActionInterceptor and checks that it
 * receives putValue, setEnabled and actionPerformed in order, while the action itself stores
 * nothing and switches nothing.
 */
package com.ur.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.swing.flippable.FlippablePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

public class ShowScreenActionsTest {

    /**
     * Two separate subclasses, so the panel can tell the cards apart by class.
     */
    static class StartCard extends CardPanel {
    }

    static class ProgramCard extends CardPanel {
    }

    private static FlippablePanel panelWithCards(CardPanel... cards) {
        FlippablePanel panel = new FlippablePanel();
        for (CardPanel each : cards) {
            panel.addCardPanel(each);
        }
        return panel;
    }

    @Test
    public void actionSwitchesToItsCardWithItsArgumentAndShowsItselfSelected() {
        ProgramCard program = new ProgramCard();
        FlippablePanel panel = panelWithCards(new StartCard(), program);
        // The start card is shown first, so the action has another card to switch away from.
        panel.switchTo(StartCard.class);
        // Single supplies "file.urp", which the action hands to the card it shows; the card
        // returns it from getDataObject.
        ShowScreenActionImpl show = new ShowScreenActionImpl(ProgramCard.class, panel, true, new ArgumentProvider.Single("file.urp"));
        assertTrue(show.isEnabled());

        show.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

        assertSame(program, panel.getCurrentCard());
        assertEquals("file.urp", program.getDataObject());
        assertEquals(Boolean.TRUE, show.getValue(Action.SELECTED_KEY));
        // a stacking action is disabled while its card is showing or stacked
        assertFalse(show.isEnabled());
        panel.navigateBack();
        assertTrue(show.isEnabled());
    }

    @Test
    public void decoratedActionPaintsItsLayersOverItsIcon() {
        FlippablePanel panel = panelWithCards(new StartCard());
        DecoratedShowScreenAction action = new DecoratedShowScreenAction(StartCard.class, panel, false);
        // A blank, transparent 10 by 10 base icon, so any coloured pixel painted later comes from
        // a layer.
        action.putValue(Action.SMALL_ICON, new ImageIcon(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)));
        // The layer receives the component that renders the icon, here a JLabel, puts a
        // LayeredIcon with RedDot on top of the label's current icon, and returns the label.
        action.addLayer(component -> {
            JLabel label = (JLabel) component;
            final Icon base = label.getIcon();
            label.setIcon(new com.ur.util.swing.LayeredIcon(base, new Icon[] { new RedDot() }));
            return label;
        });

        Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        icon.paintIcon(new JLabel(), g, 0, 0);
        g.dispose();
        // RedDot fills 3 by 3 pixels from the origin, so pixel (1,1) is red, while (8,8) is
        // outside the dot and stays fully transparent, which is 0.
        assertEquals(Color.RED.getRGB(), image.getRGB(1, 1));
        assertEquals(0, image.getRGB(8, 8));
    }

    static class RedDot implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.RED);
            g.fillRect(x, y, 3, 3);
        }

        public int getIconWidth() {
            return 3;
        }

        public int getIconHeight() {
            return 3;
        }
    }

    @Test
    public void interceptorReceivesPutValueSetEnabledAndActionPerformed() {
        final List<String> calls = new ArrayList<String>();
        FlippablePanel panel = panelWithCards(new StartCard(), new ProgramCard());
        final ShowScreenActionImpl action = new ShowScreenActionImpl(ProgramCard.class, panel);
        action.setInterceptor(new ActionInterceptor() {
            public void interceptPutValue(String key, Object newValue) {
                calls.add("put " + key);
            }

            public void interceptSetEnabled(boolean newValue) {
                calls.add("enabled " + newValue);
            }

            public void interceptActionPerformed(ActionEvent e) {
                calls.add("performed");
            }
        });

        action.putValue(Action.NAME, "Program");
        action.setEnabled(false);
        action.actionPerformed(null);

        // "Name" is the string value of Action.NAME; the list keeps the calls in the order they
        // arrived.
        assertEquals(List.of("put Name", "enabled false", "performed"), calls);
        // The interceptor took every call, so the name stays unset and no card has become current.
        assertEquals(null, action.getValue(Action.NAME));
        assertEquals(null, panel.getCurrentCard());
    }
}
