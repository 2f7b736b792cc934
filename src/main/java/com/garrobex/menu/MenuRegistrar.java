package com.garrobex.menu;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garrobex.menu.internal.MenuServiceRegistryContract;

/**
 * Provides methods for registering with the Menu Service as a menu owner or guest.
 * You can expect this class to fail if it cannot contact the Menu Service.
 *
 * @hide
 */
public final class MenuRegistrar
{
    private MenuRegistrar()
    {
    }

    /**
     * The column names must match those MenuBuilder reads back from the registry ("isowner" and
     * "provideruri"). Returns false when the insert yields no URI.
     */
    private static boolean registerProvider(Context context, String mimeType, Uri providerUri, int isOwner)
    {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MenuServiceRegistryContract.Providers.COLUMN_NAME_MIME_TYPE, mimeType);
        values.put(MenuServiceRegistryContract.Providers.COLUMN_NAME_IS_OWNER, isOwner);
        values.put(MenuServiceRegistryContract.Providers.COLUMN_NAME_PROVIDER_URI, providerUri.toString());

        Uri uri = resolver.insert(MenuServiceRegistryContract.Providers.CONTENT_URI, values);
        if(uri != null) {
        	return true;
        }
        else {
        	return false;
        }
    }

    /**
     * Registers an owner provider.
     * @param mimeType MIME type which this provider represents.
     * @param providerUri Content provider uri.
     * @param context Used to call getContentResolver().
     */
    public static boolean registerOwnerProvider(Context context, String mimeType, Uri providerUri)
    {
        // If more than one owner is registered for a MIME type, MenuBuilder uses whichever owner
        // row it reads last.
        return registerProvider(context, mimeType, providerUri, 1);
    }

    /**
     * Registers a guest provider. A guest provider is one that wishes to supply
     * menu items for a given MIME type, but need not necessarily be the custom
     * authority responsible for presenting all of the menu items.
     *
     * @param mimeType MIME type which this provider represents.
     * @param providerUri Content provider uri.
     * @param context Used to call getContentResolver().
     */
    public static boolean registerGuestProvider(Context context, String mimeType, Uri providerUri)
    {
        // Guests are stored with isowner 0. MenuBuilder collects them and hands them to the owner
        // in its request.
        return registerProvider(context, mimeType, providerUri, 0);
    }

    /**
     * Deregister a menu provider previously registered via registerOwnerProvider()
     * or registerGuestProvider().
     * @param mimeType MIME type of the associated provider.
     * @param providerUri Provider uri to deregister.
     * @param context Used to call getContentResolver().
     * @return true if a registration was removed.
     */
    public static boolean deregisterProvider(Context context, String mimeType, Uri providerUri)
    {
        ContentResolver resolver = context.getContentResolver();

        // There is no selection clause; the provider URI and the MIME type go in as selection
        // arguments, in that order. Returns true when at least one row was deleted.
        if(resolver.delete(MenuServiceRegistryContract.Providers.CONTENT_URI, null, new String[] {providerUri.toString() , mimeType}) > 0) {
        	return true;
        }
        else {
        	return false;
        }
    }
}
