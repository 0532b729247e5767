/*
 * Host stand-in: under Robolectric the app has no dex file, so DexFile's native class list is empty and
 * ARouter.init finds no route table. This Robolectric shadow answers the class list with the ARouter route
 * classes found on the class path (folders or jars), so ARouter's own init loads them as on a device.
 */
package stubs.robolectric;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@Implements(DexFile.class)
public class ShadowDexFileFromClasspath extends ShadowDexFile {

    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> urls = ShadowDexFileFromClasspath.class.getClassLoader().getResources(ROUTES);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    if (files == null) continue;
                    for (String file : files) {
                        if (file.endsWith(".class")) names.add(toClassName(ROUTES + "/" + file));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String entry = e.nextElement().getName();
                        if (entry.startsWith(ROUTES + "/") && entry.endsWith(".class")) names.add(toClassName(entry));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return names.toArray(new String[0]);
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
