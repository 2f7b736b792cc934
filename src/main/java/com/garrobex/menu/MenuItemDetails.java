package com.garrobex.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Represents details of a single menu item in an action menu.
 */
public class MenuItemDetails implements Parcelable {

    //The intent to start if this menu item is selected.
    private LabeledIntent mIntent = null;
    
    // Stores the Show As Action value. Will be set to the value of MenuItem.SHOW_AS_ACTION_NEVER
    // by default.
    private int mShowAsAction = MenuItem.SHOW_AS_ACTION_NEVER;
    
    //Stores the menu action. Useful for consumer apps to distinguish amongst MenuItemDetails objects.
    //Must be one of the ACTION_* constants as defined in {@see MenuContract}
    private int mMenuAction;
    
    /**
     * This always holds one or more TYPE_ bits within TYPE_ALL, because setType enforces that.
     */
    private int mType = MenuContract.Types.TYPE_NORMAL;
    
    /**
     * Initialize a new instance of MenuItemDetails with information 
     * required to create a menu item.
     * @param intent Fully formed Intent to include in the menu item.
     * @param menuAction Menu action associated with this menu item.
     */
    public MenuItemDetails(Intent intent, int menuAction) {
        // Empty source package and no label or icon. checkResourceIds later treats this as
        // "resolve from the menu action" and swaps in the Menu Service's resources.
        mIntent = new LabeledIntent(intent, 
                                    "",
                                    0,
                                    0);
        
        mMenuAction = menuAction;
    }
    
    /**
     * Initialize a new instance of MenuItemDetails with information 
     * required to create a menu item. Information is extracted from
     * the package provided @param sourcePackage.
     * @param intent Fully formed Intent to include in the menu item.
     * @param menuAction Menu action associated with this menu item.
     * @param sourcePackage Fully qualified package name of remote package
     * that will be used for icon and label resolution.
     * @param labelResourceId Resource id of the label for this menu item.
     * @param iconResourceId Resource id of the icon for this menu item.
     */
    public MenuItemDetails(Intent intent, int menuAction, String sourcePackage, 
                              int labelResourceId, int iconResourceId) {
        // If sourcePackage is empty or whitespace-only and there is no non-localized label, the
        // ids given here are replaced on first use by the service's ids for menuAction.
        mIntent = new LabeledIntent(intent, 
                sourcePackage,
                labelResourceId,
                iconResourceId);
        
        mMenuAction = menuAction;
    }

    /**
     * Initialize a new instance of MenuItemDetails with information 
     * required to create a menu item. Information is extracted from
     * the package provided @param sourcePackage. This constructor is 
     * for non-localized labels.
     * @param intent Fully formed Intent to include in the menu item.
     * @param menuAction Menu action associated with this menu item.
     * @param sourcePackage Fully qualified package name of remote package
     * that will be used for icon and label resolution.
     * @param nonLocalizedLabel Non-localized label of the menu item.
     * @param iconResourceId Resource id of the icon for this menu item.
     */
    public MenuItemDetails(Intent intent, int menuAction, String sourcePackage, 
                              CharSequence nonLocalizedLabel, int iconResourceId) {
        // A non-blank nonLocalizedLabel stops checkResourceIds from substituting service
        // resources, even when sourcePackage is empty.
        mIntent = new LabeledIntent(intent, 
                sourcePackage,
                nonLocalizedLabel,
                iconResourceId);
        
        mMenuAction = menuAction;
    }

    /**
     * Initialize a new instance of MenuItemDetails with information 
     * required to create a menu item. Information is extracted from
     * the package provided @param sourcePackage.
     * @param menuAction Menu action associated with this menu item.
     * @param sourcePackage Fully qualified package name of remote package
     * that will be used for icon and label resolution.
     * @param labelResourceId Resource id of the label for this menu item.
     * @param iconResourceId Resource id of the icon for this menu item.
     */
    public MenuItemDetails(int menuAction, String sourcePackage, 
                              int labelResourceId, int iconResourceId) {
        
        // No base intent is given; only the label and icon sources are set.
        mIntent = new LabeledIntent(sourcePackage, labelResourceId, iconResourceId);
        mMenuAction = menuAction;
    }

    /**
     * Initialize a new instance of MenuItemDetails with information 
     * required to create a menu item. Information is extracted from
     * the package provided @param sourcePackage.
     * @param menuAction Menu action associated with this menu item.
     * @param sourcePackage Fully qualified package name of remote package
     * that will be used for icon and label resolution.
     * @param nonLocalizedLabel Non-localized label of the menu item.
     * @param iconResourceId Resource id of the icon for this menu item.
     */
    public MenuItemDetails(int menuAction, String sourcePackage, 
                              CharSequence nonLocalizedLabel, int iconResourceId) {
        
        mIntent = new LabeledIntent(sourcePackage, nonLocalizedLabel, iconResourceId);
        mMenuAction = menuAction;
    }
    
