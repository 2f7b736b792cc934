/*
 * Drives the path from registration to a built menu: MenuRegistrar writes owner and guest URIs for
 * a MIME type to the registry, MenuBuilder asks that registry and calls the owner, or the fallback
 * provider when no owner exists, and the owner calls its guests in turn. setUp installs the Menu
 * Service and attaches one owner and one guest provider but registers neither, so each test
 * registers what it needs. The static helpers are shared with MenuErrorPathTest.
 */
package com.garrobex.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garrobex.menu.service.MenuService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Registering with the Menu Service stand-in, asking it for a menu and serving that menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuServiceTest {
    static final String MIME = "text/mail";
    static final Uri OWNER = Uri.parse("content://com.garrobex.menu.test.owner");
    static final Uri GUEST = Uri.parse("content://com.garrobex.menu.test.guest");

    /** Answers with one item labelled "Owner" and then the items of each guest. */
    public static class OwnerProvider extends MenuProvider {
        /**
         * These record the arguments of the latest getMenuItems call, overwritten each time, so
         * tests can check what reached the owner.
         */
        ArrayList<RequestedItem> mItems;
        int mType;
        int mGuestCount;

        @Override
        protected ArrayList<MenuItemDetails> getMenuItems(ArrayList<RequestedItem> items, int type,
                GuestMenuProviders guestsprovider) {
            mItems = items;
            mType = type;
            mGuestCount = guestsprovider.getCount();
            ArrayList<MenuItemDetails> menuItems = new ArrayList<MenuItemDetails>();
            // The own item comes first and each guest's items follow in index order, giving
            // "Owner" then "Guest".
            menuItems.add(new MenuItemDetails(new Intent("owner"), 0, "com.test", "Owner", 0));
            for(int i = 0; i < guestsprovider.getCount(); i++) {
                menuItems.addAll(guestsprovider.getMenuItems(getContext(), i, items, type));
            }
            return menuItems;
        }
    }

    /** Answers with one item labelled "Guest". */
    public static class GuestProvider extends MenuProvider {
        @Override
        protected ArrayList<MenuItemDetails> getMenuItems(ArrayList<RequestedItem> items, int type,
                GuestMenuProviders guestsprovider) {
            // The guest ignores the items, the type and its own guest list.
            return new ArrayList<MenuItemDetails>(Arrays.asList(
                    new MenuItemDetails(new Intent("guest"), 0, "com.test", "Guest", 0)));
        }
    }

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Kept because the tests read this instance's recorded arguments after MenuBuilder has called
     * the owner.
     */
    private OwnerProvider mOwner;

    @Before
    public void setUp() {
        MenuService.install();
        mOwner = Robolectric.setupContentProvider(OwnerProvider.class, OWNER.getAuthority());
        Robolectric.setupContentProvider(GuestProvider.class, GUEST.getAuthority());
    }

    static List<RequestedItem> selection(String... mimes) {
        List<RequestedItem> items = new ArrayList<RequestedItem>();
        for(int i = 0; i < mimes.length; i++) {
            items.add(new RequestedItem(Uri.parse("content://mail/" + i), mimes[i]));
        }
        return items;
    }

    static List<String> labels(List<MenuItemDetails> menuItems) {
        List<String> labels = new ArrayList<String>();
        for(MenuItemDetails menuItem : menuItems) {
            // Only the label carried by the item is read, not one loaded from resources, so every
            // item passed here must carry its own label.
            labels.add(menuItem.getNonLocalizedLabel().toString());
        }
        return labels;
    }

    private List<String> menuLabels() {
        // A fresh one-item selection is built for each call and no type is given.
        return labels(new MenuBuilder(mContext, selection(MIME)).getMenuItems(mContext));
    }

    @Test
    public void registeredOwnerServesTheMenu() {
        assertTrue(MenuRegistrar.registerOwnerProvider(mContext, MIME, OWNER));
        assertEquals(Arrays.asList("Owner"), menuLabels());
    }

    @Test
    public void registeredGuestReachesTheOwner() {
        MenuRegistrar.registerOwnerProvider(mContext, MIME, OWNER);
        assertTrue(MenuRegistrar.registerGuestProvider(mContext, MIME, GUEST));
        // The registered guest reaches the owner through the registry, and its item follows the
        // owner's.
        assertEquals(Arrays.asList("Owner", "Guest"), menuLabels());
    }

    @Test
    public void withoutOwnerTheFallbackServesTheGuests() {
        MenuRegistrar.registerGuestProvider(mContext, MIME, GUEST);
        // With only a guest registered, the fallback provider is expected to answer with the
        // guests' items.
        assertEquals(Arrays.asList("Guest"), menuLabels());
    }

    @Test
    public void deregisteredProviderIsNoLongerAsked() {
        MenuRegistrar.registerOwnerProvider(mContext, MIME, OWNER);
        // A registration is matched by both URI and MIME type: the wrong type gives false and
        // keeps the row, and a second removal gives false because the row is gone.
        assertFalse(MenuRegistrar.deregisterProvider(mContext, "text/other", OWNER));
        assertTrue(MenuRegistrar.deregisterProvider(mContext, MIME, OWNER));
        // With neither owner nor guest registered, the menu is expected to be empty.
        assertTrue(menuLabels().isEmpty());
        assertFalse(MenuRegistrar.deregisterProvider(mContext, MIME, OWNER));
    }

    @Test
    public void selectionAndTypeReachTheOwner() {
        MenuRegistrar.registerOwnerProvider(mContext, MIME, OWNER);
        MenuBuilder builder = new MenuBuilder(mContext, selection(MIME, MIME));
        builder.getMenuItems(mContext);
        // Leaving out the type is expected to reach the owner as TYPE_ALL; an explicit type
        // arrives unchanged.
        assertEquals(MenuContract.Types.TYPE_ALL, mOwner.mType);
        builder.getMenuItems(mContext, MenuContract.Types.TYPE_SPEED_TRIAGE);
        assertEquals(MenuContract.Types.TYPE_SPEED_TRIAGE, mOwner.mType);
        assertEquals(2, mOwner.mItems.size());
        assertEquals(Uri.parse("content://mail/1"), mOwner.mItems.get(1).getItem());
    }

    /**
     * Builds the extras the provider's call expects: the type, the item list (null stays null, so
     * refusal can be tested) and the guest URIs.
     */
    static Bundle request(List<RequestedItem> items, int type, Uri... guests) {
        Bundle extras = new Bundle();
        extras.putInt(MenuContract.TYPE_BUNDLE_KEY, type);
        extras.putParcelableArrayList(MenuContract.REQUESTED_ITEMS_BUNDLE_KEY,
                items == null ? null : new ArrayList<RequestedItem>(items));
        extras.putParcelableArrayList(MenuContract.GUEST_PROVIDERS_BUNDLE_KEY,
                new ArrayList<Uri>(Arrays.asList(guests)));
        return extras;
    }

    @Test
    public void providerCallHandsOnItemsTypeAndGuests() {
        // Called directly, the owner takes its guest list from the bundle, not from the registry,
        // and answers under MENUITEMS_BUNDLE_KEY.
        Bundle reply = mOwner.call("getMenuItems", null,
                request(selection(MIME), MenuContract.Types.TYPE_NORMAL, GUEST));
        assertEquals(1, mOwner.mItems.size());
        assertEquals(MenuContract.Types.TYPE_NORMAL, mOwner.mType);
        assertEquals(1, mOwner.mGuestCount);
        List<MenuItemDetails> menuItems = reply.getParcelableArrayList(MenuContract.MENUITEMS_BUNDLE_KEY);
        assertEquals(Arrays.asList("Owner", "Guest"), labels(menuItems));
    }
}
