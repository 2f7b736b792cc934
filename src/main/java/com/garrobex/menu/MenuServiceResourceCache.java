package com.garrobex.menu;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.garrobex.menu.internal.MenuServiceRegistryContract;

/**
 * Provides a cache that holds resource IDs needed to find icons and
 * labels of menu items in the framework.
 */
class MenuServiceResourceCache {
    
    private class MenuResources {
        
        public int iconId;
        public int labelId;
        
        public MenuResources(int iconId, int labelId) {
            this.iconId = iconId;
            this.labelId = labelId;
        }
    }
    
    private SparseArray<MenuResources> mMenuResources = null;
    private final Object mMenuResourcesLock = new Object();
    
    // Singleton class. Disallow external construction.
    private MenuServiceResourceCache() { }
    
    /**
     * Holder idiom: sInstance is created when getInstance first loads LazyHolder, and class
     * initialisation makes that thread-safe.
     */
    private static class LazyHolder { 
        private static final MenuServiceResourceCache sInstance =  new MenuServiceResourceCache(); 
    }
    
    /**
     * Returns the instance of the MenuServiceResourceCache.
     */
    public static MenuServiceResourceCache getInstance() { 
        return LazyHolder.sInstance; 
    }
    
    // Gets the Resource IDs from the content provider. We cache the result
    // for subsequent queries.
    private boolean fetchResourceIds(Context context) {
        // Callers hold mMenuResourcesLock. Once mMenuResources is assigned, it is never reloaded,
        // unless reading the cursor fails.
        if(mMenuResources != null) {
            return true;
        }
        
        ContentResolver resolver = context.getContentResolver();
        Cursor resourceIdsCursor = resolver.query(MenuServiceRegistryContract.Resources.CONTENT_URI, 
                null, null, null, null);
        
        // A null cursor leaves mMenuResources null, so the next lookup queries again.
        if(resourceIdsCursor == null)  {
            return false;
        }
        
        try {
            int count = resourceIdsCursor.getCount();
            // This is assigned before the count check, so an empty result is cached too. Later
            // calls then return true, and every lookup ends at -1.
            mMenuResources = new SparseArray<MenuResources>(count);
            if(count <= 0) {
                return false;
            }
            
            int actionIndex = resourceIdsCursor.getColumnIndex(MenuServiceRegistryContract.Resources.MENU_ACTION);
            int iconIndex = resourceIdsCursor.getColumnIndex(MenuServiceRegistryContract.Resources.ICON_ID);
            int labelIndex = resourceIdsCursor.getColumnIndex(MenuServiceRegistryContract.Resources.LABEL_ID);
            while(resourceIdsCursor.moveToNext()) {
                // SparseArray.append is fastest with ascending keys but accepts keys in any order.
                mMenuResources.append(resourceIdsCursor.getInt(actionIndex), 
                        new MenuResources(resourceIdsCursor.getInt(iconIndex), 
                                resourceIdsCursor.getInt(labelIndex)));
            }
        }
        catch(Exception e) {
            mMenuResources = null;
            return false;
        }
        finally {
            resourceIdsCursor.close();
        }
        
        return true;
    }
    
    /**
     * Finds and returns the icon resource id for a given menu action.
     * @param context Application context.
     * @param menuAction Any menu action from {@link MenuContract.Actions}
     * @return The resource id to the icon for the menu action.
     * @see MenuContract.Actions
     */
    public int getIconRes(Context context, int menuAction) {
        synchronized(mMenuResourcesLock) {
            if(!fetchResourceIds(context)) {
                return -1;
            }
            
            // Lookup order is the exact action, then the row keyed 0, then -1. For example, with
            // rows for 1 and 0, action 9 gets row 0's icon.
            int index = mMenuResources.indexOfKey(menuAction);
            if(index < 0) {
                // try getting the icon for the default action.
                index = mMenuResources.indexOfKey(0);
                if(index < 0) {
                    // give up
                    return -1;
                }
            }
            
            return mMenuResources.valueAt(index).iconId;
        }
    }
    
    /**
     * Finds and returns the label resource id for a given menu action.
     * @param context Application context.
     * @param menuAction Any menu action from {@link MenuContract.Actions}
     * @return The resource id to the label for the menu action.
     * @see MenuContract.Actions
     */
    public int getLabelRes(Context context, int menuAction) {
        synchronized(mMenuResourcesLock) {
            if(!fetchResourceIds(context)) {
                return -1;
            }
            
            // Uses the same fallback as getIconRes: the exact action, then key 0, then -1.
            int index = mMenuResources.indexOfKey(menuAction);
            if(index < 0) {
                // try getting the label for the default action.
                index = mMenuResources.indexOfKey(0);
                if(index < 0) {
                    // give up
                    return -1;
                }
            }
            
            return mMenuResources.valueAt(index).labelId;
        }
    }
}
