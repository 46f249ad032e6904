package de.fentaro.news.view.customview.player;

import android.content.Context;
import android.net.Uri;

/**
 * Points the player at an HLS stream, such as the live stream; the platform player reads its
 * playlist itself.
 */
public class HlsRendererBuilder extends ExtractorRendererBuilder
{

	public HlsRendererBuilder(Context context, String userAgent, String url)
	{
		super(context, userAgent, Uri.parse(url));
	}
}
