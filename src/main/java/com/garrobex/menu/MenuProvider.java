package com.garrobex.menu;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for menu providers. Every request arrives through call(), and the other
 * ContentProvider entry points are final, so subclasses only implement getMenuItems(items, type,
 * guests).
 */
public abstract class MenuProvider extends ContentProvider {
    /**
     * Holds the list of guest providers that the application registered.
     *
     * @hide
     */
    protected static class GuestMenuProviders {
        /**
         * Holds the list passed in, not a copy.
         */
        private List<Uri> mProviders;

        protected GuestMenuProviders(List<Uri> providers) {
            // A null list (no guests key in the request) becomes an empty list, so getCount()
            // returns 0.
            if(providers == null) {
                mProviders = new ArrayList<Uri>(0);
            }
            else {
                mProviders = providers;
            }
        }

        /**
         * Get the count of providers.
         */
        public int getCount () {
            return mProviders.size();
        }

        List<Uri> getProviders() {
            return mProviders;
        }

        /**
         * Asks the guest at index for its items. An index outside 0..getCount()-1 yields an empty
         * list instead of throwing.
         */
        public List<MenuItemDetails> getMenuItems(Context context,
                final int index, ArrayList<RequestedItem> items, int type) {
            
            if(index < 0 || index >= mProviders.size()) {
                return new ArrayList<MenuItemDetails>(0);
            }
            
            // No guest list is forwarded, so the guest's own MenuProvider sees an empty
            // GuestMenuProviders and does not fan out further.
            return MenuBuilder.getMenuItems(context, mProviders.get(index), items, null, type);
        }
        
        ////////////////////////////////////// End of API ///////////////////////////////////////

        @Override
        public int hashCode() {
            // Equals 31 + mProviders.hashCode(). Like equals, it depends only on the list.
            final int prime = 31;
            int result = 1;
            result = prime * result + mProviders.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            GuestMenuProviders other = (GuestMenuProviders) obj;
            if (!mProviders.equals(other.mProviders))
                return false;
            return true;
        }
    }

    /**
     * Called by the system when a client calls MenuService APIs.
     */
    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        // "getMenuItems" must match the method name MenuBuilder passes to ContentResolver.call.
        // Any other method gets null.
        if(method.equals("getMenuItems")) {
            return getMenuItems(arg, extras);
        }
        else {
            return null;
        }
    }

    /**
     * Returns null for a malformed request. MenuBuilder turns a null reply into an empty list.
     */
    private Bundle getMenuItems(String authority, Bundle extras) {
        if(extras == null) {
            Log.e("MenuProvider", "extras is null.");
            return null;
        }
        
        // The extras hold parcelables of this library, so unparcel them with our class loader.
        extras.setClassLoader(getContext().getClassLoader());
        
        // getInt gives 0 when the key is missing, and the check below treats 0 as invalid.
        int type = extras.getInt(MenuContract.TYPE_BUNDLE_KEY);
        // This is the same rule as MenuItemDetails.setType: 0 or any bit outside TYPE_ALL falls
        // back to TYPE_NORMAL, so 8 becomes 1.
        if(type == 0 || (type | MenuContract.Types.TYPE_ALL) != MenuContract.Types.TYPE_ALL) {
            Log.e("MenuProvider", "Bad type specified. Defaulting to Normal");
            type = MenuContract.Types.TYPE_NORMAL;
        }
        
        
        ArrayList<RequestedItem> selectedItems = extras.getParcelableArrayList(
                MenuContract.REQUESTED_ITEMS_BUNDLE_KEY); 

        // Subclasses are never called with a null or empty item list.
        if(selectedItems == null || selectedItems.size() <= 0) {
            Log.e("MenuProvider", "Selected Items is null or empty.");
            return null;
        }
        
        ArrayList<MenuItemDetails> menuItems;
        
        ArrayList<Uri> guestUris = extras.getParcelableArrayList(MenuContract.GUEST_PROVIDERS_BUNDLE_KEY);
        // Guest URIs may be absent; GuestMenuProviders turns null into an empty list.
        menuItems = getMenuItems(selectedItems, type, new GuestMenuProviders(guestUris));
        
        Bundle parcelableBundle = new Bundle();
        // MenuBuilder reads the reply list back under this key.
        parcelableBundle.putParcelableArrayList(MenuContract.MENUITEMS_BUNDLE_KEY, menuItems);
        return parcelableBundle;
    }
    
    /**
     * Override this method to build the list of menu items for the client.
     * @param items Items for which the menu items are requested.
     * @param type Type of menu items requested.
     * @param guestsprovider Request from all registered providers.
     * @return The menu items for the requested items.
     */
    protected abstract ArrayList<MenuItemDetails> getMenuItems(
        ArrayList<RequestedItem> items,
        int type,
        GuestMenuProviders guestsprovider);
    
    public MenuProvider() {
    }
    
    // The following are final; menu providers only serve call().
    
    /**
     * Not implemented for MenuService providers.
     * Utilize call() instead.
     */
    @Override
    public final boolean onCreate() {
        // Returns true so the provider reports itself loaded; there is no state to set up.
        return true;
    }

    /**
     * Not implemented for MenuService providers.
     * Utilize call() instead.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }
    
    /**
     * Not implemented for MenuService providers.
     * Utilize call() instead.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder,
            CancellationSignal cancellationSignal) {
        // Delegates to the five-argument query, so it also returns null, and the cancellation
        // signal is ignored.
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Not implemented for MenuService providers.
     * Utilize call() instead.
     */
    @Override
    public final String getType(Uri uri) {
        return null;
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final Uri canonicalize(Uri url) {
        // These pass-through overrides are final only to keep subclasses from overriding them.
        // Their behaviour is ContentProvider's own.
        return super.canonicalize(url);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final Uri uncanonicalize(Uri url) {
        return super.uncanonicalize(url);
    }

    /**
     * Not implemented for MenuService providers.
     * Utilize call() instead.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    /**
     * Not implemented for MenuService providers.
     * Utilize call() instead.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Not implemented for MenuService providers.
     * Utilize call() instead.
     */
    @Override
    public final int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        return 0;
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {

        return super.openFile(uri, mode);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final ParcelFileDescriptor openFile(Uri uri, String mode,
            CancellationSignal signal) throws FileNotFoundException {

        return super.openFile(uri, mode, signal);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {

        return super.openAssetFile(uri, mode);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode,
            CancellationSignal signal) throws FileNotFoundException {
        
        return super.openAssetFile(uri, mode, signal);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        return super.getStreamTypes(uri, mimeTypeFilter);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final AssetFileDescriptor openTypedAssetFile(Uri uri,
            String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }
    
    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final AssetFileDescriptor openTypedAssetFile(Uri uri,
            String mimeTypeFilter, Bundle opts, CancellationSignal signal)
            throws FileNotFoundException {
        
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final <T> ParcelFileDescriptor openPipeHelper(Uri uri,
            String mimeType, Bundle opts, T args, PipeDataWriter<T> func)
            throws FileNotFoundException {
        
        return super.openPipeHelper(uri, mimeType, opts, args, func);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    protected final boolean isTemporary() {
        return super.isTemporary();
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        // Being final, this prevents subclasses from hooking provider attachment; the base class
        // still sets the context and info.
        super.attachInfo(context, info);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        
        return super.applyBatch(operations);
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final void shutdown() {
        super.shutdown();
    }

    /**
     * Not implemented for BlackBerry MenuService providers.
     * Utilize call() instead.
     * @hide
     */
    @Override
    public final void dump(FileDescriptor fd, PrintWriter writer,
            String[] args) {
        
        super.dump(fd, writer, args);
    }
}