    /**
     * Get the show as action value of this menu item.
     * @return One of the predefined MenuItem.SHOW_AS_ACTION_* constants. (eg. {@link MenuItem#SHOW_AS_ACTION_ALWAYS}.
     * By default, this will be <code>MenuItem.SHOW_AS_ACTION_NEVER</code>.
     * @see MenuItem#getShowAsAction()
     * @see MenuItem#setShowAsAction(int)
     */
    public int getShowAsAction() {
        return mShowAsAction;
    }
    
    /**
     * Set the Show As Action value of this menu item. The argument must be one
     * of the defined MenuItem.SHOW_AS_ACTION_* constants. (eg. MenuItem.SHOW_AS_ACTION_ALWAYS).
     * @param actionEnum Predefined constant such as MenuItem.SHOW_AS_ACTION_*.
     * @see MenuItem#getShowAsAction()
     * @see MenuItem#setShowAsAction(int)
     */
    public void setShowAsAction(int actionEnum) {
        mShowAsAction = actionEnum;
    }
    
    /**
     * Gets the type of this menu item.
     * @return A constant from MenuContract.Types.TYPE_*. Defaults to <code>MenuContract.Types.TYPE_NORMAL.</code>
     * @see MenuContract.Types
     */
    public int getType() {
        return mType;
    }
    
    /**
     * Sets the type of this menu item. By default, this is set to <code>MenuContract.Types.TYPE_NORMAL</code>
     * @param type A valid MenuContract.Types value. An invalid value sets the type to
     * <code>MenuContract.Types.TYPE_NORMAL</code>.
     * @see MenuContract.Types
     */
    public void setType(int type) {
        // Rejects 0 and any bit outside TYPE_ALL. For example, 5 (NORMAL | SIGNATURE_ACTION) is
        // kept, while 8 gives 8 | 7 = 15, which is not 7, so the type falls back to TYPE_NORMAL.
        if(type == 0 || (type | MenuContract.Types.TYPE_ALL) != MenuContract.Types.TYPE_ALL) {
            mType = MenuContract.Types.TYPE_NORMAL;
        }
        else {
            mType = type;
        }
    }
    
    /**
     * Returns one of the ACTION_* constants as defined in <code>MenuContract</code>.
     * @return Menu item action request for this menu item.
     */
    public int getMenuAction() {
        return mMenuAction;
    }
    
    /**
     * Returns a copy of the intent of this menu item.
     * @return A defensive copy of the intent.
     */
    public Intent getIntent() {
        // Copies into a plain Intent so callers cannot alter the stored LabeledIntent.
        return new Intent(mIntent);
    }
    
    /**
     * Icon resource of the menu item. If both the source package
     * name and the non-localized label are empty or null, Menu service will resolve
     * the provided menu action.
     * @param context Application context.
     * @return Resource id of the icon associated with a menu item represented as 
     * this object.
     */
    public int getIconResource(Context context) {
        // Resolving first means a default-constructed item reports the service's resource ids
        // rather than 0. If the cache lookup fails, those ids are -1.
        checkResourceIds(context);
        return mIntent.getIconResource();
    }
    
    /**
     * Label resource of the menu item. If both the source package
     * name and the non-localized label are empty or null, Menu service will resolve
     * the provided menu action.
     * @param context Application context.
     * @return Resource id to the label associated with a menu item represented as
     * this object.
     */
    public int getLabelResource(Context context) {
        checkResourceIds(context);
        return mIntent.getLabelResource();
    }
    
    /**
     * Non localized label of the menu item.
     * @return Non localized label represented as char sequence.
     */
    public CharSequence getNonLocalizedLabel() {
        return mIntent.getNonLocalizedLabel();
    }

    /**
     * Fully qualified package name of remote package that will be used for 
     * icon and label resolution.
     * @param context Application context.
     * @return Source package name.
     */
    public String getSourcePackage(Context context) {
        // After resolution, items that had no source package or label report
        // "com.garrobex.menu.service" here.
        checkResourceIds(context);
        return mIntent.getSourcePackage();
    }

    /**
     * Load the icon of the menu item.
     * @param context Application context.
     * @return Drawable of the icon. If source package and non-localized label are empty or null, 
     * the Menu service resources for the menu item's action are used.
     */
    public Drawable loadIcon(Context context) {
        checkResourceIds(context);
        return mIntent.loadIcon(context.getPackageManager());
    }

