/*
 * Assigns ContactFragment's phone, email and web text views and its logo image from the layout,
 * checking that each id exists and has the expected type. On unbind it nulls them. Only one unbind
 * is allowed: target is cleared first, so a second call throws IllegalStateException.
 */
package de.fentaro.news.view.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.fentaro.news.badensued.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.telTextView, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'tvEmail'", TextView.class);
    target.tvWeb = Utils.findRequiredViewAsType(source, R.id.webTextView, "field 'tvWeb'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvEmail = null;
    target.tvWeb = null;
    target.imgLogo = null;
  }
}
