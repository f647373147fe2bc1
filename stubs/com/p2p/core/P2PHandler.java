// Stand-in for the video camera SDK's P2PHandler. No camera device is reachable from here: the
// listeners are kept and never called, a password check gets no answer (the callers' own timeout
// handles that), and the device password is handed on unchanged.
package com.p2p.core;

import android.content.Context;

public class P2PHandler {

    private static final P2PHandler INSTANCE = new P2PHandler();

    private Object p2pListener;
    private Object settingListener;

    public static P2PHandler getInstance() {
        return INSTANCE;
    }

    public void p2pInit(Context context, Object p2pListener, Object settingListener) {
        this.p2pListener = p2pListener;
        this.settingListener = settingListener;
    }

    /** No device answers here. */
    public void checkPassword(String contactId, String password) {
    }

    public String EntryPassword(String password) {
        return password;
    }
}
