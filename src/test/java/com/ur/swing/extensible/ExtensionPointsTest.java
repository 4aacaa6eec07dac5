/*
 * Checks that extensions bound through a GuiceBinder reach only the extension point whose
 * annotation name matches their own, and that a Guice-built SwingViewContext hands out the
 * expected factories, builders and text resource. The first test follows a fixed order: register
 * point classes, bind extension classes, build the binder, run
 * ContributeExtensionPoints.loadExtensions on the Builder, and only then fetch views and read what
 * they recorded. The view stubs just log what they receive, so every assertion depends on that
 * order.
 */
package com.ur.swing.extensible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.inject.AbstractModule;
import com.ur.injection.Builder;
import com.ur.injection.GuiceBinder;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.SwingLanguagePack;
import com.ur.swing.SwingFormBuilder;
import com.ur.swing.SwingToolbarBuilder;
import com.ur.swing.SwingViewContext;
import com.ur.swing.SwingWidgetFactory;
import com.ur.swing.URFontFactory;
import com.ur.swing.URFontFactoryImpl;
import com.ur.swing.WidgetFactory;
import com.ur.swing.i18n.TextResource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.junit.Test;

public class ExtensionPointsTest {

    /**
     * Named "robot" and accepting three kinds of contribution; each callback keeps only what the
     * test checks: the panel itself, or just the priority of a menu or placement contribution.
     */
    @ExtensionPoint("robot")
    static class RobotView implements LeftOf, Menu, VerticalPlacement {
        final List<JComponent> leftPanels = new ArrayList<JComponent>();
        final List<Integer> menuPriorities = new ArrayList<Integer>();
        final List<Integer> placementPriorities = new ArrayList<Integer>();

        public void setLeftPanel(JComponent component) {
            leftPanels.add(component);
        }

        public void addMenuItem(MenuExtension.MenuContribution contribution) {
            menuPriorities.add(contribution.getPriority());
        }

        public void addComponent(VerticalPlacementExtension.PlacementContribution component) {
            placementPriorities.add(component.getPriority());
        }
    }

    /**
     * A second point that also takes LeftOf panels but under another name; its list is expected to
     * stay empty, showing that matching goes by name and not just by interface.
     */
    @ExtensionPoint("elsewhere")
    static class OtherView implements LeftOf {
        final List<JComponent> leftPanels = new ArrayList<JComponent>();

        public void setLeftPanel(JComponent component) {
            leftPanels.add(component);
        }
    }

    @Extension("robot")
    static class RobotPanel implements LeftOfExtension {
        public JComponent create() {
            return new JLabel("left");
        }
    }

    /**
     * Targets a name that no registered point carries; it is bound only in the second binder.
     */
    @Extension("nowhere")
    static class OrphanPanel implements LeftOfExtension {
        public JComponent create() {
            return new JLabel("orphan");
        }
    }

    @Extension("robot")
    static class BeforeLastItem implements MenuExtension {
        public MenuContribution create() {
            // Wraps an action that does nothing in a contribution placed before LAST_ITEM; the
            // first test expects the priority recorded for it to be LAST_ITEM - 333.
            return MenuContribution.locateBefore(LAST_ITEM, new MenuContribution(new AbstractAction("x") {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                }
            }));
        }
    }

    @Extension("robot")
    static class MiddlePlacement implements VerticalPlacementExtension {
        public PlacementContribution create() {
            // Placed after MIDDLE; the expected recorded priority is MIDDLE + 321.
            return PlacementContribution.locateAfter(MIDDLE, new PlacementContribution(new JPanel()));
        }
    }

    @Test
    public void extensionsReachTheirNamedPointsAndAnOrphanOnlyStopsItsOwnBinder() {
        GuiceBinder binder = new GuiceBinder();
        ExtensionPointServiceBinder.registerExtensionPoints(binder, RobotView.class);
        ExtensionPointServiceBinder.registerExtensionPoints(binder, OtherView.class);
        binder.bindToExtensionPoint(LeftOfExtension.class, RobotPanel.class);
        binder.bindToExtensionPoint(MenuExtension.class, BeforeLastItem.class);
        binder.bindToExtensionPoint(VerticalPlacementExtension.class, MiddlePlacement.class);
        Builder builder = binder.build();

        // Contributions are delivered during this call, so it must come after build() and before
        // any view is read.
        ContributeExtensionPoints.loadExtensions(builder);

        // The assertions only hold if builder.get returns the same RobotView instance that
        // loadExtensions filled.
        RobotView robot = builder.get(RobotView.class);
        assertEquals(1, robot.leftPanels.size());
        assertEquals("left", ((JLabel) robot.leftPanels.get(0)).getText());
        assertEquals(List.of(MenuExtension.LAST_ITEM - 333), robot.menuPriorities);
        assertEquals(List.of(VerticalPlacementExtension.MIDDLE + 321), robot.placementPriorities);
        assertTrue(builder.get(OtherView.class).leftPanels.isEmpty());

        // A fresh binder keeps the orphan out of the first scenario. Here the LeftOf contribution
        // has nowhere to go and is expected to be dropped, while the menu contribution bound
        // beside it must still arrive.
        GuiceBinder withOrphan = new GuiceBinder();
        ExtensionPointServiceBinder.registerExtensionPoints(withOrphan, RobotView.class);
        withOrphan.bindToExtensionPoint(LeftOfExtension.class, OrphanPanel.class);
        withOrphan.bindToExtensionPoint(MenuExtension.class, BeforeLastItem.class);
        Builder orphanBuilder = withOrphan.build();

        ContributeExtensionPoints.loadExtensions(orphanBuilder);

        assertTrue(orphanBuilder.get(RobotView.class).leftPanels.isEmpty());
        assertEquals(1, orphanBuilder.get(RobotView.class).menuPriorities.size());
    }

    @Test
    public void viewContextHandsOutBuildersFactoriesAndTextResources() {
        final TextResource texts = SwingLanguagePack.getTextResource();
        // Only five bindings are given; SwingViewContext and the builders it returns are expected
        // to resolve without explicit bindings. DialogOnScreen is a lambda answering false and
        // HelpIdAssigner one doing nothing.
        Builder builder = new GuiceBinder().build(new AbstractModule() {
            @Override
            protected void configure() {
                bind(URFontFactory.class).to(URFontFactoryImpl.class);
                bind(WidgetFactory.class).to(SwingWidgetFactory.class);
                bind(DialogOnScreen.class).toInstance(() -> false);
                bind(HelpIdAssigner.class).toInstance((component, helpId) -> { });
                bind(TextResource.class).toInstance(texts);
            }
        });

        SwingViewContext context = builder.get(SwingViewContext.class);

        assertTrue(context.createWidgetFactory() instanceof SwingWidgetFactory);
        // Repeated calls must give the same widget factory instance; the form and toolbar builders
        // are checked only by type.
        assertSame(context.createWidgetFactory(), context.createWidgetFactory());
        assertTrue(context.getFontFactory() instanceof URFontFactoryImpl);
        assertTrue(context.createFormBuilder() instanceof SwingFormBuilder);
        assertTrue(context.createToolBarBuilder(new JToolBar()) instanceof SwingToolbarBuilder);
        assertSame(texts, context.getTextResource(TextResource.class));
        // The context must return the exact resource bound above, and its submit() is expected to
        // read "Submit".
        assertEquals("Submit", context.getTextResource(TextResource.class).submit());
    }
}
