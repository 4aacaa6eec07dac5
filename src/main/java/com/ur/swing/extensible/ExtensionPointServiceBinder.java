/*
 * Registers an implementation class under every extension-point interface it is assignable to. The
 * checks are independent rather than else-if branches, so a class implementing several of these
 * interfaces is bound once for each. A TreeView class is bound under both TreeView and
 * ComponentView, because TreeView extends ComponentView. A class that implements none of them is
 * not registered at all.
 */
package com.ur.swing.extensible;

import com.ur.injection.Binder;
import com.ur.swing.ComponentView;

public class ExtensionPointServiceBinder {
    public static void registerExtensionPoints(Binder binder, Class<?> clazz) {
        if (LeftOf.class.isAssignableFrom(clazz)) {
            binder.bindToExtensionPoint(LeftOf.class, clazz);
        }

        if (ComponentView.class.isAssignableFrom(clazz)) {
            binder.bindToExtensionPoint(ComponentView.class, clazz);
        }

        if (TreeView.class.isAssignableFrom(clazz)) {
            binder.bindToExtensionPoint(TreeView.class, clazz);
        }

        if (AddToView.class.isAssignableFrom(clazz)) {
            binder.bindToExtensionPoint(AddToView.class, clazz);
        }

        if (Menu.class.isAssignableFrom(clazz)) {
            binder.bindToExtensionPoint(Menu.class, clazz);
        }

        if (AddLayer.class.isAssignableFrom(clazz)) {
            binder.bindToExtensionPoint(AddLayer.class, clazz);
        }

        if (VerticalPlacement.class.isAssignableFrom(clazz)) {
            binder.bindToExtensionPoint(VerticalPlacement.class, clazz);
        }
    }
}
