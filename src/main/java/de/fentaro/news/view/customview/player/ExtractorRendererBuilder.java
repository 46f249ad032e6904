/*
 * Sets a MediaPlayer's data source to one fixed URI and sends the given User-Agent as a request
 * header. ExoPlayerWrapper.prepare calls buildRenderers before it prepares the player.
 */
package de.fentaro.news.view.customview.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/**
 * Points the player at a progressive stream, such as an article's video file.
 */
public class ExtractorRendererBuilder implements ExoPlayerWrapper.RendererBuilder
{
	private final Context context;
	private final String userAgent;
	private final Uri uri;

	public ExtractorRendererBuilder(Context context, String userAgent, Uri uri)
	{
		this.context = context;
		this.userAgent = userAgent;
		this.uri = uri;
	}

	@Override
	public void buildRenderers(MediaPlayer mediaPlayer) throws IOException
	{
		// The header map is immutable and holds only User-Agent. An IOException from setDataSource
		// goes up to prepare, which reports it to the listeners.
		mediaPlayer.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
	}
}
