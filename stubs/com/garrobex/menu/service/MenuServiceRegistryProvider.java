// Stand-in for the Menu Service app's registry provider (authority com.garrobex.menu.service):
// its providers table, kept in memory, and its resources table.
package com.garrobex.menu.service;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.garrobex.menu.internal.MenuServiceRegistryContract.Providers;
import com.garrobex.menu.internal.MenuServiceRegistryContract.Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves Providers.CONTENT_URI (insert, delete by provider URI and MIME type, query by MIME type)
 * and Resources.CONTENT_URI (the label and icon of each menu action, and of the default action 0).
 */
public class MenuServiceRegistryProvider extends ContentProvider {
    /** Label of action i; its string resource id is LABEL_BASE + i. */
    static final String[] LABELS = {"More", "Delete", "Mark as read", "Mark as unread",
            "Add priority", "Remove priority", "Flag", "Clear flag", "File", "Reply", "Reply all",
            "Forward"};
    static final int LABEL_BASE = 0x7f0b0000;
    /** Icon of action i. */
    private static final int[] ICONS = {android.R.drawable.ic_menu_more,
            android.R.drawable.ic_menu_delete, android.R.drawable.ic_menu_view,
            android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_add,
            android.R.drawable.ic_menu_sort_by_size, android.R.drawable.ic_menu_myplaces,
            android.R.drawable.ic_menu_close_clear_cancel, android.R.drawable.ic_menu_save,
            android.R.drawable.ic_menu_revert, android.R.drawable.ic_menu_share,
            android.R.drawable.ic_menu_send};

    private static final String[] PROVIDER_COLUMNS = {Providers._ID,
            Providers.COLUMN_NAME_MIME_TYPE, Providers.COLUMN_NAME_IS_OWNER,
            Providers.COLUMN_NAME_PROVIDER_URI};

    // Rows of the providers table, in PROVIDER_COLUMNS order.
    private final List<Object[]> mProviders = new ArrayList<Object[]>();
    private long mNextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mNextId++;
        mProviders.add(new Object[] {id, values.getAsString(Providers.COLUMN_NAME_MIME_TYPE),
                values.getAsInteger(Providers.COLUMN_NAME_IS_OWNER),
                values.getAsString(Providers.COLUMN_NAME_PROVIDER_URI)});
        return ContentUris.withAppendedId(Providers.CONTENT_URI, id);
    }

    /** selectionArgs: the provider URI, then the MIME type. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for(Iterator<Object[]> rows = mProviders.iterator(); rows.hasNext(); ) {
            Object[] row = rows.next();
            if(row[3].equals(selectionArgs[0]) && row[1].equals(selectionArgs[1])) {
                rows.remove();
                count++;
            }
        }
        return count;
    }

    /** Providers: selectionArgs holds the MIME type. Resources: every action's row. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if(uri.equals(Resources.CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[] {Resources.MENU_ACTION,
                    Resources.ICON_ID, Resources.LABEL_ID});
            for(int action = 0; action < LABELS.length; action++) {
                cursor.addRow(new Object[] {action, ICONS[action], LABEL_BASE + action});
            }
            return cursor;
        }

        MatrixCursor cursor = new MatrixCursor(PROVIDER_COLUMNS);
        for(Object[] row : mProviders) {
            if(row[1].equals(selectionArgs[0])) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
