package com.velbelor.casino;

public final class Manifest {

    /**
     * Permission names are prefixed with the application id, com.velbelor.casino.
     */
    public static final class permission {

        public static final String C2D_MESSAGE = "com.velbelor.casino.permission.C2D_MESSAGE";

        public static final String RECEIVE_ADM_MESSAGE = "com.velbelor.casino.permission.RECEIVE_ADM_MESSAGE";

    }
}
