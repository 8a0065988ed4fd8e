package com.zendador.sdk.knife.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the class names of one package: in the app's dex files on a device, else on the class path.
 */
public class ClassUtils {

    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        Set<String> names = new HashSet<>();
        String sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
        try {
            dalvik.system.DexFile dex = new dalvik.system.DexFile(sourceDir);
            for (Enumeration<String> e = dex.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement();
                if (name.startsWith(packageName + ".") && name.indexOf('.', packageName.length() + 1) < 0) names.add(name);
            }
            dex.close();
        } catch (Throwable noDex) {
            // not on a device (or no dex): scan the class path instead
        }
        String path = packageName.replace('.', '/');
        Enumeration<URL> urls = ClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (f.getName().endsWith(".class")) {
                        names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
