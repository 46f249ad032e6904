/*
 * Looks up the htmlWebView view in the inflated layout and assigns it to the fragment's webView
 * field. unbind clears that field and the target, so a second unbind throws.
 */
package de.fentaro.news.view.html;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.fentaro.news.badensued.R;

public class HtmlTextFragment_ViewBinding implements Unbinder {
  private HtmlTextFragment target;

  public HtmlTextFragment_ViewBinding(HtmlTextFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.htmlWebView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    HtmlTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
