package com.garrobex.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrobex.menu.internal.MenuServiceRegistryContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the Menu Service for the menu items that apply to a selection of RequestedItems. mItems is
 * never empty after construction, which getMenuItems and isUniformMime rely on when they read
 * element 0.
 */
public class MenuBuilder {
	private ArrayList<RequestedItem> mItems = new ArrayList<RequestedItem>();
	
	public MenuBuilder(Context context, RequestedItem item) {
		mItems.add(item);
	}
	
	public MenuBuilder(Context context, List<RequestedItem> items) {
		// An empty list is refused here because later lookups read the first item's MIME type.
		if(items.size() == 0) {
			throw new IllegalArgumentException("items cannot be empty");
		}
		
        mItems.addAll(items);
	}
	
	/**
	 * Returns the live list rather than a copy, so changes a caller makes show up in later
	 * getMenuItems calls.
	 */
	public List<RequestedItem> getItems() {
        return mItems;
	}
	
	/**
	 * Returns a List<MenuItemDetails> of all the menu items this class represents.
	 * @param context Application context.
	 */
	public List<MenuItemDetails> getMenuItems(Context context) {
		return getMenuItems(context, MenuContract.Types.TYPE_ALL);
	}
	
	// Asks the given provider for the menu items and returns the result
	static List<MenuItemDetails> getMenuItems(Context context, Uri providerUri,
			ArrayList<RequestedItem> items, ArrayList<Uri> guestProviders, int type) {
		
		// The owner provider's call() reads these three keys back out of this bundle.
		Bundle parcelableBundle = new Bundle();
		parcelableBundle.putInt(MenuContract.TYPE_BUNDLE_KEY, type);
		parcelableBundle.putParcelableArrayList(
		        MenuContract.REQUESTED_ITEMS_BUNDLE_KEY, items);
		parcelableBundle.putParcelableArrayList(MenuContract.GUEST_PROVIDERS_BUNDLE_KEY,
		        guestProviders);

		// The method name must match the one MenuProvider.call dispatches on.
		Bundle result = context.getContentResolver().call(providerUri,
		        "getMenuItems",
		        null, parcelableBundle);
		
		List<MenuItemDetails> parcelableList = null;
		if(result != null) {
	        // The reply holds MenuItemDetails parcelables, so the bundle needs this library's
	        // class loader before the list is read.
	        result.setClassLoader(context.getClassLoader());
	        parcelableList = result.getParcelableArrayList(
	                MenuContract.MENUITEMS_BUNDLE_KEY);
		}
		
		// Never returns null: a missing reply or a missing list becomes an empty list.
		if(parcelableList == null) {
			return new ArrayList<MenuItemDetails>(0);
		}
		
		return parcelableList;
	}
	
	/**
	 * Returns a List<MenuItemDetails> of all the menu items this class represents
	 * which are of the specified type.
	 * @param context Application context.
	 * @param type Type of items to include. One member or a bitwise combination of
	 * the TYPE_ constants from the MenuContract.Types class.
	 */
	public List<MenuItemDetails> getMenuItems(Context context,
	        int type) {
		// A selection that mixes MIME types is not sent to any provider.
		if(!isUniformMime()) {
			return getHeterogeneousList(context);
		}
        
        ContentResolver resolver = context.getContentResolver();

        // Query the provider corresponding to the MIME of the selected items
        Cursor cursor = resolver.query(
                MenuServiceRegistryContract.Providers.CONTENT_URI,
                null, null, new String[] {mItems.get(0).getMime()}, null);

        // if this query returned null, then the Menu service is not installed
        if (cursor == null) {
            return serviceUninstalled(context);
        }

        // Iterate over all the registered providers of this MIME and extract 
        // owner and guest providers.
        Uri ownerProvider = null;
        ArrayList<Uri> guestProviders = null;
        try {
            int ownercol = cursor.getColumnIndex(MenuServiceRegistryContract.Providers.COLUMN_NAME_IS_OWNER);
            int urlcol = cursor.getColumnIndex(MenuServiceRegistryContract.Providers.COLUMN_NAME_PROVIDER_URI);
            // Sized for the case where every row is a guest.
            guestProviders = new ArrayList<Uri>(cursor.getCount());

            while(cursor.moveToNext()) {
                int owner = cursor.getInt(ownercol);
                Uri providerUri = Uri.parse(cursor.getString(urlcol));

                // Any non-zero isowner value marks the owner. With several owner rows, the last
                // one read wins.
                if(owner != 0) {
                    // There should be only one owner. We'll take the last one found.
                    ownerProvider = providerUri;
                }
                else {
                    guestProviders.add(providerUri);
                }
            }
        }
        finally {
            // The cursor is closed even if a column read throws.
            cursor.close();
        }

        // If there is no registered owner provider, fallback to fallback provider
        // and pass in the guests to continue processing.
        if(ownerProvider == null) {
            ownerProvider = MenuServiceRegistryContract.Providers.FallbackProvider.CONTENT_URI;
        }
        
		// The guests found above are passed along whichever provider ends up as owner.
		return getMenuItems(context, ownerProvider, mItems, guestProviders, type);
	}
	
