// Example of an app that uses the library, run by `mvn -q test -Dtest=MenuExample`. It asserts
// nothing and the test command leaves it out.
package com.garrobex.menu.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;

import com.garrobex.menu.MenuBuilder;
import com.garrobex.menu.MenuContract;
import com.garrobex.menu.MenuItemDetails;
import com.garrobex.menu.MenuProvider;
import com.garrobex.menu.MenuRegistrar;
import com.garrobex.menu.RequestedItem;
import com.garrobex.menu.service.MenuService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric simulates the content providers, the package manager and the activity in the JVM, so
 * the example runs without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuExample {
    /**
     * Both registrations and both requested items use this one type; MenuErrorPathTest expects an
     * empty menu when a selection mixes types.
     */
    static final String MIME = "vnd.android.cursor.item/vnd.example.message";
    /**
     * Only the authority of each URI is used to attach a provider; the full URI is what gets
     * registered with the Menu Service.
     */
    static final Uri OWNER = Uri.parse("content://com.garrobex.menu.example.owner");
    static final Uri GUEST = Uri.parse("content://com.garrobex.menu.example.guest");

    /** Owns the MIME type: an item with its own label, two with only a menu action, then the guests' items. */
    public static class ExampleOwnerProvider extends MenuProvider {
        @Override
        protected ArrayList<MenuItemDetails> getMenuItems(ArrayList<RequestedItem> items, int type,
                GuestMenuProviders guestsprovider) {
            ArrayList<MenuItemDetails> menuItems = new ArrayList<MenuItemDetails>();
            // Only the first requested item is viewed, even with two selected. Action 0 comes with
            // its own package, label and icon, and an own label is expected to be shown instead of
            // the Menu Service's label for the action.
            menuItems.add(new MenuItemDetails(new Intent(Intent.ACTION_VIEW, items.get(0).getItem()), 0,
                    getContext().getPackageName(), "Open", android.R.drawable.ic_menu_view));
            // With only an intent and a menu action, the label and icon are looked up from the
            // Menu Service by action, as MenuPresentationTest expects for ACTION_MARK_AS_READ.
            menuItems.add(new MenuItemDetails(new Intent("com.example.MARK_READ"),
                    MenuContract.Actions.ACTION_MARK_AS_READ));
            MenuItemDetails reply = new MenuItemDetails(new Intent("com.example.REPLY"),
                    MenuContract.Actions.ACTION_REPLY);
            // The signature type is what populateSignatureActionBar picks, so Reply is expected to
            // be the only action bar button.
            reply.setType(MenuContract.Types.TYPE_SIGNATURE_ACTION);
            menuItems.add(reply);
            // Guests are asked in index order after the owner's own three items, so the list is
            // Open, Mark as read, Reply, then Share.
            for(int i = 0; i < guestsprovider.getCount(); i++) {
                menuItems.addAll(guestsprovider.getMenuItems(getContext(), i, items, type));
            }
            return menuItems;
        }
    }

    /** A guest for the same MIME type. */
    public static class ExampleGuestProvider extends MenuProvider {
        @Override
        protected ArrayList<MenuItemDetails> getMenuItems(ArrayList<RequestedItem> items, int type,
                GuestMenuProviders guestsprovider) {
            // The guest ignores the items and the type and always offers one Share item.
            return new ArrayList<MenuItemDetails>(Arrays.asList(new MenuItemDetails(
                    new Intent(Intent.ACTION_SEND), 0, getContext().getPackageName(), "Share",
                    android.R.drawable.ic_menu_share)));
        }
    }

    /**
     * Nothing is asserted; the menu and the action bar are only printed.
     */
    @Test
    public void run() {
        // The Android host's part: the Menu Service app, and the apps' <provider> entries.
        MenuService.install();
        Robolectric.setupContentProvider(ExampleOwnerProvider.class, OWNER.getAuthority());
        Robolectric.setupContentProvider(ExampleGuestProvider.class, GUEST.getAuthority());

        Context context = RuntimeEnvironment.getApplication();
        // Both providers must be registered before MenuBuilder asks for items.
        MenuRegistrar.registerOwnerProvider(context, MIME, OWNER);
        MenuRegistrar.registerGuestProvider(context, MIME, GUEST);

        List<RequestedItem> selection = Arrays.asList(
                new RequestedItem(Uri.parse("content://com.example.messages/1"), MIME),
                new RequestedItem(Uri.parse("content://com.example.messages/2"), MIME));
        // No type is given, which MenuServiceTest expects to reach the owner as TYPE_ALL, along
        // with both requested items.
        List<MenuItemDetails> menuItems = new MenuBuilder(context, selection).getMenuItems(context);

        // RoboMenu is Robolectric's in-memory Menu, so the added entries can be read back below.
        Menu menu = new RoboMenu(context);
        MenuBuilder.populateMenu(context, menu, menuItems);
        System.out.println("Menu:");
        for(int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle() + "  " + menu.getItem(i).getIntent());
        }

        // setup() takes the activity through creation and resume, so it has an action bar whose
        // custom view can be set.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuBuilder.populateSignatureActionBar(activity, menuItems);
        // populateSignatureActionBar sets a custom view holding one Button per signature item, so
        // this is expected to print only [Reply].
        ViewGroup bar = (ViewGroup) activity.getActionBar().getCustomView();
        System.out.println("Action bar:");
        for(int i = 0; i < bar.getChildCount(); i++) {
            System.out.println("  [" + ((Button) bar.getChildAt(i)).getText() + "]");
        }
    }
}
