package de.fentaro.news.view.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.fentaro.news.view.main.MainActivity;

/**
 * The launcher: it opens MainActivity and closes, so a restart after a server change begins anew.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
