// Stand-in for the Menu Service app's fallback provider: MenuBuilder asks it when no owner is
// registered for a MIME type.
package com.garrobex.menu.service;

import com.garrobex.menu.MenuItemDetails;
import com.garrobex.menu.MenuProvider;
import com.garrobex.menu.RequestedItem;

import java.util.ArrayList;

/**
 * Returns every guest's items, asking each guest in turn.
 */
public class FallbackMenuProvider extends MenuProvider {
    @Override
    protected ArrayList<MenuItemDetails> getMenuItems(ArrayList<RequestedItem> items, int type,
            GuestMenuProviders guestsprovider) {
        ArrayList<MenuItemDetails> menuItems = new ArrayList<MenuItemDetails>();
        for(int i = 0; i < guestsprovider.getCount(); i++) {
            menuItems.addAll(guestsprovider.getMenuItems(getContext(), i, items, type));
        }
        return menuItems;
    }
}
