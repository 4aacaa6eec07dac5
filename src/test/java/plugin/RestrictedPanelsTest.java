/*
 * Checks two panel types meant for plug-ins, from a package outside com.ur. RestrictedPanel is
 * built with an authorizer that refuses only DeniedCaller's class name. Its setBackground must
 * throw AuthorizationException when called from DeniedCaller, yet work when called from the test.
 * URRestrictedPanel must keep its width, cap its height and throw GetParentException from
 * getParent, while SwingUtilities.getAncestorOfClass still finds its parent.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ur.swing.AuthorizationException;
import com.ur.swing.BundleClassAuthorizer;
import com.ur.swing.RestrictedPanel;
import com.ur.swing.URRestrictedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.Test;
import org.osgi.framework.BundleContext;

/**
 * Lives outside com.ur, as a plug-in's classes do.
 */
public class RestrictedPanelsTest {

    /**
     * denyClassesIn ignores its arguments. isAuthorized compares the full binary name, so only
     * DeniedCaller is refused and every other caller passes.
     */
    private static final BundleClassAuthorizer DENY_PLUGIN_CALLERS = new BundleClassAuthorizer() {
        @Override
        public void denyClassesIn(BundleContext context, Set<Class> hooks) {
        }

        @Override
        public boolean isAuthorized(String className) {
            return !className.equals(DeniedCaller.class.getName());
        }
    };

    static class DeniedCaller {
        static void paintRed(RestrictedPanel panel) {
            panel.setBackground(Color.RED);
        }
    }

    @Test
    public void restrictedPanelRefusesDeniedCallersOnly() {
        RestrictedPanel panel = new RestrictedPanel(new Dimension(100, 50), new EmptyBorder(0, 0, 0, 0), DENY_PLUGIN_CALLERS);
        try {
            DeniedCaller.paintRed(panel);
            fail("a denied caller was let through");
        } catch (AuthorizationException expected) {
        }
        panel.setBackground(Color.BLUE);
        assertEquals(Color.BLUE, panel.getBackground());
    }

    @Test
    public void urRestrictedPanelKeepsItsWidthCapsItsHeightAndHidesItsParent() {
        URRestrictedPanel panel = new URRestrictedPanel(540, 1152);
        JPanel parent = new JPanel();
        parent.add(panel);

        // The requested width 300 is ignored and width stays 540. Height 2000 is capped at 1152,
        // and -5 becomes 0.
        panel.resize(300, 2000);
        assertEquals(new Dimension(540, 1152), panel.getSize());
        panel.resize(300, -5);
        assertEquals(new Dimension(540, 0), panel.getSize());

        // The ancestor lookup must still reach the parent even though getParent itself throws.
        assertSame(parent, javax.swing.SwingUtilities.getAncestorOfClass(JPanel.class, panel));
        try {
            panel.getParent();
            fail("a plug-in got the parent");
        } catch (URRestrictedPanel.GetParentException expected) {
        }
    }
}
