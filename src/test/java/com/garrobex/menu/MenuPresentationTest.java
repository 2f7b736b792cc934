/*
 * Checks how MenuItemDetails resolves its label, icon and source package: its own values when
 * given, or the Menu Service's resources for an item that has only a menu action. It also checks
 * how MenuBuilder turns an item list into Menu entries and action bar buttons. setUp installs the
 * Menu Service before every test, so the lookups have a registry and a package to read.
 */
package com.garrobex.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garrobex.menu.service.MenuService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Labels and icons from the Menu Service, and the menu and action bar filled with them.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPresentationTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MenuService.install();
    }

    /**
     * The intent action and the label are the same string, so a menu entry's intent can be matched
     * to its title; the package is "com.test" and the icon is 0.
     */
    private static MenuItemDetails item(String label, int type) {
        MenuItemDetails item = new MenuItemDetails(new Intent(label), 0, "com.test", label, 0);
        item.setType(type);
        return item;
    }

    @Test
    public void actionOnlyItemTakesTheServiceLabelAndIcon() {
        // An item with only a menu action reports the Menu Service package as its source and takes
        // that action's label and icon from the service's resources.
        MenuItemDetails item = new MenuItemDetails(new Intent("read"),
                MenuContract.Actions.ACTION_MARK_AS_READ);
        assertEquals(MenuService.PACKAGE, item.getSourcePackage(mContext));
        assertEquals("Mark as read", item.loadLabel(mContext).toString());
        assertEquals(android.R.drawable.ic_menu_view, item.getIconResource(mContext));
        assertNotNull(item.loadIcon(mContext));

        // Action 99 has no resource row and is expected to fall back to the label and icon of
        // action 0.
        MenuItemDetails unknown = new MenuItemDetails(new Intent("unknown"), 99);
        assertEquals("More", unknown.loadLabel(mContext).toString());
        assertEquals(android.R.drawable.ic_menu_more, unknown.getIconResource(mContext));

        // An own label is expected to win even though an action is set, and an empty package is
        // returned as given rather than replaced by the service's package.
        MenuItemDetails own = new MenuItemDetails(new Intent("own"),
                MenuContract.Actions.ACTION_DELETE, "", "Own label", 0);
        assertEquals("Own label", own.loadLabel(mContext).toString());
        assertEquals("", own.getSourcePackage(mContext));
    }

    @Test
    public void populateMenuAddsTheItemsOfTheType() {
        MenuItemDetails normal = item("Normal", MenuContract.Types.TYPE_NORMAL);
        normal.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        List<MenuItemDetails> items = Arrays.asList(normal,
                item("Triage", MenuContract.Types.TYPE_SPEED_TRIAGE),
                new MenuItemDetails(new Intent("delete"), MenuContract.Actions.ACTION_DELETE));

        RoboMenu menu = new RoboMenu(mContext);
        MenuBuilder.populateMenu(mContext, menu, items);
        // Without a type mask all three items are expected, in list order, with the action-only
        // Delete last, titled and iconed from the service.
        assertEquals(3, menu.size());
        assertEquals("Delete", menu.getItem(2).getTitle().toString());
        assertNotNull(menu.getItem(2).getIcon());

        menu = new RoboMenu(mContext);
        // The mask ORs two types; only the triage item matches, since Normal and the action-only
        // Delete carry neither bit.
        MenuBuilder.populateMenu(mContext, menu, items,
                MenuContract.Types.TYPE_SPEED_TRIAGE | MenuContract.Types.TYPE_SIGNATURE_ACTION);
        assertEquals(1, menu.size());
        assertEquals("Triage", menu.getItem(0).getTitle().toString());
        // The menu entry carries the item's own intent, whose action equals its label here.
        assertEquals("Triage", menu.getItem(0).getIntent().getAction());
    }

    @Test
    public void signatureItemsBecomeActionBarButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuItemDetails sign = new MenuItemDetails(new Intent("sign"), MenuContract.Actions.ACTION_FLAG);
        // The signature bit is enough even when TYPE_NORMAL is also set; the item with only
        // TYPE_NORMAL gets no button.
        sign.setType(MenuContract.Types.TYPE_SIGNATURE_ACTION | MenuContract.Types.TYPE_NORMAL);
        MenuBuilder.populateSignatureActionBar(activity, Arrays.asList(
                item("Normal", MenuContract.Types.TYPE_NORMAL), sign));

        LinearLayout bar = (LinearLayout) activity.getActionBar().getCustomView();
        assertEquals(1, bar.getChildCount());
        Button button = (Button) bar.getChildAt(0);
        assertEquals("Flag", button.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, so the action's icon is expected
        // to sit left of the text.
        assertNotNull(button.getCompoundDrawables()[0]);
        button.performClick();
        // Clicking the button is expected to start the item's intent from the activity.
        assertEquals("sign", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
