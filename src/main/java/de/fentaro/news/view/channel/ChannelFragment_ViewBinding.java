/*
 * Fills ChannelFragment's three view fields from the inflated layout and clears them again on
 * unbind. Each findRequired call fails when the id is missing or the view has the wrong type, and
 * it uses the quoted field name in its message.
 */
package de.fentaro.news.view.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.fentaro.news.badensued.R;

public class ChannelFragment_ViewBinding implements Unbinder {
  private ChannelFragment target;

  public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.notificationHeader = Utils.findRequiredView(source, R.id.notificationDisabledHeader, "field 'notificationHeader'");
    target.btnSettings = Utils.findRequiredView(source, R.id.btnSettings, "field 'btnSettings'");
  }

  @Override
  public void unbind() {
    ChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind throw instead of silently
    // repeating.
    this.target = null;

    target.recyclerView = null;
    target.notificationHeader = null;
    target.btnSettings = null;
  }
}
