// Stand-in for the Menu Service app (package com.garrobex.menu.service), which no registry serves.
// Under Robolectric, install() plays the part of installing that app.
package com.garrobex.menu.service;

import android.content.pm.PackageInfo;

import com.garrobex.menu.internal.MenuServiceRegistryContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the Menu Service stand-in: its registry and fallback providers, its package and that
 * package's label strings.
 */
public final class MenuService {
    public static final String PACKAGE = "com.garrobex.menu.service";

    private MenuService() { }

    public static void install() {
        Robolectric.setupContentProvider(MenuServiceRegistryProvider.class,
                MenuServiceRegistryContract.AUTHORITY);
        Robolectric.setupContentProvider(FallbackMenuProvider.class,
                MenuServiceRegistryContract.Providers.FallbackProvider.CONTENT_URI.getAuthority());

        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        ShadowPackageManager packageManager = shadowOf(
                RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(packageInfo);
        for(int action = 0; action < MenuServiceRegistryProvider.LABELS.length; action++) {
            packageManager.addStringResource(PACKAGE, MenuServiceRegistryProvider.LABEL_BASE + action,
                    MenuServiceRegistryProvider.LABELS[action]);
        }
    }
}
