/*
 * Holds one scanned network's fields behind getters and setters, and moves them between Android
 * components as a Parcelable. getEncryptionType turns the raw capabilities string into a short
 * security label. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, so the two have to change together.
 */
package com.ellenor.wifi.nworryfree.wificore.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One nearby Wi-Fi network as the list and the detail screen show it. The name is the SSID,
 * strength is a percent (0..100) and level runs from 1 (strongest) to 4 (weakest).
 */
public class WifiInfo implements Parcelable {

    private String name;
    private int strength;
    private int level;
    private String capabilities;
    private boolean connected;

    public WifiInfo() {
    }

    /**
     * Reads name, strength, level, capabilities and then the connected byte, mirroring
     * writeToParcel. Any nonzero byte counts as connected.
     */
    protected WifiInfo(Parcel in) {
        name = in.readString();
        strength = in.readInt();
        level = in.readInt();
        capabilities = in.readString();
        connected = in.readByte() != 0;
    }

    /**
     * Parcelable requires this factory: createFromParcel rebuilds an instance through the parcel
     * constructor, and newArray gives typed arrays.
     */
    public static final Creator<WifiInfo> CREATOR = new Creator<WifiInfo>() {
        @Override
        public WifiInfo createFromParcel(Parcel in) {
            return new WifiInfo(in);
        }

        @Override
        public WifiInfo[] newArray(int size) {
            return new WifiInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The SSID, which is the name. */
    public String getSsid() {
        return name;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * The security read from the capabilities: "WPA3" (SAE), "WPA2" (WPA2 or RSN), "WPA", "WEP",
     * else "Open".
     */
    public String getEncryptionType() {
        // A null capabilities string becomes empty so every check falls through to Open.
        // Upper-casing makes the matching ignore case.
        String caps = capabilities == null ? "" : capabilities.toUpperCase();
        // The order of the checks matters. A string holding both SAE and RSN yields WPA3 because
        // SAE is tested first, and WPA2 must come before WPA because "WPA2" contains "WPA". For
        // example "[WPA2-PSK-CCMP][ESS]" gives WPA2.
        if (caps.contains("SAE")) {
            return "WPA3";
        } else if (caps.contains("WPA2") || caps.contains("RSN")) {
            return "WPA2";
        } else if (caps.contains("WPA")) {
            return "WPA";
        } else if (caps.contains("WEP")) {
            return "WEP";
        }
        return "Open";
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(strength);
        dest.writeInt(level);
        dest.writeString(capabilities);
        // The boolean is stored as byte 1 or 0 because the constructor reads it back with
        // readByte.
        dest.writeByte((byte) (connected ? 1 : 0));
    }
}
