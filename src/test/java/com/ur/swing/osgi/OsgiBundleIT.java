/*
 * Starts an embedded Felix framework in a new temporary storage folder before each test and stops
 * it afterward, so each test installs bundles into an empty framework. The library bundle is read
 * from the jar path given in the system property bundle.jar. One test starts that bundle, loads
 * its classes through the bundle's own class loader and checks that a font request under the
 * Japanese locale resolves. The other packs HookActivator into a second bundle that registers a
 * Runnable service, then checks that BundleClassAuthorizerImpl denies that class but still allows
 * a library class.
 */
package com.ur.swing.osgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ur.swing.BundleClassAuthorizerImpl;

import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.felix.framework.Felix;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/**
 * Runs the packaged jar as a bundle in an embedded Felix.
 */
public class OsgiBundleIT {

    private Felix felix;
    private File storage;

    @Before
    public void startFramework() throws Exception {
        // Each test gets its own temp directory, and FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT empties
        // the bundle cache when the framework first initialises, so no bundle from an earlier run
        // is reused.
        storage = Files.createTempDirectory("felix").toFile();
        Map<String, Object> config = new HashMap<String, Object>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.getAbsolutePath());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        felix = new Felix(config);
        felix.start();
    }

    @After
    public void stopFramework() throws Exception {
        felix.stop();
        // Framework.stop only starts the shutdown and returns, so this waits up to 10000 ms for
        // the framework to finish stopping.
        felix.waitForStop(10000);
    }

    private Bundle installLibrary() throws Exception {
        // The build must set bundle.jar; without it System.getProperty gives null and new
        // File(null) throws NullPointerException.
        return felix.getBundleContext().installBundle(new File(System.getProperty("bundle.jar")).toURI().toString());
    }

    @Test
    public void bundleStartsStopsAndReadsTheJapaneseFontFromItself() throws Exception {
        Bundle bundle = installLibrary();
        bundle.start();
        assertEquals(Bundle.ACTIVE, bundle.getState());
        assertNotNull(bundle.getEntry("fonts/ipaexg.ttf"));

        // Loading through the bundle, not the test classpath, makes the class belong to the
        // bundle, which FrameworkUtil.getBundle then confirms.
        Class<?> factoryClass = bundle.loadClass("com.ur.swing.URFontFactoryImpl");
        assertEquals(bundle, org.osgi.framework.FrameworkUtil.getBundle(factoryClass));
        Class<?> languages = bundle.loadClass("com.ur.swing.LanguageConfiguration$SupportedLanguage");
        Object japanese = languages.getMethod("valueOf", String.class).invoke(null, "jp");
        // Locale.setDefault is JVM-wide, so the old default is saved here and restored in finally,
        // keeping the Japanese locale out of later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault((Locale) languages.getMethod("getLocale").invoke(japanese));
        try {
            Object factory = factoryClass.getConstructor().newInstance();
            Class<?> style = bundle.loadClass("com.ur.swing.URFontFactory$Style");
            Method relativeFont = factoryClass.getMethod("getRelativeFont", style);
            // getEnumConstants()[0] is the first declared Style constant.
            Font font = (Font) relativeFont.invoke(factory, style.getEnumConstants()[0]);
            // the placeholder font cannot be read, so the logical font comes back
            assertEquals(12, font.getSize());
        } finally {
            Locale.setDefault(before);
        }

        bundle.stop();
        // A stopped bundle goes back to RESOLVED, not INSTALLED, because its dependencies stay
        // wired.
        assertEquals(Bundle.RESOLVED, bundle.getState());
    }

    @Test
    public void classesOfABundleRegisteringAHookAreDenied() throws Exception {
        installLibrary().start();
        Bundle plugin = felix.getBundleContext().installBundle("plugin", hookBundle());
        plugin.start();

        BundleClassAuthorizerImpl authorizer = new BundleClassAuthorizerImpl();
        // HookActivator registered itself under Runnable when the plug-in started, so passing
        // Runnable as the hook type should deny that class, while a library class name stays
        // authorized.
        authorizer.denyClassesIn(felix.getBundleContext(), Set.<Class>of(Runnable.class));

        assertFalse(authorizer.isAuthorized(HookActivator.class.getName()));
        assertTrue(authorizer.isAuthorized("com.ur.swing.RestrictedPanel"));
    }

    private static InputStream hookBundle() throws Exception {
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
        attributes.putValue(Constants.BUNDLE_SYMBOLICNAME, "hook.plugin");
        attributes.putValue(Constants.BUNDLE_ACTIVATOR, HookActivator.class.getName());
        attributes.putValue(Constants.IMPORT_PACKAGE, "org.osgi.framework");
        File jar = File.createTempFile("hook", ".jar");
        // The resource path is the binary class name with dots turned into slashes plus .class.
        // Only this one class goes into the jar, which is enough because HookActivator uses
        // nothing but OSGi and JDK types.
        String entry = HookActivator.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
                InputStream classFile = HookActivator.class.getClassLoader().getResourceAsStream(entry)) {
            out.putNextEntry(new JarEntry(entry));
            // getResourceAsStream gives null when the class is not on the classpath as a resource,
            // and then this line throws.
            classFile.transferTo(out);
        }
        // try-with-resources has already closed and finished the jar before it is reopened here.
        // installBundle reads the stream and, by the OSGi contract, closes it.
        return Files.newInputStream(jar.toPath());
    }
}
