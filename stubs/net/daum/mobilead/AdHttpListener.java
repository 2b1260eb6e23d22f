// Stand-in for the ad SDK net.daum.mobilead, which no registry serves: the listener an ad view tells.
package net.daum.mobilead;

public interface AdHttpListener {
	void didDownloadAd_AdListener();

	void failedDownloadAd_AdListener(int code, String message);
}
