/*
 * Connects injected extensions to injected extension points, one binder class per kind of
 * contribution. loadExtensions asks the Builder for each binder in turn, and the binder's
 * constructor does all the work, so the instance itself is thrown away. BaseBinder pairs each
 * extension with every point whose ExtensionPoint value equals its Extension value, then calls the
 * subclass hook for each pair. An extension with no matching point makes its binder fail. That
 * failure is logged and the next binder still runs.
 */
package com.ur.swing.extensible;

import com.ur.injection.Builder;
import com.ur.lang.EqualsUtil;
import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelListener;
import com.ur.swing.ComponentView;
import com.ur.util.logging.Log;

import java.util.Set;

import javax.inject.Inject;

public class ContributeExtensionPoints {
    /**
     * Binders run in the order listed. A failure in one, such as an UnboundExtensionException, is
     * caught in tryToGet, so the remaining binders are still fetched.
     */
    public static void loadExtensions(Builder builder) {
        tryToGet(builder, BindToLeftOf.class);
        tryToGet(builder, BindToFooter.class);
        tryToGet(builder, BindToHeader.class);
        tryToGet(builder, BindToMenu.class);
        tryToGet(builder, BindToView.class);
        tryToGet(builder, BindToLayer.class);
        tryToGet(builder, BindToVerticalPlacement.class);
        tryToGet(builder, BindToCardPanelListeners.class);
    }

    /**
     * Only the side effects of construction matter here. A wrapped cause, such as an exception
     * thrown from a binder constructor during injection, is logged at error level, and every
     * failure is then logged at info level.
     */
    private static void tryToGet(final Builder builder, final Class<?> typeToFetch) {
        try {
            builder.get(typeToFetch);
        } catch (Exception e) {
            if (e.getCause() != null) {
                Log.error("ExtensionLoading error cuased by", e.getCause());
            }

            Log.info("Failed to create an instance of:" + typeToFetch);
        }
    }

    /**
     * E is the extension type and EP is the extension point type. For example, an extension
     * annotated Extension("main") with points named "main" and "side" is contributed only to
     * "main". If no point is named "main", construction throws. An empty extension set does
     * nothing.
     */
    private static abstract class BaseBinder<E, EP> {
        public BaseBinder(Set<E> bindFrom, Set<EP> bindTo) {
            for (E eachBindFrom : bindFrom) {
                // The flag is set before the contribution is attempted, so a contribution that
                // throws is only logged and still counts as bound. Only a missing name match
                // reaches the throw below.
                boolean success = false;

                for (EP eachBindTo : bindTo) {
                    String bindFromName = getExtensionName(eachBindFrom);
                    String bindToName = getExtensionPointName(eachBindTo);

                    if (EqualsUtil.equals(bindFromName, bindToName)) {
                        success = true;
                        try {
                            contributeExtensionToExtensionPoint(eachBindFrom, eachBindTo);
                        } catch (Exception e) {
                            Log.error("Failed to contribute to " + bindToName, e);
                        }
                    }
                }

                // Thrown from the constructor, this stops the rest of this binder's extensions
                // from being processed.
                if (!success) {
                    throw new UnboundExtensionException(eachBindFrom);
                }
            }
        }

        /**
         * Reads the annotation from the runtime class of the instance, which works because
         * Extension is retained at runtime. An absent annotation yields an empty name.
         */
        private String getExtensionName(Object subject) {
            Extension extension = subject.getClass().getAnnotation(Extension.class);
            if (extension != null) {
                return extension.value();
            } else {
                return "";
            }
        }

        private String getExtensionPointName(Object subject) {
            ExtensionPoint extensionPoint = subject.getClass().getAnnotation(ExtensionPoint.class);
            if (extensionPoint != null) {
                return extensionPoint.value();
            } else {
                return "";
            }
        }

        /**
         * Called once for each matching pair. Subclasses that call a create method therefore make
         * a new component for each matching point, rather than sharing one component.
         */
        protected abstract void contributeExtensionToExtensionPoint(E eachBindFrom, EP eachBindTo);
    }

