/*
 * A Runnable that asks the given VideoView to hide its controls if it is playing. Instances are
 * built only through create.
 */
package de.fentaro.news.view.customview.player;

final class HideControlsTaskFactory implements Runnable
{
	private final VideoView view;

	private HideControlsTaskFactory(VideoView view)
	{
		this.view = view;
	}

	public static Runnable create(VideoView view)
	{
		return new HideControlsTaskFactory(view);
	}

	@Override
	public void run()
	{
		view.hideControlsIfPlaying();
	}
}
