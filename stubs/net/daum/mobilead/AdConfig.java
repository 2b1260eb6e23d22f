// Stand-in for the ad SDK net.daum.mobilead, which no registry serves: it only keeps the client id.
package net.daum.mobilead;

public class AdConfig {
	private static String clientId;

	public static void setClientId(String id) {
		clientId = id;
	}
}
