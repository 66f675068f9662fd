/*
 * Holds the custom permission name the app declares for push messages.
 */
package com.belvoro.aibanke;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belvoro.aibanke.permission.JPUSH_MESSAGE";
    }
}
