/*
 * Contact screen that acts as the view of a ContactPresenter. onViewCreated binds the views,
 * creates the presenter, calls its onContactClicked and then attaches listeners. Taps on the
 * phone, email and web text forward to the presenter, and a touch timeout on the logo calls
 * openEmailAddress. The presenter answers through startIntent to open a URI held in a string
 * resource, openUri to show a prefilled edit dialog whose buttons route back to it, and
 * notifyChanged to restart from SplashActivity.
 */
package de.fentaro.news.view.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.fentaro.news.badensued.R;
import de.fentaro.news.contact.ContactContract;
import de.fentaro.news.contact.ContactPresenter;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.ui.TouchTimeoutListener;
import de.fentaro.news.view.NewsBaseFragment;
import de.fentaro.news.view.property.SplashActivity;

public class ContactFragment extends NewsBaseFragment implements ContactContract.ContactView {
    @BindView(R.id.emailTextView)
    TextView tvEmail;
    @BindView(R.id.telTextView)
    TextView tvPhone;
    @BindView(R.id.webTextView)
    TextView tvWeb;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    /**
     * Package-private so the listener classes in this package can call it when events fire; it
     * stays null until onViewCreated.
     */
    ContactPresenter presenter;
    private Unbinder unbinder;


    public static ContactFragment newInstance() {

        return new ContactFragment();
    }

    private void setupListeners() {
        tvPhone.setOnClickListener(PhoneClickListener.create(this));
        tvEmail.setOnClickListener(EmailClickListener.create(this));
        tvWeb.setOnClickListener(WebClickListener.create(this));
        // The logo reacts only when TouchTimeoutListener reports a timeout, not to a plain tap.
        imgLogo.setOnTouchListener(new TouchTimeoutListener(getContext(), LogoTouchCallback.create(this)));
    }


    @Override
    public void notifyChanged() {
        // Finishing the current activity first keeps it from staying underneath the newly started
        // SplashActivity.
        getActivity().finish();
        startActivity(new Intent(getContext(), SplashActivity.class));
    }

    @Override
    public void startIntent(int resId) {

        // resId names a string resource whose text is parsed as a URI and then opened with
        // ACTION_VIEW.
        Uri uri = Uri.parse(getString(resId));
        Intent callIntent = new Intent(Intent.ACTION_VIEW, uri);
        // When no installed activity can handle the URI, nothing happens, which avoids the
        // ActivityNotFoundException that startActivity would throw.
        if (callIntent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(callIntent);
    }

    @Override
    public void openUri(String url) {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A 100 ms vibration signals that the dialog was triggered.
        v.vibrate(100);

        // Hidden dialog for editing the base URL
        ViewGroup viewGroup = (ViewGroup) View.inflate(getContext(), R.layout.layout_easter_egg_dialog, null);
        EditText text = (EditText) viewGroup.findViewById(R.id.etBaseUrl);
        // The dialog opens with the given url already filled in for editing.
        text.setText(url);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(viewGroup);
        builder.setTitle(R.string.easter_egg_dialog_title);
        // Save passes the edited text to the presenter, Cancel only closes the dialog, and Reset
        // asks the presenter to refreshHomepage.
        builder.setPositiveButton(R.string.save, SaveUrlClickListener.create(this, text));
        builder.setNegativeButton(R.string.cancel, CancelClickListener.getInstance());
        builder.setNeutralButton(R.string.reset, ResetClickListener.create(this));
        AlertDialog dialog = builder.create();
        // The dialog closes only through its buttons or back, so an accidental tap outside does
        // not discard the edit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public String getDrawerTitle() {
        return getString(R.string.drawer_item_contact);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the view is gone; unbinding the same binding twice throws.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        presenter = new ContactPresenter(this);
        // Called once for each view creation, before the listeners are attached.
        presenter.onContactClicked();
        setupListeners();
    }

    @Override
    public int getToolbarColor() {
        return ContextCompat.getColor(getContext(), R.color.toolbar_background);
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DRAWER;
    }

}
