/*
 * Holds the name string of the app's C2D_MESSAGE permission.
 */
package com.elrazo.newscast;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.elrazo.newscast.permission.C2D_MESSAGE";
    }
}