    /**
     * Load the label of the menu item.
     * @param context Application context.
     * @return Label of the menu item. If source package and non-localized label are empty or null, 
     * the Menu service resources for the menu item's action are used.
     */
    public CharSequence loadLabel(Context context) {
        checkResourceIds(context);
        return mIntent.loadLabel(context.getPackageManager());
    }
    
    /**
     * Adds menu items represented by this class to a menu.
     * @param menu The menu to add items to.
     * @param context Application context.
     */
    public void addToMenu(Menu menu, Context context) {
        // loadLabel runs checkResourceIds first, so loadIcon below sees the already-resolved
        // package and ids. The menu item receives a copy of the intent.
        MenuItem menuItem = menu.add(loadLabel(context));
        menuItem.setIntent(getIntent());
        menuItem.setIcon(loadIcon(context));
        menuItem.setShowAsAction(mShowAsAction);
    }
    
    ////////////////////////////////// Parcelable boilerplate /////////////////////////////////
    
    private static final String PARCEL_KEY_SHOW_AS_ACTION = "SHOW_AS_ACTION";
    private static final String PARCEL_KEY_MENU_ACTION = "MENU_ACTION";
    private static final String PARCEL_KEY_INTENT = "MENU_INTENT";
    private static final String PARCEL_KEY_TYPE = "MENU_TYPE";
    
    /**
     * No file descriptors are written, so no flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        // Fields go through a Bundle keyed by name, so readFromParcel must use the same keys but
        // need not read them in the same order.
        Bundle bundle = new Bundle();
        bundle.putInt(PARCEL_KEY_SHOW_AS_ACTION, mShowAsAction);
        bundle.putInt(PARCEL_KEY_MENU_ACTION, mMenuAction);
        bundle.putParcelable(PARCEL_KEY_INTENT, mIntent);
        bundle.putInt(PARCEL_KEY_TYPE, mType);
        dest.writeBundle(bundle);
    }

    /**
     * Creates a MenuItemDetails instance from a parcel. Call <code>MenuItemDetails.CREATOR.createFromParcel()</code>
     * instead to create an instance of this class.
     */
    protected MenuItemDetails(Parcel in) {
        readFromParcel(in);
    }
    
    public void readFromParcel(Parcel in) {
        // Reads back the four keys written by writeToParcel. An int key absent from the bundle
        // reads as 0, which setType turns into TYPE_NORMAL.
        Bundle bundle = in.readBundle();
        mIntent = bundle.getParcelable(PARCEL_KEY_INTENT);
        mMenuAction = bundle.getInt(PARCEL_KEY_MENU_ACTION);
        mShowAsAction = bundle.getInt(PARCEL_KEY_SHOW_AS_ACTION);
        setType(bundle.getInt(PARCEL_KEY_TYPE));
    }
    
    public static final Parcelable.Creator<MenuItemDetails> CREATOR = new Parcelable.Creator<MenuItemDetails>() {
        
        @Override
        public MenuItemDetails createFromParcel(Parcel source) {
            return new MenuItemDetails(source);
        }

        @Override
        public MenuItemDetails[] newArray(int size) {
            return new MenuItemDetails[size];
        }
        
    };
    
    ///////////////////////////////// Private Methods /////////////////////////////////////////
    
    private boolean isNullOrEmpty(CharSequence str) {
        // Whitespace-only text counts as empty; for example, "  " is treated like null.
        return (str == null) || (str.toString().trim().length() == 0);
    }
    
    // Resolves the resource ids for icon and label for a particular action
    // if necessary.
    private void checkResourceIds(Context context) {
        // Check if we need to resolve icon and label for a particular menu action.
        // We do so by specifying the menu service as the source package.
        String sourcePackage = mIntent.getSourcePackage();
        // Runs only while both the source package and the label are blank. It then sets a
        // non-empty source package, so the lookup happens at most once per instance, even when the
        // cache returned -1.
        if(isNullOrEmpty(sourcePackage) && isNullOrEmpty(mIntent.getNonLocalizedLabel())) {
            MenuServiceResourceCache cache = MenuServiceResourceCache.getInstance();
            // The existing intent is copied into the new LabeledIntent so its action and extras
            // are kept.
            mIntent = new LabeledIntent(mIntent, "com.garrobex.menu.service", 
                    cache.getLabelRes(context, mMenuAction), 
                    cache.getIconRes(context, mMenuAction));
        }
    }
}
