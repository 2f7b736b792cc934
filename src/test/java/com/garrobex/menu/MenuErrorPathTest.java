/*
 * Checks what the library does when it cannot build a normal menu: a selection that mixes MIME
 * types, an empty selection, no Menu Service installed, a provider called with a wrong method or a
 * bad bundle, and a guest index outside the list. No test here calls MenuService.install, so the
 * registry and fallback providers are never set up, and the one provider under test is attached
 * directly.
 */
package com.garrobex.menu;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garrobex.menu.MenuServiceTest.MIME;
import static com.garrobex.menu.MenuServiceTest.OWNER;
import static com.garrobex.menu.MenuServiceTest.labels;
import static com.garrobex.menu.MenuServiceTest.request;
import static com.garrobex.menu.MenuServiceTest.selection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Error paths, with no Menu Service installed.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuErrorPathTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void selectionRules() {
        // A selection that mixes types is accepted, but the expected result is an empty list
        // rather than an exception.
        assertTrue(new MenuBuilder(mContext, selection(MIME, "text/other")).getMenuItems(mContext).isEmpty());
        try {
            // An empty selection is expected to be rejected in the constructor itself, so the
            // AssertionError on the next line is thrown only if the constructor returns.
            new MenuBuilder(mContext, new ArrayList<RequestedItem>());
            throw new AssertionError("an empty selection was taken");
        }
        catch(IllegalArgumentException expected) {
        }
    }

    @Test
    public void withoutTheServiceTheMenuSaysSo() {
        // With no registry to ask, the expected menu is a single item whose label is the message,
        // and the same text is expected as the latest toast.
        List<MenuItemDetails> menuItems = new MenuBuilder(mContext, selection(MIME)).getMenuItems(mContext);
        assertEquals(Arrays.asList("Menu Service is uninstalled"), labels(menuItems));
        assertEquals("Menu Service is uninstalled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providerRefusesMalformedCalls() {
        // The provider is attached at its authority and called directly, so no registry takes
        // part.
        MenuServiceTest.OwnerProvider owner = Robolectric.setupContentProvider(
                MenuServiceTest.OwnerProvider.class, OWNER.getAuthority());
        // A wrong method name, null extras, an empty item list and a null item list are each
        // expected to give null rather than a reply bundle.
        assertNull(owner.call("other", null, request(selection(MIME), MenuContract.Types.TYPE_NORMAL)));
        assertNull(owner.call("getMenuItems", null, null));
        assertNull(owner.call("getMenuItems", null, request(new ArrayList<RequestedItem>(),
                MenuContract.Types.TYPE_NORMAL)));
        assertNull(owner.call("getMenuItems", null, request(null, MenuContract.Types.TYPE_NORMAL)));

        // Type 0 and a type that adds 8 to TYPE_SPEED_TRIAGE are both expected to reach
        // getMenuItems as TYPE_NORMAL, which mType records.
        owner.call("getMenuItems", null, request(selection(MIME), 0));
        assertEquals(MenuContract.Types.TYPE_NORMAL, owner.mType);
        owner.call("getMenuItems", null, request(selection(MIME), 8 | MenuContract.Types.TYPE_SPEED_TRIAGE));
        assertEquals(MenuContract.Types.TYPE_NORMAL, owner.mType);
    }

    @Test
    public void guestIndexOutOfRangeGivesNoItems() {
        // The list holds one guest, so 0 is its only index; no provider is attached at that URI.
        MenuProvider.GuestMenuProviders guests = new MenuProvider.GuestMenuProviders(
                Arrays.asList(Uri.parse("content://com.garrobex.menu.test.guest")));
        ArrayList<RequestedItem> items = new ArrayList<RequestedItem>(selection(MIME));
        // Indexes -1 and 1 both lie outside the one-guest list and are expected to give an empty
        // list, not an exception.
        assertTrue(guests.getMenuItems(mContext, -1, items, MenuContract.Types.TYPE_NORMAL).isEmpty());
        assertTrue(guests.getMenuItems(mContext, 1, items, MenuContract.Types.TYPE_NORMAL).isEmpty());
    }
}
