/*
 * Writes a RequestedItem and then a MenuItemDetails into one Parcel and reads them back in the
 * same order, checking that every field survives. Each CREATOR must read exactly what
 * writeToParcel wrote, or the second object would start at the wrong position.
 */
package com.garrobex.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    @Test
    public void itemsKeepEveryValueThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new RequestedItem(Uri.parse("content://mail/1"), "text/mail", 7).writeToParcel(parcel, 0);
        MenuItemDetails details = new MenuItemDetails(new Intent("reply"),
                MenuContract.Actions.ACTION_REPLY, "com.example.mail", "Reply", 0);
        details.setType(MenuContract.Types.TYPE_SIGNATURE_ACTION);
        details.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        details.writeToParcel(parcel, 0);
        // Rewinding is needed because writing leaves the position at the end, where reading would
        // find nothing.
        parcel.setDataPosition(0);

        RequestedItem item = RequestedItem.CREATOR.createFromParcel(parcel);
        assertEquals(Uri.parse("content://mail/1"), item.getItem());
        assertEquals("text/mail", item.getMime());
        // The third constructor argument is the state that getState returns.
        assertEquals(7, item.getState());
        MenuItemDetails read = MenuItemDetails.CREATOR.createFromParcel(parcel);
        assertEquals(MenuContract.Types.TYPE_SIGNATURE_ACTION, read.getType());
        assertEquals(MenuContract.Actions.ACTION_REPLY, read.getMenuAction());
        assertEquals(MenuItem.SHOW_AS_ACTION_ALWAYS, read.getShowAsAction());
        assertEquals("Reply", read.getNonLocalizedLabel().toString());
        assertEquals("reply", read.getIntent().getAction());
        // recycle hands the Parcel back to the pool that obtain took it from.
        parcel.recycle();
    }
}
