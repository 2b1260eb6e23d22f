// Stand-in for the ad SDK net.daum.mobilead, which no registry serves: an empty view that fetches
// no ad, so it never calls its listener.
package net.daum.mobilead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobileAdView extends View {
	private AdHttpListener listener;

	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdHttpListener listener) {
		this.listener = listener;
	}
}
