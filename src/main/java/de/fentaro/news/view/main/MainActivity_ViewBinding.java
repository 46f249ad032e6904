/*
 * Connects MainActivity's twelve view fields to views in the inflated layout and later clears
 * them. The constructor looks up each view by id and assigns it, checking it against the field's
 * type where one is given. unbind drops the target reference before nulling the fields, so a
 * second call throws and the activity no longer holds its views.
 */
package de.fentaro.news.view.main;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.fentaro.news.badensued.R;
import de.fentaro.news.view.customview.player.LiveVideoView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id stops binding with an exception whose message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbarLogoIcon, "field 'toolbarLogo'", ImageView.class);
    target.videoFab = Utils.findRequiredViewAsType(source, R.id.articleFabIcon, "field 'videoFab'", ImageView.class);
    target.videoHolder = Utils.findRequiredViewAsType(source, R.id.liveStreamHolder, "field 'videoHolder'", RelativeLayout.class);
    target.liveVideoView = Utils.findRequiredViewAsType(source, R.id.articleLiveStreamView, "field 'liveVideoView'", LiveVideoView.class);
    // These two are bound as plain View, so no type is checked.
    target.videoFabStroke = Utils.findRequiredView(source, R.id.articleFabStroke, "field 'videoFabStroke'");
    target.videoCloseButton = Utils.findRequiredView(source, R.id.articleLiveStreamCloseButton, "field 'videoCloseButton'");
    target.fragmentContainerLayout = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'fragmentContainerLayout'", FrameLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationList = Utils.findRequiredViewAsType(source, R.id.navigationList, "field 'navigationList'", ListView.class);
    target.toolbarNavigationIcon = Utils.findRequiredViewAsType(source, R.id.toolbarNavigationIcon, "field 'toolbarNavigationIcon'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing works only once. target is nulled before the fields, so a repeated unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarLogo = null;
    target.videoFab = null;
    target.videoHolder = null;
    target.liveVideoView = null;
    target.videoFabStroke = null;
    target.videoCloseButton = null;
    target.fragmentContainerLayout = null;
    target.drawerLayout = null;
    target.navigationList = null;
    target.toolbarNavigationIcon = null;
    target.toolbarTitle = null;
  }
}