    static class BindToLeftOf extends BaseBinder<LeftOfExtension, LeftOf> {
        @Inject
        public BindToLeftOf(Set<LeftOfExtension> bindFrom, Set<LeftOf> bindTo) {
            super(bindFrom, bindTo);
        }

        @Override
        protected void contributeExtensionToExtensionPoint(LeftOfExtension eachBindFrom, LeftOf eachBindTo) {
            eachBindTo.setLeftPanel(eachBindFrom.create());
        }
    }

    /**
     * Shares the ComponentView point set with BindToHeader. The two binders differ only in which
     * slot they fill.
     */
    static class BindToFooter extends BaseBinder<FooterExtension, ComponentView> {
        @Inject
        public BindToFooter(Set<FooterExtension> extensions, Set<ComponentView> extensionPoints) {
            super(extensions, extensionPoints);
        }

        @Override
        protected void contributeExtensionToExtensionPoint(FooterExtension extension, ComponentView extensionPoint) {
            extensionPoint.setFooter(extension.createFooter());
        }
    }

    static class BindToHeader extends BaseBinder<HeaderExtension, ComponentView> {
        @Inject
        public BindToHeader(Set<HeaderExtension> extensions, Set<ComponentView> extensionPoints) {
            super(extensions, extensionPoints);
        }

        @Override
        protected void contributeExtensionToExtensionPoint(HeaderExtension extension, ComponentView extensionPoint) {
            extensionPoint.setHeader(extension.createHeader());
        }
    }

    static class BindToMenu extends BaseBinder<MenuExtension, Menu> {
        @Inject
        public BindToMenu(Set<MenuExtension> extensions, Set<Menu> extensionPoints) {
            super(extensions, extensionPoints);
        }

        @Override
        protected void contributeExtensionToExtensionPoint(MenuExtension extension, Menu extensionPoint) {
            extensionPoint.addMenuItem(extension.create());
        }
    }

    static class BindToView extends BaseBinder<AddToViewExtension, AddToView> {
        @Inject
        public BindToView(Set<AddToViewExtension> extensions, Set<AddToView> extensionPoints) {
            super(extensions, extensionPoints);
        }

        @Override
        protected void contributeExtensionToExtensionPoint(AddToViewExtension extension, AddToView extensionPoint) {
            extensionPoint.addComponent(extension.create());
        }
    }

    static class BindToLayer extends BaseBinder<LayerExtension, AddLayer> {
        @Inject
        public BindToLayer(Set<LayerExtension> extensions, Set<AddLayer> extensionPoints) {
            super(extensions, extensionPoints);
        }

        @Override
        protected void contributeExtensionToExtensionPoint(LayerExtension extension, AddLayer extensionPoint) {
            extensionPoint.addLayer(extension.createLayer());
        }
    }

    static class BindToVerticalPlacement extends BaseBinder<VerticalPlacementExtension, VerticalPlacement> {
        @Inject
        public BindToVerticalPlacement(Set<VerticalPlacementExtension> extensions, Set<VerticalPlacement> extensionPoints) {
            super(extensions, extensionPoints);
        }

        @Override
        protected void contributeExtensionToExtensionPoint(VerticalPlacementExtension extension, VerticalPlacement extensionPoint) {
            extensionPoint.addComponent(extension.create());
        }
    }

    /**
     * Registers the listener instance itself rather than something it creates, so every matching
     * CardPanel receives the same listener object.
     */
    static class BindToCardPanelListeners extends BaseBinder<CardPanelListener, CardPanel> {
        @Inject
        public BindToCardPanelListeners(Set<CardPanelListener> extensions, Set<CardPanel> extensionPoints) {
            super(extensions, extensionPoints);
        }

        @Override
        protected void contributeExtensionToExtensionPoint(CardPanelListener extension, CardPanel extensionPoint) {
            extensionPoint.addCardPanelListener(extension);
        }
    }

    /**
     * The message names the runtime class of the extension that found no point with a matching
     * name.
     */
    public static class UnboundExtensionException extends RuntimeException {
        public UnboundExtensionException(Object eachBindFrom) {
            super(new StringBuilder().append("Was unable to bind extension point ").append(eachBindFrom.getClass()).toString());
        }
    }
}