	/**
	 * Returns a single placeholder item whose label is the message, and also shows a toast.
	 * Toast.makeText needs a thread with a Looper, so this path must run on such a thread.
	 */
	private List<MenuItemDetails> serviceUninstalled(Context context) {
		Intent intent = new Intent();
		MenuItemDetails itemDetails = new MenuItemDetails(intent, MenuContract.Actions.ACTION_DELETE, context.getPackageName(), "Menu Service is uninstalled", 0);
		List<MenuItemDetails> list = new ArrayList<MenuItemDetails>(1);
		list.add(itemDetails);
		Toast toast = Toast.makeText(context, "Menu Service is uninstalled", Toast.LENGTH_LONG);
		toast.show();
		return list;
	}
	
	/**
	 * Populate the menu passed in with all the items this menu builder represents.
	 * The user of this MenuBuilder is responsible for handling menu item clicks.
	 * @param context Application context.
	 * @param menu The menu to populate.
	 * @param menuItems List of menu items returned by earlier call to getMenuItems().
	 */
	public static void populateMenu(Context context, Menu menu, List<MenuItemDetails> menuItems) {
	    MenuBuilder.populateMenu(context, menu, menuItems, MenuContract.Types.TYPE_ALL);
	}
	
	/**
	 * Populate the menu passed in with all the items this menu builder represents which 
	 * are of the given type. 
	 * The user of this MenuBuilder is responsible for handling menu item clicks.
	 * @param context Application context.
	 * @param menu The menu to populate.
	 * @param menuItems List of menu items returned by earlier call to getMenuItems().
	 * @param type Type of menu items that should be added to the Menu parameter.
	 */
	public static void populateMenu(Context context, Menu menu, List<MenuItemDetails> menuItems, int type) {
		// An item is kept when its type shares at least one bit with type. For example, type 3
		// (NORMAL | SPEED_TRIAGE) keeps items of type 1 or 2 and skips items of type 4.
		for(MenuItemDetails menuItem : menuItems) {
			if((menuItem.getType() & type) == 0) /* If the item doesn't match the given type, ignore it */ {
				continue;
			}
			menuItem.addToMenu(menu, context);
		}
	}
	
	/**
	 * Populate the action bar of the activity passed in with a button for each item of type
	 * TYPE_SIGNATURE_ACTION. A tap on a button starts that item's intent.
	 * @param context The activity whose action bar is populated.
	 * @param menuItems List of menu items returned by earlier call to getMenuItems().
	 */
	public static void populateSignatureActionBar(final Context context, List<MenuItemDetails> menuItems) {
		LinearLayout buttons = new LinearLayout(context);
		for(MenuItemDetails menuItem : menuItems) {
			if((menuItem.getType() & MenuContract.Types.TYPE_SIGNATURE_ACTION) == 0) /* Only signature items go on the bar */ {
				continue;
			}
			final Intent intent = menuItem.getIntent();
			Button button = new Button(context);
			button.setText(menuItem.loadLabel(context));
			button.setCompoundDrawablesWithIntrinsicBounds(menuItem.loadIcon(context), null, null, null);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					context.startActivity(intent);
				}
			});
			buttons.addView(button);
		}
		
		ActionBar actionBar = ((Activity) context).getActionBar();
		actionBar.setCustomView(buttons);
		actionBar.setDisplayShowCustomEnabled(true);
	}
	
	/**
	 * This is an exact, case-sensitive match against the first item's MIME type.
	 */
	private boolean isUniformMime() {
		String firstMime = mItems.get(0).getMime();
		for(RequestedItem i : mItems) {
			if(!i.getMime().equals(firstMime)) {
				return false;
			}
		}
		
		return true;
	}
	
	// Mixed selections currently get no menu items.
	private List<MenuItemDetails> getHeterogeneousList(Context context) {
		return new ArrayList<MenuItemDetails>(0);
	}

}
