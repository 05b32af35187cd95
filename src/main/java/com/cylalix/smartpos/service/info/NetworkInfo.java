/*
 * Bundles SIM, cellular, Wi-Fi, wired and address details, plus a list of Network entries, into
 * one Parcelable for crossing process boundaries. Eleven fields travel in a fixed order: eight
 * strings and two ints, with the list written last through writeTypedList. The Parcel constructor
 * must read them back in the same order. Each Network element writes itself with its own
 * writeToParcel and is rebuilt through Network.CREATOR, so the nested class has a field-order
 * contract of its own.
 */
package com.cylalix.smartpos.service.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NetworkInfo implements Parcelable {

    private String simSn;

    private String operator;

    private String cellular;

    /**
     * A primitive, so it is 0 rather than null when never set, and it is written with writeInt.
     */
    private int cellularSignalStrength;

    private String wlan;

    private String wiredNetwork;

    private String macAddress;

    private String currentIpAddress;

    private String ssid;

    private int wifiSignalStrength;

    /**
     * May be null; writeTypedList records a null list as such, and createTypedArrayList then
     * returns null, while a non-null list comes back as an ArrayList.
     */
    private List<Network> networks;

    public NetworkInfo() {}

    public String getSimSn() {
        return simSn;
    }

    public void setSimSn(String simSn) {
        this.simSn = simSn;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCellular() {
        return cellular;
    }

    public void setCellular(String cellular) {
        this.cellular = cellular;
    }

    public int getCellularSignalStrength() {
        return cellularSignalStrength;
    }

    public void setCellularSignalStrength(int cellularSignalStrength) {
        this.cellularSignalStrength = cellularSignalStrength;
    }

    public String getWlan() {
        return wlan;
    }

    public void setWlan(String wlan) {
        this.wlan = wlan;
    }

    public String getWiredNetwork() {
        return wiredNetwork;
    }

    public void setWiredNetwork(String wiredNetwork) {
        this.wiredNetwork = wiredNetwork;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getCurrentIpAddress() {
        return currentIpAddress;
    }

    public void setCurrentIpAddress(String currentIpAddress) {
        this.currentIpAddress = currentIpAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getWifiSignalStrength() {
        return wifiSignalStrength;
    }

    public void setWifiSignalStrength(int wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<Network> getNetworks() {
        return networks;
    }

    /**
     * Keeps the given reference as is; later changes to that list are reflected here.
     */
    public void setNetworks(List<Network> networks) {
        this.networks = networks;
    }

    @Override
    public String toString() {
        // The networks list is concatenated through its own toString, and a null list prints as
        // null.
        return "NetworkInfo{" +
                "simSn='" + simSn + '\'' +
                ", operator='" + operator + '\'' +
                ", cellular='" + cellular + '\'' +
                ", cellularSignalStrength=" + cellularSignalStrength +
                ", wlan='" + wlan + '\'' +
                ", wiredNetwork='" + wiredNetwork + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", currentIpAddress='" + currentIpAddress + '\'' +
                ", ssid='" + ssid + '\'' +
                ", wifiSignalStrength=" + wifiSignalStrength +
                ", networks=" + networks +
                '}';
    }

    /**
     * Mirrors writeToParcel field for field; for example, swapping the two writeInt calls there
     * alone would load the Wi-Fi strength into cellularSignalStrength and the cellular value into
     * wifiSignalStrength.
     */
    protected NetworkInfo(Parcel in) {
        simSn = in.readString();
        operator = in.readString();
        cellular = in.readString();
        cellularSignalStrength = in.readInt();
        wlan = in.readString();
        wiredNetwork = in.readString();
        macAddress = in.readString();
        currentIpAddress = in.readString();
        ssid = in.readString();
        wifiSignalStrength = in.readInt();
        // Network.CREATOR is needed so each element is rebuilt through Network's Parcel
        // constructor.
        networks = in.createTypedArrayList(Network.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(simSn);
        dest.writeString(operator);
        dest.writeString(cellular);
        dest.writeInt(cellularSignalStrength);
        dest.writeString(wlan);
        dest.writeString(wiredNetwork);
        dest.writeString(macAddress);
        dest.writeString(currentIpAddress);
        dest.writeString(ssid);
        dest.writeInt(wifiSignalStrength);
        // Written last to match the reader's final createTypedArrayList call; it writes the
        // element count and then each element.
        dest.writeTypedList(networks);
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither this object nor its Network entries hold file descriptors.
        return 0;
    }

    public static final Creator<NetworkInfo> CREATOR = new Creator<NetworkInfo>() {
        @Override
        public NetworkInfo createFromParcel(Parcel in) {
            return new NetworkInfo(in);
        }

        @Override
        public NetworkInfo[] newArray(int size) {
            return new NetworkInfo[size];
        }
    };

    /**
     * One entry in the networks list; it has three strings followed by two ints, and its Parcel
     * constructor and writeToParcel must keep that order between them.
     */
    public static class Network implements Parcelable {

        /**
         * The field names keep their upper-case form, and the getters and setters follow it as
         * getSSID and getBSSID.
         */
        private String SSID;
        private String BSSID;
        private String capabilities;
        private int level;
        private int frequency;

        public Network() {}

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public String getBSSID() {
            return BSSID;
        }

        public void setBSSID(String BSSID) {
            this.BSSID = BSSID;
        }

        public String getCapabilities() {
            return capabilities;
        }

        public void setCapabilities(String capabilities) {
            this.capabilities = capabilities;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        @Override
        public String toString() {
            return "Network{" +
                    "SSID='" + SSID + '\'' +
                    ", BSSID='" + BSSID + '\'' +
                    ", capabilities='" + capabilities + '\'' +
                    ", level=" + level +
                    ", frequency=" + frequency +
                    '}';
        }

        /**
         * Protected, so code outside this package and its subclasses gets instances through
         * CREATOR or the no-argument constructor.
         */
        protected Network(Parcel in) {
            SSID = in.readString();
            BSSID = in.readString();
            capabilities = in.readString();
            level = in.readInt();
            frequency = in.readInt();
        }

        /**
         * Passed to createTypedArrayList by NetworkInfo; newArray returns an array of null slots.
         */
        public static final Creator<Network> CREATOR = new Creator<Network>() {
            @Override
            public Network createFromParcel(Parcel in) {
                return new Network(in);
            }

            @Override
            public Network[] newArray(int size) {
                return new Network[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Parcel constructor above: SSID, BSSID, capabilities, then level
            // and frequency.
            dest.writeString(SSID);
            dest.writeString(BSSID);
            dest.writeString(capabilities);
            dest.writeInt(level);
            dest.writeInt(frequency);
        }
    }
}
