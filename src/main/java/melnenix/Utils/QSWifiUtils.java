/*
 * Static helpers for Wi-Fi related values: looking up a MAC address for an IP in the kernel ARP
 * table, reading the hardware address of the wlan0 interface, zeroing the last character of a
 * BSSID, and turning a packed int into a dotted IPv4 string. None of them keep state.
 */
package melnenix.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class QSWifiUtils {

    /**
     * Returns null for a null IP, an unmatched IP, any read error, or a matching row whose fourth
     * column does not look like a colon-separated MAC.
     */
    public static String getMacFromArpCache(String ip) {
        if (ip == null)
            return null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                // Columns are separated by runs of spaces, so column 0 is the IP and column 3 the
                // hardware address.
                String[] splitted = line.split(" +");
                if ((splitted != null) && (splitted.length >= 4) && ip.equals(splitted[0])) {
                    // Basic sanity check
                    String mac = splitted[3];
                    if (mac.matches("..:..:..:..:..:..")) {
                        return mac;
                    }
                    // Only the first row whose IP matches is used; later rows for the same IP are
                    // never checked.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Looks for an interface named wlan0 in any letter case. Each byte is written as two uppercase
     * hex digits followed by a colon, so bytes 0A 1B become "0A:1B:" and the trailing colon is
     * then dropped. Returns null if no such interface exists, it has no hardware address, or any
     * exception is thrown.
     */
    public static String getWifiMacAddress() {
        String result = null;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder macAddress = new StringBuilder();
                    for (byte b : macBytes) {
                        macAddress.append(String.format("%02X:", b));
                    }

                    if (macAddress.length() > 0) {
                        macAddress.deleteCharAt(macAddress.length() - 1);
                    }
                    return macAddress.toString();
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static String generateBssidBase(String bssid) {
        // Replaces only the final character with '0', so "aa:bb:cc:dd:ee:f3" becomes
        // "aa:bb:cc:dd:ee:f0"; null or empty input is returned unchanged.
        return bssid == null || bssid.isEmpty() ? bssid : bssid.substring(0, bssid.length() - 1) + "0";
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >>> 8) & 0xFF) + "." + ((i >>> 16) & 0xFF) + "." + (i >>> 24 & 0xFF);
    }
}
