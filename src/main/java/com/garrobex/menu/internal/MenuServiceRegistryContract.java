package com.garrobex.menu.internal;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * This class is used to hold a collection of URIs and column names
 * used to access the MenuRegistry, which is used by MenuProviders
 * and the MenuPresentation to communicate dynamic context info.
 */
public final class MenuServiceRegistryContract
{
    public static final String AUTHORITY = "com.garrobex.menu.service";

    private MenuServiceRegistryContract()
    {
        /* This is a collection of constants which should never be instantiated */
    }

    /**
     * Implementing BaseColumns gives this table the standard _ID and _COUNT column names alongside
     * the columns declared here.
     */
    public static final class Providers implements BaseColumns
    {
        public static final String PATH = "providers";

        private Providers()
        {
            /* This is a collection of constants which should never be instantiated */
        }

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), PATH);

        /**
         * A String column containing the MIME type that the provider wants to control
         * e.g. image/jpeg
         */
        public static final String COLUMN_NAME_MIME_TYPE = "mimetype";

        /**
         * A String column containing the package name of the ContentProvider which is
         * used by the MenuPresentation to access the MenuProvider
         */
        public static final String COLUMN_NAME_PACKAGE = "package";

        /**
         * A String column containing the authority of the ContentProvider which is
         * used by the MenuPresentation to send queries to the MenuProvider
         */
        public static final String COLUMN_NAME_PROVIDER_URI = "provideruri";

        /**
         * An Integer column containing a value of 0 or 1. A 0 value indicates this
         * entry is for a plugin, a 1 value indicates this entry is for an owner.
         */
        public static final String COLUMN_NAME_IS_OWNER = "isowner";

        /**
         * This class is used to define the information necessary for the
         * fallback plugin to be able to tell MenuServiceRegistry about its existence.
         */
        public final static class FallbackProvider
        {
            /**
             * The content:// style URI used by the MenuPresentation
             * to access the fallback plugin.
             */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + ".fallback_provider"), "menu");

            private FallbackProvider()
            {
                /* This is a collection of constants which should never be instantiated */
            }
        }
    }

    /**
     * Unlike Providers, this class does not implement BaseColumns, so it inherits no _ID or _COUNT
     * column names.
     */
    public static final class Resources
    {
        public static final String PATH = "resources";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), PATH);

        /**
         * A Uri to an Action available in the menu
         */
        public static final String MENU_ACTION = "action";

        /**
         * A resource id to an icon for a menu item
         */
        public static final String ICON_ID = "icon";

        /**
         * A resource id to a label for a menu item
         */
        public static final String LABEL_ID = "label";

        private Resources()
        {
            /* This is a collection of constants which should never be instantiated */
        }
    }
}
