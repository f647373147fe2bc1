/*
 * Process-wide registry of camera contacts keyed by contactId. update adds or replaces an entry,
 * and the LinkedHashMap keeps the order in which ids were first added.
 */
package com.mobile.cloudcubic.home.coordination.camera.global;

import com.mobile.cloudcubic.home.coordination.camera.data.Contact;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 摄像头设备列表。设备的在线状态、布防状态和局域网搜索都由摄像头 SDK 回报，这里只保存已知的设备
 */
public class FList {

    private static FList instance;
    private final Map<String, Contact> contacts = new LinkedHashMap<>();
    /**
     * 局域网搜索到、尚未设置密码的设备（contactId -> true）
     */
    private final Map<String, Boolean> unSetPassword = new HashMap<>();

    public static synchronized FList getInstance() {
        if (instance == null) {
            instance = new FList();
        }
        return instance;
    }

    public void update(Contact contact) {
        // A null contact or id is dropped. A repeated id overwrites the old record but keeps its
        // place in the order.
        if (contact != null && contact.contactId != null) {
            contacts.put(contact.contactId, contact);
        }
    }

    /**
     * 向 SDK 查询各设备在线状态
     */
    public void updateOnlineState() {
    }

    /**
     * 搜索局域网内的设备
     */
    public void searchLocalDevice() {
    }

    /**
     * 向 SDK 查询各设备布防状态
     */
    public void getDefenceState() {
    }

    /**
     * 设备未设置密码时返回 true，情况不明时返回 null
     */
    public Boolean isContactUnSetPassword(String contactId) {
        // HashMap returns null for any id that is not present, which is the unknown case.
        return unSetPassword.get(contactId);
    }
}
