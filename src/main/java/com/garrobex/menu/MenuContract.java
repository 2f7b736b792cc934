package com.garrobex.menu;

/**
 * Menu Service client API constants.
 * @hide
 */
public final class MenuContract
{
    /**
     * Integer constants representing types of action menu items.
     */
    public static final class Types {
        /**
         * Items which have this flag set are the normal set of menu items.
         */
        public static final int TYPE_NORMAL = 1;
         
        /**
         * An item with this flag set signifies that the MenuBuilder can support
         * marking the selected item(s) for quick triage.
         */
        public static final int TYPE_SPEED_TRIAGE = 2;
         
        /**
         * An item with this flag set signifies that the MenuBuilder can support 
         * marking selected item(s) as "action items".
         */
        public static final int TYPE_SIGNATURE_ACTION = 4;
        
        /**
         * This is the union of the three flags: 1 | 2 | 4 = 7. Values with bits outside these are
         * rejected by MenuItemDetails.setType and by MenuProvider.
         */
        public static final int TYPE_ALL = 7;
        
        // An instance of this class should never be constructed.
        private Types() { }
    }
    
    /**
     * Predefined constants for a number of common actions.
     */
    public static final class Actions {
        /** Signifies an item that supports marking the selected item as "deleted". */
        public static final int ACTION_DELETE = 1;
     
        /** Signifies an item that supports marking the selected item as "read". */
        public static final int ACTION_MARK_AS_READ = 2;
     
        /** Signifies an item that supports marking the selected item as "unread". */
        public static final int ACTION_MARK_AS_UNREAD = 3;
     
        /** Signifies an item that supports marking the selected item as "high priority". */
        public static final int ACTION_ADD_PRIORITY = 4;
     
        /** Signifies an item that supports marking the selected item as normal (low) priority. */
        public static final int ACTION_REMOVE_PRIORITY = 5;
     
        /** Signifies an item that supports marking the selected item as "flagged". */
        public static final int ACTION_FLAG = 6;
     
        /** Signifies an item that supports removing "flagged" state from the selected item. */
        public static final int ACTION_CLEAR_FLAG = 7;
     
        /** Signifies an item that supports marking the selected item as "filed". */
        public static final int ACTION_FILE = 8;
     
        /** Signifies an item that supports replying to an email message. */
        public static final int ACTION_REPLY = 9;
     
        /** Signifies an item that supports replying to all recipients of an email message. */
        public static final int ACTION_REPLY_ALL = 10;
     
        /** Signifies an item that supports forwarding an email message. */
        public static final int ACTION_FORWARD = 11;
        
        /**
         *  Prevent construction of instances of this class, because it's just a collection
         *  of static members.
         */
        private Actions() { }
     }
     
     /**
      * These keys are package-private and shared by MenuBuilder on the client side and
      * MenuProvider on the service side. Both sides must use the same strings.
      */
     static final String REQUESTED_ITEMS_BUNDLE_KEY = "com.garrobex.menu.service.items";
     static final String GUEST_PROVIDERS_BUNDLE_KEY = "com.garrobex.menu.service.guests";
     static final String TYPE_BUNDLE_KEY = "com.garrobex.menu.service.type";
     /**
      * This is the same string as REQUESTED_ITEMS_BUNDLE_KEY. It is only put into the reply
      * bundle, while the request uses the other key, so the two never share a Bundle.
      */
     static final String MENUITEMS_BUNDLE_KEY = "com.garrobex.menu.service.items";
     
     // prevent instantiation
     private MenuContract() { }
}
